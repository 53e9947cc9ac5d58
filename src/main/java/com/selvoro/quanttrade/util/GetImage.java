/*
 * Fetches the avatar by passing the relative path to HttpUtil.get, which prefixes the server
 * address and uses the shared client.
 */
package com.selvoro.quanttrade.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 获取用户头像：登录返回的HeaderImgPath是服务器上的相对路径。
 */
public class GetImage {
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		HttpUtil.get(url, params, handler);
	}
}
