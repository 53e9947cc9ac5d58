/*
 * Shows either a login form or a "my account" panel, signs the user in against a server endpoint,
 * and fills the account summary from a broker login screen's result. onActivityCreated finds the
 * views and picks the panel from the application-wide login flag. It also restores saved
 * credentials from preferences and wires the listeners. The login button builds params and then
 * calls loginAccount. On success, loginAccount stores the user data in MyApplication, starts an
 * avatar download, caches the account list and switches panels. The broker screen is started with
 * request code 100, and onActivityResult reads result code 50 (stock) or 51 (futures) to fill the
 * summary and rebind the three navigation buttons.
 */
package com.selvoro.quanttrade.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.activity.LoginBrokerAccountActivity;
import com.selvoro.quanttrade.activity.MyPositionActivity;
import com.selvoro.quanttrade.activity.MyStrategyActivity;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.activity.RegisterActivity;
import com.selvoro.quanttrade.activity.TradeHistoryActivity;
import com.selvoro.quanttrade.util.CToast;
import com.selvoro.quanttrade.util.GetImage;
import com.selvoro.quanttrade.util.HttpUtil;

import java.io.ByteArrayOutputStream;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户界面
 *
 */
public class AccountFragment extends Fragment{
	
	JSONObject jsonObject;
	JSONObject dataJsonObject;
	JSONObject accountListJsonObject;
	/**
	 * Filled by loginAccount: data is the response's "data" array, whose first element becomes
	 * dataJsonObject, the user record.
	 */
	JSONArray data;
	JSONArray accountListArray;
	String info;
	/**
	 * Server result code from "state"; the account panel is shown only when it is 0 and the
	 * application login flag is set.
	 */
	int state;
	String status;
	String ID;
	String userName;
	String userMemberType;
	Double money;
	String headerImgPath;
	/**
	 * Rebuilt by the login click listener just before loginAccount runs, which posts it, so it
	 * must be set first.
	 */
	RequestParams params;
	private String userNameValue;
	private String passwordValue;
	Button btn_loginCompany,btn_toChangeCompany;//登录证券公司或期贷公司账号和更换证券公司或期贷公司账号
	Button myStrategy,tradeHistory,myPosition;
	CToast mCToast;
	//控制Toast提示时间
	int time=500;
	/**
	 * Preferences file "loginAccount" holds the ISCHECK flag, username, password and the encoded
	 * avatar "imageString"; editor is shared by the checkbox listener, the login click and the
	 * avatar callback.
	 */
	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	//用户登录帐号
	String Url_LoginAccount="v2/User/Login.ashx?";
	private EditText et_account_ID,et_account_password;
	private CheckBox account_checkbox;
	private Button account_loginButton;
	private ProgressDialog progressDialog;//登录进度条
	/**
	 * The login form and the account panel; a successful login hides the first and shows the
	 * second.
	 */
	View loginLayout,myaccountLayout;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.account_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are looked up here rather than in onCreateView because getView() only returns the
		// layout once onCreateView has finished.
		super.onActivityCreated(savedInstanceState);
		
