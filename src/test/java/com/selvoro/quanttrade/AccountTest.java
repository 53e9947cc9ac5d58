/*
 * Drives the account screens in Robolectric against the test server and checks what the user sees:
 * toasts, shown panels, started intents and returned results. Where Robolectric neither launches a
 * started activity nor routes its result, the tests start the activity from the recorded intent
 * and hand the result back. Changes the screens do not show are read back from the server's JSON
 * replies through ask.
 */
package com.selvoro.quanttrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvoro.quanttrade.activity.BrokerSortActivity;
import com.selvoro.quanttrade.activity.ChargeActivity;
import com.selvoro.quanttrade.activity.InviteodeActivity;
import com.selvoro.quanttrade.activity.LoginBrokerAccountActivity;
import com.selvoro.quanttrade.activity.MainActivity;
import com.selvoro.quanttrade.activity.MyPositionActivity;
import com.selvoro.quanttrade.activity.MyStrategyActivity;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.activity.RegisterActivity;
import com.selvoro.quanttrade.activity.RegistrationAgreementActivity;
import com.selvoro.quanttrade.activity.TradeHistoryActivity;
import com.selvoro.quanttrade.server.QuantTradeServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Logging in, registering, broker accounts and what hangs on them, and charging the wallet. */
public class AccountTest extends ServerTestBase {

