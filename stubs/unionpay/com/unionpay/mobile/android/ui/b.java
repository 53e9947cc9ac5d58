/* Stand-in for the UnionPay SDK's tip content builder: PopupTip.createContentView builds the view. */
package com.unionpay.mobile.android.ui;

import android.view.View;

final class b {
	private final PopupTip tip;

	b(PopupTip tip) {
		this.tip = tip;
	}

	View a() {
		return PopupTip.createContentView(tip, 0);
	}
}
