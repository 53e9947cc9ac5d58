/* Stand-in for the UnionPay SDK's layout constants: the tip's text margin in pixels. */
package com.unionpay.mobile.android.global;

public final class a {
	public static int c_2 = 10;
}