	@Test
	public void loginWrongRightAndRemembered() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.account_layout);
		type(main, R.id.account_ID, "alice");
		type(main, R.id.account_password, "wrong");
		click(main, R.id.account_loginButton);
		waitForToast("帐号密码错误！");
		// A refused login must leave the logged-in panel hidden.
		assertFalse(shown(main, R.id.myaccountLayout));
		((CheckBox) main.findViewById(R.id.account_checkbox)).setChecked(true);
		// Remember is ticked before the second attempt, so this successful login is what gets
		// saved for the restarts below.
		type(main, R.id.account_password, "secret");
		click(main, R.id.account_loginButton);
		final MainActivity first = main;
		// main is reassigned below, so the lambda captures this final copy.
		waitFor(() -> shown(first, R.id.myaccountLayout));
		assertFalse(shown(main, R.id.loginLayout));
		// Logged in to the app but not to a broker account, so opening my strategies is refused
		// with a prompt.
		click(main, R.id.myStrategy);
		waitForToast("请登录交易账户！");

		// A new MainActivity instance must fill in the saved name and password.
		main = start(MainActivity.class, null);
		click(main, R.id.account_layout);
		assertEquals("alice", text(main, R.id.account_ID));
		assertEquals("secret", text(main, R.id.account_password));
		// unticking forgets them
		((CheckBox) main.findViewById(R.id.account_checkbox)).setChecked(false);
		// Unticking alone, with no further login, must clear the saved password for the next
		// start.
		main = start(MainActivity.class, null);
		click(main, R.id.account_layout);
		assertEquals("", text(main, R.id.account_password));
	}

	/** Sends the form with these fields and the agreement ticked. */
	static void send(RegisterActivity register, String user, String pwd, String confirm, String phone, String code) {
		// Callers tick register_checkbox first; this only fills the five fields and taps the
		// button.
		type(register, R.id.register_ID, user);
		type(register, R.id.register_password, pwd);
		type(register, R.id.register_confirmedPassword, confirm);
		type(register, R.id.register_phoneNumber, phone);
		type(register, R.id.verificationCode, code);
		click(register, R.id.register_button);
	}

	@Test
	public void registerFormChecksInOrder() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, null);
		((CheckBox) register.findViewById(R.id.register_checkbox)).setChecked(true);
		// Each send completes one more field, so each toast names the first check that still
		// fails.
		send(register, "", "", "", "", "");
		waitForToast("用户名不能为空！");
		send(register, "carol", "", "", "", "");
		waitForToast("请输入密码！");
		// An empty confirmation counts as a mismatch, the same as the different one on the next
		// send.
		send(register, "carol", "pw1", "", "", "");
		waitForToast("两次输入密码不一致！");
		send(register, "carol", "pw1", "pw2", "", "");
		waitForToast("两次输入密码不一致！");
		send(register, "carol", "pw1", "pw1", "", "");
		waitForToast("手机号不能为空！");
		// Eleven digits but starting with 2, which PhoneNumberRegex.isMobile would also reject.
		send(register, "carol", "pw1", "pw1", "23700137000", "");
		waitForToast("手机号码格式不正确！");
		send(register, "carol", "pw1", "pw1", "13700137000", "");
		waitForToast("验证码不能为空！");
	}

	@Test
	public void registerWithACodeThenTheInviteCode() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, null);
		// The register button stays disabled until the agreement box is ticked.
		assertFalse(register.findViewById(R.id.register_button).isEnabled());
		((CheckBox) register.findViewById(R.id.register_checkbox)).setChecked(true);
		assertTrue(register.findViewById(R.id.register_button).isEnabled());
		click(register, R.id.toRegisterAgreement);
		assertTrue(startNext(register) instanceof RegistrationAgreementActivity);

		// Ten digits, refused by the screen itself.
		type(register, R.id.register_phoneNumber, "1370013700");
		click(register, R.id.btn_getVerifyCode);
		waitForToast("请输入正确的手机号码！");
		// A well-formed number that the server already has on record.
		type(register, R.id.register_phoneNumber, "13800138000");
		click(register, R.id.btn_getVerifyCode);
		waitForToast("该手机号已被注册使用");

		// the SMS gateway's stand-in prints the code on the server's console
		PrintStream console = System.out;
		// The server runs in this JVM, so swapping System.out captures what it prints. Autoflush
		// pushes each printed line into the buffer at once.
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sms, true, "UTF-8"));
		try {
			register = start(RegisterActivity.class, null);
			type(register, R.id.register_phoneNumber, "13700137000");
			click(register, R.id.btn_getVerifyCode);
			waitForToast("验证码已发送至手机!");
		} finally {
			// Restored in finally, so a failed wait does not leave the rest of the run's output
			// captured.
			System.setOut(console);
		}
		// (?s) lets .* span line breaks, so the whole capture collapses to the six digits after
		// the number. If no such line was printed, the text comes back unchanged and the later
		// checks fail.
		String code = sms.toString("UTF-8").replaceAll("(?s).*13700137000: (\\d{6}).*", "$1");
		settle();
		// After a sent code the button counts down, and a second tap within the window is refused.
		assertTrue(text(register, R.id.btn_getVerifyCode).endsWith("秒"));
		click(register, R.id.btn_getVerifyCode);
		waitForToast("*90秒内仅能获取一次短信验证码,请稍后重试!");

		((CheckBox) register.findViewById(R.id.register_checkbox)).setChecked(true);
		// The wrong code always differs from the real one: 000000, or 111111 when the real code is
		// 000000.
		send(register, "carol", "pw1", "pw1", "13700137000", "000000".equals(code) ? "111111" : "000000");
		waitForToast("验证码有误，请重新获取！");
		// A valid code but a taken username: registration fails and no next screen starts.
		send(register, "alice", "pw1", "pw1", "13700137000", code);
		waitForToast("注册失败");
		assertNull(shadowOf(register).getNextStartedActivity());
		send(register, "carol", "pw1", "pw1", "13700137000", code);
		waitForToast("注册成功，请登录！");
		// Success hands over to the invite-code screen.
		InviteodeActivity invite = (InviteodeActivity) startNext(register);
		type(invite, R.id.edittext_invitecode, "NOPE");
		click(invite, R.id.btn_summitInvitecode);
		waitForToast("邀请码有误，请重新填写！");
		// A rejected invite code keeps the screen open; an accepted one finishes it.
		assertFalse(invite.isFinishing());
		type(invite, R.id.edittext_invitecode, "QT2016");
		click(invite, R.id.btn_summitInvitecode);
		waitForToast("邀请码提交成功！");
		assertTrue(invite.isFinishing());
		// the new user logs in and has the two simulation accounts
		JSONArray accounts = ask("v2/User/Login.ashx?username=carol&pwd=pw1").getJSONArray("data").getJSONObject(0).getJSONArray("AccountList");
		assertEquals(2, accounts.length());
	}

	/** Opens the broker login from the account tab, as the app does. */
	static LoginBrokerAccountActivity brokerLogin(MainActivity main) throws Exception {
		// The click only records a start-for-result request. peek leaves the request queued, so
		// tests can later take it with getNextStartedActivityForResult and feed the result back.
		click(main, R.id.btn_loginCompany);
		final LoginBrokerAccountActivity login = start(LoginBrokerAccountActivity.class,
				shadowOf(main).peekNextStartedActivityForResult().intent);
		final Spinner brokers = (Spinner) login.findViewById(R.id.spinner_companylist);
		// The broker spinner gets its adapter once the broker list has loaded; settle then lets
		// any remaining queued work run.
		waitFor(() -> brokers.getAdapter() != null);
		settle();
		return login;
	}

	@Test
	public void brokerLoginShowsTheAccountFigures() throws Exception {
		MainActivity main = loggedIn("alice", "secret");
		LoginBrokerAccountActivity login = brokerLogin(main);
		// 华泰证券 has two saved accounts: they are offered in a list
		assertTrue(shown(login, R.id.spinner_accountIDlist));
		assertFalse(shown(login, R.id.et_companyAccount));
		type(login, R.id.et_companyPassword, "bad");
		click(login, R.id.btn_loginBroker);
		waitForToast("登录失败！");
		type(login, R.id.et_companyPassword, "123456");
		click(login, R.id.btn_loginBroker);
		waitFor(login::isFinishing);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// Robolectric does not route the result, so the login screen's result code and intent are
		// handed to the main activity directly.
		shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("证券帐户:华泰证券,3100001", text(main, R.id.broker_accountid));
		assertEquals("320.50", text(main, R.id.btn_loginCompany));
		assertEquals("125000.50", text(main, R.id.leftTextValue));
		// the figures stay when the user leaves the tab and comes back
		click(main, R.id.home_layout);
		click(main, R.id.account_layout);
		assertEquals("证券帐户:华泰证券,3100001", text(main, R.id.broker_accountid));
		click(main, R.id.tradeHistory);
		// The history screen receives the shown account's id and the STOCK type.
		Intent history = shadowOf(main).getNextStartedActivity();
		assertEquals("3100001", history.getStringExtra("accountid"));
		assertEquals("STOCK", history.getStringExtra("accounttype"));

		// futures: one saved account, typed in the field
		login = brokerLogin(main);
		click(login, R.id.radiobutton_futureaccount);
		final LoginBrokerAccountActivity futures = login;
		// With one saved futures account, the id is filled into the field after the switch, so the
		// test waits for it.
		waitFor(() -> "8800001".equals(text(futures, R.id.et_companyAccount)));
		type(login, R.id.et_companyPassword, "123456");
		click(login, R.id.btn_loginBroker);
		waitFor(futures::isFinishing);
		request = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("期货帐户:中信期货,8800001", text(main, R.id.broker_accountid));
		assertEquals("1250.00", text(main, R.id.btn_loginCompany));
		assertEquals("0.00", text(main, R.id.rightTextValue));

		// the simulation account, chosen after a broker with two accounts, shows its own field
		login = brokerLogin(main);
		click(login, R.id.radiobutton_stockSimulationaccount);
		assertTrue(shown(login, R.id.et_companyAccount));
		assertEquals("S1", text(login, R.id.et_companyAccount));
		// No password is typed; the simulation login still finishes and returns the id as
		// et_companyAccountValue.
		click(login, R.id.btn_loginBroker);
		waitFor(login::isFinishing);
		assertEquals("S1", shadowOf(login).getResultIntent().getStringExtra("et_companyAccountValue"));
	}

	/**
	 * Builds the extras the account tab sends to its sub-screens, matching the history intent
	 * checked above.
	 */
	static Intent account(String accountid) {
		return new Intent().putExtra("brokername", "华泰证券").putExtra("accounttype", "STOCK").putExtra("accountid", accountid);
	}

	@Test
	public void myStrategiesConfigureStartStopAndRefresh() throws Exception {
		loggedIn("alice", "secret");
		final MyStrategyActivity mine = start(MyStrategyActivity.class, account("3100001"));
		final ListView list = (ListView) mine.findViewById(R.id.myStrategy_Listview);
		// Two strategy rows for 3100001: row 0 shows its configured funds, and row 1's button
		// offers stop.
		waitFor(() -> list.getChildCount() == 2);
		TextView plot = (TextView) list.getChildAt(0).findViewById(R.id.myStrategyPlot);
		assertEquals("配置资金(元):10000", plot.getText().toString());
		assertEquals("停止", ((TextView) list.getChildAt(1).findViewById(R.id.btn_Start_Stop)).getText().toString());
		list.getChildAt(0).findViewById(R.id.btn_Configuration).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("5000");
		// The dialog's view is the amount EditText. Confirming with 5000 changes row 0's text to
		// the shorter label form.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("配置资金:5000", ((TextView) list.getChildAt(0).findViewById(R.id.myStrategyPlot)).getText().toString());
		list.getChildAt(0).findViewById(R.id.btn_Start_Stop).performClick();
		waitForToast("启动成功");
		list.getChildAt(1).findViewById(R.id.btn_Start_Stop).performClick();
		waitForToast("停止成功");
		// The server's own rows confirm the changes: Plot 5000 for row 0 and -1 for the stopped
		// row 1.
		JSONArray rows = ask("v/strategy/getuserstrategy_new.ashx?accountid=3100001&pagesize=100&pagenum=1").getJSONArray("data");
		assertEquals(5000, rows.getJSONObject(0).getInt("Plot"));
		assertEquals(-1, rows.getJSONObject(1).getInt("Plot"));
		// a start the server refuses, with no amount, shows as failed and the row as stopped
		list.getChildAt(1).findViewById(R.id.btn_Configuration).performClick();
		// Confirming with no amount entered and then starting: the server refuses, and the button
		// goes back to start.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		list.getChildAt(1).findViewById(R.id.btn_Start_Stop).performClick();
		waitForToast("启动失败");
		waitFor(() -> "启动".equals(((TextView) list.getChildAt(1).findViewById(R.id.btn_Start_Stop)).getText().toString()));

		// a strategy bought since shows after pulling to refresh
		ask("v2/Pay/OrderPay.ashx?number=1&strategyid=S05&userid=1");
		((SwipeRefreshLayout.OnRefreshListener) mine).onRefresh();
		settle();
		// The strategy bought on the server, followed by onRefresh called on the activity
		// directly, brings the list to three rows.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("停止", ((TextView) list.getChildAt(0).findViewById(R.id.btn_Start_Stop)).getText().toString());
	}

	@Test
	public void tradeHistoryAndPositionsPageThrough() throws Exception {
		loggedIn("alice", "secret");
		// Each pageThrough call gets the total row count expected for that account's list.
		pageThrough(start(TradeHistoryActivity.class, account("3100001")), R.id.tradeHistory_Listview, 25);
		pageThrough(start(TradeHistoryActivity.class, account("3100002")), R.id.tradeHistory_Listview, 40);
		pageThrough(start(MyPositionActivity.class, account("3100001")), R.id.myPosition_Listview, 40);
		pageThrough(start(MyPositionActivity.class, account("3100002")), R.id.myPosition_Listview, 25);
		// three pages; the second does not arrive at first, and is asked for again
		TradeHistoryActivity history = start(TradeHistoryActivity.class, account("8800001"));
		final ListView list = (ListView) history.findViewById(R.id.tradeHistory_Listview);
		// The first page holds 20 rows, so the 45 rows checked below take three pages: 20, 20 and
		// 5.
		waitFor(() -> rows(list) == 20);
		int port = server.port();
		// With the server stopped, the next page's request fails and leaves one footer view under
		// the list.
		server.stop();
		scrollToEnd(list);
		waitFor(() -> list.getFooterViewsCount() == 1);
		// Restarted on the same port because HttpUtil.BASE_URL is read once, at class load, from a
		// system property.
		server = new QuantTradeServer(port);
		pageThrough(history, R.id.tradeHistory_Listview, 45);
	}

	@Test
	public void chargeGoesOutAndStaysUnpaid() throws Exception {
		loggedIn("alice", "secret");
		ChargeActivity charge = start(ChargeActivity.class, null);
		assertEquals("alice", text(charge, R.id.chargeID));
		click(charge, R.id.charge500);
		click(charge, R.id.btn_tobuy);
		assertTrue(charge.isFinishing());
		// The buy tap finishes the screen at once; the test then waits for the app to log under
		// the tn tag.
		waitFor(() -> !ShadowLog.getLogsForTag("tn").isEmpty());
		// The balance is read from the server's login reply, not from the app's screen.
		assertEquals(1000, ask("v2/User/Login.ashx?username=alice&pwd=secret").getJSONArray("data").getJSONObject(0).getInt("Money"));
	}

	@Test
	public void brokerTypeScreenOpensTheBrokerLogin() throws Exception {
		BrokerSortActivity sort = start(BrokerSortActivity.class, null);
		// The futures button starts the broker login with the FUTURES category and closes this
		// screen.
		click(sort, R.id.btn_futureaccount);
		Intent login = shadowOf(sort).getNextStartedActivity();
		assertEquals(LoginBrokerAccountActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("FUTURES", login.getStringExtra("companyCategoryKeyword"));
		assertTrue(sort.isFinishing());
	}
}
