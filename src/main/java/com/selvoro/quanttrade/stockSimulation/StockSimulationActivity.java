/*
 * Hosts three tab fragments (home, my center, simulation account) in one container, driven by
 * three buttons. Each button sets fragIndex, and setTabSelection builds one transaction that hides
 * every fragment, then adds or shows the selected one. Fragments are created on first use and only
 * hidden afterwards. The center and account tabs need the login flag in MyApplication, and the
 * center tab also needs sign-up. Without login the login screen is opened instead, and the
 * selection is reapplied when this activity resumes.
 */
package com.selvoro.quanttrade.stockSimulation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.util.CToast;

public class StockSimulationActivity extends FragmentActivity implements View.OnClickListener {
	private HomeSimulationFragment homeSimulationFragment;
	private MycenterFragment mycenterFragment;
	private MySimulationAccountFragment mySimulationAccountFragment;

	private FragmentManager fragmentManager;

	private Button btn_home;
	private Button btn_myCenter;
	private Button btn_mySimulationAccount;
	/**
	 * 0 = home, 1 = my center, 2 = simulation account; read by setTabSelection.
	 */
	private int fragIndex = 0;

	/**
	 * Becomes true in onPause, so onResume can tell a return from the first start, which onCreate
	 * already handled.
	 */
	private boolean ifEverExist = false;
	CToast mCToast;
	int time = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stock_simulation);
		initViews();
		// Must be set before setTabSelection, which begins its transaction on it.
		fragmentManager = getSupportFragmentManager();
		setTabSelection();
	}

	private void initViews() {
		btn_home = (Button) findViewById(R.id.btn_home);
		btn_myCenter = (Button) findViewById(R.id.btn_myCenter);
		btn_mySimulationAccount = (Button) findViewById(R.id.btn_mySimulationAccount);
		btn_home.setOnClickListener(this);
		btn_myCenter.setOnClickListener(this);
		btn_mySimulationAccount.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			fragIndex = 0;
			setTabSelection();
			break;
		case R.id.btn_myCenter:
			fragIndex = 1;
			setTabSelection();
			break;
		case R.id.btn_mySimulationAccount:
			fragIndex = 2;
			setTabSelection();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ifEverExist) {
			MyApplication myapp = (MyApplication) getApplication();
			// Example: tapping tab 2 while logged out opens the login screen; if the user comes
			// back still logged out, the index falls back to 0 and home is shown, and if logged
			// in, tab 2 is rebuilt and shown.
			if (!myapp.getIsLogin()) {
				fragIndex = 0;
			}
			// Resets the flag to false after one reapply; the next onPause sets it again.
			ifEverExist = !ifEverExist;
			setTabSelection();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ifEverExist = true;
	}

	/**
	 * Public way to force the home tab, bypassing the button handler.
	 */
	public void goToHomeSimulationFragment() {
		Log.e("www", "www");
		fragIndex = 0;
		setTabSelection();
	}

	public void setTabSelection() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding everything first means at most one fragment is visible; when the login screen is
		// launched instead, all stay hidden until onResume reapplies the choice.
		hideFragments(transaction);
		MyApplication myapp = (MyApplication) getApplication();
		switch (fragIndex) {
		case 0:
			if (homeSimulationFragment == null) {
				homeSimulationFragment = new HomeSimulationFragment();
				transaction.add(R.id.content_stockSimulation, homeSimulationFragment);
			} else {
				transaction.show(homeSimulationFragment);
			}
			break;
		case 1:
			if (myapp.getIsLogin()) {
				if (myapp.getIsSignUp()) {
					if (mycenterFragment == null) {
						mycenterFragment = new MycenterFragment();
						transaction.add(R.id.content_stockSimulation, mycenterFragment);
					} else {
						transaction.show(mycenterFragment);
					}
				} else {
					// Logged in but not signed up: home is shown and a toast asks the user to sign
					// up. fragIndex stays 1, so the next resume repeats this branch and its toast.
					if (homeSimulationFragment == null) {
						homeSimulationFragment = new HomeSimulationFragment();
						transaction.add(R.id.content_stockSimulation, homeSimulationFragment);
					} else {
						transaction.show(homeSimulationFragment);
					}
					mCToast = CToast.makeText(StockSimulationActivity.this,
							"请先报名", time);
					mCToast.show();
				}

			} else {
				// The transaction below still commits, carrying only the hides from hideFragments.
				Intent intent = new Intent(StockSimulationActivity.this, SimulationLoginActivity.class);
				startActivity(intent);
			}

			break;
		case 2:
			if (myapp.getIsLogin()) {
				if (mySimulationAccountFragment == null) {
					mySimulationAccountFragment = new MySimulationAccountFragment();
					transaction.add(R.id.content_stockSimulation, mySimulationAccountFragment);
				} else {
					transaction.show(mySimulationAccountFragment);
				}

			} else {
				Intent intent = new Intent(StockSimulationActivity.this, SimulationLoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Null checks are needed because each fragment exists only after its tab was first selected.
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (homeSimulationFragment != null) {
			transaction.hide(homeSimulationFragment);
		}

		if (mycenterFragment != null) {
			transaction.hide(mycenterFragment);
		}
		if (mySimulationAccountFragment != null) {
			transaction.hide(mySimulationAccountFragment);
		}
	}
}
