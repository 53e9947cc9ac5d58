/*
 * Shows the stock simulation account's funds and profit, and links to its strategy, trade history
 * and position screens. When the activity is created, it shows a blocking progress dialog and
 * reads the saved account list from SharedPreferences. It then picks the account whose BrokerName
 * equals the fixed simulation broker name and builds the request params from it.
 * getSimulationAccountInfo posts those params to the funds endpoint; its success handler fills
 * four TextViews with two-decimal values, and its finish handler closes the dialog. The three
 * buttons start their activities with the same broker, account type and selected accountID as
 * extras.
 */
package com.selvoro.quanttrade.stockSimulation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.activity.MyPositionActivity;
import com.selvoro.quanttrade.activity.MyStrategyActivity;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.activity.TradeHistoryActivity;
import com.selvoro.quanttrade.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySimulationAccountFragment extends Fragment {
	TextView tv_lastdayprofit,tv_floatCapital,tv_currMargin,tv_totalProfit;//查看模拟账户资金
	JSONArray accountListArray;
	String URL_GetFundsInfo = "v2/Account/GetFundsInfo.ashx?";
	RequestParams params;
	/**
	 * Sections of the last funds response: data holds accountdata (floatCapital, currMargin),
	 * jsonProfit (lastdayprofit) and totalProfit.
	 */
	JSONObject dataObject,accountdata,jsonProfit,totalProfitObject;
	Button myStrategy_simulation,tradeHistory_simulation,myPosition_simulation; //模拟账户的我的持仓和历史成交等按钮
	ProgressDialog progressDialog;
	/**
	 * accountID and accountListArrayString are filled in onActivityCreated; the four amounts come
	 * from the funds response and are kept as strings until they are formatted.
	 */
	String accountID, accountListArrayString,lastdayprofit,floatCapital,currMargin,totalProfit;
	private SharedPreferences sharedPreferences;
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mySimulationView = inflater.inflate(R.layout.mysimulation_layout, container, false);
        return mySimulationView;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity because, by onActivityCreated, this fragment's
        // inflated layout is part of the activity's view hierarchy.
        tv_lastdayprofit = (TextView) getActivity().findViewById(R.id.tv_lastdayprofit);
        tv_floatCapital = (TextView) getActivity().findViewById(R.id.tv_floatCapital);
        tv_currMargin = (TextView) getActivity().findViewById(R.id.tv_currMargin);
        tv_totalProfit = (TextView) getActivity().findViewById(R.id.tv_totalProfit);
        myStrategy_simulation = (Button) getActivity().findViewById(R.id.myStrategy_simulation);
        tradeHistory_simulation = (Button) getActivity().findViewById(R.id.tradeHistory_simulation);
        myPosition_simulation = (Button) getActivity().findViewById(R.id.myPosition_simulation);
        
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("数据加载中…");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before the request starts, and only the onFinish handler in
        // getSimulationAccountInfo dismisses it; touches outside it do not close it.
        progressDialog.show();

        //返回到主界面
        getActivity().findViewById(R.id.btn_simulationAccountbacktoHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getActivity().finish();
            }
        });
        
        sharedPreferences = getActivity().getSharedPreferences("accountListArray", Context.MODE_PRIVATE);
		accountListArrayString = sharedPreferences.getString("accountListArrayString", "");
		//从已保存的账户列表中找出仿真账户，并准备请求参数
		try {
			// An empty or malformed saved string makes this throw JSONException, which is caught
			// below and leaves accountID and params unset.
			accountListArray = new JSONArray(accountListArrayString);
			for(int i=0; i<accountListArray.length(); i++){
				// Every entry is checked and params is rebuilt on each match, so with several
				// matching entries the last one is used; with none, params stays null.
				if(accountListArray.getJSONObject(i).get("BrokerName").equals("微量证券仿真账户")){
					accountID = accountListArray.getJSONObject(i).getString("AccountID");
					Log.e("accountID", accountID);
			    	params = new RequestParams();
			    	params.put("accountType", "STOCK");
			    	params.put("broker", "微量证券仿真账户");
			    	params.put("accountid", accountID);
			    	params.put("pwd", 888888);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // This must run after the loop above, because the request reads the params field built
        // there.
        getSimulationAccountInfo();
        
        myStrategy_simulation.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyStrategyActivity.class);
				intent.putExtra("brokername", "微量证券仿真账户");
				intent.putExtra("accounttype", "STOCK");
				// accountID is read when the button is clicked, so it carries whatever the loop
				// above stored, or null if nothing matched.
				intent.putExtra("accountid", accountID);
				startActivity(intent);
			}
        });
        
        tradeHistory_simulation.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TradeHistoryActivity.class);
				intent.putExtra("brokername", "微量证券仿真账户");
				intent.putExtra("accountid", accountID);
				intent.putExtra("accounttype", "STOCK");
				startActivity(intent);
			}
		});
        
        myPosition_simulation.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyPositionActivity.class);
				intent.putExtra("brokername", "微量证券仿真账户");
				intent.putExtra("accountid", accountID);
				intent.putExtra("accounttype", "STOCK");
				startActivity(intent);
			}
		});
    }
    
    //获取模拟账户的信息: 比如盈亏
    public void getSimulationAccountInfo(){
    	// The request runs asynchronously; the handlers below run when the response arrives, after
    	// onActivityCreated has returned.
    	HttpUtil.post(URL_GetFundsInfo, params, new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(int statusCode, Header[] headers, JSONObject arg0) {
    			Log.e("statusCode", statusCode+"");
    			// Any status other than 200 leaves the views with their previous text.
    			if(statusCode == 200){
    				Log.e("哦哦", "哦哦");
    				Log.e("执行4", "执行4");
    				try {
						dataObject = arg0.getJSONObject("data");
						accountdata = dataObject.getJSONObject("accountdata");
						jsonProfit = dataObject.getJSONObject("jsonProfit");
						totalProfitObject = dataObject.getJSONObject("totalProfit");
						
						lastdayprofit = jsonProfit.getString("lastdayprofit");
						floatCapital = accountdata.getDouble("floatCapital")+"";
						currMargin = accountdata.getDouble("currMargin")+"";
						// An empty totalProfit is replaced by "0.0" so it can be parsed below; it
						// then shows as 0.00.
						if(totalProfitObject.getString("totalProfit").equals("")){
							totalProfit = "0.0";
						}else{
							totalProfit = totalProfitObject.getString("totalProfit");
						}
						
						Log.e("lastdayprofit", lastdayprofit);
						Log.e("floatCapital", floatCapital);
						Log.e("currMargin", currMargin);
						Log.e("totalProfit", totalProfit);
					
						// Each amount is parsed back to a double and formatted to two decimals,
						// e.g. a floatCapital of 1234.5 shows as 1234.50.
						tv_lastdayprofit.setText(String.format("%.2f", Double.parseDouble(lastdayprofit)));
						tv_floatCapital.setText(String.format("%.2f", Double.parseDouble(floatCapital)));
						tv_currMargin.setText(String.format("%.2f", Double.parseDouble(currMargin)));
						tv_totalProfit.setText(String.format("%.2f", Double.parseDouble(totalProfit)));
						
    			    } catch (JSONException e) {
	    				e.printStackTrace();
    				}
    			}
    		}
    		@Override
    		public void onFinish() {
    			super.onFinish();
    			// onFinish runs after the request completes, whether it succeeded or failed, so
    			// the dialog closes either way.
    			progressDialog.dismiss();
    		}
    	});
    }
}