		MyApplication myapp = (MyApplication) getActivity()
								  .getApplication();
		loginLayout=getView().findViewById(R.id.loginLayout);
		myaccountLayout=getView().findViewById(R.id.myaccountLayout);
		TextView tv_register=(TextView) getView().findViewById(R.id.tv_register);
		et_account_ID=(EditText) getView().findViewById(R.id.account_ID);
		et_account_password=(EditText) getView().findViewById(R.id.account_password);
		account_checkbox=(CheckBox) getView().findViewById(R.id.account_checkbox);
		account_loginButton=(Button) getView().findViewById(R.id.account_loginButton);
		btn_loginCompany=(Button) getView().findViewById(R.id.btn_loginCompany);
		btn_toChangeCompany=(Button) getView().findViewById(R.id.btn_toChangeCompany);
		myStrategy=(Button) getView().findViewById(R.id.myStrategy);
		tradeHistory=(Button) getView().findViewById(R.id.tradeHistory);
		myPosition=(Button) getView().findViewById(R.id.myPosition);
		// When the application already records a login, go straight to the account panel;
		// otherwise the layout's own visibility stays and the broker and navigation buttons get no
		// listeners until loginAccount succeeds.
		if (myapp.getIsLogin()) {	
			//如果已经登陆了，则执行这个
			loginLayout.setVisibility(View.GONE);
			myaccountLayout.setVisibility(View.VISIBLE);
			// Both broker buttons open the same screen with request code 100, which
			// onActivityResult matches.
			btn_loginCompany.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(getActivity(), LoginBrokerAccountActivity.class);
					startActivityForResult(intent, 100);
					
				}
			});
			btn_toChangeCompany.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(getActivity(), LoginBrokerAccountActivity.class);
					startActivityForResult(intent, 100);
				}
			});
			// Until a broker account comes back, the three navigation buttons only show a prompt;
			// onActivityResult replaces these listeners.
			myStrategy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCToast=CToast.makeText(getActivity(), "请登录交易账户！", time);
					mCToast.show();	
				}
			});
			tradeHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCToast=CToast.makeText(getActivity(), "请登录交易账户！", time);
					mCToast.show();	
				}
			});
			myPosition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCToast=CToast.makeText(getActivity(), "请登录交易账户！", time);
					mCToast.show();	
				}
			});
		}
		//SharedPreferences
		sharedPreferences=getActivity().getSharedPreferences("loginAccount", Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		// The checkbox is restored before its listener is attached below, so this setChecked call
		// does not trigger the listener's write.
		if(sharedPreferences.getBoolean("ISCHECK", false)){
			account_checkbox.setChecked(true);
		}
		// Prefill with saved credentials, or an empty string when none are stored.
		et_account_ID.setText(sharedPreferences.getString("username", ""));
		et_account_password.setText(sharedPreferences.getString("password", ""));
		account_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking only records the flag, and credentials are written at the next login;
				// unchecking clears the flag and removes both stored credentials in one commit.
				if(account_checkbox.isChecked()){
					editor.putBoolean("ISCHECK", true).commit();
				}else{
					editor.putBoolean("ISCHECK", false).remove("username").remove("password").commit();
				}
			}
		});
		account_loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示登录界面圆形进度条
				progressDialog=new ProgressDialog(getActivity());
				progressDialog.setMessage("正在登录…");
				progressDialog.show();
				userNameValue=et_account_ID.getText().toString();
				passwordValue=et_account_password.getText().toString();
				// Fresh params on every click, so values from an earlier attempt never carry over;
				// the password goes under the key "pwd".
				params=new RequestParams();
				params.put("username", userNameValue);
				params.put("pwd", passwordValue);
				//定义保存按钮点击动作,判断按钮状态，并保存状态、账号、密码
				if(account_checkbox.isChecked()){
					editor.putString("username", userNameValue);
					editor.putString("password", passwordValue);
					editor.commit();
				}
				// Only the synchronous part of loginAccount can throw here; JSON parsing inside
				// its response callback is caught there.
				try {
					loginAccount();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tv_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), RegisterActivity.class);
				startActivity(intent);
			}
		});
	}	
	
	/**
	 * 登录证券公司或期货公司账号后返回接口信息，
	 * 公司账号信息显示在AccountFragment页面，
	 * 并跳转到交易历史、我的策略页面等
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);  
		Log.e("requestCode", requestCode+"");
		Log.e("resultCode", resultCode+"");        
	    // Request code 100 matches the broker launch; result 50 is a stock account and 51 a
	    // futures account, and any other combination leaves the panel unchanged.
	    if (requestCode==100 && resultCode==50) {  
	    	Log.e("执行2", "执行2");
	    	// All extras arrive as strings; the four numeric ones go through Double.parseDouble,
	    	// which throws NullPointerException for a missing extra and NumberFormatException for
	    	// non-numeric text.
	    	final String brokerName=data.getStringExtra("brokerName");
	    	final String et_companyAccountValue=data.getStringExtra("et_companyAccountValue");
	    	String lastdayprofit=data.getStringExtra("lastdayprofit");
	    	String floatCapital=data.getStringExtra("floatCapital");
	    	String currMargin=data.getStringExtra("currMargin");
	    	String totalProfit=data.getStringExtra("totalProfit");
	    	// The views are looked up again; this local btn_loginCompany names the same view as
	    	// the field.
	    	TextView broker_accountid=(TextView) getView().findViewById(R.id.broker_accountid);
	    	TextView lastday_close_profit_Text=(TextView) getView().findViewById(R.id.lastday_close_profit_Text);
	    	Button btn_loginCompany=(Button) getView().findViewById(R.id.btn_loginCompany);
	    	TextView leftText=(TextView) getView().findViewById(R.id.leftText);
	    	TextView middleText=(TextView) getView().findViewById(R.id.middleText);
	    	TextView rightText=(TextView) getView().findViewById(R.id.rightText);
	    	TextView leftTextValue=(TextView) getView().findViewById(R.id.leftTextValue);
	    	TextView middleTextValue=(TextView) getView().findViewById(R.id.middleTextValue);
	    	TextView rightTextValue=(TextView) getView().findViewById(R.id.rightTextValue);
	    	broker_accountid.setText("证券帐户:"+brokerName+","+et_companyAccountValue);
	    	lastday_close_profit_Text.setText("昨日收益(元)");
	    	// The broker login button becomes a non-clickable display of yesterday's profit;
	    	// "%.2f" formats to two decimals, so "1234.5" shows as "1234.50".
	    	btn_loginCompany.setClickable(false);
	    	btn_loginCompany.setText(String.format("%.2f", Double.parseDouble(lastdayprofit)));
	    	leftText.setText("总资产(元)");
	    	middleText.setText("占用资金(元)");
	    	rightText.setText("本月累计收益(元)");
	    	leftTextValue.setText(String.format("%.2f", Double.parseDouble(floatCapital)));
	    	middleTextValue.setText(String.format("%.2f", Double.parseDouble(currMargin)));
	    	rightTextValue.setText(String.format("%.2f", Double.parseDouble(totalProfit)));
	    	//我的策略
	    	myStrategy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyStrategyActivity.class);
					intent.putExtra("brokername", brokerName);
					intent.putExtra("accounttype", "STOCK");
					intent.putExtra("accountid", et_companyAccountValue);
					startActivity(intent);
				}
			});
	    	//交易历史
			tradeHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent();
					intent.setClass(getActivity(), TradeHistoryActivity.class);
					intent.putExtra("brokername", brokerName);
					intent.putExtra("accountid", et_companyAccountValue);
					intent.putExtra("accounttype", "STOCK");
					startActivity(intent);
				}
			});
			//我的持仓
			myPosition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent();
					intent.setClass(getActivity(), MyPositionActivity.class);
					intent.putExtra("brokername", brokerName);
					intent.putExtra("accountid", et_companyAccountValue);
					intent.putExtra("accounttype", "STOCK");
					startActivity(intent);
				}
			});
	    } else if (requestCode==100 && resultCode==51) { 
	    	Log.e("执行3", "执行3");
	    	final String brokerName=data.getStringExtra("brokerName");
	    	final String et_companyAccountValue=data.getStringExtra("et_companyAccountValue");
	    	String floatProfit=data.getStringExtra("floatProfit");
	    	String floatCapital=data.getStringExtra("floatCapital");
	    	String currMargin=data.getStringExtra("currMargin");
	    	String totalProfit=data.getStringExtra("totalProfit");
	    	TextView broker_accountid=(TextView) getView().findViewById(R.id.broker_accountid);
	    	TextView lastday_close_profit_Text=(TextView) getView().findViewById(R.id.lastday_close_profit_Text);
	    	Button btn_loginCompany=(Button) getView().findViewById(R.id.btn_loginCompany);
	    	TextView leftText=(TextView) getView().findViewById(R.id.leftText);
	    	TextView middleText=(TextView) getView().findViewById(R.id.middleText);
	    	TextView rightText=(TextView) getView().findViewById(R.id.rightText);
	    	TextView leftTextValue=(TextView) getView().findViewById(R.id.leftTextValue);
	    	TextView middleTextValue=(TextView) getView().findViewById(R.id.middleTextValue);
	    	TextView rightTextValue=(TextView) getView().findViewById(R.id.rightTextValue);
	    	broker_accountid.setText("期货帐户:"+brokerName+","+et_companyAccountValue);
	    	lastday_close_profit_Text.setText("浮动盈亏(元)");
	    	btn_loginCompany.setClickable(false);
	    	btn_loginCompany.setText(String.format("%.2f", Double.parseDouble(floatProfit)));
	    	leftText.setText("动态权益(元)");
	    	middleText.setText("占用保证金(元)");
	    	rightText.setText("本月累计收益(元)");
	    	leftTextValue.setText(String.format("%.2f", Double.parseDouble(floatCapital)));
	    	middleTextValue.setText(String.format("%.2f", Double.parseDouble(currMargin)));
	    	rightTextValue.setText(String.format("%.2f", Double.parseDouble(totalProfit)));
	    	//我的策略
	    	myStrategy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyStrategyActivity.class);
					intent.putExtra("brokername", brokerName);
					intent.putExtra("accounttype", "FUTURES");
					intent.putExtra("accountid", et_companyAccountValue);
					startActivity(intent);
				}
			});
	    	//交易历史
			tradeHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent();
					intent.setClass(getActivity(), TradeHistoryActivity.class);
					intent.putExtra("brokername", brokerName);
					intent.putExtra("accountid", et_companyAccountValue);
					intent.putExtra("accounttype", "FUTURES");
					startActivity(intent);
				}
			});
			//我的持仓
			myPosition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent();
					intent.setClass(getActivity(), MyPositionActivity.class);
					intent.putExtra("brokername", brokerName);
					intent.putExtra("accountid", et_companyAccountValue);
					intent.putExtra("accounttype", "FUTURES");
					startActivity(intent);
				}
			});
	    }	 
	}
	/**
	 * 发送登陆信息，返回登录数据，并判断是否登陆成功，成功显示账户界面，不成功，弹出提示
	 * @throws JSONException
	 */
	public void loginAccount() throws JSONException { 
		// Sends the params built by the login click; the dialog shown there is dismissed in
		// onFinish.
		HttpUtil.post(Url_LoginAccount, params, new JsonHttpResponseHandler(){
			// The application object is taken when the handler is created, which happens
			// synchronously inside loginAccount while the fragment is attached.
			MyApplication myapp = (MyApplication) getActivity()
					  								.getApplication();
			 @Override  
			 public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
				 // Any other status code does nothing here, but onFinish still runs.
				 if(statusCode==200){
					 try {
						// A missing key throws JSONException, which jumps to the catch and skips
						// every storing step after it.
						info=response.getString("info");
						state=response.getInt("state");
						data=response.getJSONArray("data");
						// Only the first element is used as the user record; an empty array throws
						// JSONException.
						dataJsonObject=data.getJSONObject(0);
						status=dataJsonObject.getString("Status");
						ID=dataJsonObject.getString("ID");
						userName=dataJsonObject.getString("UserName");
						userMemberType=dataJsonObject.getString("UserMemberType");
						money=dataJsonObject.getDouble("Money");
						headerImgPath=dataJsonObject.getString("HeaderImgPath");
						accountListArray=dataJsonObject.getJSONArray("AccountList");
						//用户登录完成后，则将相关的资料存储到MyApplication中
						myapp.setIsLogin(true);
						myapp.setMoney(money);
						myapp.setUserid(ID);
						myapp.setUserName(userName);
						//异步请求获取图片
						GetImage.get(headerImgPath, null, new AsyncHttpResponseHandler() {
			                @Override
			                public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
			                    if (statusCode == 200) {
			                    	// decodeByteArray returns null for bytes it cannot decode, and
			                    	// nothing is saved then; otherwise the bitmap is re-encoded as
			                    	// PNG and Base64 text, and the quality value is ignored for
			                    	// PNG.
			                    	Bitmap bitmap=BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
			                    	if (bitmap == null) return;
									// 将Bitmap转换成字符串
									
									ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
									bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
									byte[] byteArray = byteArrayOutputStream
											.toByteArray();
									String imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
									// Written through the shared field editor, so it lands in the
									// "loginAccount" preferences next to the saved credentials.
									editor.putString("imageString", imageString);
									editor.commit();
			                    }
			                }
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
						}
						});
						// This local editor shadows the field; the account list is saved as JSON
						// text in the separate "accountListArray" file under
						// "accountListArrayString".
						SharedPreferences sharedPreferences_accountListArray=myapp.getSharedPreferences("accountListArray", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=sharedPreferences_accountListArray.edit();
						editor.putString("accountListArrayString", accountListArray.toString());
						editor.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The panel switches only when state is 0 and the login flag is set; any other
					// case shows the error prompt.
					if (state==0 && myapp.getIsLogin()) {
						//若登陆成功，则隐藏账户登陆界面
						loginLayout.setVisibility(View.GONE);
						//显示我的账户界面
						myaccountLayout.setVisibility(View.VISIBLE);
						// Same listeners as onActivityCreated sets up, because that method
						// attaches them only when the user was already logged in.
						btn_loginCompany.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent =new Intent(getActivity(), LoginBrokerAccountActivity.class);
								startActivityForResult(intent, 100);
								
							}
						});
						btn_toChangeCompany.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent =new Intent(getActivity(), LoginBrokerAccountActivity.class);
								startActivityForResult(intent, 100);
							}
						});
						myStrategy.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mCToast=CToast.makeText(getActivity(), "请登录交易账户！", time);
								mCToast.show();
							}
						});
						tradeHistory.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mCToast=CToast.makeText(getActivity(), "请登录交易账户！", time);
								mCToast.show();	
							}
						});
						myPosition.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mCToast=CToast.makeText(getActivity(), "请登录交易账户！", time);
								mCToast.show();	
							}
						});
					}else {
						// Uses the application context captured with the handler rather than the
						// activity.
						mCToast=CToast.makeText(myapp, "帐号密码错误！", time);
						mCToast.show();
					}
					
				 }
			}
			 @Override
			 public void onStart() { 
				super.onStart();
			}
			 @Override
			 public void onFinish() {
				 super.onFinish();
				 progressDialog.dismiss();
			}
		});	
	}
}
