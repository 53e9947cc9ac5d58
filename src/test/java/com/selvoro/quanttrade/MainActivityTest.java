package com.selvoro.quanttrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selvoro.quanttrade.activity.FreshuserreadingActivity;
import com.selvoro.quanttrade.activity.MainActivity;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.slidingmenu.Group;
import com.selvoro.quanttrade.stockSimulation.StockSimulationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The main screen: tabs, home buttons, the strategy market, the filter menu and the more tab. */
public class MainActivityTest extends ServerTestBase {
	MainActivity main;
	ListView list;

	@Before
	public void open() {
		main = start(MainActivity.class, null);
	}

	/** The market tab, once its first list (fin) has arrived. */
	void openMarket() throws Exception {
		click(main, R.id.market_layout);
		list = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> column(1).size() == 4);
	}

	/** The texts of one column of the market list's rows. */
	List<String> column(int n) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row != null) values.add((String) ((HashMap<?, ?>) row).get("column" + n));
		}
		return values;
	}

	void waitForRows(final int count) throws Exception {
		waitFor(() -> column(1).size() == count);
		settle();
	}

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		assertTrue(shown(main, R.id.imagebutton_stock));
		openMarket();
		assertFalse(shown(main, R.id.imagebutton_stock));
		click(main, R.id.account_layout);
		assertTrue(shown(main, R.id.account_loginButton));
		assertFalse(shown(main, R.id.listview));
		click(main, R.id.more_layout);
		assertTrue(shown(main, R.id.aboutSelvoro));
		click(main, R.id.home_layout);
		assertTrue(shown(main, R.id.imagebutton_stock));
	}

	@Test
	public void homeButtonsOpenTheirLists() throws Exception {
		// a fresh launch, settled as a user sees it; the market tab was never opened
		settle();
		click(main, R.id.imagebutton_trendstrategy);
		list = (ListView) main.findViewById(R.id.listview);
		// each answer is looked at as it arrives: every list shown after the tap is of that category
		List<String> before = column(1);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			while (!looper.isIdle()) {
				looper.runOneTask();
				if (!column(1).equals(before)) for (String name : column(1)) assertTrue(name, name.contains("趋势"));
			}
		}
		assertEquals(10, column(1).size());
		assertTrue(shown(main, R.id.futureType_ll));
		assertEquals("期货", text(main, R.id.strategyType));

		click(main, R.id.home_layout);
		click(main, R.id.imagebutton_themesinvest);
		waitFor(() -> column(1).size() == 7 && column(1).get(0).contains("主题"));
		for (String name : column(1)) assertTrue(name, name.contains("主题"));
		// a sort button keeps the list to that category
		click(main, R.id.radiobutton_stock_realRatio);
		settle();
		assertEquals(7, column(1).size());
		assertTrue(descending(column(3)));
		for (String name : column(1)) assertTrue(name, name.contains("主题"));

		click(main, R.id.home_layout);
		click(main, R.id.imagebutton_home_banner);
		assertTrue(startNext(main) instanceof StockSimulationActivity);
		click(main, R.id.imagebutton_freshuserreading);
		assertTrue(startNext(main) instanceof FreshuserreadingActivity);
	}

	@Test
	public void marketListsSortPageAndShowTheEmptyText() throws Exception {
		openMarket();
		assertEquals("3.7%", column(2).get(0));
		// the category popup switches to stock strategies: 13, one page of 10 and a footer
		click(main, R.id.ll_strategyType);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tv_stock).performClick();
		waitForRows(10);
		assertEquals(1, list.getFooterViewsCount());
		// sorting by real ratio, highest first
		click(main, R.id.radiobutton_stock_realRatio);
		waitFor(() -> column(3).size() == 10 && descending(column(3)));
		settle();
		assertEquals(1, list.getFooterViewsCount());
		// the last, short page: 3 rows, and no footer after it
		scrollToEnd(list);
		waitForRows(13);
		assertEquals(0, list.getFooterViewsCount());
		assertTrue(descending(column(3)));

		// futures: 20 strategies, an exact multiple of the page
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(main, R.id.ll_strategyType);
		popup.getContentView().findViewById(R.id.tv_future).performClick();
		waitForRows(10);
		scrollToEnd(list);
		waitForRows(20);
		assertEquals(0, list.getFooterViewsCount());
		scrollToEnd(list);
		settle();
		assertEquals(20, column(1).size());

		// back on the fin list, scrolling loads nothing of another type
		popup.getContentView().findViewById(R.id.tv_fin).performClick();
		waitForRows(4);
		scrollToEnd(list);
		settle();
		assertEquals(4, column(1).size());
		assertTrue(column(1).get(0).contains("理财"));
	}

	static boolean descending(List<String> percents) {
		for (int i = 1; i < percents.size(); i++) {
			if (Double.parseDouble(percents.get(i).replace("%", "")) > Double.parseDouble(percents.get(i - 1).replace("%", ""))) return false;
		}
		return true;
	}

	/** Clicks child c of group g of a filter panel, as a finger on the expanded list does. */
	static void choose(ExpandableListView panel, int g, int c) {
		for (int i = 0; i < panel.getExpandableListAdapter().getGroupCount(); i++) panel.collapseGroup(i);
		panel.expandGroup(g);
		panel.performItemClick(null, g + 1 + c, 0);
	}

	static String chosen(ExpandableListView panel, int g) {
		return ((Group) panel.getExpandableListAdapter().getGroup(g)).getData();
	}

	@Test
	public void filterMenuFiltersAndResets() throws Exception {
		openMarket();
		click(main, R.id.ll_imagebutton_menu);
		animate(main);
		assertTrue(shown(main, R.id.btn_menuFilter));
		// futures: trend, program trading
		click(main, R.id.radiobutton_future);
		settle();
		ExpandableListView future = (ExpandableListView) main.findViewById(R.id.expandableListView_future);
		choose(future, 0, 1);
		choose(future, 1, 1);
		assertEquals("趋势", chosen(future, 0));
		assertEquals("程序化", chosen(future, 1));
		click(main, R.id.btn_menuFilter);
		animate(main);
		assertFalse(shown(main, R.id.btn_menuFilter));
		waitFor(() -> column(1).size() == 5);
		for (String name : column(1)) assertTrue(name, name.contains("趋势"));
		assertEquals("期货", text(main, R.id.strategyType));
		// reset puts every group back to 不限
		click(main, R.id.btn_reset);
		assertEquals("不限", chosen(future, 0));
		assertEquals("不限", chosen(future, 1));

		// stock: theme investing under 10,000 yuan: none, so the empty text shows
		click(main, R.id.radiobutton_stock);
		settle();
		ExpandableListView stock = (ExpandableListView) main.findViewById(R.id.expandableListView_stock);
		choose(stock, 0, 1);
		choose(stock, 1, 1);
		click(main, R.id.btn_menuFilter);
		waitFor(() -> main.findViewById(R.id.emptyText_market).getVisibility() == View.VISIBLE);

		// fin: seven days
		click(main, R.id.radiobutton_fin);
		settle();
		ExpandableListView fin = (ExpandableListView) main.findViewById(R.id.expandableListView_fin);
		choose(fin, 0, 2);
		click(main, R.id.btn_menuFilter);
		waitFor(() -> column(3).size() == 2 && column(3).get(0).equals("7") && column(3).get(1).equals("7"));
		assertTrue(shown(main, R.id.listview));
	}

	@Test
	public void filterLabelsBecomeParameters() throws Exception {
		openMarket();
		click(main, R.id.ll_imagebutton_menu);
		animate(main);
		// 夜盘 and 螺纹钢: holdingtype 3, contract rb
		click(main, R.id.radiobutton_future);
		settle();
		ExpandableListView future = (ExpandableListView) main.findViewById(R.id.expandableListView_future);
		choose(future, 2, 3);
		choose(future, 3, 17);
		click(main, R.id.btn_menuFilter);
		waitFor(() -> column(1).size() == 1 && column(1).get(0).equals("螺纹钢震荡5号"));
		// 量化投资 and 5-10万: researchtype 2, minmoney 2
		click(main, R.id.ll_imagebutton_menu);
		click(main, R.id.radiobutton_stock);
		settle();
		ExpandableListView stock = (ExpandableListView) main.findViewById(R.id.expandableListView_stock);
		choose(stock, 0, 2);
		choose(stock, 1, 3);
		click(main, R.id.btn_menuFilter);
		waitFor(() -> column(1).size() == 3);
		assertEquals("[量化选股2号, 量化选股6号, 量化选股10号]", sorted(column(1)).toString());
		// a sort button keeps the filter: order 3, yesterday's ratio
		click(main, R.id.radiobutton_stock_yesterdayRatio);
		waitFor(() -> column(4).size() == 3 && descending(column(4)));
		assertEquals("[量化选股2号, 量化选股6号, 量化选股10号]", sorted(column(1)).toString());
		// after a further page, a sort button starts again at the first page
		click(main, R.id.ll_imagebutton_menu);
		click(main, R.id.btn_reset);
		click(main, R.id.btn_menuFilter);
		waitForRows(10);
		scrollToEnd(list);
		waitForRows(13);
		click(main, R.id.radiobutton_stock_realRatio);
		waitFor(() -> column(3).size() == 10 && descending(column(3)));
	}

	@Test
	public void leavingWhileAListLoads() throws Exception {
		settle();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// the stock list is asked for, and the screen goes before the server stand-in answers
		synchronized (server) {
			click(screen.get(), R.id.imagebutton_stock);
			screen.pause().stop().destroy();
		}
		settle();
	}

	static List<String> sorted(List<String> names) {
		java.util.Collections.sort(names, (a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
		return names;
	}

	@Test
	public void futuresSortByMaxRetracement() throws Exception {
		openMarket();
		click(main, R.id.home_layout);
		click(main, R.id.imagebutton_future);
		waitFor(() -> column(1).size() == 10 && shown(main, R.id.futureType_ll));
		settle();
		click(main, R.id.radiobutton_future_MaxRetracementRatio);
		waitFor(() -> descending(column(4)));
		scrollToEnd(list);
		waitForRows(20);
		assertTrue(descending(column(4)));
	}

	@Test
	public void moreTabLoggedOutAndIn() throws Exception {
		click(main, R.id.more_layout);
		click(main, R.id.aboutSelvoro);
		assertEquals(".activity.AboutSelvoroActivity", nextStarted(main));
		click(main, R.id.contactus);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.telephone).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		popup.getContentView().findViewById(R.id.website).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		popup.dismiss();
		// not logged in, the account line and the charge button lead to the account tab
		click(main, R.id.btn_toCharge);
		assertTrue(shown(main, R.id.account_loginButton));

		main = loggedIn("alice", "secret");
		click(main, R.id.more_layout);
		assertTrue(shown(main, R.id.loginLayout_true));
		assertEquals("alice", text(main, R.id.account_ID_true));
		assertEquals("量币余额:1000.0", text(main, R.id.money_true));
		click(main, R.id.btn_toCharge_true);
		assertEquals(".activity.ChargeActivity", nextStarted(main));
		click(main, R.id.btn_logout);
		assertTrue(shown(main, R.id.loginLayout_false));
		// after logging out the account tab offers the login form again
		click(main, R.id.account_ll);
		assertTrue(shown(main, R.id.account_loginButton));
		type(main, R.id.account_ID, "bob");
		type(main, R.id.account_password, "123456");
		click(main, R.id.account_loginButton);
		waitFor(() -> shown(main, R.id.myaccountLayout));
		click(main, R.id.more_layout);
		assertEquals("bob", text(main, R.id.account_ID_true));
	}
}
