/*
 * Displays the simulated futures positions of one strategy, taken from a server JSON response.
 * onCreate reads the "sid" extra, builds request parameters with type "position", shows a progress
 * dialog and then calls getFutureMyPosition. That method fetches the data through HttpUtil.get.
 * Its success handler turns each entry of the "data" array into a map of four strings and gives
 * the list to a new adapter, and onFinish closes the dialog. The adapter fills recycled rows
 * through a view holder and colours the direction and value cells by their content.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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

public class FutureMyPositionActivity extends Activity {
	private ImageButton button_future_backhome_MyPosition;
	private String future_sid;
	RequestParams params;
	ProgressDialog progressDialog;
	ListView listView;
	List<HashMap<String, Object>> TotalData;// 总数据
	FutureMyPositionAdapter futureMyPositionAdapter;
	String URL_FutureMyPosition = "v2/Strategy/GetStrategyData.ashx?";
	/**
	 * These fields only hold the row most recently parsed in the loop, and each row's values are
	 * copied into its own map.
	 */
	String Target, Dir, SignalTime, Totalrange;// 商品描声│持仓方向│开仓时间│持仓均价

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.activity_future_my_position);

		button_future_backhome_MyPosition = (ImageButton) findViewById(R.id.button_future_backhome_MyPosition);
		listView = (ListView) findViewById(R.id.futureMyPosition_Listview);

		Intent intent = getIntent();
		future_sid = intent.getStringExtra("sid");

		// The parameters must be built before getFutureMyPosition runs, because the request reads
		// this field.
		params = new RequestParams();
		params.put("sid", future_sid);
		params.put("type", "position");

		// The dialog is shown before the request starts, and only the handler's onFinish dismisses
		// it.
		progressDialog = new ProgressDialog(FutureMyPositionActivity.this);
		progressDialog.setMessage("数据加载中…");
		progressDialog.show();
		getFutureMyPosition();

		button_future_backhome_MyPosition.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	// 期货模拟交易的持仓展示
	public void getFutureMyPosition() {
		// 创建此链接
		HttpUtil.get(URL_FutureMyPosition, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject arg0) {
				List<HashMap<String, Object>> Data = new ArrayList<HashMap<String, Object>>();
				try {
					Log.e("执行1", "执行1");
					int total = arg0.getInt("total");
					Log.e("total", total + "");
					// A total of 0 hides the list and shows the empty text, but parsing continues.
					// A missing "data" key then throws JSONException, which is caught and printed,
					// and no adapter is set.
					if (total == 0) {
						listView.setVisibility(View.GONE);
						findViewById(R.id.emptyText_futureMyPosition).setVisibility(View.VISIBLE);
					}
					JSONArray dataJsonArray = arg0.getJSONArray("data");
					Log.e("执行2", "执行2");
					for (int i = 0; i < dataJsonArray.length(); i++) {
						// 存放每个页面的信息以键值对的形式
						JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
						Target = dataJsonObject.getString("Target");
						Dir = dataJsonObject.getString("Dir");
						SignalTime = dataJsonObject.getString("SignalTime");
						Totalrange = dataJsonObject.getString("Totalrange");

						// These keys must match the ones getView reads back, so renaming a key
						// means changing both places.
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("Target", Target);
						hashMap.put("Dir", Dir);
						hashMap.put("SignalTime", SignalTime);
						hashMap.put("Totalrange", Totalrange);
						Data.add(hashMap);
					}
					// Each successful response creates a fresh adapter over the new list and
					// replaces any earlier one.
					futureMyPositionAdapter = new FutureMyPositionAdapter(FutureMyPositionActivity.this, Data);
					listView.setAdapter(futureMyPositionAdapter);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			// The handler calls onFinish after either success or failure, so the dialog is closed
			// in both cases.
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			};
		});

	}

	// 自定义的listView的适配器
	class FutureMyPositionAdapter extends BaseAdapter {

		private List<HashMap<String, Object>> Data_adapter;
		private LayoutInflater mInflater;
		private Context context;

		/**
		 * Appends into the same list that was passed to the constructor, since the adapter keeps
		 * that list and does not copy it.
		 */
		public void addData(List<HashMap<String, Object>> Data) {
			Data_adapter.addAll(Data);
		}

		public FutureMyPositionAdapter(Context context, List<HashMap<String, Object>> Data) {
			Data_adapter = Data;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return Data_adapter.size();
		}

		@Override
		public Object getItem(int position) {
			return Data_adapter.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position also serves as its ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FutureMyPositionViewHolder viewHolder = null;
			// Only a newly inflated row looks up its TextViews, and later reuses read them from
			// the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.futuremypositionitem, null);
				viewHolder = new FutureMyPositionViewHolder();

				// 商品描声│持仓方向│开仓时间│持仓均价
				viewHolder.future_myposition_Target = (TextView) convertView.findViewById(R.id.future_myposition_Target);
				viewHolder.future_myposition_Dir = (TextView) convertView.findViewById(R.id.future_myposition_Dir);
				viewHolder.future_myposition_SignalTime = (TextView) convertView.findViewById(R.id.future_myposition_SignalTime);
				viewHolder.future_myposition_Totalrange = (TextView) convertView.findViewById(R.id.future_myposition_Totalrange);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FutureMyPositionViewHolder) convertView.getTag();
			}

			Log.e("哈哈哈", (String) Data_adapter.get(position).get("Target"));

			// 商品描声│持仓方向│开仓时间│持仓均价
			viewHolder.future_myposition_Target.setText((String) Data_adapter.get(position).get("Target"));
			// A Dir equal to "买开" is shown in red, and every other value is shown in the green
			// colour resource.
			if (((String) Data_adapter.get(position).get("Dir")).equals("买开")) {
				// 买开
				viewHolder.future_myposition_Dir.setTextColor(Color.RED);
			} else {
				// 卖开
				viewHolder.future_myposition_Dir.setTextColor(FutureMyPositionActivity.this.getResources().getColor(R.color.green));
			}
			viewHolder.future_myposition_Dir.setText((String) Data_adapter.get(position).get("Dir"));
			viewHolder.future_myposition_SignalTime.setText((String) Data_adapter.get(position).get("SignalTime"));

			// -54 , 0.00%,0.00,
			if (((String) Data_adapter.get(position).get("Totalrange")).contains("-")) {
				// 绿色
				viewHolder.future_myposition_Totalrange.setTextColor(FutureMyPositionActivity.this.getResources().getColor(R.color.green));
			} else {
				// 红色
				viewHolder.future_myposition_Totalrange.setTextColor(Color.RED);
			}
			String totalrange = (String) Data_adapter.get(position).get("Totalrange");
			// The raw string is parsed and then formatted to two decimals. For example, "-54"
			// becomes -54.0 and is shown as "-54.00", and "3.5" is shown as "3.50".
			double totalrange_double = Double.parseDouble(totalrange);
			String totalrange_value_str = String.format("%.2f", totalrange_double);
			viewHolder.future_myposition_Totalrange.setText(totalrange_value_str + "");

			return convertView;
		}
	}

	/**
	 * Caches the four TextViews of one row so that findViewById runs once per inflated view.
	 */
	private class FutureMyPositionViewHolder {
		// 商品描声│持仓方向│开仓时间│持仓均价
		TextView future_myposition_Target, future_myposition_Dir, future_myposition_SignalTime, future_myposition_Totalrange;
	}

}
