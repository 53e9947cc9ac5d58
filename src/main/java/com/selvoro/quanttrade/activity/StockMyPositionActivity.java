/*
 * Loads the position list for one strategy and shows it in a ListView. onCreate reads the sid
 * extra, builds GET params with type "position", shows a progress dialog and calls
 * getStockMyPosition. The response's data array becomes a list of maps keyed Target, SignalTime
 * and Totalrange, which StockMyPositionAdapter renders through a view holder. The dialog is
 * dismissed in the handler's onFinish, and a total of 0 swaps the list for an empty-state text.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class StockMyPositionActivity extends Activity{
	private ImageButton button_stock_backhome_MyPosition;
	private String backtitlename;
	private String stock_sid;
	/**
	 * Scratch values for the row being parsed; after the loop they hold the last row's values.
	 */
	String Target;
	String SignalTime;
	String Totalrange;
	ListView listView;
	String URL_StockMyPosition="v2/Strategy/GetStrategyData.ashx?";
	StockMyPositionAdapter stockMyPositionAdapter;
	RequestParams params;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stock_my_position);
		button_stock_backhome_MyPosition=(ImageButton)findViewById(R.id.button_stock_backhome_MyPosition);
		listView=(ListView)findViewById(R.id.stockMyPosition_Listview);
		Intent intent=getIntent();
		// getStringExtra returns null when the caller set no sid.
		stock_sid=intent.getStringExtra("sid");
		params=new RequestParams();
		params.put("sid", stock_sid);
		params.put("type", "position");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中…");
		// Shown before the request starts; only the response handler's onFinish dismisses it.
		progressDialog.show();
		getStockMyPosition();
		button_stock_backhome_MyPosition.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	public void getStockMyPosition(){
		HttpUtil.get(URL_StockMyPosition, params, new JsonHttpResponseHandler(){
     		public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
     			List<HashMap<String, Object>> Data=new ArrayList<HashMap<String, Object>>();
				try {
					// getInt throws when total is missing, which skips the rest of the parse and
					// leaves the list without an adapter.
					int total=response.getInt("total");
					// A zero total hides the list and shows the empty text, but the data array is
					// still read below.
					if(total==0){
						listView.setVisibility(View.GONE);
						findViewById(R.id.emptyText_stockMyPosition).setVisibility(View.VISIBLE);
					}
					// A row lacking any of the three keys throws and aborts the whole list, since
					// the adapter is set only after the loop.
					JSONArray dataJsonArray=response.getJSONArray("data");
					for (int i=0;i<dataJsonArray.length();i++) {
						JSONObject dataJsonObject=dataJsonArray.getJSONObject(i);
						Target=dataJsonObject.getString("Target");
						SignalTime=dataJsonObject.getString("SignalTime");
						Totalrange=dataJsonObject.getString("Totalrange");
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("Target", Target);
						map.put("SignalTime", SignalTime);
						map.put("Totalrange", Totalrange);
						Data.add(map);
						
					}

					// A fresh adapter for each response, wrapping the list just built.
					stockMyPositionAdapter=new StockMyPositionAdapter(StockMyPositionActivity.this, Data);
					listView.setAdapter(stockMyPositionAdapter);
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
	 * Shows each row map as three text views; the list it wraps is the same object the caller
	 * passed in.
	 */
	class StockMyPositionAdapter extends BaseAdapter{
		private Context context;
		private List<HashMap<String, Object>> Data_adapter;
		private LayoutInflater mInflater;
		public StockMyPositionAdapter (Context context,List<HashMap<String, Object>> Data){
			Data_adapter=Data;
			this.context=context;
			mInflater =LayoutInflater.from(context);
		}
		/**
		 * Appends to the wrapped list, which is also the caller's list.
		 */
		public void addData(List<HashMap<String, Object>> Data){
			Data_adapter.addAll(Data);
		}
		@Override
		public int getCount() {
			return this.Data_adapter.size();
		}

		@Override
		public Object getItem(int position) {
			return Data_adapter.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StockMyPositionViewHolder viewHolder=null;
			// Recycled rows reuse the holder stored in their tag instead of looking up the views
			// again.
			if(convertView==null){
				// Inflated with a null parent, so the row root's layout parameters are not
				// applied.
				convertView=mInflater.inflate(R.layout.stockmypositionitem, null);
				viewHolder=new StockMyPositionViewHolder();
				viewHolder.stock_myposition_Target=(TextView)convertView.findViewById(R.id.stock_myposition_Target);
				viewHolder.stock_myposition_SignalTime=(TextView)convertView.findViewById(R.id.stock_myposition_SignalTime);
				viewHolder.stock_myposition_Totalrange=(TextView)convertView.findViewById(R.id.stock_myposition_Totalrange);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder=(StockMyPositionViewHolder)convertView.getTag();
			}
			viewHolder.stock_myposition_Target.setText((String) Data_adapter.get(position).get("Target"));
			viewHolder.stock_myposition_SignalTime.setText((String) Data_adapter.get(position).get("SignalTime"));
			// An empty range shows "--"; text and colour are set on every call because recycled
			// rows keep their old values.
			if(Data_adapter.get(position).get("Totalrange").equals("")){
				viewHolder.stock_myposition_Totalrange.setText("--");
			}
			// The sign decides the colour: "-2.5%" turns green, "3.1%" red; an empty range has no
			// minus, so its "--" placeholder is red.
			if(Data_adapter.get(position).get("Totalrange").toString().contains("-")){
				viewHolder.stock_myposition_Totalrange.setTextColor(getResources().getColor(R.color.green));
			}
			else{
				viewHolder.stock_myposition_Totalrange.setTextColor(Color.RED);
			}
			// keep the "--" placeholder for an empty range
			if(!Data_adapter.get(position).get("Totalrange").equals("")){
				viewHolder.stock_myposition_Totalrange.setText((String) Data_adapter.get(position).get("Totalrange"));
			}
			return convertView;
		}

	}
	/**
	 * Caches one row's three text views in the row's tag.
	 */
	private class StockMyPositionViewHolder{
		TextView stock_myposition_Target;
		TextView stock_myposition_SignalTime;
		TextView stock_myposition_Totalrange;
	}
}
