package com.selvoro.quanttrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.selvoro.quanttrade.activity.BuyStrategyActivity;
import com.selvoro.quanttrade.activity.MainActivity;
import com.selvoro.quanttrade.activity.ProfitForecastActivity;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.activity.StrategyDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Strategy details, its records and positions, the profit forecast, buying and simulation use. */
public class StrategyTest extends ServerTestBase {

	/**
	 * The detail data arrives on the main looper after start() returns. Fields read any earlier
	 * would still be blank, so the helper waits for the comment text as the sign that the answer
	 * has been shown.
	 */
	static StrategyDetailsActivity details(String sid, String type) throws Exception {
		Intent intent = new Intent();
		intent.putExtra("sid", sid);
		intent.putExtra("type", type);
		final StrategyDetailsActivity details = start(StrategyDetailsActivity.class, intent);
		waitFor(() -> text(details, R.id.strategyComment).length() > 0);
		return details;
	}

	@Test
	public void finDetailsRecordsAndPositions() throws Exception {
		StrategyDetailsActivity details = details("W01", "1");
		assertEquals("稳健理财1号", text(details, R.id.detail_StrategyName));
		assertEquals("3.7%", text(details, R.id.detail_leftTop));
		assertEquals("1000", text(details, R.id.detail_leftDown));
		// The price label is the one the purchase total later in this class relies on: 10 coins a
		// month.
		assertEquals("立即购买(10量币/月)", text(details, R.id.buyStrategy));
		click(details, R.id.button_tradeRecord);
		// 25 records give a full page of 20 with a footer, then a short page of 5 without one.
		pageThrough(startNext(details), R.id.finTradeRecords_Listview, 25);
		click(details, R.id.button_myposition);
		Activity positions = startNext(details);
		final ListView list = (ListView) positions.findViewById(R.id.finMyPosition_Listview);
		waitFor(() -> list.getCount() == 2);
	}

	@Test
	public void finRecordsAtAnExactMultipleOfThePage() throws Exception {
		StrategyDetailsActivity details = details("W02", "1");
		click(details, R.id.button_tradeRecord);
		// 40 is an exact multiple of the page size of 20. The footer must go after the second
		// page, and pageThrough's last scroll must not add rows.
		pageThrough(startNext(details), R.id.finTradeRecords_Listview, 40);
	}

	@Test
	public void stockDetailsRecordsAndPositions() throws Exception {
		StrategyDetailsActivity details = details("S01", "3");
		assertEquals("主题选股1号", text(details, R.id.detail_StrategyName));
		click(details, R.id.button_tradeRecord);
		pageThrough(startNext(details), R.id.stockTradeRecords_Listview, 25);
		click(details, R.id.button_myposition);
		Activity positions = startNext(details);
		final ListView list = (ListView) positions.findViewById(R.id.stockMyPosition_Listview);
		// getChildCount counts the row views laid out, so this waits until all three position rows
		// are drawn, not just loaded.
		waitFor(() -> list.getChildCount() == 3);
		// The first position has no total range figure, so it shows the placeholder "--".
		assertEquals("--", ((TextView) list.getChildAt(0).findViewById(R.id.stock_myposition_Totalrange)).getText().toString());
		TextView loss = (TextView) list.getChildAt(1).findViewById(R.id.stock_myposition_Totalrange);
		// The second position's range is drawn in the app's green colour resource.
		assertEquals(positions.getResources().getColor(R.color.green), loss.getCurrentTextColor());

		// A second details screen in the same test, for a stock strategy whose records fill
		// exactly two pages.
		details = details("S02", "3");
		click(details, R.id.button_tradeRecord);
		pageThrough(startNext(details), R.id.stockTradeRecords_Listview, 40);
	}

	@Test
	public void futureDetailsRecordsAndPositions() throws Exception {
		StrategyDetailsActivity details = details("F01", "2");
		// a retracement below zero shows green, otherwise red
		double retracement = ask("v2/Strategy/GetStrategydetail.ashx?sid=F01&type=2").getJSONObject("data").getDouble("MaxRetracementRatio");
		// ask() uses its own connection and session. The expected colour therefore follows
		// whatever sign the seeded ratio has, rather than a value fixed here.
		assertEquals(retracement < 0 ? details.getResources().getColor(R.color.green) : Color.RED,
				((TextView) details.findViewById(R.id.detail_leftDown)).getCurrentTextColor());
		click(details, R.id.button_tradeRecord);
		pageThrough(startNext(details), R.id.futureTradeRecords_Listview, 40);
		click(details, R.id.button_myposition);
		Activity positions = startNext(details);
		final ListView list = (ListView) positions.findViewById(R.id.futureMyPosition_Listview);
		waitFor(() -> list.getChildCount() == 2);
		// The first futures position's direction is drawn in red.
		assertEquals(Color.RED, ((TextView) list.getChildAt(0).findViewById(R.id.future_myposition_Dir)).getCurrentTextColor());

		details = details("F02", "2");
		click(details, R.id.button_tradeRecord);
		// Futures with a short last page: 20 rows, then 5.
		pageThrough(startNext(details), R.id.futureTradeRecords_Listview, 25);
	}

