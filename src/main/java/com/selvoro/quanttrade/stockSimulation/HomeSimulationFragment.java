/*
 * Shows the activity and sign-up time ranges for match 1 and handles the register button. After
 * the host activity exists, the fragment binds views through it and calls getMatchTime. That call
 * stores the reply's state in matchStatus, fills both time labels, syncs the sign-up flag on
 * MyApplication, and disables the button for a logged-in user who has signed up. A logged-out tap
 * opens SimulationLoginActivity with request code 100. A successful login (result 101) refreshes
 * the detail and swaps in a new button listener. signUpMatch marks the user signed up and shows
 * the popup, but only if one was built.
 */
package com.selvoro.quanttrade.stockSimulation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.util.CToast;
import com.selvoro.quanttrade.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSimulationFragment extends Fragment {
	
	ImageButton btn_backtoHome;
	Button btn_registernow;
	TextView time_activity , time_signUp;
	MyApplication myapp ;
	/**
	 * Each is rebuilt just before the call that sends it.
	 */
	RequestParams params_MatchSignUp , params_MatchQueryDetail;
	// matchStatus is -1 until the match detail answers.
	int signUpStatus , matchStatus = -1;
	/**
	 * Filled from indexes 0 to 3 of the detail reply's data array.
	 */
	String time_activityStart , time_activityStop ,time_signUpStart , time_signUpStop;

	String URL_MatchSignUp = "v3/Match/MatchSignUp.ashx?";
	String URL_MatchQueryDetail = "v3/Match/MatchQueryDetail.ashx?";
	
	/**
	 * Toast duration passed to CToast.makeText.
	 */
	int time = 500;
	CToast mCToast;
	
	/**
	 * Stays null until the post-login listener builds it, and signUpMatch shows it only when it is
	 * non-null.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Anchor view for the popup, looked up in the host activity.
	 */
	View home_ll_View;
	Button btn_ok_dialog;

	
	  @Override 
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){ 
	        // attachToRoot is false because the fragment system adds the returned view to the
	        // container itself.
	        View view = inflater.inflate(R.layout.home_simulation_layout, container,false); 
			return view; 
	    } 
						
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		myapp=(MyApplication)getActivity().getApplication();
		// Views are found through the host activity, which by this callback already holds the
		// inflated fragment layout.
		home_ll_View = getActivity().findViewById(R.id.home_ll);
		btn_registernow = (Button) getActivity().findViewById(R.id.btn_registernow);
		time_activity = (TextView) getActivity().findViewById(R.id.time_activity);
		time_signUp = (TextView) getActivity().findViewById(R.id.time_signUp);
	
		
		getActivity().findViewById(R.id.btn_backtoHome).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		params_MatchQueryDetail = new RequestParams();
		params_MatchQueryDetail.put("matchid", 1);
		// Sends the params built just above. The labels and matchStatus update only when the reply
		// arrives.
		getMatchTime();
		
		
		btn_registernow.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if(myapp.getIsLogin()){
					// matchStatus is the "state" value from getMatchTime. It stays -1 until a
					// response arrives, so an early click is told sign-up is not open.
					if(matchStatus==0){
						
					params_MatchSignUp = new RequestParams();
					params_MatchSignUp.put("userid", myapp.getUserid());
					params_MatchSignUp.put("matchid", "1");
					
					signUpMatch();
					
					}else{
						mCToast = CToast.makeText(getActivity(), "赛事报名未开始或已结束", time);
						mCToast.show();
					}
					
				}else{
					
					// onActivityResult matches request code 100, and the login screen must answer
					// 101 for the refresh to happen.
					Intent intent = new Intent(getActivity(), SimulationLoginActivity.class);  
			        startActivityForResult(intent, 100);                    
				}
			}
		});
		
	
		
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       
        // back from the login screen with a successful login
        if (requestCode == 100 && resultCode == 101) {
           
        	 // getMatchTime is asynchronous, so the matchStatus tested next is still the value
        	 // from an earlier response; the listener below checks it again when tapped.
        	 getMatchTime();
        	    if(matchStatus==0){
        	    	
        	    	// This replaces the listener from onActivityCreated. The new one skips the
        	    	// login check. The popup it builds shows once the sign-up is accepted.
        	    	btn_registernow.setOnClickListener(new OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						if(matchStatus!=0){
    							mCToast = CToast.makeText(getActivity(), "赛事报名未开始或已结束", time);
    							mCToast.show();
    							return;
    						}
    						// A request is sent on every tap that passes the state check.
    						params_MatchSignUp = new RequestParams();
    						params_MatchSignUp.put("userid", myapp.getUserid());
    						params_MatchSignUp.put("matchid", "1");
    					
    						signUpMatch();
    						
    						// The popup is built after signUpMatch is called. The reply is handled
    						// later, on the main thread, so by then mPopupWindow is set and
    						// signUpMatch can show it.
    						View popupView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_layout, null);
    						
    						mPopupWindow = new PopupWindow(popupView, 
    						ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
    						
    		                mPopupWindow.setTouchable(true);
    		                // Taps outside the popup do not close it. The OK button below is what
    		                // dismisses it.
    		                mPopupWindow.setOutsideTouchable(false);
    		               
    		                btn_ok_dialog = (Button) popupView.findViewById(R.id.btn_ok_dialog);
    		                
    		                btn_ok_dialog.setOnClickListener(new OnClickListener() {
    							
    							@Override
    							public void onClick(View v) {
    								
    								mPopupWindow.dismiss();
    								
    							}
    						});
    		                
    		                mPopupWindow.getContentView().setFocusableInTouchMode(true);
    		                mPopupWindow.getContentView().setFocusable(true);

    					}
    				});
        			    	
        	    }else{
        	    	
        	    	// This listener shows the toast on every tap. It never checks matchStatus
        	    	// again, even after a later reply.
        	    	btn_registernow.setOnClickListener(new OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						
    						mCToast = CToast.makeText(getActivity(), "赛事报名未开始或已结束", time);
    						mCToast.show();
    					
    					}					
    				});
        	    	
        	    }
        	    
           
        }
    }
	
	/**
	 * Posts params_MatchSignUp, which both callers build just before calling.
	 */
	public void signUpMatch(){
		HttpUtil.post(URL_MatchSignUp, params_MatchSignUp, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
					try {
						int state=response.getInt("state");
						// The value is discarded, but a missing "info" key still throws and skips
						// the success handling.
						response.getString("info");
						
						
						if(state==0){
							
							myapp.setIsSignUp(true);
							btn_registernow.setText("已报名");
							// Together with the new label, this stops further sign-up taps once
							// the server accepts.
							btn_registernow.setClickable(false);
							if(mPopupWindow != null) mPopupWindow.showAtLocation(home_ll_View, Gravity.CENTER, 0, 0);
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
			}
		});
		
	}
	public void getMatchTime(){
		// Unlike the other two requests, this one uses GET.
		HttpUtil.get(URL_MatchQueryDetail, params_MatchQueryDetail, new JsonHttpResponseHandler(){

			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
				try {				
					
					// matchStatus is stored before the data array is parsed, so a malformed array
					// still updates it.
					matchStatus= response.getInt("state");
					
					Log.e("matchStatus", matchStatus+"");
					
					
						// Indexes 0 to 3 hold the activity start and stop, then the sign-up start
						// and stop, as strings. Index 4 holds the sign-up status as an int.
						JSONArray data = response.getJSONArray("data");
					
						time_activityStart = data.getString(0);
						time_activityStop = data.getString(1);
						time_signUpStart = data.getString(2);
						time_signUpStop = data.getString(3);
						
						time_activity.setText("活动时间："+time_activityStart+"-"+time_activityStop);
						time_signUp.setText("报名时间："+time_signUpStart+"-"+time_signUpStop);
						
						signUpStatus = data.getInt(4);
						
						// Only 0 and 1 change the app flag. Any other value keeps the earlier
						// flag.
						if(signUpStatus==0){
							myapp.setIsSignUp(false);
						}
						else if(signUpStatus==1){
							myapp.setIsSignUp(true);
						}
						
						Log.e("signUpStatus", signUpStatus+"");
						Log.e("getIsSignUp", myapp.getIsSignUp()+"");
						
						// The button is disabled only for a logged-in user who has signed up.
						// Nothing here enables it again.
						if(myapp.getIsLogin()){
							if(myapp.getIsSignUp()){
								btn_registernow.setText("已报名");
								btn_registernow.setClickable(false);	
							}
						}
						
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

}
