/*
 * Shows a system toast and cancels it after duration milliseconds.
 */
package com.selvoro.quanttrade.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 自定义显示时长的Toast，显示约duration毫秒后消失。
 */
public class CToast {
	private Toast mToast;
	private int mDuration;

	public static CToast makeText(Context context, String text, int duration) {
		CToast cToast = new CToast();
		cToast.mToast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		cToast.mDuration = duration;
		return cToast;
	}

	public void show() {
		mToast.show();
		// The Handler binds to the calling thread's Looper, so show must run on a looper thread
		// such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mToast.cancel();
			}
		}, mDuration);
	}
}
