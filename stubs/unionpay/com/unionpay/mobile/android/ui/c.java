/* Stand-in for the UnionPay SDK's close listener: a click on the tip's icon closes the tip. */
package com.unionpay.mobile.android.ui;

import android.view.View;

final class c implements View.OnClickListener {
	private final PopupTip tip;

	c(PopupTip tip) {
		this.tip = tip;
	}

	@Override
	public void onClick(View v) {
		tip.popup.a().dismiss();
	}
}
