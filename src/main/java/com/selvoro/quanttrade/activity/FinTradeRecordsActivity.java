/*
 * Shows a strategy's closed trades in a list that loads more pages as the user scrolls to the
 * bottom. onCreate sends the first request with pagenum 1. getFinTradeRecordsList creates the
 * adapter over that first page and adds the footer view only when total exceeds pagesize. The
 * scroll listener advances pagenum and sets itemsize to the number of rows to take from the next
 * reply. It then calls loadMoreFinTradeRecordsList, which appends those rows to the adapter's
 * list. The footer also acts as a gate: is_divPage is true only while it is attached, it is
 * removed as each request starts, and it is added back when more pages remain or the request
 * fails.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

/**
 * 策略详情界面_历史交易记录分页
 */
public class FinTradeRecordsActivity extends Activity {

	String URL_FinTradeRecords = "v2/Strategy/GetStrategyPositionOrTradeRecords.ashx?";
	RequestParams params;

	ListView listView;

	private String fin_sid;

	/**
	 * Page size sent with every request; the scroll logic divides total by it to find the count of
	 * full pages and the remainder.
	 */
	int pagesize = 20;
	int pagenum = 1;
	/**
	 * Row count reported by the server, refreshed from every reply.
	 */
	int total = 0;
	String info = null;
	String state = null;
	JSONArray data;
	JSONObject dataitem;

	String Target;

	String OpenTime;

	String CloseTime;

	String NetProfit;

	ProgressDialog progressDialog;

	private ImageButton button_fin_backhome;

	/**
	 * Replaced on each reply; the adapter keeps the list from the first load and grows that one
	 * instead.
	 */
	List<HashMap<String, Object>> Data;

	MyFinTradeRecordsAdapter finTradeRecordsAdapter;

	/**
	 * Holds only the page just parsed, since it is recreated on each reply before addAll.
	 */
	List<HashMap<String, Object>> TotalData;

	/**
	 * Number of rows to read from the next reply's data array, set before each request: pagesize
	 * for a full page, total % pagesize for a partial last page.
	 */
	int itemsize;

	View moreView;

