/*
 * Checks the profit forecast's arithmetic, the mobile-number rule and two small UI helpers: a tip
 * popup and a toast that is reused. Each test starts its own screen through the base class, so no
 * test depends on another.
 */
package com.selvoro.quanttrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.selvoro.quanttrade.activity.AboutSelvoroActivity;
import com.selvoro.quanttrade.activity.ProfitForecastActivity;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.util.PhoneNumberRegex;
import com.selvoro.quanttrade.util.ToastUtils;
import com.unionpay.mobile.android.ui.PopupTip;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on, and the two small helpers of the first commit. */
public class RulesTest extends ServerTestBase {

	/**
	 * Starts the forecast screen fully set up, with a strategy of the given type and annual ratio.
	 * The name and maximum retracement are fixed values that the formulas asserted here do not
	 * use.
	 */
	static ProfitForecastActivity forecast(String type, double ratio) {
		return start(ProfitForecastActivity.class, new Intent().putExtra("type", type)
				.putExtra("StrategyName", "x").putExtra("AnnualizedRatio", ratio).putExtra("MaxRetrace", 0.0));
	}

	@Test
	public void forecastFormulas() {
		// fin and stock read the ratio as a percent a year, prorated by day
		ProfitForecastActivity fin = forecast("fin", 12);
		// Before any input, the figure fits a base of 10000 over a full year: 10000 × 12% =
		// 1200.00.
		assertEquals("1200.00", text(fin, R.id.fin_profit));
		type(fin, R.id.et_investDay, "30");
		click(fin, R.id.bt_profitforecast);
		// 30 days prorate the same base: 10000 × 0.12 × 30 / 365 = 98.63.
		assertEquals("98.63", text(fin, R.id.fin_profit));
		ProfitForecastActivity stock = forecast("stock", 20);
		type(stock, R.id.et_investMoney, "50000");
		type(stock, R.id.et_investDay, "100");
		click(stock, R.id.bt_profitforecast);
		// 50000 × 0.20 × 100 / 365 = 2739.726…, shown rounded to 2739.73.
		assertEquals("2739.73", text(stock, R.id.stock_profit));
		type(stock, R.id.et_investMoney, "abc");
		// Input that is not a number is refused without clearing the figure, so the earlier result
		// stays.
		click(stock, R.id.bt_profitforecast);
		assertEquals("2739.73", text(stock, R.id.stock_profit));
	}

	@Test
	public void mainlandMobileNumbers() {
		// Eleven digits with an accepted second digit pass. The false cases below cover a bad
		// prefix (12), ten digits, twelve digits and a letter.
		assertTrue(PhoneNumberRegex.isMobile("13800138000"));
		assertTrue(PhoneNumberRegex.isMobile("19912345678"));
		assertFalse(PhoneNumberRegex.isMobile("12800138000"));
		assertFalse(PhoneNumberRegex.isMobile("1380013800"));
		assertFalse(PhoneNumberRegex.isMobile("138001380001"));
		assertFalse(PhoneNumberRegex.isMobile("1380013800a"));
	}

	@Test
	public void popupTipShowsAndCloses() {
		AboutSelvoroActivity screen = start(AboutSelvoroActivity.class, null);
		PopupTip tip = new PopupTip(screen, "提示");
		tip.show(screen.findViewById(R.id.backtoMoreFragment), "支付控件未安装");
		assertTrue(tip.isShowing());
		// The tip's window is taken to be the latest popup, since it is the only one this screen
		// has opened.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) window.getContentView()).getChildAt(0).performClick();
		assertFalse(tip.isShowing());
	}

	@Test
	public void toastUtilsShowsReplacesAndHides() {
		AboutSelvoroActivity screen = start(AboutSelvoroActivity.class, null);
		// An empty text shows no toast at all.
		ToastUtils.showToast(screen, "");
		assertNull(ShadowToast.getLatestToast());
		ToastUtils.showToast(screen, "第一条");
		Toast toast = ShadowToast.getLatestToast();
		ToastUtils.showToast(screen, "第二条");
		assertEquals("第二条", ShadowToast.getTextOfLatestToast());
		// The second call puts its text on the same Toast object rather than making a new one.
		assertEquals(toast, ShadowToast.getLatestToast());
		ToastUtils.hideToast();
		assertTrue(shadowOf(toast).isCancelled());
	}
}
