/*
 * Loads and saves the payee details (name, bank name, card number) that the user keeps for match
 * "1". On start it fills the shared params field with a "get" request and calls getBankInfo, which
 * copies the stored values into the three fields when the server reports that they exist.
 * Submitting checks the fields, then replaces params with a "submit" request and calls
 * sumbitBankInfo, which toasts the server's reply text. Both calls post to one endpoint and send
 * whatever params holds at call time, so params has to be built before each call.
 */
package com.selvoro.quanttrade.stockSimulation;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.util.CToast;
import com.selvoro.quanttrade.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingInfoActivity extends Activity{
	
	/**
	 * Input fields filled by getBankInfo and read by the submit listener.
	 */
	private EditText simulation_et_name , simulation_et_bankname , simulation_et_bankcardnum;
	private Button btn_simulation_submit ;
	
	CToast mCToast;
	/**
	 * Both the fetch and the save go to this one path. The requestType parameter ("get" or
	 * "submit") is what separates them.
	 */
	String URL_MatchMakeCollectionsInfoSubmit_Get = "v3/Match/MatchMakeCollectionsInfoSubmit.ashx?";
	/**
	 * Toast duration passed to CToast.makeText. Replies with a non-zero state use 1000 instead.
	 */
	int time = 500;
	/**
	 * Shared by both requests, so whoever calls getBankInfo or sumbitBankInfo must set it first.
	 */
	RequestParams params ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.billinginfolayout);

		final MyApplication myapp=(MyApplication)getApplication();
		
		simulation_et_name = (EditText) findViewById(R.id.simulation_et_name); 
		simulation_et_bankname = (EditText) findViewById(R.id.simulation_et_bankname); 
		simulation_et_bankcardnum = (EditText) findViewById(R.id.simulation_et_bankcardnum); 
		btn_simulation_submit = (Button) findViewById(R.id.btn_simulation_submit);
	
		params=new RequestParams();
		params.put("userid", myapp.getUserid());
		params.put("matchid", "1");
		params.put("requestType", "get");
		
		// This needs the "get" params built just above. Until the reply arrives, the fields stay
		// as the layout defines them.
		getBankInfo();
		
		findViewById(R.id.btn_billinginfobacktomycenter).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BillingInfoActivity.this.finish();
			}
		});
		
		btn_simulation_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String name = simulation_et_name.getText().toString();
				String bankname = simulation_et_bankname.getText().toString();
				String bankcardnum = simulation_et_bankcardnum.getText().toString();
				
				// The checks run in field order, so only the first empty field gets a toast. The
				// last branch is reached only when all three fields are non-empty.
				if(name.isEmpty()){
					mCToast = CToast.makeText(BillingInfoActivity.this, "请输入姓名！", time);
					mCToast.show();
				}
				else if(!name.isEmpty()&bankname.isEmpty()){
					
					mCToast = CToast.makeText(BillingInfoActivity.this, "请输入银行名称！", time);
					mCToast.show();
					
				}
				else if(!name.isEmpty()&!bankname.isEmpty()&bankcardnum.isEmpty()){
					
					mCToast = CToast.makeText(BillingInfoActivity.this, "请输入银行卡号！", time);
					mCToast.show();
					
				}else if(!name.isEmpty()&!bankname.isEmpty()&!bankcardnum.isEmpty()){
									
						// The "get" params are thrown away here. After this point params always
						// holds the last submitted values.
						params=new RequestParams();
						params.put("userid", myapp.getUserid());
						params.put("matchid", "1");
						params.put("name", name);
						params.put("bank", bankname);
						params.put("bankAccount", bankcardnum);
						params.put("requestType", "submit");
						
						sumbitBankInfo();
						
						
				}
				
			}
		});
		
		
	}
	public void sumbitBankInfo(){
		HttpUtil.post(URL_MatchMakeCollectionsInfoSubmit_Get, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				try {
					int state=response.getInt("state");
					String info=response.getString("info");
					
					
					// A state of 0 logs and shows the info text for 500. Any other state shows it
					// for 1000.
					if(state==0){
						Log.e("state", state+"");
						mCToast = CToast.makeText(BillingInfoActivity.this, info, time);
						mCToast.show();
					}
					else{
						mCToast = CToast.makeText(BillingInfoActivity.this, info, 1000);
						mCToast.show();
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
			}
		});
		
	}
	
	public void getBankInfo(){
		HttpUtil.post(URL_MatchMakeCollectionsInfoSubmit_Get, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// All four keys are read before ifExistInfo is tested. If any key is missing,
					// the JSONException skips filling entirely.
					int ifExistInfo = response.getInt("ifExistInfo");
					String name = response.getString("Name");
					String bank = response.getString("Bank");
					String bankAccount = response.getString("BankAccount");
					
					// Only the value 1 fills the fields. Any other value leaves what the user
					// already typed.
					if(ifExistInfo==1){
						simulation_et_name.setText(name);
						simulation_et_bankname.setText(bank);
						simulation_et_bankcardnum.setText(bankAccount);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				
		});
		
	}
}
