/*
 * Shows a paged list of trade records for the strategy whose id arrives in the intent extra "sid".
 * onCreate builds one shared RequestParams object, shows a progress dialog and calls
 * getStockTradeRecordsList, which fetches page 1, creates the adapter and decides whether to
 * attach a footer view. The scroll listener watches for the list resting at its end while the
 * footer is attached. It then moves pagenum forward in the shared params and calls
 * loadMoreStockTradeRecordsList, which appends that page's rows to the adapter. Each row is a map
 * keyed Target, OpenTime, CloseTime and Profit, and the inner adapter draws it through a view
 * holder.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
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

public class StockTradeRecordsActivity extends Activity {

	ListView listView;
	View moreView;

	private ImageButton button_stock_backhome;

	private String stock_sid;

	List<HashMap<String, Object>> Data;
	List<HashMap<String, Object>> TotalData;

	MyStockTradeRecordsAdapter stockTradeRecordsAdapter;

	/**
	 * Every request reuses this one object, so the scroll listener changes "pagenum" here in place
	 * before each page load.
	 */
	RequestParams params;
	ProgressDialog progressDialog;
	/**
	 * Written by onScroll and read by onScrollStateChanged, so a page loads only once the list has
	 * been scrolled to its very end.
	 */
	private boolean is_divPage;
	int pagesize = 20;
	int pagenum = 1;
	/**
	 * Total record count the server reports; each response overwrites it, and the paging
	 * arithmetic divides it by pagesize.
	 */
	int total = 0;
	String info = null;
	String state = null;

	String OpenTime;
	String CloseTime;
	String Profit;
	String Target;

	/**
	 * Number of rows to read from the next response's "data" array; it is set before each request
	 * is sent.
	 */
	int itemsize;
	JSONArray data;
	JSONObject dataitem;

	String URL_StockTradeRecords = "v2/Strategy/GetStrategyPositionOrTradeRecords.ashx?";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stock_trade_records);

		button_stock_backhome = (ImageButton) findViewById(R.id.button_stock_backhome);
		listView = (ListView) findViewById(R.id.stockTradeRecords_Listview);
		moreView = LayoutInflater.from(this).inflate(R.layout.list_footview,
				null);

		stock_sid = getIntent().getStringExtra("sid");

		params = new RequestParams();

		params.put("sid", stock_sid);
		params.put("pagesize", pagesize);
		params.put("pagenum", pagenum);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中");
		progressDialog.show();

		// The progress dialog shown above is dismissed in this request's onFinish, whether the
		// request succeeds or fails.
		getStockTradeRecordsList();
		listviewScoll();
		button_stock_backhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StockTradeRecordsActivity.this.finish();
			}
		});

	}

	public void listviewScoll() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Worked example with pagesize 20 and total 45: total / pagesize is 2 with
				// remainder 5, so this branch is skipped and the next branch handles it. With
				// total 40 the remainder is 0, and only pagenum 1 advances here, to 2.
				if (is_divPage && scrollState == SCROLL_STATE_IDLE
						&& pagenum < total / pagesize
						&& total % pagesize == 0) {
					Log.e("total / pagesize1", total / pagesize + "");
					pagenum++;
					params.put("pagenum", pagenum);
					Log.e("pagenum1", pagenum + "");
					itemsize = pagesize;
					loadMoreStockTradeRecordsList();
					// The footer comes off as soon as the request starts. A successful load puts
					// it back only if records remain, and a failed load always puts it back.
					listView.removeFooterView(moreView);
				} else if (is_divPage && scrollState == SCROLL_STATE_IDLE
						&& pagenum <= total / pagesize
						&& total % pagesize != 0) {
					Log.e("pagenum4", pagenum + "");
					// Continuing total 45: at pagenum 1 this requests page 2 with 20 rows. At
					// pagenum 2 the branch below requests page 3 with 45 % 20 = 5 rows.
					if (pagenum < total / pagesize) {
						Log.e("total / pagesize2", total / pagesize + "");
						pagenum++;
						params.put("pagenum", pagenum);
						Log.e("pagenum2", pagenum + "");
						itemsize = pagesize;
						loadMoreStockTradeRecordsList();
						listView.removeFooterView(moreView);
					} else if (pagenum == total / pagesize) {
						// last, partially filled page
						params.put("pagenum", (pagenum + 1));
						Log.e("pagenum3", (pagenum + 1) + "");
						Log.e("total%pagesize", total % pagesize + "");
						itemsize = total % pagesize;
						loadMoreStockTradeRecordsList();
						pagenum++;
						listView.removeFooterView(moreView);
					}
				} else if (is_divPage && scrollState == SCROLL_STATE_IDLE
						&& pagenum > total / pagesize) {
					listView.removeFooterView(moreView);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True only when the last row, which is the footer itself when attached, is on
				// screen and a footer is present.
				is_divPage = (firstVisibleItem + visibleItemCount == totalItemCount) && listView.getFooterViewsCount() > 0 ? true
						: false;
			}
		});
	}

	/**
	 * Requests the page already placed in params and reads exactly itemsize rows from it. If
	 * "data" holds fewer entries, getJSONObject throws and the catch below skips the append.
	 */
	public void loadMoreStockTradeRecordsList() {
		HttpUtil.get(URL_StockTradeRecords, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject arg0) {
						Data = new ArrayList<HashMap<String, Object>>();
						TotalData = new ArrayList<HashMap<String, Object>>();

						try {
							total = arg0.getInt("total");
							Log.e("total", total + "");
							info = arg0.getString("info");
							state = arg0.getString("state");
							data = arg0.getJSONArray("data");

							for (int i = 0; i < itemsize; i++) {

								dataitem = data.getJSONObject(i);
								Target = dataitem.getString("Target");
								OpenTime = dataitem
										.getString("OpenTime");
								CloseTime = dataitem.getString("CloseTime");
								Profit = dataitem.getString("Profit");

								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("Target", Target);
								item.put("OpenTime", OpenTime);
								item.put("CloseTime", CloseTime);
								item.put("Profit", Profit);
								Data.add(item);
							}
							// TotalData was just recreated, so it holds only this page's rows;
							// addData appends them to the adapter's own list.
							TotalData.addAll(Data);
							stockTradeRecordsAdapter.addData(TotalData);
							// For example, pagenum 2, pagesize 20 and total 45 give 40 < 45, so
							// the footer returns and the next idle scroll can load page 3.
							if (pagenum * pagesize < total) listView.addFooterView(moreView);
							stockTradeRecordsAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// Stepping pagenum back and restoring the footer lets the next idle scroll
						// at the end increment it again and request the same page once more.
						pagenum--;
						listView.addFooterView(moreView);
					}
				});
	}

	public void getStockTradeRecordsList() {
		HttpUtil.get(URL_StockTradeRecords, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject arg0) {
						Data = new ArrayList<HashMap<String, Object>>();
						TotalData = new ArrayList<HashMap<String, Object>>();

						try {
							total = arg0.getInt("total");
							Log.e("total", total + "");
							// With no records, the list is hidden and the empty-state text is
							// shown instead.
							if (total == 0) {
								listView.setVisibility(View.GONE);
								findViewById(R.id.emptyText_stockTradeRecords)
										.setVisibility(View.VISIBLE);
							}
							info = arg0.getString("info");
							state = arg0.getString("state");
							data = arg0.getJSONArray("data");

							// Reads the smaller of total and pagesize: total 7 reads 7 rows, and
							// total 45 reads 20.
							if (total < pagesize)
								itemsize = total;
							else
								itemsize = pagesize;
							for (int i = 0; i < itemsize; i++) {

								dataitem = data.getJSONObject(i);
								Target = dataitem.getString("Target");
								OpenTime = dataitem
										.getString("OpenTime");
								CloseTime = dataitem.getString("CloseTime");
								Profit = dataitem.getString("Profit");

								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("Target", Target);
								item.put("OpenTime", OpenTime);
								item.put("CloseTime", CloseTime);
								item.put("Profit", Profit);
								Data.add(item);
							}
							TotalData.addAll(Data);
							// The adapter keeps a reference to Data itself, so later addData calls
							// grow this same list.
							stockTradeRecordsAdapter = new MyStockTradeRecordsAdapter(
									StockTradeRecordsActivity.this, Data);
							// The footer is attached only when more than one page exists, and its
							// presence is what lets onScroll enable paging.
							if (total > pagesize)
								listView.addFooterView(moreView);
							else if (total <= pagesize)
								listView.removeFooterView(moreView);
							listView.setAdapter(stockTradeRecordsAdapter);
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

	/**
	 * Backs the ListView with the list of row maps and recolours the profit text by its sign.
	 */
	class MyStockTradeRecordsAdapter extends BaseAdapter {
		private List<HashMap<String, Object>> Data_adapter;
		private LayoutInflater mInflater;
		private Context context;

		public MyStockTradeRecordsAdapter(Context context,
				List<HashMap<String, Object>> Data) {
			this.Data_adapter = Data;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Appends to the list passed to the constructor, not to a copy, so the caller must follow
		 * up with notifyDataSetChanged.
		 */
		public void addData(List<HashMap<String, Object>> Data) {
			this.Data_adapter.addAll(Data);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StockTradeRecordsViewHolder viewHolder = null;
			// A fresh row is inflated and its four TextViews are found once and cached in the tag.
			// Recycled rows reuse the cached holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.stocktraderecordsitem,
						null);
				viewHolder = new StockTradeRecordsViewHolder();
				viewHolder.stock_Target = (TextView) convertView
						.findViewById(R.id.stock_Target);
				viewHolder.stock_OpenTime = (TextView) convertView
						.findViewById(R.id.stock_OpenTime);
				viewHolder.stock_CloseTime = (TextView) convertView
						.findViewById(R.id.stock_CloseTime);
				viewHolder.stock_NetProfit = (TextView) convertView
						.findViewById(R.id.stock_NetProfit);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (StockTradeRecordsViewHolder) convertView.getTag();
			}

			viewHolder.stock_Target.setText((String) Data_adapter.get(position)
					.get("Target"));
			viewHolder.stock_OpenTime.setText((String) Data_adapter
					.get(position).get("OpenTime"));
			viewHolder.stock_CloseTime.setText((String) Data_adapter
					.get(position).get("CloseTime"));
			// losses in green, gains in red
			if (((String) Data_adapter.get(position).get("Profit"))
					.contains("-"))
				viewHolder.stock_NetProfit.setTextColor(getResources()
						.getColor(R.color.green));
			else
				viewHolder.stock_NetProfit.setTextColor(Color.RED);
			viewHolder.stock_NetProfit.setText((String) Data_adapter.get(
					position).get("Profit"));
			return convertView;
		}

	}

	/**
	 * Caches the four TextViews of one row so that getView avoids repeated findViewById calls on
	 * recycled rows.
	 */
	private class StockTradeRecordsViewHolder {
		TextView stock_Target, stock_OpenTime, stock_CloseTime, stock_NetProfit;
	}
}
