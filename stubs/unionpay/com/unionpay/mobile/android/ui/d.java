/* Stand-in for the UnionPay SDK's tip window: a PopupWindow holding the content that b builds. */
package com.unionpay.mobile.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

final class d {
	private final PopupWindow window;

	d(int height, b content) {
		window = new PopupWindow(content.a(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	void a(View anchor) {
		window.showAsDropDown(anchor);
	}

	PopupWindow a() {
		return window;
	}
}
