/*
 * Shows the strategies attached to one broker account and lets the user start or stop each one.
 * onCreate reads the account from the launching Intent, fills the shared params and calls
 * getMyStrategy, which turns the reply into the Data list of row maps that MyAdapter draws. Row
 * buttons either edit a row's amount in memory or post a start or stop request through
 * startStrategy and stopStrategy. Those two read params_StrategyStartAndStop and progressDialog,
 * which the click handler must set first. When a start or stop is not confirmed, the list is
 * loaded again, so the server's state replaces the change already shown.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.util.CToast;
import com.selvoro.quanttrade.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStrategyActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{
	/**
	 * userid comes from the application object and the other three from the Intent extras.
	 * accounttype sets the header label and, in getMyStrategy, how each row's amount is shown.
	 */
	String userid, brokername, accounttype, accountid, accounttypeText;
	/**
	 * getMyStrategy reads params when it is called, so params must be filled before each call.
	 * params_StrategyStartAndStop is rebuilt on every start or stop click.
	 */
	RequestParams params, params_StrategyStartAndStop;
	String URL_GetMyStrategy = "v/strategy/getuserstrategy_new.ashx?";
	String URL_StrategyStartAndStop = "v2/strategy/StrategyStartAndStop.ashx?";

	ListView listView;
	/**
	 * Each successful load replaces this list. MyAdapter reads the field on every call, so it
	 * always draws the latest list. Each map holds StrategyName, strategyid, the display text
	 * "Plot", the raw amount "plot", accounttype and btn_Start_Stop_text.
	 */
	List<HashMap<String, Object>> Data;
	private ProgressDialog progressDialog ;
	private ProgressDialog progressDialog_all ;
	ImageButton myStrategy_back_AccountFragment;
	TextView tv_myStrategy_broker_accountid;
	/**
	 * pagesize caps how many rows one reply can fill. pagenum stays 1, so only the first page is
	 * ever requested.
	 */
	int pagesize = 100;
	int pagenum = 1;
	private SwipeRefreshLayout swipeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_strategy);
		listView = (ListView) findViewById(R.id.myStrategy_Listview);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		tv_myStrategy_broker_accountid = (TextView) findViewById(R.id.myStrategy_broker_accountid);
		myStrategy_back_AccountFragment = (ImageButton) findViewById(R.id.myStrategy_back_AccountFragment);
		MyApplication myapp = (MyApplication) getApplication();
		userid = myapp.getUserid();

		Intent intent = getIntent();
		brokername = intent.getExtras().getString("brokername");
		accounttype = intent.getExtras().getString("accounttype");
		accountid = intent.getExtras().getString("accountid");
		myStrategy_back_AccountFragment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Any account type other than "STOCK" gets the second label, not only "FUTURES".
		if (accounttype.equals("STOCK")) {
			accounttypeText = "证券";
		} else {
			accounttypeText = "期货";
		}
		tv_myStrategy_broker_accountid.setText(accounttypeText + "账户:"
				+ brokername + "," + accountid);
		params = new RequestParams();
		params.put("accountid", accountid);
		params.put("brokername", brokername);
		params.put("accounttype", accounttype);
		params.put("pagesize", pagesize);
		params.put("userid", userid);
		params.put("pagenum", pagenum);
		// This dialog is shown once here and dismissed in getMyStrategy's onFinish, which runs
		// after success or failure.
		progressDialog_all=new ProgressDialog(this);
		progressDialog_all.setMessage("数据加载中…");
		progressDialog_all.show();
		getMyStrategy();

	}
	@Override
	public void onRefresh() {
				// The refresh spinner is hidden after a 500 ms delay. params is then rebuilt with
				// the same account fields and page 1 before the list is fetched.
				new Handler().postDelayed(new Runnable() {
					@Override public void run() {
					swipeLayout.setRefreshing(false);
					params = new RequestParams();
					params.put("accountid", accountid);
					params.put("brokername", brokername);
					params.put("accounttype", accounttype);
					params.put("pagesize", pagesize);
					params.put("userid", userid);
					params.put("pagenum", pagenum);
					getMyStrategy();
					getMyStrategy();

					}
				}, 500);
				}
		/**
		 * Fetches the account's strategies with params and rebuilds Data from the reply's "total"
		 * and "data" fields, then sets a new MyAdapter. A JSONException is only printed, and no
		 * new adapter is set for that reply.
		 */
		private void getMyStrategy() {
		HttpUtil.get(URL_GetMyStrategy, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Data = new ArrayList<HashMap<String, Object>>();
				try {
					int total = response.getInt("total");
					// With a total of 0 the list is hidden and the empty text shown. The loop
					// below then runs zero times.
					if (total == 0) {
						swipeLayout.setVisibility(View.GONE);
						findViewById(R.id.emptyText_myStrategy).setVisibility(View.VISIBLE);
					}
					JSONArray dataJsonArray = response.getJSONArray("data");
					// If total is 250, count is 100 and only 100 rows are read. If total is 3,
					// count is 3, so "data" must hold at least that many entries.
					int count = Math.min(total, pagesize);
					for (int i = 0; i < count; i++) {
						JSONObject dataJsonObject = dataJsonArray
								.getJSONObject(i);
						String StrategyName = dataJsonObject
								.getString("StrategyName");
						String StrategyID = dataJsonObject.getString("ID"); 
						int Plot = dataJsonObject.getInt("Plot");
						// Plot == -1 means the strategy is not running
						String btn_Start_Stop_text;
						if(Plot == -1){
							btn_Start_Stop_text="启动";
						}else{
							btn_Start_Stop_text="停止";
						}
				
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("StrategyName", StrategyName);
						hashMap.put("strategyid", StrategyID);
						// The button label was already chosen from the raw Plot. A Plot of -1 is
						// then replaced by a default: 10000 for STOCK, shown as "配置资金(元):10000",
						// and 1 lot for FUTURES. Rows of any other type get no Plot, plot or
						// accounttype entries.
						if (accounttype.equals("STOCK")) {
							if (Plot == -1) {
								Plot = 10000;
							}
							hashMap.put("Plot", "配置资金(元):"
									+ Plot);
							hashMap.put("plot", Plot);
							hashMap.put("accounttype", accounttype);
						} else if (accounttype.equals("FUTURES")) {
							if (Plot == -1) {
								Plot = 1;
							}
							hashMap.put("Plot", "配置手数:"
									+ Plot);
							hashMap.put("plot", Plot);
							hashMap.put("accounttype", accounttype);
						}

						hashMap.put("btn_Start_Stop_text", btn_Start_Stop_text);
						Data.add(hashMap);
					}

					// A new adapter is made on each load and takes the place of the old one on the
					// ListView.
					MyAdapter adapter = new MyAdapter(MyStrategyActivity.this);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged(); //刷新
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog_all.dismiss();
			}

		});

	}

	/**
	 * Rows are found in Data by position. getItem returns the position itself, not the row map.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context = null;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return Data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a new row view and sets new listeners and colours, so convertView
			// is never reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.mystrategyitem, null);
			TextView myStrategyName = (TextView) view
					.findViewById(R.id.myStrategyName);
			TextView myStrategyPlot = (TextView) view
					.findViewById(R.id.myStrategyPlot);
			Button btn_Configuration = (Button) view
					.findViewById(R.id.btn_Configuration);
			final Button btn_Start_Stop = (Button) view
					.findViewById(R.id.btn_Start_Stop);
			myStrategyName.setText((String) Data.get(position).get(
					"StrategyName"));
			myStrategyPlot
					.setText((String) Data.get(position).get("Plot"));

			// The dialog changes the in-memory row and redraws the list; nothing is sent until
			// Start is pressed. After an edit, "plot" holds the typed String instead of an Integer.
			btn_Configuration.setOnClickListener(new OnClickListener() {
				String myStrategyPlotString;

				@Override
				public void onClick(View v) {
					// DigitsKeyListener(false, true) allows no sign but allows a decimal point, so
					// "2.5" can be typed. If the field is left empty on confirm, "" is stored as
					// plot.
					final EditText et_Configuration = new EditText(
							MyStrategyActivity.this);
					et_Configuration
							.setKeyListener(new DigitsKeyListener(false, true));
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MyStrategyActivity.this);
					builder.setTitle("请输入配置资金/手数");
					// 把输入框et_Configuration，添加到Dialog中
					builder.setView(et_Configuration);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String et_ConfigurationValue = et_Configuration
											.getText().toString();
									if (Data.get(position).get("accounttype")
											.equals("STOCK")) {
										myStrategyPlotString = "配置资金:"
												+ et_ConfigurationValue;
									} else if (Data.get(position)
											.get("accounttype").equals("FUTURES")) {
										myStrategyPlotString = "配置手数:"
												+ et_ConfigurationValue;
									}

									Data.get(position).put("Plot",
											myStrategyPlotString);
									Data.get(position).put("plot",
											et_ConfigurationValue);
									notifyDataSetChanged();
								}
							});
					builder.setNegativeButton("取消", null);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
			// "启动" marks a stopped row and "停止" a running one. A running row gets a red button,
			// and its configuration button is greyed and made unclickable, so the amount cannot
			// change while the strategy runs.
			if(Data.get(position).get("btn_Start_Stop_text")=="启动"){
				btn_Start_Stop.setText("启动");
			}else if(Data.get(position).get("btn_Start_Stop_text")=="停止"){
				btn_Start_Stop.setText("停止");
				btn_Configuration.setClickable(false);
				btn_Start_Stop.setBackgroundColor(getResources().getColor(R.color.red));
				btn_Configuration.setTextColor(getResources().getColor(R.color.grey));
			}
			btn_Start_Stop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new request and progress dialog are made on each click. startStrategy and
					// stopStrategy read these fields, so both must be assigned before either is
					// called.
					params_StrategyStartAndStop = new RequestParams();
					progressDialog=new ProgressDialog(MyStrategyActivity.this);
					if(Data.get(position).get("btn_Start_Stop_text")=="启动"){
						progressDialog.setMessage("正在启动");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
						params_StrategyStartAndStop.put("oper", "start");
						params_StrategyStartAndStop.put("sid",Data.get(position).get("strategyid"));
						params_StrategyStartAndStop.put("accounttype",Data.get(position).get("accounttype"));
						// The "plot" sent is the Integer set at load, or the String typed in the
						// configuration dialog if the row was edited.
						params_StrategyStartAndStop.put("plot",Data.get(position).get("plot"));
						
						// The row and buttons switch state before the request is sent. If the server
						// does not take it, the list is loaded again from the server.
						Data.get(position).put("btn_Start_Stop_text", "停止");
						btn_Start_Stop.setText("停止");
						btn_Start_Stop.setBackgroundColor(getResources().getColor(R.color.red));
						btn_Configuration.setTextColor(getResources().getColor(R.color.grey));
						btn_Configuration.setClickable(false);
						startStrategy();
					}else if(Data.get(position).get("btn_Start_Stop_text")=="停止"){
						progressDialog.setMessage("正在停止");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
						params_StrategyStartAndStop.put("oper", "stop");
						params_StrategyStartAndStop.put("sid",Data.get(position).get("strategyid"));
						params_StrategyStartAndStop.put("accounttype",Data.get(position).get("accounttype"));
						params_StrategyStartAndStop.put("plot",Data.get(position).get("plot"));
						
						// Stopping reverses the start path: the colours go back to blue and the
						// configuration button becomes clickable again.
						Data.get(position).put("btn_Start_Stop_text", "启动");
						btn_Start_Stop.setText("启动");
						btn_Start_Stop.setBackgroundColor(getResources().getColor(R.color.blue));
						btn_Configuration.setTextColor(getResources().getColor(R.color.blue));
						btn_Configuration.setClickable(true);
						stopStrategy();
					}
				}
			});
			
			return view;
		}
	}
	/**
	 * Posts the prepared start request. Unless the reply's "state" is "0", the start is shown as
	 * failed and the list is loaded again.
	 */
	public void startStrategy(){
		HttpUtil.post(URL_StrategyStartAndStop, params_StrategyStartAndStop, new JsonHttpResponseHandler() {
			// Each request gets its own handler, so info and state belong to that one reply.
			String info, state;
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// A non-200 status, or a reply without "state", leaves state null, and that counts
				// as failure below.
				if (statusCode == 200) {
					try {
						//获取状态码和消息参数
						info = response.getString("info");
						state = response.getString("state");
						Log.e("state", state);
		
					} catch (JSONException e) {	
						e.printStackTrace();
					}
				}
				CToast mCToast = CToast.makeText(MyStrategyActivity.this,
						"0".equals(state) ? "启动成功" : "启动失败", 500);
				mCToast.show();
				// Loading again replaces the row state already changed by the click with the
				// server's state.
				if (!"0".equals(state)) getMyStrategy();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				CToast.makeText(MyStrategyActivity.this, "启动失败", 500).show();
				getMyStrategy();
			}

			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure and dismisses whichever dialog the field
				// holds at that time.
				progressDialog.dismiss();
			}

		});
	}
	/**
	 * Same request as startStrategy with oper=stop, and the same handling of the reply.
	 */
	public void stopStrategy(){
		HttpUtil.post(URL_StrategyStartAndStop, params_StrategyStartAndStop, new JsonHttpResponseHandler() {
			String info, state;
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200) {
					try {
						//获取状态码和消息参数
						info = response.getString("info");
						state = response.getString("state");
						Log.e("state", state);
		
					} catch (JSONException e) {	
						e.printStackTrace();
					}
				}
				CToast mCToast = CToast.makeText(MyStrategyActivity.this,
						"0".equals(state) ? "停止成功" : "停止失败", 500);
				mCToast.show();
				// As in startStrategy, a failed stop reloads the list from the server.
				if (!"0".equals(state)) getMyStrategy();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				CToast.makeText(MyStrategyActivity.this, "停止失败", 500).show();
				getMyStrategy();
			}

			
			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

		});
	}
}
