/* Stand-in for the UnionPay SDK's resource loader: it ships no images, so PopupTip falls back to its own. */
package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class c {
	public static c a(Context context) {
		return new c();
	}

	public Drawable a(int id) {
		return null;
	}
}
