/*
 * Lets the user buy a strategy subscription. The launching intent supplies the strategy id, name
 * and monthly price. The plus and minus buttons adjust a count that is mirrored into the shared
 * request params, and the buy button posts those params to the order endpoint. The reply's info
 * text decides whether a success or low-balance toast appears, and only success closes the screen.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.util.CToast;
import com.selvoro.quanttrade.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 购买策略
 *
 */
public class BuyStrategyActivity extends Activity {
	ImageButton buyStrategy_backtoStrategyDetails;
	TextView strategyName_buyStrategy,price_buyStrategy,totalPrice_buyStrategy;
	EditText et_num;
	Button numPlus,numMinus,btn_buyStrategy;
	CToast mCToast;
	/**
	 * time is the duration passed to CToast.makeText; totalPrice_buyStrategyValue is recomputed as
	 * price times count on each change.
	 */
	int totalPrice_buyStrategyValue,price,time=500;
	int num_buyStrategy = 1;
	String strategyName,userid,sid;
	String URL_BuyStrategy = "v2/Pay/OrderPay.ashx?";
	boolean islogin;
	RequestParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_strategy);
		// 按钮：返回策略
		buyStrategy_backtoStrategyDetails = (ImageButton) findViewById(R.id.buyStrategy_backtoStrategyDetails);
		// 标题：策略名称
		strategyName_buyStrategy = (TextView) findViewById(R.id.strategyName_buyStrategy);
		// 标题：价格
		price_buyStrategy = (TextView) findViewById(R.id.price_buyStrategy);
		// 总价
		totalPrice_buyStrategy = (TextView) findViewById(R.id.totalPrice_buyStrategy);
		// 数量
		et_num = (EditText) findViewById(R.id.et_num);
		// （+）
		numPlus = (Button) findViewById(R.id.numPlus);
		// （-）
		numMinus = (Button) findViewById(R.id.numMinus);
		// 购买按钮
		btn_buyStrategy = (Button) findViewById(R.id.btn_buyStrategy);
		// 参数--sid、StrategyName
		sid = getIntent().getExtras().getString("sid");
		// All three extras must be present: getExtras() returns null for an intent with no extras,
		// which would throw here, and a missing price reads as 0 from getInt.
		strategyName = getIntent().getExtras().getString("StrategyName");
		// 参数--price
		price = getIntent().getExtras().getInt("price");
		// 输入框不可编辑
		et_num.setInputType(InputType.TYPE_NULL);
		// 显示总价
		totalPrice_buyStrategy.setText(price + "量币");

		MyApplication myapp = (MyApplication) getApplication();
		islogin = myapp.getIsLogin();
		userid = myapp.getUserid();

		// 数量加
		numPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The count has no upper limit; with price 30, two taps from 1 make the count 3
				// and the total 90量币.
				num_buyStrategy++;
				et_num.setText(String.valueOf(num_buyStrategy));
				totalPrice_buyStrategyValue = price * num_buyStrategy;
				totalPrice_buyStrategy.setText(totalPrice_buyStrategyValue
						+ "量币");
				// params is created later in onCreate, but clicks only arrive after onCreate
				// returns, so it is set by then; putting number again replaces the earlier value.
				params.put("number", num_buyStrategy);
			}
		});
		// 数量减
		numMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count never drops below 1, so tapping minus at 1 changes nothing.
				if (num_buyStrategy > 1) {
					num_buyStrategy--;
					et_num.setText(String.valueOf(num_buyStrategy));
					totalPrice_buyStrategyValue = price * num_buyStrategy;
					totalPrice_buyStrategy.setText(totalPrice_buyStrategyValue
							+ "量币");
					params.put("number", num_buyStrategy);
				}
			}
		});
		buyStrategy_backtoStrategyDetails
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BuyStrategyActivity.this.finish();

					}
				});
		strategyName_buyStrategy.setText(strategyName);
		price_buyStrategy.setText(price + "量币/月");

		// The request carries number, strategyid and userid; userid comes from MyApplication and
		// is null if no user id was stored.
		params = new RequestParams();
		params.put("number", num_buyStrategy);
		params.put("strategyid", sid);
		params.put("userid", userid);

		btn_buyStrategy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buyStrategy();
			}
		});
	}

	// 购买策略
	public void buyStrategy() {

		HttpUtil.post(URL_BuyStrategy, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject arg0) {
				super.onSuccess(statusCode, headers, arg0);

				try {
					// getString throws JSONException when info is absent, and the exception is
					// only printed; any info other than the two known messages is just logged,
					// with no toast.
					String info = arg0.getString("info");
					Log.e("info", info);
					if (info.equals("支付成功")) {

						mCToast = CToast.makeText(BuyStrategyActivity.this,
								"购买成功！", time);
						mCToast.show();
						BuyStrategyActivity.this.finish();
					} else if (info.equals("账户余额不足，请充值")) {
						mCToast = CToast.makeText(BuyStrategyActivity.this,
								"账户余额不足，请充值！", time);
						mCToast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

}
