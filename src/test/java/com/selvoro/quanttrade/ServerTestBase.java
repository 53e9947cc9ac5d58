package com.selvoro.quanttrade;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvoro.quanttrade.server.QuantTradeServer;
import com.selvoro.quanttrade.util.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	/** Lets the requests under way answer. */
	public static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
