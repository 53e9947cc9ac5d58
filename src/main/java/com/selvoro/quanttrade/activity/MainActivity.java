/*
 * Hosts the four bottom tabs and the left filter drawer. The parallel arrays map tab positions 0
 * to 3 to each tab's layout, icon, label, icon images and fragment. setTabSelection is the one
 * path that changes tabs, and onClick, goToAccountFragment and the two listener methods all go
 * through it. Fragments are created on first use and kept in fragments. The last tab is rebuilt on
 * every visit, and the third tab is rebuilt when its login panel disagrees with the login state.
 */
package com.selvoro.quanttrade.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.Constant;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.fragment.AccountFragment;
import com.selvoro.quanttrade.fragment.HomeFragment;
import com.selvoro.quanttrade.fragment.MarketFragment;
import com.selvoro.quanttrade.fragment.MoreFragment;
import com.selvoro.quanttrade.slidingmenu.MenuFragment;

/**
 * 主界面：底部四个标签切换首页、策略超市、账户和更多，左侧滑出策略筛选菜单。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		HomeFragment.OnTypeSelectedListener, MenuFragment.OnMenuSelectedListener {
	private int[] tabLayouts = { R.id.home_layout, R.id.market_layout, R.id.account_layout, R.id.more_layout };
	private int[] tabImages = { R.id.home_image, R.id.market_image, R.id.account_image, R.id.more_image };
	private int[] tabTexts = { R.id.home_text, R.id.market_text, R.id.account_text, R.id.more_text };
	private int[] selectedDrawables = { R.drawable.home_selected, R.drawable.market_selected,
			R.drawable.account_selected, R.drawable.more_selected };
	private int[] unselectedDrawables = { R.drawable.home_unselected, R.drawable.market_unselected,
			R.drawable.account_unselected, R.drawable.more_unselected };
	/**
	 * Indexed like the arrays above; null means that tab has no fragment yet, and setTabSelection
	 * creates one on demand.
	 */
	private Fragment[] fragments = new Fragment[4];
	private FragmentManager fragmentManager;
	private DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated by hand with no parent so that the root DrawerLayout can be kept for opening
		// and closing the drawer.
		drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(drawerLayout);
		for (int id : tabLayouts) {
			findViewById(id).setOnClickListener(this);
		}
		fragmentManager = getSupportFragmentManager();
		// 策略超市随主界面建好并隐藏，它的理财默认加载先于首页的分类点击
		fragments[1] = new MarketFragment();
		// The menu fragment fills the drawer panel and is not in fragments, so tab switches never
		// hide it. This commit is only queued; executePendingTransactions in setTabSelection(0)
		// runs it first, then hides the market fragment and adds home.
		fragmentManager.beginTransaction().add(R.id.frame_navi, new MenuFragment()).add(R.id.content, fragments[1]).commit();
		setTabSelection(0);
	}

	@Override
	public void onClick(View v) {
		// Tab ids are distinct, so at most one index matches, and clicks from any other view do
		// nothing.
		for (int i = 0; i < tabLayouts.length; i++) {
			if (v.getId() == tabLayouts[i]) {
				setTabSelection(i);
			}
		}
	}

	/**
	 * 显示第index个标签的Fragment，其余隐藏。更多页按登录状态建界面，所以每次重建；
	 * 账户页的界面与登录状态不符时重建。
	 */
	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Restyles all four tabs and hides every existing fragment, so only the chosen one is
		// visible after the commit.
		for (int i = 0; i < fragments.length; i++) {
			((ImageView) findViewById(tabImages[i])).setImageResource(i == index ? selectedDrawables[i] : unselectedDrawables[i]);
			((TextView) findViewById(tabTexts[i])).setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.dark_grey));
			if (fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}
		// && binds tighter than ||. The more tab is dropped whenever it exists. The account tab is
		// dropped when its loginLayout is visible while logged in, or hidden while logged out.
		if (index == 3 && fragments[3] != null || index == 2 && fragments[2] != null
				&& (fragments[2].getView().findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE)
						== ((MyApplication) getApplication()).getIsLogin()) {
			transaction.remove(fragments[index]);
			fragments[index] = null;
		}
		// Also reached right after the removal above, so a dropped tab always gets a new instance.
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new HomeFragment() : index == 1 ? new MarketFragment()
					: index == 2 ? new AccountFragment() : new MoreFragment();
			transaction.add(R.id.content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
		// Runs the queued transactions now, so callers such as onTypeSelected can call into the
		// shown fragment as soon as this returns.
		fragmentManager.executePendingTransactions();
	}

	public void goToAccountFragment() {
		setTabSelection(2);
	}

	public void showSlidingMenu() {
		drawerLayout.openDrawer(GravityCompat.START);
	}

	@Override
	public void onTypeSelected(int position) {
		// fragments[1] is never removed, so after this switch the cast below always gets the
		// instance created in onCreate.
		setTabSelection(1);
		MarketFragment marketFragment = (MarketFragment) fragments[1];
		// Any unlisted position leaves the market tab shown with no load call.
		switch (position) {
		case Constant.selectType_stock:
			marketFragment.getStock();
			break;
		case Constant.selectType_future:
			marketFragment.getFuture();
			break;
		case Constant.selectType_wquanttreasure:
			marketFragment.getWquanttreasure();
			break;
		case Constant.selectType_themesinvest:
			marketFragment.getThemesinvest();
			break;
		case Constant.selectType_quantization:
			marketFragment.getQuantization();
			break;
		case Constant.selectType_trendstrategy:
			marketFragment.getTrendstrategy();
			break;
		case Constant.selectType_shockstrategy:
			marketFragment.getShockstrategy();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMenuSelected(RequestParams params, int position) {
		drawerLayout.closeDrawers();
		setTabSelection(1);
		MarketFragment marketFragment = (MarketFragment) fragments[1];
		// Positions 0, 1 and 2 start the fin, future and stock loads with the menu's params; any
		// other position only closes the drawer and switches tabs.
		if (position == 0) {
			marketFragment.getMenuFin(params);
		} else if (position == 1) {
			marketFragment.getMenuFuture(params);
		} else if (position == 2) {
			marketFragment.getMenuStock(params);
		}
	}
}
