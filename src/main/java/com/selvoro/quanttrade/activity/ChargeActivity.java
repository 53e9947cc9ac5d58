/*
 * Tops up the wallet. The screen shows the user name and balance from MyApplication, and preset
 * buttons or a typed amount set the price in one shared RequestParams that the pay button posts.
 * The server's reply carries a transaction number in data, which is handed to the UnionPay plugin,
 * or the plugin is offered for install when it is missing. Only one amount button is highlighted
 * at a time.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.unionpay.UPPayAssistEx;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends Activity {
	ImageButton charge_backtoMoreFragment;
	Button btn_tobuy, charge100, charge200,  charge500, charge1000,
			charge2000, charge5000, charge_other;
	EditText et_otherMoney;
	TextView chargeID, leftMoney;
	RequestParams params;
	String URL_toBuy = "v/pay/AndroidCharge.ashx?";
	String userid,userName;
	String et_otherMoneyValue;
	Double money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_charge);

		charge_backtoMoreFragment = (ImageButton) findViewById(R.id.charge_backtoMoreFragment);
		// 充值金额
		et_otherMoney = (EditText) findViewById(R.id.et_otherMoney);
		// 充值
		btn_tobuy = (Button) findViewById(R.id.btn_tobuy);
		// 充值100
		charge100 = (Button) findViewById(R.id.charge100);
		// 充值200
		charge200 = (Button) findViewById(R.id.charge200);
		// 充值500
		charge500 = (Button) findViewById(R.id.charge500);
		// 充值1000
		charge1000 = (Button) findViewById(R.id.charge1000);
		// 充值2000
		charge2000 = (Button) findViewById(R.id.charge2000);
		// 充值5000
		charge5000 = (Button) findViewById(R.id.charge5000);
		// 充值其他金额
		charge_other = (Button) findViewById(R.id.charge_other);
		// 显示用户名
		chargeID = (TextView) findViewById(R.id.chargeID);
		// 显示当前账户余额
		leftMoney = (TextView) findViewById(R.id.leftMoney);

		MyApplication myapp = (MyApplication) getApplication();
		userid = myapp.getUserid();
		money = myapp.getMoney();
		userName = myapp.getUserName();
		chargeID.setText(userName);
		// money is a boxed Double, so an unset balance appears as null in this text.
		leftMoney.setText("您的微量钱包余额为 " + money + " 量币");

		params = new RequestParams();
		// 参数--userid
		params.put("userid", userid);
		// 微量钱包充值
		btn_tobuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_otherMoneyValue = et_otherMoney.getText().toString();
				// A typed amount overrides any preset, since it is put last: tap 500, type 350,
				// pay, and price is sent as 350. With an empty field the last preset is kept, and
				// with neither, no price is sent.
				if (!et_otherMoneyValue.equals("")) {
					// 参数--price
					params.put("price", et_otherMoneyValue);
					Log.e("执行", "执行");
				}
				Log.e("ooo", et_otherMoneyValue);

				// The post is asynchronous, so finish() runs before the reply arrives; the handler
				// still uses this activity as the context for the payment call.
				toBuy();
				ChargeActivity.this.finish();

			}
		});
		charge_backtoMoreFragment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChargeActivity.this.finish();

			}
		});
		charge100.setOnClickListener(new ButtonListener());
		charge200.setOnClickListener(new ButtonListener());
		charge500.setOnClickListener(new ButtonListener());
		charge1000.setOnClickListener(new ButtonListener());
		charge2000.setOnClickListener(new ButtonListener());
		charge5000.setOnClickListener(new ButtonListener());

		// Tapping the amount field only highlights the other-amount button; the price is read from
		// the field when paying.
		et_otherMoney.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearSelection();
				charge_other.setBackgroundColor(getResources().getColor(
						R.color.blue));

			}
		});

	}

	// 微量钱包充值
	public void toBuy() {
		HttpUtil.post(URL_toBuy, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject arg0) {
				super.onSuccess(statusCode, headers, arg0);
				try {
					// data holds the transaction number; a reply without it throws JSONException,
					// which is only printed, and no payment starts.
					String tn = arg0.getString("data");
					Log.e("tn", tn);
					if (UPPayAssistEx.startPay(ChargeActivity.this, null, null,
							tn, "00") == -1) {
						// 未找到支付控件，需要安装
						UPPayAssistEx
								.installUPPayPlugin(ChargeActivity.this);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Resets all seven amount buttons to grey, including charge_other, so that only one is
	 * highlighted afterwards.
	 */
	private void clearSelection() {
		charge100.setBackgroundColor(getResources().getColor(R.color.grey));
		charge200.setBackgroundColor(getResources().getColor(R.color.grey));
		charge500.setBackgroundColor(getResources().getColor(R.color.grey));
		charge1000.setBackgroundColor(getResources().getColor(R.color.grey));
		charge2000.setBackgroundColor(getResources().getColor(R.color.grey));
		charge5000.setBackgroundColor(getResources().getColor(R.color.grey));
		charge_other.setBackgroundColor(getResources().getColor(R.color.grey));

	}

	/**
	 * One listener class serves all six preset buttons, which it tells apart by view id; each case
	 * greys the rest, highlights the tapped button and puts its amount as an int price.
	 */
	private class ButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.charge100:
				clearSelection();
				charge100.setBackgroundColor(getResources().getColor(
						R.color.blue));
				// 参数--price
				params.put("price", 100);
				break;
			case R.id.charge200:
				clearSelection();
				charge200.setBackgroundColor(getResources().getColor(
						R.color.blue));
				params.put("price", 200);
				break;
			case R.id.charge500:
				clearSelection();
				charge500.setBackgroundColor(getResources().getColor(
						R.color.blue));
				params.put("price", 500);
				break;
			case R.id.charge1000:
				clearSelection();
				charge1000.setBackgroundColor(getResources().getColor(
						R.color.blue));
				params.put("price", 1000);
				break;
			case R.id.charge2000:
				clearSelection();
				charge2000.setBackgroundColor(getResources().getColor(
						R.color.blue));
				params.put("price", 2000);
				break;
			case R.id.charge5000:
				clearSelection();
				charge5000.setBackgroundColor(getResources().getColor(
						R.color.blue));
				params.put("price", 5000);
				break;
			// Ids not matched above change neither the highlight nor the price.
			default:
				break;
			}

		}
	}

}
