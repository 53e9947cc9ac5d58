/*
 * Shows the current positions of one strategy as a read-only list. onCreate reads the strategy sid
 * from the launching intent, builds the request parameters and shows a progress dialog.
 * getFinMyPosition then issues one GET and turns the JSON reply into rows of Target, SignalTime
 * and Price, bound through a SimpleAdapter. The dialog is closed in onFinish, so it goes away
 * whether the request succeeds or fails.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 策略详情界面_持仓成员分页
 */
public class FinMyPositionActivity extends Activity {

	String URL_FinMyPosition = "v2/Strategy/GetStrategyData.ashx?";
	RequestParams params;

	ListView listView;

	private String fin_sid;

	String Target;

	String SignalTime;

	String Price;

	ProgressDialog progressDialog;

	private ImageButton button_fin_backhome_MyPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_fin_my_position);

		button_fin_backhome_MyPosition = (ImageButton) findViewById(R.id.button_fin_backhome_MyPosition);
		listView = (ListView) findViewById(R.id.finMyPosition_Listview);

		// 接收传下来的策略sid
		fin_sid = getIntent().getStringExtra("sid");
		// Parameters are fixed before the request starts; getFinMyPosition reads this field, so it
		// must be built first.
		params = new RequestParams();
		params.put("sid", fin_sid);
		params.put("type", "position");

		// Shown before the request and dismissed only in the response handler's onFinish.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中…");
		progressDialog.show();
		//执行数据加载
		getFinMyPosition();

		button_fin_backhome_MyPosition
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 持仓列表
	 */
	public void getFinMyPosition() {
		HttpUtil.get(URL_FinMyPosition, params, new JsonHttpResponseHandler() {
         
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				List<HashMap<String, Object>> Data = new ArrayList<HashMap<String, Object>>();
				try {
					// 获取总共的列表条数，如果为0，则显示提示信息，如果不为0，则全部显示
					int total = response.getInt("total");
					Log.e("total", total + "");

					// With total 0 the list is hidden and the empty text shown, but parsing still
					// continues, so an empty data array just yields an adapter with no rows.
					if (total == 0) {
						listView.setVisibility(View.GONE);
						findViewById(R.id.emptyText_finMyPosition).setVisibility(
								View.VISIBLE);
					}

					JSONArray dataJsonArray = response.getJSONArray("data");
					// Rows are built from every element of data, not from total, so the row count
					// follows the array length.
					for (int i = 0; i < dataJsonArray.length(); i++) {
						JSONObject dataJsonObject = dataJsonArray
								.getJSONObject(i);

						// These fields are overwritten on each pass and end up holding the last
						// row's values.
						Target = dataJsonObject.getString("Target");
						SignalTime = dataJsonObject.getString("SignalTime");
						Price = dataJsonObject.getString("Price");

						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("Target", Target);
						hashMap.put("SignalTime", SignalTime);
						hashMap.put("Price", Price);
						Data.add(hashMap);
					}

					// Keys and view ids are matched by position: Target goes to
					// fin_myposition_Target, SignalTime to fin_myposition_SignalTime and Price to
					// fin_myposition_Price.
					String[] dataString = { "Target", "SignalTime", "Price" };
					SimpleAdapter adapter = new SimpleAdapter(
							FinMyPositionActivity.this, Data,
							R.layout.finmypositionitem, dataString, new int[] {
									R.id.fin_myposition_Target,
									R.id.fin_myposition_SignalTime,
									R.id.fin_myposition_Price });
					listView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}
		});
	}
}
