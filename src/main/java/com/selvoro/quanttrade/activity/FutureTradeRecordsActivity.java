/*
 * Shows a strategy's trade records in a paged list, fetching them from the server twenty at a
 * time. onCreate builds the request parameters from the sid extra, shows a progress dialog and
 * calls getFutureTradeRecordsList, which loads the first page and creates the adapter. The scroll
 * listener sets is_divPage when the end of the list, including the "more" footer, is in view. When
 * scrolling then stops, it advances pagenum, sets itemsize and calls
 * loadMoreFutureTradeRecordsList, which appends rows to the adapter. The listener and both
 * response handlers share pagenum, total, itemsize and params, and whether the footer is attached
 * decides if another page can be requested.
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

public class FutureTradeRecordsActivity extends Activity {
    /**
     * Rows requested per page; it is also the most rows read from the first response.
     */
    int pagesize = 20;
    /**
     * 1-based index of the last page asked for; the scroll listener raises it and onFailure lowers
     * it again.
     */
    int pagenum = 1;
    /**
     * Record count reported by the server; every response refreshes it, and it is compared with
     * pagenum * pagesize to decide whether the footer stays.
     */
    int total = 0;
    private ImageButton button_future_backhome;    
    private String future_sid;
    ListView listView;
    MyFutureTradeRecordsAdapter futureTradeRecordsAdapter;
    /**
     * Number of entries read from the next response's data array; it is set just before each load,
     * to pagesize or to the remainder on the last partial page.
     */
    int itemsize;
    /**
     * True only while the last list item is visible and the footer is attached; onScroll sets it
     * and onScrollStateChanged reads it when scrolling stops.
     */
    private boolean is_divPage;
    /**
     * "Load more" footer; a later page is requested only while it is attached, because onScroll
     * needs it to report the end of the list.
     */
    View moreView;
    /**
     * One parameter set is reused for every request; loads change only its pagenum entry.
     */
    RequestParams params;
    ProgressDialog progressDialog;
    String info = null, state = null;
    JSONArray data;
    JSONObject dataitem;
    String Target, Direction, OpenTime, CloseTime, NetProfit;
    /**
     * Rows parsed from the latest response. Each response replaces this field, but the adapter
     * keeps the first page's list and later pages are appended to that list.
     */
    List<HashMap<String, Object>> Data;
    List<HashMap<String, Object>> TotalData;
    
    String URL_FutureTradeRecords = "v2/Strategy/GetStrategyPositionOrTradeRecords.ashx?";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_future_trade_records);
        button_future_backhome = (ImageButton) findViewById(R.id.button_future_backhome);
        listView = (ListView) findViewById(R.id.futureTradeRecords_Listview);
        // Inflated once, so the same footer instance is attached and detached as pages load.
        moreView = LayoutInflater.from(this).inflate(R.layout.list_footview, null);
        // sid from the starting Intent; every page request sends it unchanged.
        future_sid = getIntent().getStringExtra("sid");
        
        params = new RequestParams();
        params.put("sid", future_sid);
        params.put("pagesize", pagesize);
        params.put("pagenum", pagenum);
        
        progressDialog = new ProgressDialog(this);                                              //创建进度对话框
        progressDialog.setMessage("数据加载中…");
        // The first request's onFinish dismisses the dialog, so it covers only the first page.
        progressDialog.show();                                                                  //显示进度对话框，进度条进行中
        getFutureTradeRecordsList();            
        listviewScoll();
        button_future_backhome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                
            }
        });
    }

  //listview滚动刷新
    public void listviewScoll() {
        // Attached once in onCreate; onScroll records whether the end is visible, and
        // onScrollStateChanged acts on that only when scrolling settles to SCROLL_STATE_IDLE.
        listView.setOnScrollListener(new OnScrollListener() {
            //状态改变时执行，
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState){
            
                // Case where total is an exact multiple of pagesize. With total 40, total /
                // pagesize is 2: from pagenum 1 it loads page 2, and at pagenum 2 no branch
                // matches, so loading stops.
                if(is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE && pagenum < (total / pagesize) && total%pagesize == 0){   //总项次为20的整数倍且未到末页时
                Log.e("total / pagesize1", ((Integer)(total / pagesize)).toString());
                    pagenum = pagenum + 1;                                      //加载下20条，pagenum + 1 
                    params.put("pagenum", pagenum);                             //加入参数集合中，重新发送请求
                Log.e("pagenum1", ((Integer)pagenum).toString());               
                    itemsize = pagesize;                                        // 设置需要追加的item长度为每页item数量pagesize
                    loadMoreFutureTradeRecordsList();
                    // The footer is taken off as soon as the load starts; the load's handler puts
                    // it back while pages remain, or when the page did not arrive.
                    listView.removeFooterView(moreView);                        //删除加载更多footview视图
                } else if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE  && pagenum <= (total / pagesize) && total%pagesize != 0) {  //总项次不是20的整数倍时
                    Log.e("pagenum4", ((Integer)pagenum).toString());
                    // From pagenum 1 in the 45 example, this asks for page 2 with itemsize 20.
                    if (pagenum < (total / pagesize)) {                     //未到最后一个整页时
                        Log.e("total / pagesize2", ((Integer)(total / pagesize)).toString());
                        pagenum = pagenum + 1;                      //pagenum+1，加载下一页面，
                        params.put("pagenum", pagenum);
                        Log.e("pagenum2", ((Integer)pagenum).toString());
                        itemsize = pagesize;              
                        loadMoreFutureTradeRecordsList();            
                        listView.removeFooterView(moreView);             //删除footView
                        
                    } else if (pagenum == (total / pagesize)) {          //到最后一个整页时，加载余下的项次
                        params.put("pagenum", pagenum + 1);
                        Log.e("pagenum3", ((Integer)(pagenum + 1)).toString());
                        Log.e("total%pagesize",  ((Integer)(total % pagesize)).toString());  
                        itemsize = total % pagesize;                    //设置需要追加的item长度，按余数设置     
                        loadMoreFutureTradeRecordsList();               
                        // pagenum now exceeds total / pagesize, so no further page is asked for.
                        pagenum = pagenum + 1;
                        listView.removeFooterView(moreView);
                    }
                }else if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE  && pagenum > (total / pagesize)) { //已加载全部页面时
                    listView.removeFooterView(moreView);      }                  //删除footView
            }
            
            /**
              * 滑动时的底部判断
              * is_divPage表示ListView的最后一个item能完全显示 
              * totalItemCount 表示ListView的item的总数目， 
              */
             @Override
             public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){    
                 // 最后一个可见Item的索引与当前可见Item数目数等于全部数目，则最后一个Item能完全显示
                 is_divPage =  firstVisibleItem + visibleItemCount == totalItemCount && listView.getFooterViewsCount() > 0 ? true:false ;

            }
        });
    }   
    
    
    
    // 刷新列表数据
    public void getFutureTradeRecordsList() {
        // First-page request; the response replaces both lists and the adapter and reads at most
        // pagesize entries from data.
        HttpUtil.get(URL_FutureTradeRecords, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {                
                Data = new ArrayList<HashMap<String, Object>>();
                TotalData = new ArrayList<HashMap<String, Object>>();
                try {
                    // A response missing total, info, state or data throws JSONException, which is
                    // caught below before setAdapter runs, so no adapter is set.
                    total = response.getInt("total");
                Log.e("total",((Integer)total).toString());
                    // With no records the list is hidden and the empty text shown; the code below
                    // still runs with itemsize 0 and sets an empty adapter.
                    if(total == 0) { listView.setVisibility(View.GONE); findViewById(R.id.emptyText_futureTradeRecords).setVisibility(View.VISIBLE); }           //总项次为0时没有记录，显示空视图
                    info = response.getString("info");
                    state = response.getString("state");
                    data = response.getJSONArray("data");
                    // itemsize becomes the smaller of total and pagesize: total 7 reads 7 entries,
                    // and total 45 reads 20.
                    if (total < pagesize) itemsize = total;             //总项次少于20时，全部显示
                    else itemsize = pagesize;                                   //否则显示20项
                    for (int i = 0; i < itemsize; i++) {                       
                        dataitem = data.getJSONObject(i);
                        Target = dataitem.getString("Target");
                        Direction = dataitem.getString("Direction");
                        OpenTime = dataitem.getString("OpenTime");
                        CloseTime = dataitem.getString("CloseTime");
                        NetProfit = dataitem.getString("NetProfit");
                        
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("Target", Target);
                        hashMap.put("Direction", Direction);
                        hashMap.put("OpenTime", OpenTime);
                        hashMap.put("CloseTime", CloseTime);
                        hashMap.put("NetProfit", NetProfit);
                        Data.add(hashMap);
                    }
                    TotalData.addAll(Data);
                    // The adapter keeps this Data list object itself, so later addData calls
                    // append to it.
                    futureTradeRecordsAdapter = new MyFutureTradeRecordsAdapter(FutureTradeRecordsActivity.this, Data);                                        //创建listview适配器
                    // The footer is attached before setAdapter, which older ListView versions
                    // require for footers to show.
                    if  (total > pagesize) { listView.addFooterView(moreView); }      //总项次数大于20时才显示更多footView
                    else if (total <= pagesize) { listView.removeFooterView(moreView); }                             //不大于时不显示
                    listView.setAdapter(futureTradeRecordsAdapter);                                                    //设置适配器
                
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
        
            @Override
            public void onFinish(){
                // onFinish runs after success or failure, so the progress dialog is closed either
                // way.
                super.onFinish();
                progressDialog.dismiss();
            }
            
        
        });
    }
        // 加载下20条信息 
    public void loadMoreFutureTradeRecordsList() {                                 //上拉加载
        // Sends the params whose pagenum the scroll listener just set, and reads itemsize entries
        // from the reply.
        HttpUtil.get(URL_FutureTradeRecords, params, new JsonHttpResponseHandler() {            //参数加了新pagenum发送请求，响应服务器
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                // Fresh lists for this page only; they reach the adapter's list only through
                // addData.
                Data = new ArrayList<HashMap<String, Object>>();
                TotalData = new ArrayList<HashMap<String, Object>>();
                try {
                    // total is read again, so a count that changed between pages changes the
                    // footer test below.
                    total = response.getInt("total");
                Log.e("total",((Integer)total).toString());
                    info = response.getString("info");
                    state = response.getString("state");
                    data = response.getJSONArray("data");                       //下20条
                    for (int i = 0; i < itemsize; i++) {                        //pagenum+1后的item长度为itemsize，刷新这一段的视图
                        dataitem = data.getJSONObject(i);
                        Target = dataitem.getString("Target");
                        Direction = dataitem.getString("Direction");
                        OpenTime = dataitem.getString("OpenTime");
                        CloseTime = dataitem.getString("CloseTime");
                        NetProfit = dataitem.getString("NetProfit");
                        
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("Target", Target);
                        hashMap.put("Direction", Direction);
                        hashMap.put("OpenTime", OpenTime);
                        hashMap.put("CloseTime", CloseTime);
                        hashMap.put("NetProfit", NetProfit);
                        Data.add(hashMap);
                    }
                    TotalData.addAll(Data);
                    // Appends this page's rows to the adapter's list, which is the list built from
                    // the first page.
                    futureTradeRecordsAdapter.addData(TotalData);
                    // The footer is shown again while pages remain; the scroll listener takes it off
                    // when loading starts.
                    if (pagenum * pagesize < total) listView.addFooterView(moreView);                           //重新显示加载更多footView
                    // The appended rows appear only after this notification.
                    futureTradeRecordsAdapter.notifyDataSetChanged();                      //ListView内容变化时更新（数据源变化时的数据绑定）   
                
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }        
            // A page that does not arrive is asked for again at the next scroll to the end.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Undoes the scroll listener's increment; in the partial-last-page branch the
                // increment came after the call, so in the 45 example this returns pagenum to 2
                // and that branch runs again.
                pagenum--;
                // Without the footer, is_divPage stays false, so reattaching it is what makes the
                // retry possible.
                listView.addFooterView(moreView);
            }
        });             
    }
    
    /**
     * Adapter over a list of row maps keyed Target, Direction, OpenTime, CloseTime and NetProfit,
     * each value a String.
     */
    class MyFutureTradeRecordsAdapter extends BaseAdapter
    {	
        private Context context;                                                    // 上下文                                   
		private LayoutInflater mInflater;                                           // 视图容器
        private List<HashMap<String,Object>> Data_adapter;                          //申明数据源
        
        public MyFutureTradeRecordsAdapter(Context context,List<HashMap<String,Object>> Data){
        	// Keeps the caller's list, not a copy, so rows added to it show after
        	// notifyDataSetChanged.
        	Data_adapter = Data;
        	this.context = context;
        	mInflater = LayoutInflater.from(context); 
        }
        
        public void addData(List<HashMap<String,Object>> Data) {
            Data_adapter.addAll(Data);                                      //追加数据
        }

        public int getCount() {
            return Data_adapter.size();	                                                //项目总数
        }

        public Object getItem(int position) {
            return Data_adapter.get(position);		                                    //获取position项的数据
        }

        public long getItemId(int position) {
            // The row position doubles as the id; rows are only ever appended, so positions do not
            // shift.
            return position;                                                           //返回与指定的行位置相对应的item的ID
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	FutureTradeRecordsViewHolder viewHolder = null;
            
        	// A row is inflated only when no recycled view is passed; a recycled view carries its
        	// holder in the tag, so findViewById runs once per inflated row.
        	if (convertView == null) 
        	{
            	convertView = mInflater.inflate(R.layout.futuretraderecordsitem, null);
                viewHolder = new FutureTradeRecordsViewHolder();            //获取控件对象
                viewHolder.future_Target = (TextView) convertView.findViewById(R.id.future_Target);
                viewHolder.future_Direction = (TextView) convertView.findViewById(R.id.future_Direction);
                viewHolder.future_OpenTime = (TextView) convertView.findViewById(R.id.future_OpenTime);
                viewHolder.future_CloseTime = (TextView) convertView.findViewById(R.id.future_CloseTime);
                viewHolder.future_NetProfit = (TextView) convertView.findViewById(R.id.future_NetProfit);
                convertView.setTag(viewHolder);    //view与viewCache产生关联，类似于Map确定一个键值对，viewHolder用于数据载体，将控件对象作为参数存入
            }
        	else
        	{
            	viewHolder = (FutureTradeRecordsViewHolder)convertView.getTag();       //读取（传出）
            }
            //position行载体
            viewHolder.future_Target.setText((String)Data_adapter.get(position).get("Target"));
            // A Direction equal to 买 shows red, and any other value green.
            if(((String)Data_adapter.get(position).get("Direction")).equals("买")) {viewHolder.future_Direction.setTextColor(Color.RED);}     //买入标红
            else viewHolder.future_Direction.setTextColor(getResources().getColor(R.color.green));
            viewHolder.future_Direction.setText((String)Data_adapter.get(position).get("Direction"));
            viewHolder.future_OpenTime.setText((String)Data_adapter.get(position).get("OpenTime"));
            viewHolder.future_CloseTime.setText((String)Data_adapter.get(position).get("CloseTime"));
            // A NetProfit of zero or more shows red and a negative one green; text that is not a
            // number makes parseDouble throw NumberFormatException.
            if(Double.parseDouble((String) Data_adapter.get(position).get("NetProfit")) >= 0)//利润金额涨跌色
            {viewHolder.future_NetProfit.setTextColor(Color.RED);}
            else viewHolder.future_NetProfit.setTextColor(getResources().getColor(R.color.green));
            viewHolder.future_NetProfit.setText((String)Data_adapter.get(position).get("NetProfit"));
            return convertView;
        }
   }
    
    /** 
     * 容器存储，缓存作用
     */
    private class FutureTradeRecordsViewHolder
    {
        /**
         * Filled once per inflated row in getView and stored in that view's tag.
         */
        TextView future_Target;
        TextView future_Direction;
        TextView future_OpenTime;
        TextView future_CloseTime;
        TextView future_NetProfit;
    }
}
