/*
 * Shows one brokerage account's trade records in a list, fetched page by page from the server,
 * with a load-more footer. onCreate reads the account from the launching intent, builds one shared
 * RequestParams, and calls getTradeHistoryList for page 1, which creates the adapter and sets the
 * initial itemsize. The scroll listener then advances pagenum, sets itemsize and calls
 * loadMoreTradeHistoryList, whose handler appends rows to the same adapter. The fields total,
 * pagenum and itemsize are shared between the listener and the async handlers.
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeHistoryActivity extends Activity {
	ListView listView;
	/**
	 * True only while the last list item, footer included, is visible and a footer is attached;
	 * the scroll-idle branches load only when it is set.
	 */
	private boolean is_divPage;
	View moreView;
	TradeHistoryAdapter tradeHistoryAdapter;
	String accountid;
	String brokername;
	JSONObject dataitem;
	JSONArray data;
	String type;
	String direction;
	String dealVolume;
	String dealPrice;
	String accounttypeText;
	String closeProfit;
	/**
	 * Rows parsed from the latest response; TotalData is rebuilt from it on each response and is
	 * not kept across pages.
	 */
	List<HashMap<String, Object>> Data;
	List<HashMap<String, Object>> TotalData;
	String accounttype;
	String URL_GetTradeHistory;
	// 请求参数
	RequestParams params;
	/**
	 * Pages are numbered from 1; total is the server's record count, updated by every response.
	 */
	int pagesize=20;
	int pagenum=1;
	int total=0;
	TextView tradeHistory_broker_accountid;
	ProgressDialog progressDialog;
	String info=null;
	/**
	 * How many entries the next success handler reads from the response's data array: pagesize for
	 * full pages, total%pagesize for a final partial page.
	 */
	int itemsize;
	/**
	 * Caches the row's TextViews in the row view's tag so recycled rows skip findViewById.
	 */
	private class TradeHistoryViewHolder {
		TextView tradeHistory_type;
		TextView tradeHistory_direction;
		TextView tradeHistory_dealVolume;
		TextView tradeHistory_dealPrice;
		TextView tradeHistory_closeProfit;
	}
	String sessionid;
	String state=null;
	ImageButton tradehistory_back_AccountFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_trade_history);
		listView=(ListView) findViewById(R.id.tradeHistory_Listview);
		moreView=LayoutInflater.from(this).inflate(R.layout.list_footview,null);
		tradeHistory_broker_accountid=(TextView) findViewById(R.id.tradeHistory_broker_accountid);
		tradehistory_back_AccountFragment=(ImageButton) findViewById(R.id.tradehistory_back_AccountFragment);
		//接受Activity传来的数据
		Intent intent=getIntent();
		// The launching intent must carry these three extras; accounttype must be non-null because
		// it is compared with equals below.
		brokername=intent.getExtras().getString("brokername");
		accounttype=intent.getExtras().getString("accounttype");
		accountid=intent.getExtras().getString("accountid");
		//用户登录成功之后的sessionid
		MyApplication myapp=(MyApplication) getApplication();
		// The value stored as sessionid comes from the application object's getUserid and is sent
		// with every request.
		sessionid=myapp.getUserid();
		tradehistory_back_AccountFragment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		//股票账户为"STOCK",其余按期货显示
		if(accounttype.equals("STOCK"))
			accounttypeText="证券";
		else
			accounttypeText="期货";
		tradeHistory_broker_accountid.setText(accounttypeText+"账户:"+brokername+","+accountid);
		URL_GetTradeHistory="v2/account/QueryTradeRecord.ashx?";
		//设置请求参数
		params = new RequestParams();
		params.put("pagesize",pagesize);
		params.put("accountid",accountid);
		params.put("accounttype",accounttype);
		params.put("sessionid", sessionid);
		params.put("pagenum", pagenum);
		params.put("brokername", brokername);
		//显示进度对话框
		progressDialog=new ProgressDialog(TradeHistoryActivity.this);
		progressDialog.setMessage("数据加载中…");
		// Only the first request's onFinish dismisses this dialog; later page loads show no
		// progress.
		progressDialog.show();
		getTradeHistoryList();
		//监听listview滚动事件
		listviewScoll();
		
	}
	public void listviewScoll(){
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Branch for totals that divide evenly into pages. With total=40 and pagesize=20,
				// it loads page 2 from page 1; at page 2, 2<2 fails and the third branch only
				// removes the footer.
				if(is_divPage&&scrollState==OnScrollListener.SCROLL_STATE_IDLE&&(pagenum<(total/pagesize)&&total%pagesize==0)){
					Log.e("total / pagesize1",String.valueOf(total/pagesize));
					//分页从1开始
					pagenum++;
					params.put("pagenum", pagenum);
					itemsize=pagesize;
					loadMoreTradeHistoryList();
					// The post is asynchronous, so the footer is removed before the response
					// arrives; the success handler re-adds it if more records remain.
					listView.removeFooterView(moreView);
				}else if(is_divPage&&scrollState==OnScrollListener.SCROLL_STATE_IDLE&&(pagenum<=(total/pagesize)&&total%pagesize!=0)){
					Log.e("pagenum4",String.valueOf(pagenum));
					if(pagenum<(total/pagesize)){
						Log.e("total / pagesize2",String.valueOf(total/pagesize));
						pagenum++;
						params.put("pagenum", pagenum);
						itemsize=pagesize;
						loadMoreTradeHistoryList();
						listView.removeFooterView(moreView);
					}
					else if(pagenum==(total/pagesize)){
						// 最后一页只取余下的条数
						params.put("pagenum", pagenum+1);
						Log.e("total%pagesize",String.valueOf(total%pagesize));
						itemsize=total%pagesize;
						loadMoreTradeHistoryList();
						// Incremented after the call, but before the async response, so the
						// success check uses 3*20=60, which is not below 45, and no footer is
						// added back.
						pagenum++;
						listView.removeFooterView(moreView);
					}
				} 
				else if(is_divPage&&scrollState==OnScrollListener.SCROLL_STATE_IDLE&&(pagenum>(total/pagesize))){
					Log.e("iftotal",String.valueOf(total));
					Log.e("total / pagesize",String.valueOf(total/pagesize));
					listView.removeFooterView(moreView);
				}
			}
			

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount counts the footer, so this is true when the footer row is on
				// screen.
				is_divPage=(firstVisibleItem+visibleItemCount==totalItemCount) && listView.getFooterViewsCount() > 0;
				
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	public void loadMoreTradeHistoryList(){
		// Reads itemsize rows of the response and appends them to the adapter that the first page
		// created.
		HttpUtil.post(URL_GetTradeHistory,params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject arg0) {
				
				Data=new ArrayList<HashMap<String, Object>>();
				TotalData=new ArrayList<HashMap<String, Object>>();
				//获取服务器端返回数据
				try {
					// total is refreshed here, so later page arithmetic uses the server's latest
					// count.
					total=arg0.getInt("total");
					data=arg0.getJSONArray("data");
					Log.e("total",String.valueOf(total));
						// If data holds fewer than itemsize entries, getJSONObject throws
						// JSONException, which the catch prints, and nothing is appended.
						for(int i=0;i<itemsize;i++){
							dataitem=data.getJSONObject(i);
							type=dataitem.getString("type");
							direction=dataitem.getString("direction");
							dealVolume=dataitem.getString("dealVolume");
							dealPrice=dataitem.getString("dealPrice");
							closeProfit=dataitem.getString("closeProfit");
							Log.e("type",type);
							HashMap<String, Object> hashMap=new HashMap<String, Object>();
							hashMap.put("type", type);
							hashMap.put("direction",direction);
							hashMap.put("dealVolume", dealVolume);
							hashMap.put("dealPrice", dealPrice);
							hashMap.put("closeProfit", closeProfit);
							Data.add(hashMap);
						}
						TotalData.addAll(Data);
						// Appends into the list the adapter was built with, so earlier pages stay
						// in place.
						tradeHistoryAdapter.addData(TotalData);
						// Example: pagenum=2, total=45 gives 40<45, so the footer returns for the
						// last page.
						if (pagenum * pagesize < total) listView.addFooterView(moreView);
						tradeHistoryAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Undoes the listener's increment so the next idle scroll requests the same page
				// again, and restores the footer so the listener can fire.
				pagenum--;
				listView.addFooterView(moreView);
			}
		});
	}
	
	public void getTradeHistoryList(){
		// Loads page 1, sets the first itemsize, creates the adapter and attaches it to the list.
		HttpUtil.post(URL_GetTradeHistory,params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject arg0) {
				
				Data=new ArrayList<HashMap<String, Object>>();
				TotalData=new ArrayList<HashMap<String, Object>>();
				//获取服务器端返回数据
				try {
					total=arg0.getInt("total");
					Log.e("total",String.valueOf(total));
					// With no records the list is hidden and the empty text shown; parsing still
					// runs with itemsize 0 and sets an empty adapter.
					if(total==0){
						listView.setVisibility(View.GONE);
						findViewById(R.id.emptyText_tradeHistory).setVisibility(View.VISIBLE);
					}
					data=arg0.getJSONArray("data");
					
						// First-page count is min(total, pagesize), e.g. 7 for total=7 and 20 for
						// total=45.
						if(total<pagesize)
							itemsize=total;
						else
							itemsize=pagesize;
						for(int i=0;i<itemsize;i++){
							dataitem=data.getJSONObject(i);
							type=dataitem.getString("type");
							direction=dataitem.getString("direction");
							dealVolume=dataitem.getString("dealVolume");
							dealPrice=dataitem.getString("dealPrice");
							closeProfit=dataitem.getString("closeProfit");
							HashMap<String, Object> hashMap=new HashMap<String, Object>();
							hashMap.put("type", type);
							hashMap.put("direction",direction);
							hashMap.put("dealVolume", dealVolume);
							hashMap.put("dealPrice", dealPrice);
							hashMap.put("closeProfit", closeProfit);
							Data.add(hashMap);
						}
						TotalData.addAll(Data);
						// The adapter holds this Data list itself; later pages are added to it
						// through addData.
						tradeHistoryAdapter=new TradeHistoryAdapter(TradeHistoryActivity.this,Data);
						// The footer must be added before setAdapter, so it is attached here,
						// before the adapter is set.
						if(total>pagesize)
							listView.addFooterView(moreView);
						else if(total<=pagesize)
							listView.removeFooterView(moreView);
						listView.setAdapter(tradeHistoryAdapter);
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
	 * Renders each HashMap row with the keys type, direction, dealVolume, dealPrice and
	 * closeProfit, all read back as Strings.
	 */
	class TradeHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
        private Context context;
        private List<HashMap<String, Object>> Data ;
       
        public TradeHistoryAdapter(Context context, List<HashMap<String, Object>> list) {
            
            Data=list;
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * Adds the rows to the backing list; the caller must call notifyDataSetChanged afterwards.
         */
        public void addData(List< HashMap< String,Object > > list){
        	Data.addAll(list);
        }

		@Override
		public int getCount() {
			return Data.size();
		}

		@Override
		public Object getItem(int position) {
			return Data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable key, so the position is used as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TradeHistoryViewHolder viewHolder;
			// Inflates a new row only when there is no view to recycle; otherwise it reuses the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.tradehistoryitem, null);
				viewHolder = new TradeHistoryViewHolder();
				viewHolder.tradeHistory_type = (TextView) convertView.findViewById(R.id.tradeHistory_type);
				viewHolder.tradeHistory_direction= (TextView) convertView.findViewById(R.id.tradeHistory_direction);
				viewHolder.tradeHistory_dealVolume = (TextView) convertView.findViewById(R.id.tradeHistory_dealVolume);
				viewHolder.tradeHistory_dealPrice = (TextView) convertView.findViewById(R.id.tradeHistory_dealPrice);
				viewHolder.tradeHistory_closeProfit = (TextView) convertView.findViewById(R.id.tradeHistory_closeProfit);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TradeHistoryViewHolder) convertView.getTag();
			}
			viewHolder.tradeHistory_type.setText((String)Data.get(position).get("type"));
			//买入显示红色,其余显示绿色
			if(((String)Data.get(position).get("direction")).equals("买"))
			{viewHolder.tradeHistory_direction.setTextColor(Color.RED);}
			else 
			{viewHolder.tradeHistory_direction.setTextColor(getResources().getColor(R.color.green));}
			
			viewHolder.tradeHistory_direction.setText((String)Data.get(position).get("direction"));
			viewHolder.tradeHistory_dealVolume.setText((String)Data.get(position).get("dealVolume"));
			viewHolder.tradeHistory_dealPrice.setText((String)Data.get(position).get("dealPrice"));
			// "--" is shown in red; any other value is parsed as a double, red for zero or above
			// and green below zero.
			if(!((String)Data.get(position).get("closeProfit")).equals("--")){
				if(Double.parseDouble((String)Data.get(position).get("closeProfit"))>=0)
				{viewHolder.tradeHistory_closeProfit.setTextColor(Color.RED);}
				else if(Double.parseDouble((String)Data.get(position).get("closeProfit"))<0)
				{viewHolder.tradeHistory_closeProfit.setTextColor(getResources().getColor(R.color.green));}
			}
			else {viewHolder.tradeHistory_closeProfit.setTextColor(Color.RED);}
			
			viewHolder.tradeHistory_closeProfit.setText((String)Data.get(position).get("closeProfit"));
			
			return convertView;
		}
	}
}
