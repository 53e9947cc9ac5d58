package com.selvoro.quanttrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvoro.quanttrade.activity.MainActivity;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.server.QuantTradeServer;
import com.selvoro.quanttrade.util.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Starts the server stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected QuantTradeServer server;

	@Before
	public void startServer() throws Exception {
		server = new QuantTradeServer(0);
		HttpUtil.BASE_URL = "http://localhost:" + server.port() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, as the app's answers arrive on it. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Lets the requests under way answer, and the clock run on for animations and timers. */
	public static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	/** Runs the screen's animations (a sliding drawer moves as it is drawn). */
	static void animate(Activity a) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			a.getWindow().getDecorView().draw(canvas);
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Builds the activity that the given one started last, with its intent. */
	@SuppressWarnings("unchecked")
	static Activity startNext(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	static String nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	/** Waits for a toast with this text. */
	static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Scrolls a list to its end as a finger would: the last row shows, then the list comes to rest. */
	static void scrollToEnd(ListView list) {
		OnScrollListener listener = shadowOf(list).getOnScrollListener();
		if (listener == null) return;
		listener.onScroll(list, 0, list.getCount(), list.getCount());
		listener.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
	}

	static int rows(ListView list) {
		return list.getCount() - list.getFooterViewsCount();
	}

	/** Scrolls a records list page by page (20 rows) to its end. */
	static void pageThrough(Activity records, int listId, final int total) throws Exception {
		final ListView list = (ListView) records.findViewById(listId);
		for (int shown = Math.min(total, 20); ; shown = Math.min(total, shown + 20)) {
			final int expected = shown;
			waitFor(() -> rows(list) == expected);
			settle();
			assertEquals(shown < total ? 1 : 0, list.getFooterViewsCount());
			if (shown == total) break;
			// a second scroll before the page arrives asks for nothing more
			scrollToEnd(list);
			scrollToEnd(list);
		}
		scrollToEnd(list);
		settle();
		assertEquals(total, rows(list));
		assertEquals(0, list.getFooterViewsCount());
	}

	/** Logs in on the account tab as a user does, and returns the main screen. */
	static MainActivity loggedIn(String user, String password) throws Exception {
		final MainActivity main = start(MainActivity.class, null);
		click(main, R.id.account_layout);
		type(main, R.id.account_ID, user);
		type(main, R.id.account_password, password);
		click(main, R.id.account_loginButton);
		waitFor(() -> main.findViewById(R.id.myaccountLayout).isShown());
		return main;
	}

	/** Asks the server stand-in directly, on a session of its own, to see its state. */
	static JSONObject ask(String pathAndQuery) throws Exception {
		Scanner in = new Scanner(new URL(HttpUtil.BASE_URL + pathAndQuery).openStream(), "UTF-8");
		return new JSONObject(in.useDelimiter("\\A").next());
	}
}
