/*
 * Shows one brokerage account's holdings as a paged list loaded from a server. onCreate reads the
 * broker, account type and account id from the launching intent, builds a single shared
 * RequestParams, shows a progress dialog, starts getMyPositionList and installs the scroll
 * listener. The first response creates the adapter and decides whether to attach the "load more"
 * footer. Scrolling onto that footer advances pagenum and calls loadMoreMyPositionList, which
 * appends the next page to the same adapter. pagenum, total, itemsize and params are shared
 * mutable fields, and loading more relies on the adapter that the first response created.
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

//持仓列表
public class MyPositionActivity extends Activity {
	ListView listView;
	RequestParams params;
	ProgressDialog progressDialog;	// 菊花控件
	MyPositionAdapter myPositionAdapter;
	/**
	 * Both lists are rebuilt on every response. TotalData is only a copy of Data used for the
	 * append call.
	 */
	List<HashMap<String, Object>> Data; 
	List<HashMap<String, Object>> TotalData;
	/**
	 * Scratch fields that hold the row currently being parsed. They are overwritten for each array
	 * entry.
	 */
	JSONObject dataitem;
	JSONArray data;
	String instrumentID;
	String direction;
	String volume;
	String price;
	String profit;
	String URL_GetMyPosition;
	int pagesize = 20;	//一页默认显示的item个数
	int pagenum = 1;	//默认显示初始页
	int total = 0 ;		//最大条数
	/**
	 * Number of array entries each response reads. The first response sets it to the smaller of
	 * total and pagesize, and the scroll listener sets it before each further request.
	 */
	int itemsize ;		//真实显示条目数目
	String info = null;
	String state = null;
	ImageButton mypositon_back_AccountFragment;
	TextView myPosition_broker_accountid;
	String brokername;
	String accounttype;
	String accountid;
	String accounttypeText;
	String sessionid;
	/**
	 * The footer being attached is what lets is_divPage become true, so detaching it also disables
	 * further paging.
	 */
	View moreView;		//listview底部布局view
	/**
	 * Set by onScroll only while the last row, footer included, is visible and a footer is
	 * attached.
	 */
	private boolean is_divPage;//判断是否滚到页面底部
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_position);
		
		listView  = (ListView) findViewById(R.id.myPosition_Listview);
		//加载listview底部布局
		moreView = LayoutInflater.from(this).inflate(R.layout.list_footview, null);
		myPosition_broker_accountid = (TextView)findViewById(R.id.myPosition_broker_accountid);
		mypositon_back_AccountFragment = (ImageButton)findViewById(R.id.mypositon_back_AccountFragment);
		
		Intent intent = getIntent();
		// The intent must carry these extras. accounttype is compared with equals below, so it
		// cannot be null.
		brokername = intent.getExtras().getString("brokername");
		accounttype = intent.getExtras().getString("accounttype");
		accountid = intent.getExtras().getString("accountid");
		final MyApplication myapp = (MyApplication)getApplication(); 
		sessionid = myapp.getUserid();
		mypositon_back_AccountFragment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// "STOCK" selects the securities label, and any other value selects the futures label.
		if(accounttype.equals("STOCK")){
			accounttypeText="证券";
		}else{
			accounttypeText="期货";
		}
		myPosition_broker_accountid.setText(accounttypeText+"账户:"+brokername+","+accountid);
		// One params object serves every request. Only pagenum is changed afterwards, so the other
		// values stay fixed for the activity's life.
		params = new RequestParams();
		params.put("pagesize",pagesize);
		params.put("accountid",accountid);
		params.put("accounttype",accounttype);
		params.put("sessionid",sessionid);
		params.put("pagenum",pagenum);
		params.put("brokername",brokername);
		URL_GetMyPosition = "v2/account/QueryPosition.ashx?";
		//数据加载进度框
		progressDialog = new ProgressDialog(MyPositionActivity.this);
		progressDialog.setMessage("数据加载中\u2026");
		progressDialog.show();
		getMyPositionList();				//调用获取持仓列表方法
		listviewScoll();					//监听滚动条滚动到底部事件
	}
	//监听滚动条滚动到底部事件
	public void listviewScoll(){
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Case where total is an exact multiple of pagesize. Example: total 60,
					// pagesize 20 gives 3 pages, so pagenum goes 1→2→3 with 20 rows each. At
					// pagenum 3 no branch matches, and the page-3 response did not re-add the
					// footer because 3*20 < 60 is false.
					if(is_divPage && scrollState==SCROLL_STATE_IDLE && pagenum<(total/pagesize) 
							&& total%pagesize ==0)
					{
						Log.e("total / pagesize1", total / pagesize+"");
						pagenum++;
						params.put("pagenum", pagenum);
						itemsize = pagesize;
						loadMoreMyPositionList();
						// The footer is removed before the request answers, and the answer adds it
						// back while pages remain, or when the page did not arrive.
						listView.removeFooterView(moreView);
					}
					else if( is_divPage && SCROLL_STATE_IDLE==scrollState && pagenum<=total/pagesize &&total%pagesize !=0)
					{
						Log.e("pagenum4", pagenum+"");
						if(pagenum < total/pagesize ){
							Log.e("total / pagesize2", total / pagesize+"");
							pagenum++;
							params.put("pagenum", pagenum);
							itemsize = pagesize;
							loadMoreMyPositionList();
							listView.removeFooterView(moreView);
						}else if(pagenum == total / pagesize ){
							params.put("pagenum", pagenum+1);
							Log.e("total%pagesize", total%pagesize+"");
							itemsize = total%pagesize;
							loadMoreMyPositionList();
							// pagenum is raised after the asynchronous call is made but before its
							// answer arrives. The answer's footer test therefore sees 3*20 < 45 as
							// false and leaves the footer off.
							pagenum++;
							listView.removeFooterView(moreView);
						}
					}else if(is_divPage && SCROLL_STATE_IDLE==scrollState && pagenum>(total/pagesize))
					{	
						Log.e("iftotal", total+"");
						Log.e("total / pagesize", (total/pagesize)+"");
						listView.removeFooterView(moreView);
						
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					is_divPage = firstVisibleItem + visibleItemCount == totalItemCount && listView.getFooterViewsCount() > 0;
				}
		});
	}
	//加载更多数据
	public  void loadMoreMyPositionList(){
		HttpUtil.post(URL_GetMyPosition, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
						Data = new ArrayList<HashMap<String, Object>>();
						TotalData = new ArrayList<HashMap<String, Object>>();
						try {
							// total is refreshed from each response, so later page arithmetic
							// follows the server's current count.
							total = response.getInt("total");
							data = response.getJSONArray("data");
							Log.e("total", total+"");	
							// Reads exactly itemsize entries. A shorter array or a missing key
							// throws JSONException, which skips both the append and re-adding the
							// footer for this page.
							for(int i=0; i<itemsize; i++){
								dataitem = data.getJSONObject(i);
								instrumentID = dataitem.getString("instrumentID");
								direction = dataitem.getString("direction");
								volume = dataitem.getString("volume");
								price = dataitem.getString("price");
								profit = dataitem.getString("profit");
								HashMap<String, Object> map = new HashMap<String,Object>();
								map.put("instrumentID", instrumentID);
								map.put("direction", direction);
								map.put("volume", volume);
								map.put("price", price);
								map.put("profit", profit);
								Data.add(map);
							}
						TotalData.addAll(Data);		
						//调用myPositionAdapter.addData()方法
						myPositionAdapter.addData(TotalData);
						// The footer is re-added only while rows remain. Example: pagenum 2, total
						// 45 gives 40 < 45, so the footer comes back.
						if (pagenum * pagesize < total) listView.addFooterView(moreView);	//展示底部“加载更多”布局
						myPositionAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}	
			}	
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Rolls pagenum back so the same page is requested again. The footer is re-added
				// so that scrolling to the bottom can retry.
				pagenum--;
				listView.addFooterView(moreView);
			}
		});
	}
	//获取持仓列表
	public void getMyPositionList(){
		HttpUtil.post(URL_GetMyPosition,params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
						Log.e("哈哈哈", "哈哈哈");
						Data = new ArrayList<HashMap<String, Object>>();
						TotalData = new ArrayList<HashMap<String, Object>>();
						int i;
						try {
							total = response.getInt("total");
							Log.e("total", total+"");	
							// With no positions, the list is hidden and the empty text is shown.
							// The loop then runs zero times and an empty adapter is still set.
							if(total == 0){
								listView.setVisibility(View.GONE);
								findViewById(R.id.emptyText_myPosition).setVisibility(View.VISIBLE);
							}
							data = response.getJSONArray("data");
							// Caps the rows read from the first page. Example: total 7 gives
							// itemsize 7, and total 50 gives 20.
							if(total<pagesize){
								itemsize = total;
							}else{
								itemsize = pagesize;
							}
							for(i=0; i<itemsize; i++){
								dataitem = data.getJSONObject(i);
								instrumentID = dataitem.getString("instrumentID");
								direction = dataitem.getString("direction");
								volume = dataitem.getString("volume");
								price = dataitem.getString("price");
								profit = dataitem.getString("profit");
								HashMap<String, Object> map = new HashMap<String,Object>();
								map.put("instrumentID", instrumentID);
								map.put("direction", direction);
								map.put("volume", volume);
								map.put("price", price);
								map.put("profit", profit);
								Data.add(map);
							}
							TotalData.addAll(Data);
							// The adapter keeps the Data list itself, so later addData calls
							// append into this same list.
							myPositionAdapter = new MyPositionAdapter(MyPositionActivity.this,Data);
							// The footer is attached before setAdapter, the order older Android
							// versions require for footer views.
							if(total > pagesize){
								listView.addFooterView(moreView);	//展示底部“加载更多”布局
							}else if(total <= pagesize){
								listView.removeFooterView(moreView);
							}
							listView.setAdapter(myPositionAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}				
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so the dialog is dismissed either way.
				// Only this first request shows it.
				progressDialog.dismiss();
			}
		});
	}
	/**
	 * Backs the list with the parsed row maps. getView reuses recycled rows through
	 * MyPositionViewHolder stored in each view's tag.
	 */
	class MyPositionAdapter extends BaseAdapter{
		private List<HashMap<String, Object>> Data_adapter;
		private LayoutInflater mInflater;
		private Context context;
		public MyPositionAdapter(Context context,List<HashMap<String, Object>> Data){
			this.Data_adapter = Data;
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}
		//用于添加listview的值
		public void addData(List<HashMap<String, Object>> Data){
			// Appends into the list given to the constructor. The caller must follow with
			// notifyDataSetChanged for the rows to appear.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			MyPositionViewHolder viewHolder;
			// Views are looked up only when a row is first inflated. Recycled rows get them back
			// from the tag.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.mypositionitem, null);
				viewHolder = new MyPositionViewHolder();
				viewHolder.myPosition_instrumentID = (TextView)convertView.findViewById(R.id.myPosition_instrumentID);
				viewHolder.myPosition_direction = (TextView)convertView.findViewById(R.id.myPosition_direction);
				viewHolder.myPosition_volume = (TextView)convertView.findViewById(R.id.myPosition_volume);
				viewHolder.myPosition_price = (TextView)convertView.findViewById(R.id.myPosition_price);
				viewHolder.myPosition_profit = (TextView)convertView.findViewById(R.id.myPosition_profit);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (MyPositionViewHolder)convertView.getTag();
			}
			viewHolder.myPosition_instrumentID.setText((String)Data_adapter.get(position).get("instrumentID"));
			// The buy direction is drawn red, and every other value uses the green color resource.
			if(((String)Data_adapter.get(position).get("direction")).equals("买")){			//编辑方向的颜色
				viewHolder.myPosition_direction.setTextColor(Color.RED);
			}else{
				viewHolder.myPosition_direction.setTextColor(getResources().getColor(R.color.green));
			}
			viewHolder.myPosition_direction.setText((String)Data_adapter.get(position).get("direction"));
			viewHolder.myPosition_volume.setText((String)Data_adapter.get(position).get("volume"));
			viewHolder.myPosition_price.setText((String)Data_adapter.get(position).get("price"));
			// "--" is shown in red without parsing. Any other profit must parse as a number: zero
			// or more is red, and a negative value is green.
			if(!((String)Data_adapter.get(position).get("profit")).equals("--")){
				if(Double.parseDouble((String) Data_adapter.get(position).get("profit")) >= 0){		//编辑涨跌颜色
					viewHolder.myPosition_profit.setTextColor(Color.RED);
				}else if(Double.parseDouble((String) Data_adapter.get(position).get("profit")) < 0){
					viewHolder.myPosition_profit.setTextColor(getResources().getColor(R.color.green));
				}
			}else{
				viewHolder.myPosition_profit.setTextColor(Color.RED);
			}
			viewHolder.myPosition_profit.setText((String)Data_adapter.get(position).get("profit"));
			return convertView;
		}
	}
	/**
	 * Caches one row's five text views so getView avoids repeated findViewById calls.
	 */
	private class MyPositionViewHolder{
		TextView myPosition_instrumentID;
		TextView myPosition_direction;
		TextView myPosition_volume;
		TextView myPosition_price;
		TextView myPosition_profit;
	}
}