	/**
	 * True while the last list row, footer included, is visible and the footer is attached; set in
	 * onScroll and read in onScrollStateChanged.
	 */
	private boolean is_divPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_fin_trade_records);

		button_fin_backhome = (ImageButton) findViewById(R.id.button_fin_backhome);
		listView = (ListView) findViewById(R.id.finTradeRecords_Listview);
		moreView = LayoutInflater.from(this).inflate(
				R.layout.list_footview, null);

		// 接收传下来的策略sid
		fin_sid = getIntent().getStringExtra("sid");
		params = new RequestParams();
		params.put("sid", fin_sid);
		// pagenum starts at 1 here; the scroll listener overwrites this key before each later
		// request.
		params.put("pagesize", pagesize);
		params.put("pagenum", pagenum);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中…");
		progressDialog.show();

		// 执行首次加载
		getFinTradeRecordsList();

		// 监听滚动事件，动态增加数据
		listviewScoll();

		button_fin_backhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 监听listview的滚动事件，单判断是否滚动到底部，实现动态添加列表数据
	 */
	public void listviewScoll() {
		// Loads start only when scrolling stops at the bottom, not on every onScroll call.
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Case where total divides evenly: with total 40 and pagesize 20, page 2 is
				// requested while pagenum is 1, and nothing more once pagenum reaches 2.
				if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& pagenum < total / pagesize && total%pagesize==0) {
					Log.e("total / pagesize1", total / pagesize + "");
					pagenum++;
					params.put("pagenum", pagenum);
					Log.e("pagenum1", pagenum + "");
					itemsize = pagesize;
					loadMoreFinTradeRecordsList();
					// Removing the footer right after starting the request makes is_divPage false,
					// so further idle events cannot start a second request for the same page; the
					// response handler re-attaches it if more pages remain.
					listView.removeFooterView(moreView);
				} else if (is_divPage&&scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& pagenum <= total/pagesize&& total%pagesize!=0) {
					// Case with a partial last page. With total 45 and pagesize 20, total /
					// pagesize is 2: from pagenum 1 a full page 2 is requested, and from pagenum 2
					// the partial page 3 with 5 rows.
					Log.e("pagenum4", pagenum + "");
					if(pagenum<(total / pagesize)) {
						Log.e("total / pagesize2", total / pagesize + "");
						pagenum++;
						params.put("pagenum", pagenum);
						Log.e("pagenum2", pagenum + "");
						itemsize = pagesize;
						loadMoreFinTradeRecordsList();
						listView.removeFooterView(moreView);
					}
					else if(pagenum==(total / pagesize)) {
						// 请求最后一页，只取剩余的条数
						params.put("pagenum", pagenum + 1);
						Log.e("pagenum3", (pagenum + 1) + "");
						Log.e("total%pagesize", total%pagesize+"");
						// Only the remaining rows are read, 5 in the 45-row example.
						itemsize = total % pagesize;
						loadMoreFinTradeRecordsList();
						// Raised after the call here, so pagenum names the page just requested;
						// once it exceeds total / pagesize, the branch below only removes the
						// footer.
						pagenum++;
						listView.removeFooterView(moreView);
					}
				}
				   
				else if(is_divPage&&scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& pagenum>total / pagesize){
					// All pages are loaded, so the footer is dropped and is_divPage stays false
					// from then on.
					listView.removeFooterView(moreView);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Equality means the last adapter row, footer included, is on screen.
				is_divPage = firstVisibleItem + visibleItemCount == totalItemCount && listView.getFooterViewsCount() > 0;
			}
		});
	}

	/**
	 * 第一次数据初始化
	 */
	public void getFinTradeRecordsList() {
		HttpUtil.get(URL_FinTradeRecords, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Fresh lists for the first page; the adapter created below keeps Data itself, so
				// later appends grow this same list.
				Data = new ArrayList<HashMap<String, Object>>();
				TotalData = new ArrayList<HashMap<String, Object>>();
				try {
					// 获取总共的列表条数，如果为0，则显示提示信息，如果不为0，则全部显示
					total = response.getInt("total");
					Log.e("total", total + "");

					if (total == 0) {
						listView.setVisibility(View.GONE);
						findViewById(R.id.emptyText_finTradeRecords).setVisibility(
								View.VISIBLE);
					}

					info = response.getString("info");
					state = response.getString("state");
					data = response.getJSONArray("data");

					// 如果请求的item条数小于pagesize，则显示请求到item的条数
					if (total < pagesize) {
						// At most one page is read: total 7 reads 7 rows, total 45 reads 20. data
						// must hold at least that many entries, or getJSONObject throws and the
						// list is left without an adapter.
						itemsize = total;
					} else {
						itemsize = pagesize;
					}
					for (int i = 0; i < itemsize; i++) {
						dataitem = data.getJSONObject(i);
						Target = dataitem.getString("Target");
						OpenTime = dataitem.getString("OpenTime");
						CloseTime = dataitem.getString("CloseTime");
						NetProfit = dataitem.getString("NetProfit");

						
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("Target", Target);
						hashMap.put("OpenTime", OpenTime);
						hashMap.put("CloseTime", CloseTime);
						hashMap.put("NetProfit", NetProfit);
						Data.add(hashMap);
					}
					TotalData.addAll(Data);
					finTradeRecordsAdapter = new MyFinTradeRecordsAdapter(FinTradeRecordsActivity.this,
							Data);

					// The footer is attached only when a second page exists, which is what lets
					// is_divPage ever become true.
					if (total > pagesize) {
						listView.addFooterView(moreView);
					} else if (total <= pagesize) {
						listView.removeFooterView(moreView);
					}
					// The footer is added before setAdapter; on older Android versions
					// addFooterView is not allowed after the adapter is set.
					listView.setAdapter(finTradeRecordsAdapter);
					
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
	 * 加载更多
	 */
	public void loadMoreFinTradeRecordsList() {
		HttpUtil.get(URL_FinTradeRecords, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Data is a new list here, so the adapter's list grows only through addData below.
				Data = new ArrayList<HashMap<String, Object>>();
				TotalData = new ArrayList<HashMap<String, Object>>();
				try {
					// 获取总共的列表条数
					total = response.getInt("total");
					Log.e("total", total + "");

					info = response.getString("info");
					state = response.getString("state");
					data = response.getJSONArray("data");

					// Reads exactly itemsize rows, as set by the scroll listener before the
					// request, not data.length().
					for (int i = 0; i < itemsize; i++) {
						dataitem = data.getJSONObject(i);
						Target = dataitem.getString("Target");
						OpenTime = dataitem.getString("OpenTime");
						CloseTime = dataitem.getString("CloseTime");
						NetProfit = dataitem.getString("NetProfit");

						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("Target", Target);
						hashMap.put("OpenTime", OpenTime);
						hashMap.put("CloseTime", CloseTime);
						hashMap.put("NetProfit", NetProfit);
						Data.add(hashMap);
					}
					TotalData.addAll(Data);
					// Appends the new page to the list the adapter was built with.
					finTradeRecordsAdapter.addData(TotalData);
					// pagenum already names the page just received. With total 45, after page 2
					// the product is 40 < 45, so the footer returns; after page 3 it is 60, so it
					// stays off.
					if (pagenum * pagesize < total) listView.addFooterView(moreView);
					
					finTradeRecordsAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A failed page rolls the counter back and restores the footer, so the next idle
				// scroll at the bottom retries that page.
				pagenum--;
				listView.addFooterView(moreView);
			}
		});
	}

	/**
	 * 自定义适配器
	 */
	class MyFinTradeRecordsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		/**
		 * The constructor's list is kept by reference, not copied, so addData grows the first
		 * page's list in place.
		 */
		private List<HashMap<String, Object>> Data_adapter;

		public MyFinTradeRecordsAdapter(Context context,
				List<HashMap<String, Object>> Data) {
			Data_adapter = Data;
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}

		public void addData(List<HashMap<String, Object>> Data) {
			Data_adapter.addAll(Data);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			FinTradeRecordsViewHolder finTradeRecordsViewholder;
			// New rows are inflated and their TextViews cached in a holder stored as the tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fintraderecordsitem,
						null);
				finTradeRecordsViewholder =new FinTradeRecordsViewHolder();
				finTradeRecordsViewholder.fin_Target = (TextView) convertView
						.findViewById(R.id.fin_Target);
				finTradeRecordsViewholder.fin_OpenTime = (TextView) convertView
						.findViewById(R.id.fin_OpenTime);
				finTradeRecordsViewholder.fin_CloseTime = (TextView) convertView
						.findViewById(R.id.fin_CloseTime);
				finTradeRecordsViewholder.fin_NetProfit = (TextView) convertView
						.findViewById(R.id.fin_NetProfit);
				convertView.setTag(finTradeRecordsViewholder);
			}
			else {
				finTradeRecordsViewholder= (FinTradeRecordsViewHolder)convertView.getTag();
			}
			finTradeRecordsViewholder.fin_Target.setText((String) Data_adapter.get(position).get("Target"));
			finTradeRecordsViewholder.fin_OpenTime.setText((String) Data_adapter.get(position).get("OpenTime"));
			finTradeRecordsViewholder.fin_CloseTime.setText((String) Data_adapter.get(position).get("CloseTime"));
			// Zero or positive profit is shown in red and a loss in green.
			if(Double.parseDouble((String) Data_adapter.get(position).get("NetProfit"))>=0){
				finTradeRecordsViewholder.fin_NetProfit.setTextColor(Color.RED);	
			}
				else{
					finTradeRecordsViewholder.fin_NetProfit.setTextColor(Color.GREEN);
				}
			
			finTradeRecordsViewholder.fin_NetProfit.setText((String) Data_adapter.get(position).get("NetProfit"));
			
			return convertView;
		}
	}

	/**
	 * Caches the four TextViews of one row so getView does not look them up again when a row is
	 * reused.
	 */
	private class FinTradeRecordsViewHolder {
		TextView fin_Target;

		TextView fin_OpenTime;

		TextView fin_CloseTime;

		TextView fin_NetProfit;
	}
}
