/*
 * Walks the stock-simulation contest screens against the test server. It covers the dates, signing
 * up through the contest's own login, and the personal center with funds, payee form and cash-out
 * request. It also covers the simulation account and the three screens it opens. As in
 * AccountTest, started activities are launched from their recorded intents, and results are handed
 * back by hand. The second test signs a user up on the server first, to check how the screen
 * handles a refused sign-up and a remembered password.
 */
package com.selvoro.quanttrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.stockSimulation.BillingInfoActivity;
import com.selvoro.quanttrade.stockSimulation.SimulationLoginActivity;
import com.selvoro.quanttrade.stockSimulation.StockSimulationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The stock-simulation contest: dates, sign-up, my center, payee details and the simulation account. */
public class ContestTest extends ServerTestBase {

	@Test
	public void signUpMyCenterPayeeAndSimulationAccount() throws Exception {
		final StockSimulationActivity contest = start(StockSimulationActivity.class, null);
		// Both dates come from the server, so the test waits for the activity-time label to fill.
		waitFor(() -> text(contest, R.id.time_activity).equals("活动时间：2026-01-01-2030-12-31"));
		assertEquals("报名时间：2026-01-01-2030-12-31", text(contest, R.id.time_signUp));

		// not logged in: the contest's own login, then sign up
		click(contest, R.id.btn_registernow);
		ShadowActivity.IntentForResult request = shadowOf(contest).getNextStartedActivityForResult();
		// The sign-up tap only records a request; the login is started from it, and its result is
		// delivered back below.
		final SimulationLoginActivity login = start(SimulationLoginActivity.class, request.intent);
		type(login, R.id.account_ID_simulation, "alice");
		type(login, R.id.account_password_simulation, "secret");
		click(login, R.id.account_loginButton_simulation);
		waitFor(login::isFinishing);
		// The login must finish with result code 101, and the same code is passed back to the
		// contest screen.
		assertEquals(101, shadowOf(login).getResultCode());
		shadowOf(contest).receiveResult(request.intent, 101, shadowOf(login).getResultIntent());
		settle();
		click(contest, R.id.btn_registernow);
		waitFor(() -> text(contest, R.id.btn_registernow).equals("已报名"));
		// A successful sign-up shows a popup; its OK button closes it, and the label stays signed
		// up.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btn_ok_dialog).performClick();
		waitFor(() -> text(contest, R.id.btn_registernow).equals("已报名"));

		// my center: the funds, then cashing out needs the payee details first
		click(contest, R.id.btn_myCenter);
		settle();
		waitFor(() -> text(contest, R.id.tv_simulateStockFund).equals("1012345.67元"));
		assertEquals("12345.67元", text(contest, R.id.tv_accountCash));
		// Before any cash-out request the status line is hidden, and a request without payee
		// details is refused.
		assertEquals(View.GONE, contest.findViewById(R.id.tv_ifApply).getVisibility());
		click(contest, R.id.btn_applyCash);
		waitForToast("请先填写收款信息");

		// The payee form checks the name, then the bank name; the card number goes in together
		// with the bank name.
		click(contest, R.id.btn_billinginfo);
		BillingInfoActivity payee = (BillingInfoActivity) startNext(contest);
		settle();
		click(payee, R.id.btn_simulation_submit);
		waitForToast("请输入姓名！");
		type(payee, R.id.simulation_et_name, "Alice");
		click(payee, R.id.btn_simulation_submit);
		waitForToast("请输入银行名称！");
		type(payee, R.id.simulation_et_bankname, "招商银行");
		type(payee, R.id.simulation_et_bankcardnum, "6225880000000000");
		click(payee, R.id.btn_simulation_submit);
		waitForToast("提交成功");
		// shown again when the screen opens next
		final BillingInfoActivity again = start(BillingInfoActivity.class, null);
		waitFor(() -> text(again, R.id.simulation_et_name).equals("Alice"));

		click(contest, R.id.btn_applyCash);
		waitForToast("申请成功");
		// After an accepted request the status line appears, and querying capital shows it as
		// under review.
		waitFor(() -> contest.findViewById(R.id.tv_ifApply).getVisibility() == View.VISIBLE);
		click(contest, R.id.btn_queryCapital);
		settle();
		assertEquals("兑现申请审核中", text(contest, R.id.tv_ifApply));

		// my simulation account: its figures and its three screens
		click(contest, R.id.btn_mySimulationAccount);
		settle();
		waitFor(() -> text(contest, R.id.tv_floatCapital).equals("1012345.67"));
		assertEquals("1500.25", text(contest, R.id.tv_lastdayprofit));
		assertEquals("12345.67", text(contest, R.id.tv_totalProfit));
		click(contest, R.id.myStrategy_simulation);
		// The strategy screen receives the simulation account id S1; the history and position
		// screens are checked by short class name.
		assertEquals("S1", shadowOf(contest).getNextStartedActivity().getStringExtra("accountid"));
		click(contest, R.id.tradeHistory_simulation);
		assertEquals(".activity.TradeHistoryActivity", nextStarted(contest));
		click(contest, R.id.myPosition_simulation);
		assertEquals(".activity.MyPositionActivity", nextStarted(contest));
	}

	@Test
	public void signUpRefusedAndRememberedPassword() throws Exception {
		// A sign-up made directly on the server before the contest screen opens.
		ask("v3/Match/MatchSignUp.ashx?matchid=1&userid=2");
		final StockSimulationActivity contest = start(StockSimulationActivity.class, null);
		// The label's prefix is five characters, as in the first test, so a longer text means the
		// dates have arrived.
		waitFor(() -> text(contest, R.id.time_activity).length() > 5);
		click(contest, R.id.btn_registernow);
		ShadowActivity.IntentForResult request = shadowOf(contest).getNextStartedActivityForResult();
		SimulationLoginActivity login = start(SimulationLoginActivity.class, request.intent);
		((CheckBox) login.findViewById(R.id.account_checkbox_simulation)).setChecked(true);
		// Remember is ticked before this login, and the two restarts at the end rely on it.
		type(login, R.id.account_ID_simulation, "bob");
		type(login, R.id.account_password_simulation, "123456");
		click(login, R.id.account_loginButton_simulation);
		waitFor(login::isFinishing);
		// bob signed up elsewhere: a tap before the screen knows it is refused, and no popup says otherwise
		shadowOf(contest).receiveResult(request.intent, 101, shadowOf(login).getResultIntent());
		click(contest, R.id.btn_registernow);
		waitFor(() -> text(contest, R.id.btn_registernow).equals("已报名"));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// No popup may have been created at all, so null passes as well as a hidden popup.
		assertTrue(popup == null || !popup.isShowing());

		// the remembered password fills in, until remembering is unticked
		login = start(SimulationLoginActivity.class, null);
		assertEquals("123456", text(login, R.id.account_password_simulation));
		((CheckBox) login.findViewById(R.id.account_checkbox_simulation)).setChecked(false);
		// Unticking alone clears the saved password for the next start.
		login = start(SimulationLoginActivity.class, null);
		assertEquals("", text(login, R.id.account_password_simulation));
	}
}
