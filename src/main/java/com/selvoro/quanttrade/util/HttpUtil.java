package com.selvoro.quanttrade.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 访问公司服务器：所有接口地址都是相对路径，前面加上BASE_URL。
 * One shared client keeps the cookies the server sets, so later calls carry the session.
 */
public class HttpUtil {
	/** The server's address; the system property "quanttrade.server" points it elsewhere. */
	public static String BASE_URL = System.getProperty("quanttrade.server", "http://localhost:8086/");
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(BASE_URL + url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(BASE_URL + url, params, handler);
	}
}
