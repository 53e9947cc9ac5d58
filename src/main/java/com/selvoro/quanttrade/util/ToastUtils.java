/*
 * Shows short, centered toast messages through one shared Toast, so a new message replaces the
 * current text instead of queuing another toast.
 */
package com.selvoro.quanttrade.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
	private static Toast mToast;
	private ToastUtils() {  }
	/**
	 * 显示Toast信息
	 * @param context 上下文
	 * @param toastInfo Toast信息
	 */
	public static void showToast(Context context, String toastInfo) {
		if (context != null && !TextUtils.isEmpty(toastInfo)) {

			// The shared Toast is built with the first non-null context passed in; later calls
			// only swap its text.
			if (mToast == null) {
				mToast = Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(toastInfo);
			}
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}
	/**
	 * Does nothing if no toast has been shown yet.
	 */
	public static void hideToast(){
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
