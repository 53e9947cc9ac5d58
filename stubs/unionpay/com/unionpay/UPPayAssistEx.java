/*
 * Stand-in for the UnionPay payment SDK (a billing service, not served by any registry).
 * It makes no payment: startPay answers as when no payment plug-in is installed, so a charge
 * never completes and the balance stays as it was.
 */
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		Log.i("UPPayAssistEx", "stand-in: no payment plug-in, order " + tn + " stays unpaid");
		return -1;
	}

	public static void installUPPayPlugin(Context context) {
		Log.i("UPPayAssistEx", "stand-in: no payment plug-in to install");
	}
}