	@Test
	public void buyingLoggedOutReturnsToTheAccountTab() throws Exception {
		final MainActivity main = start(MainActivity.class, null);
		click(main, R.id.market_layout);
		final ListView list = (ListView) main.findViewById(R.id.listview);
		// The fin list is the market tab's first list, with four rows.
		waitFor(() -> list.getChildCount() == 4);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// A tap on a row starts the details for a result, so the request is taken and the details
		// are built from its intent.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		StrategyDetailsActivity details = start(StrategyDetailsActivity.class, request.intent);
		waitFor(() -> text(details, R.id.strategyComment).length() > 0);
		click(details, R.id.buyStrategy);
		// Logged out, buying does not open the purchase screen; the details finish with result
		// code 10 instead.
		assertTrue(details.isFinishing());
		assertEquals(10, shadowOf(details).getResultCode());
		// Handing that result back to the main screen is what switches it to the account tab's
		// login form.
		shadowOf(main).receiveResult(request.intent, 10, shadowOf(details).getResultIntent());
		assertTrue(shown(main, R.id.account_loginButton));
	}

	@Test
	public void profitForecastFromTheDetails() throws Exception {
		StrategyDetailsActivity details = details("F01", "2");
		click(details, R.id.btn_profitForecast);
		ProfitForecastActivity forecast = (ProfitForecastActivity) startNext(details);
		double perLot = ask("v2/Strategy/GetStrategydetail.ashx?sid=F01&type=2").getJSONObject("data").getDouble("AverageProfitYearly");
		// Before any input, the futures figure is one lot's yearly profit, formatted to two
		// decimals.
		assertEquals(String.format("%.2f", perLot), text(forecast, R.id.future_profit));
		type(forecast, R.id.et_investMoney, "2");
		type(forecast, R.id.et_investDay, "73");
		click(forecast, R.id.bt_profitforecast);
		// Two lots over 73 days: 2 × perLot × 73 / 365 = 0.4 × perLot. For example, a perLot of
		// 1000 would show 400.00.
		assertEquals(String.format("%.2f", 2 * perLot * 73 / 365), text(forecast, R.id.future_profit));
		// an empty field leaves the figure as it was
		type(forecast, R.id.et_investDay, "");
		click(forecast, R.id.bt_profitforecast);
		// The day field is empty, so the figure stays at the previous result.
		assertEquals(String.format("%.2f", 2 * perLot * 73 / 365), text(forecast, R.id.future_profit));
	}

	@Test
	public void buyWithEnoughBalanceAndWithTooLittle() throws Exception {
		// Only the login is kept from this call. The details and purchase screens opened next rely
		// on that logged-in state.
		loggedIn("alice", "secret");
		StrategyDetailsActivity details = details("W01", "1");
		click(details, R.id.buyStrategy);
		BuyStrategyActivity buy = (BuyStrategyActivity) startNext(details);
		assertEquals("1", text(buy, R.id.et_num));
		click(buy, R.id.numPlus);
		click(buy, R.id.numPlus);
		click(buy, R.id.numMinus);
		// The count starts at 1, and plus, plus, minus leaves 2. At 10 coins each, the total is
		// 20.
		assertEquals("2", text(buy, R.id.et_num));
		assertEquals("20量币", text(buy, R.id.totalPrice_buyStrategy));
		click(buy, R.id.btn_buyStrategy);
		waitForToast("购买成功！");
		assertTrue(buy.isFinishing());
		// The buyer's balance is read back through ask() in a session of its own: 1000 − 20 = 980.
		assertEquals(980, ask("v2/User/Login.ashx?username=alice&pwd=secret").getJSONArray("data").getJSONObject(0).getInt("Money"));

		loggedIn("bob", "123456");
		details = details("S13", "3");
		click(details, R.id.buyStrategy);
		buy = (BuyStrategyActivity) startNext(details);
		click(buy, R.id.btn_buyStrategy);
		waitForToast("账户余额不足，请充值！");
		// Bob's balance stays at 10, so the refused purchase took nothing.
		assertEquals(10, ask("v2/User/Login.ashx?username=bob&pwd=123456").getJSONArray("data").getJSONObject(0).getInt("Money"));
	}

	@Test
	public void simulationUseLoggedIn() throws Exception {
		loggedIn("alice", "secret");
		StrategyDetailsActivity details = details("S03", "3");
		click(details, R.id.simulationUse);
		waitForToast("已添加到微量证券仿真账户");
		click(details, R.id.simulationUse);
		// The second add of the same strategy is refused, because the simulation account already
		// holds it.
		waitForToast("该策略已在仿真账户中");
	}
}
