/*
 * Shows the user's simulated stock fund, account cash and match application status, and lets the
 * user apply for match funds. onActivityCreated builds two request param sets from the userid held
 * by MyApplication, runs queryCapital once, and wires buttons for going back, billing info,
 * applying for cash and re-querying. queryCapital posts userid and, on state 0, fills the two
 * amounts and shows or hides the status line. applyCash posts userid and matchid, shows the
 * server's info message, and on state 0 calls queryCapital to refresh the amounts. The shared
 * progressDialog is dismissed only by queryCapital's finish handler.
 */
package com.selvoro.quanttrade.stockSimulation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.util.CToast;
import com.selvoro.quanttrade.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MycenterFragment extends Fragment{
	View mycenterLayout,mycenterLayout_loginaccount;
	private ProgressDialog progressDialog;
	TextView tv_simulateStockFund,tv_accountCash,tv_ifApply;//查看模拟账户资金
	/**
	 * MatchApplyStatus and the strings below are copied from the last queryCapital response with
	 * state 0.
	 */
	int MatchApplyStatus;
	String simulateStockFund,accountCash,MatchApplyStatusInfo;
	JSONObject data;
	
	RequestParams params_applyCash;//提交参数
	String Url_ApplyCash = "v3/Match/MatchApplyCash.ashx?",Url_queryCapital = "v3/Match/QueryCapital.ashx?";
	RequestParams params_queryCapital; //查看模拟账户资金
	CToast mCToast;
	/**
	 * Passed as the third argument to both CToast.makeText calls in applyCash.
	 */
	int time = 700;
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mycenterLayout_loginaccount = inflater.inflate(R.layout.mycenter_layout, container, false);
        return mycenterLayout_loginaccount;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        tv_simulateStockFund = (TextView) getActivity().findViewById(R.id.tv_simulateStockFund);
        tv_accountCash = (TextView) getActivity().findViewById(R.id.tv_accountCash);
        tv_ifApply = (TextView) getActivity().findViewById(R.id.tv_ifApply);
        progressDialog = new ProgressDialog(getActivity());
        
        //从应用对象中获取UserID
        MyApplication myapp = (MyApplication) getActivity().getApplication();
        
        //查看模拟账户信息，需要UserId
        params_queryCapital = new RequestParams();
        params_queryCapital.put("userid", myapp.getUserid());
        // This first query runs without showing progressDialog, though its onFinish handler still
        // calls dismiss.
        queryCapital();
        
        //申请模拟账户资金,需要UserId,MatchId
        params_applyCash = new RequestParams();
        params_applyCash.put("userid", myapp.getUserid());
		// The match id is fixed at "1"; both params are set here, before any click can call
		// applyCash.
		params_applyCash.put("matchid", "1");
        
        //返回到主界面
        getActivity().findViewById(R.id.btn_mycenterbacktohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getActivity().finish();
            }
        });
        
        //账单信息
        getActivity().findViewById(R.id.btn_billinginfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent();
               intent.setClass(getActivity(), BillingInfoActivity.class);
               startActivity(intent);
            }
        });
        
        //申请资金
        getActivity().findViewById(R.id.btn_applyCash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// No progress dialog is shown for this request; the toast is its only feedback.
            	applyCash();
            }
        });
        
        //查询资金
        getActivity().findViewById(R.id.btn_queryCapital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The dialog is shown before the request so that queryCapital's onFinish can close
            	// it when the response or failure arrives.
            	progressDialog.setMessage("正在查询…");
        		progressDialog.show();  
        		progressDialog.setCanceledOnTouchOutside(false);
            	queryCapital();
            }
        });
    }

	/**
     * 申请资金； 所需参数：matchid; userid
     */
	public void applyCash(){
    	HttpUtil.post(Url_ApplyCash, params_applyCash, new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(int statusCode, Header[] headers, JSONObject arg0) {
    			super.onSuccess(statusCode, headers, arg0);
    			try {
					int state = arg0.getInt("state");
					String info = arg0.getString("info");
					// On state 0 the amounts are re-queried before the toast; on any other state
					// only the server's info text is shown.
					if(state == 0){
						queryCapital();
						mCToast = CToast.makeText(getActivity(), info, time);
						mCToast.show();
					}else{
						mCToast = CToast.makeText(getActivity(), info, time);
						mCToast.show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			
    		}
    	});
    }
    
	/**
     * 查询资金； 所需参数：userid
     */
	public void queryCapital(){
    	HttpUtil.post(Url_queryCapital, params_queryCapital, new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(int statusCode, Header[] headers, JSONObject arg0) {
    			super.onSuccess(statusCode, headers, arg0);
    			
    			try {
					int state = arg0.getInt("state");
					Log.e("state", state+"");
					// A non-zero state leaves every view unchanged.
					if(state == 0){
						data = arg0.getJSONObject("data");//查询资金
						simulateStockFund = data.getString("SimulateStockFund");
						accountCash = data.getString("accountCash");
						MatchApplyStatus = data.getInt("MatchApplyStatus");
						MatchApplyStatusInfo = data.getString("MatchApplyStatusInfo");
						
						// Amounts are shown as received with the yuan sign appended, e.g. "5000"
						// becomes "5000元".
						tv_simulateStockFund.setText(simulateStockFund+"元");
						tv_accountCash.setText(accountCash+"元");
						// Status 0 hides the status line; any other value shows
						// MatchApplyStatusInfo in it.
						if(MatchApplyStatus == 0){
							tv_ifApply.setVisibility(View.GONE);
						}else{
							tv_ifApply.setVisibility(View.VISIBLE);
							tv_ifApply.setText(MatchApplyStatusInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    		@Override
    		public void  onFinish() {
    			super.onFinish();
    			// onFinish is called after success or failure, so a query started from the button
    			// always closes its dialog.
    			progressDialog.dismiss();
    		}
    	});
    }

}
