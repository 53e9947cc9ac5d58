/*
 * Lets the user log in to a broker trading account and hands the account's funds back to the
 * calling activity. Broker names come from the server per account type (stock or futures) and fill
 * spinner_companylist; account IDs come from a locally saved account list in the
 * "accountListArray" preferences. The simulation radio buttons skip the server list and fill
 * broker, account and password directly. A login click gathers the fields into the shared params,
 * saves them to "BrokerAccount" preferences and calls loginBroker, which on success calls
 * getFundsInfo with the same params. The funds are then returned with setResult.
 * companyCategoryKeyword, brokerName, et_companyAccountValue, params and progressDialog are shared
 * across these callbacks, so the fields must be set before the click.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.util.CToast;
import com.selvoro.quanttrade.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBrokerAccountActivity extends Activity {
	/**
	 * Relative request path; getStockCompanyList and getFutureCompanyList rewrite it with the
	 * accountType query before getCompanyList reads it.
	 */
	String URL_GetAccLoginCompany;
	/**
	 * Posted with params by loginBroker.
	 */
	String URL_LoginBroker; // 登陆交易账户
	String URL_GetFundsInfo;
	
	RadioGroup radiogroup;
	RadioButton radiobutton_stockaccount,radiobutton_futureaccount,
		radiobutton_stockSimulationaccount,radiobutton_futureSimulationaccount;
	
	TextView tv_companyCategory;
	ImageButton btn_backtoAccountCompany;
	Spinner spinner_companylist;
	EditText et_companylist;
	Spinner spinner_accountIDlist;
	EditText et_companyAccount;
	EditText et_companyPassword;
	Button btn_loginBroker;                                            // 登陆交易账户

	/**
	 * getFundsInfo uses it to choose between the stock parsing path with result code 50 and the
	 * futures path with result code 51.
	 */
	String companyCategoryKeyword; // 账户类型关键字："STOCK" 或 "FUTURES"
	/**
	 * Taken from the company spinner selection, or from et_companylist at click time when that box
	 * is visible; sent as "broker" and returned as an extra.
	 */
	String brokerName;
	/**
	 * Read from the account edit text only when it is visible; otherwise it keeps the value set by
	 * the account ID spinner listener or the single saved ID.
	 */
	String et_companyAccountValue; // 保存账号
	String et_companyPasswordValue; // 保存密码
	
	/**
	 * Filled in onCreate from the saved account list by matching the simulation broker names;
	 * stays null if no entry matches.
	 */
	String accountID_stockSimulation;
	String accountID_futureSimulation;
	
	/**
	 * Raw JSON text of the saved account list, parsed once in onCreate to find the simulation IDs.
	 */
	String accountListArrayString;
	JSONArray accountListArray;
	
	// 关于获取权益信息
	String lastdayprofit;
	String floatProfit;
	String floatCapital;
	String currMargin;
	String totalProfit;
	JSONObject jsonObject;
	JSONObject companylistJsonObject;
	JSONArray dataArray;
	JSONObject dataObject;
	JSONObject accountdata;
	JSONObject jsonProfit;
	JSONObject totalProfitObject;

	// URL中所需参数及其值
	RequestParams params;
	HttpResponse response;
	private ArrayAdapter<String> adapter; // 用于存储券商公司列表
	/**
	 * Saved account IDs whose BrokerName equals the selected company, rebuilt on every company
	 * selection.
	 */
	List<String> list_ExistAccountID;
	
	// 用于首选项
	SharedPreferences sharedPreferences;
	
	ProgressDialog progressDialog;
	
	// 自定义Toast，显示时间
	CToast mCToast;
	/**
	 * Display time handed to CToast.makeText for every message shown here.
	 */
	int time = 500;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 没有头标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.activity_login_broker_account);
		
		Log.e("执行","执行");
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiobutton_stockaccount = (RadioButton) findViewById(R.id.radiobutton_stockaccount);
		radiobutton_futureaccount = (RadioButton) findViewById(R.id.radiobutton_futureaccount);
		radiobutton_stockSimulationaccount = (RadioButton) findViewById(R.id.radiobutton_stockSimulationaccount);
		radiobutton_futureSimulationaccount = (RadioButton) findViewById(R.id.radiobutton_futureSimulationaccount);
		
		tv_companyCategory = (TextView)findViewById(R.id.tv_companyCategory);
		btn_backtoAccountCompany = (ImageButton) findViewById(R.id.btn_backtoAccountCompany);
		spinner_companylist = (Spinner) findViewById(R.id.spinner_companylist);
		et_companylist = (EditText) findViewById(R.id.et_companylist);
		spinner_accountIDlist = (Spinner) findViewById(R.id.spinner_accountIDlist);
		btn_loginBroker = (Button)findViewById(R.id.btn_loginBroker);
		et_companyAccount = (EditText)findViewById(R.id.et_companyAccount);
		et_companyPassword = (EditText)findViewById(R.id.et_companyPassword);
		
		// Replaced by getStockCompanyList below before any list request is sent.
		URL_GetAccLoginCompany = "v2/Account/GetAccLoginCompany.ashx?accountType=" + companyCategoryKeyword;
		URL_LoginBroker = "v2/Account/AccLogin.ashx?";
		URL_GetFundsInfo = "v2/Account/GetFundsInfo.ashx?";
		
		// 首选项初始化，为了获取accountID_simulation账户号（用于仿真账户）
		sharedPreferences = getSharedPreferences("accountListArray", Context.MODE_PRIVATE);
		// With the default empty text, new JSONArray throws a JSONException that the catch below
		// swallows, so both simulation IDs stay null.
		accountListArrayString = sharedPreferences.getString("accountListArrayString", "");
		
		try {
			// Later entries overwrite earlier ones, so the last saved entry with each simulation
			// name wins.
			accountListArray = new JSONArray(accountListArrayString);
			for(int i = 0; i < accountListArray.length(); i++){
				// get throws JSONException if an entry lacks BrokerName, which ends the whole scan
				// through the catch.
				if(accountListArray.getJSONObject(i).get("BrokerName").equals("微量证券仿真账户")){
					accountID_stockSimulation = accountListArray.getJSONObject(i).getString("AccountID");
				}
				if(accountListArray.getJSONObject(i).get("BrokerName").equals("微量期货仿真账户")){
					accountID_futureSimulation = accountListArray.getJSONObject(i).getString("AccountID");
				}
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		// 首先，默认显示证券列表框
		getStockCompanyList();

		// 设置监听，对radiobutton逐个进行判断
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 判断是否为radiobutton_stockaccount
				if (checkedId == radiobutton_stockaccount.getId()) {
					et_companylist.setVisibility(View.GONE);
					spinner_companylist.setVisibility(View.VISIBLE);
					getStockCompanyList();
				} else if (checkedId == radiobutton_futureaccount.getId()) {
					et_companylist.setVisibility(View.GONE);
					spinner_companylist.setVisibility(View.VISIBLE);
					getFutureCompanyList();
				} else if (checkedId == radiobutton_stockSimulationaccount.getId()) {
					et_companylist.setVisibility(View.VISIBLE);
					spinner_companylist.setVisibility(View.GONE);
					// The keyword is set here because the simulation branches never call the list
					// getters that normally set it.
					companyCategoryKeyword = "STOCK";
					et_companylist.setText("微量证券仿真账户");
					et_companyAccount.setVisibility(View.VISIBLE);
					spinner_accountIDlist.setVisibility(View.GONE);
					et_companyAccount.setText(accountID_stockSimulation);
					et_companyPassword.setText("888888");					
				} else if (checkedId == radiobutton_futureSimulationaccount.getId()) {
					et_companylist.setVisibility(View.VISIBLE);
					spinner_companylist.setVisibility(View.GONE);
					
					et_companylist.setText("微量期货仿真账户");
					et_companyAccount.setVisibility(View.VISIBLE);
					spinner_accountIDlist.setVisibility(View.GONE);
					companyCategoryKeyword = "FUTURES";
					et_companyAccount.setText(accountID_futureSimulation);
					et_companyPassword.setText("888888");
				}
			}
		});		

		// 返回到证券主界面
		btn_backtoAccountCompany.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 监听，登陆交易账户
		btn_loginBroker.setOnClickListener(new OnClickListener() {
			// Fetched once when the listener is built and reused on every click.
			SharedPreferences sharedPreferences_BrokerAccount = getSharedPreferences("BrokerAccount", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor_BrokerAccount = sharedPreferences_BrokerAccount.edit(); 
			@Override
			public void onClick(View v) {
				// A new dialog per click; loginBroker and getFundsInfo dismiss it on every path
				// that reports a result.
				progressDialog = new ProgressDialog(LoginBrokerAccountActivity.this);
				progressDialog.setMessage("登录中，请稍后…");
				progressDialog.show();
				
				// 获取用户输入券商公司
				if(et_companylist.getVisibility() == View.VISIBLE){
					brokerName = et_companylist.getText().toString();
				}
				
				// 获取用户输入账号、密码
				if(et_companyAccount.getVisibility() == View.VISIBLE){
					et_companyAccountValue = et_companyAccount.getText().toString();
				}
				et_companyPasswordValue = et_companyPassword.getText().toString();
				
				// 保存该账户的账号密码
				editor_BrokerAccount.putString("accountid", et_companyAccountValue);
				editor_BrokerAccount.putString("password", et_companyPasswordValue);
				// commit writes synchronously, so the credentials are stored before the login
				// request is sent, whatever its outcome.
				editor_BrokerAccount.commit();

				// A fresh object per click; getFundsInfo sends this same instance after a
				// successful login.
				params = new RequestParams(); // 参数清空
				params.put("accountType", companyCategoryKeyword);
				params.put("broker", brokerName);
				params.put("accountid", et_companyAccountValue);
				params.put("pwd", et_companyPasswordValue);
				Log.e("accountType", companyCategoryKeyword);
				Log.e("brokerName", brokerName);
				Log.e("accountid", et_companyAccountValue);
								
				loginBroker();
			}
		});
	}

	//获取证券账户公司列表
	public void getStockCompanyList() {
		companyCategoryKeyword = "STOCK";
		URL_GetAccLoginCompany = "v2/Account/GetAccLoginCompany.ashx?accountType=STOCK";
		        
		getCompanyList();
	}
	
	//获取期货账户公司列表
	public void getFutureCompanyList() {
		companyCategoryKeyword = "FUTURES";
		URL_GetAccLoginCompany = "v2/Account/GetAccLoginCompany.ashx?accountType=FUTURES";	
		
	    getCompanyList();
	}

	//期货或证券账户获取公司列表的辅助方法，免写重复代码
	public void getCompanyList(){
		// 注意：第二个参数没有，所以参数值为空
		HttpUtil.get(URL_GetAccLoginCompany, null, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject arg0) {
				// Any other status leaves the previous spinner contents in place.
				if (statusCode == 200) {
					//获取所有公司名称的json数组
					try {
						// A missing "data" key falls back to an empty array, giving an empty
						// spinner instead of a crash.
						dataArray = arg0.getJSONArray("data");
					} catch (JSONException e) {
						e.printStackTrace();
						dataArray = new JSONArray();
					} 
					String[] companylist = new String[dataArray.length()];
					for(int i=0; i< dataArray.length(); i++){
						try {
							// An entry without BrokerName leaves a null slot at that position in
							// the array.
							companylist[i] = dataArray.getJSONObject(i).getString("BrokerName");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					// The adapter field is overwritten on each load.
					adapter = new ArrayAdapter<String>(LoginBrokerAccountActivity.this, android.R.layout.simple_spinner_item, companylist);
					// 把适配器绑定给spinner
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_companylist.setAdapter(adapter);
					
					//对spinner设置监听
					spinner_companylist.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							
							// 得到用户输入的券商公司名称
							brokerName = spinner_companylist.getSelectedItem().toString();
							
							// The simulation broker names get the fixed default password; any
							// other broker clears the field for manual entry.
							if(brokerName.equals("微量证券仿真账户")||brokerName.equals("微量期货仿真账户")){
								et_companyPassword.setText("888888");
							}else{
								et_companyPassword.setText("");
							}
							
							// 当输入不同的券商公司名时，获取该公司名所关联的账号列表
							String accountListArrayString = sharedPreferences.getString("accountListArrayString", "");
							JSONArray accountListArray;
							try {
								accountListArray = new JSONArray(accountListArrayString);
								list_ExistAccountID = new ArrayList<String>();
								
								// 定义一个字符串数组，用于存储accountlist内的所有brokername和account值
								String[] brokernameArray = new String[accountListArray.length()];
								String[] accountIDArray = new String[accountListArray.length()];
								
								// 从accountListArray中循环，取出其中的brokername和accountid	
								int count = 0;
								// count ends equal to list_ExistAccountID.size(); for example, two
								// saved entries for the selected broker give count 2 and the
								// spinner branch.
								for(int i=0; i < accountListArray.length(); i++){
									//对于每次循环，给brokernameArray及accountidArray数组来赋值
									brokernameArray[i] = accountListArray.getJSONObject(i).getString("BrokerName");
									accountIDArray[i] = accountListArray.getJSONObject(i).getString("AccountID");
									if(brokerName.equals(brokernameArray[i])){
										list_ExistAccountID.add(accountIDArray[i]);
										count = count + 1;
									}
								}
								Log.e("count", count+"");
								
								// No saved ID for this broker: show an empty edit text so the user
								// types the account.
								if(count == 0){
									Log.e("哈哈", "哈哈");
									et_companyAccount.setVisibility(View.VISIBLE);
									spinner_accountIDlist.setVisibility(View.GONE);
									et_companyAccount.setText("");
								}else if(count == 1){
									et_companyAccount.setVisibility(View.VISIBLE);
									spinner_accountIDlist.setVisibility(View.GONE);									

									et_companyAccount.setText(list_ExistAccountID.get(0));
									et_companyAccountValue = list_ExistAccountID.get(0);
									et_companyPasswordValue = et_companyPassword.getText().toString();
								}else if(count >= 2){
									et_companyAccount.setVisibility(View.GONE);
									spinner_accountIDlist.setVisibility(View.VISIBLE);									

									// 将本地存储的accountID列表在交易账号上显示
									// 生成适配器，数组适配器
									ArrayAdapter<String> adapter_accountIDlist = new ArrayAdapter<String>(LoginBrokerAccountActivity.this, android.R.layout.simple_spinner_item, list_ExistAccountID);
									// 把适配器绑定给spinner
									adapter_accountIDlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spinner_accountIDlist.setAdapter(adapter_accountIDlist);
									
									//对spinner_accountIDlist设置监听
									spinner_accountIDlist.setOnItemSelectedListener(new OnItemSelectedListener() {

										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position, long id) {
											// Only this listener updates the account value while
											// the edit text is hidden.
											et_companyAccountValue = spinner_accountIDlist.getSelectedItem().toString();
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {
										}
									});
									spinner_accountIDlist.setVisibility(View.VISIBLE);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					spinner_companylist.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	//登陆交易账户
	public void loginBroker() {
		HttpUtil.post(URL_LoginBroker, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject arg0) {
				if(statusCode == 200){
					try {						
						// getInt and getString throw JSONException if the keys are missing, which
						// the catch below only logs.
						int state = arg0.getInt("state");
						String info = arg0.getString("info");
						Log.e("state", state + "");
						Log.e("info", info);
						// 0 moves on to fetching funds, -5 reports that the wait was too long and
						// the main site account must log in again, and any other value reports a
						// login failure.
						if(state == 0){
							Log.e("执行7", "执行7");
							getFundsInfo();
						}else if(state == -5){
							progressDialog.dismiss();
							mCToast = CToast.makeText(LoginBrokerAccountActivity.this, "等待时间过长，需重新登录微量网账户！", time);
							mCToast.show();
						}else{
							progressDialog.dismiss();
							mCToast = CToast.makeText(LoginBrokerAccountActivity.this, "登录失败！", time);
							mCToast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Called for a failed request; it closes the dialog and shows the generic failure
			// message.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				progressDialog.dismiss();
				mCToast = CToast.makeText(LoginBrokerAccountActivity.this, "登录失败！", time);
				mCToast.show();
			}
		});		
	}
	
	//提交成功后，获取当前账户的权益	
	public void getFundsInfo() {
		HttpUtil.post(URL_GetFundsInfo, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject arg0) {
				Log.e("statusCode", statusCode+"");
				if(statusCode == 200){
					Log.e("哦哦", "哦哦");
					// The stock path reads numbers with getDouble and returns lastdayprofit; the
					// other path reads floatProfit, reads the funds with getString and returns
					// them as text.
					if(companyCategoryKeyword.equals("STOCK")){
						Log.e("执行4", "执行4");
						try {
							dataObject = arg0.getJSONObject("data");
							accountdata = dataObject.getJSONObject("accountdata"); // 账户权益
							jsonProfit = dataObject.getJSONObject("jsonProfit");    // 时间跨度内交易数据
							totalProfitObject = dataObject.getJSONObject("totalProfit");  // 交易总收益
							
							lastdayprofit = jsonProfit.getString("lastdayprofit");  // 昨日收益
							// Appending "" turns the double into text, for example 1234.5 becomes
							// "1234.5".
							floatCapital = accountdata.getDouble("floatCapital") + ""; // 资金可用余额
							currMargin = accountdata.getDouble("currMargin") + ""; // 当前保证金（用于证券账号）

							// 此处容易抛出异常
							if(totalProfitObject.getString("totalProfit").equals("")){
								totalProfit = "0.0";
							}else{
								totalProfit = totalProfitObject.getString("totalProfit");	
							}
							
							// 通过intent，携带broker信息返回其他activity
							Intent data = getIntent();
							data.putExtra("brokerName", brokerName);
							data.putExtra("et_companyAccountValue", et_companyAccountValue);
							data.putExtra("lastdayprofit", lastdayprofit);
							data.putExtra("floatCapital", floatCapital);
							data.putExtra("currMargin", currMargin);
							data.putExtra("totalProfit", totalProfit);
							//设置 Intent 携带的数据
							setResult(50, data); 
							            
							Log.e("执行5", "执行5");
							finish();
		
							progressDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
							mCToast = CToast.makeText(LoginBrokerAccountActivity.this, "登录失败！", time);
							mCToast.show();
						}
					}else{
						Log.e("哈哈", "哈哈");
						try {
							dataObject = arg0.getJSONObject("data");
							accountdata = dataObject.getJSONObject("accountdata"); // 账户权益
							jsonProfit = dataObject.getJSONObject("jsonProfit"); // 时间跨度内交易数据
							totalProfitObject = dataObject.getJSONObject("totalProfit"); // 交易总收益
							
							// floatProfit is read from the data object itself, not from
							// accountdata.
							floatProfit = dataObject.getDouble("floatProfit") + ""; // 当前账户浮动盈亏
							// 此处容易抛出异常
							if(accountdata.getString("floatCapital").equals("null")){
								floatCapital = "0.00";
							}else{
								floatCapital = accountdata.getString("floatCapital"); // 资金可用余额							
							}
							if(accountdata.getString("currMargin").equals("null")){
								currMargin = "0.00";
							}else{
								currMargin = accountdata.getString("currMargin") + ""; // 当前保证金					
							}
							// 此处容易抛出异常
							if(totalProfitObject.getString("totalProfit").equals("")){
								totalProfit = "0.0";
							}else{
								totalProfit = totalProfitObject.getString("totalProfit");	
							}
							
							// 通过intent，携带broker信息返回其他activity
							Intent data = getIntent();
							data.putExtra("brokerName", brokerName);
							data.putExtra("et_companyAccountValue", et_companyAccountValue);
							data.putExtra("floatProfit", floatProfit);
							data.putExtra("floatCapital", floatCapital);
							data.putExtra("currMargin", currMargin);
							data.putExtra("totalProfit", totalProfit);
							//设置 Intent 携带的数据
							setResult(51, data); 							
							Log.e("执行6", "执行6");
							finish();	
							
							progressDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
							mCToast = CToast.makeText(LoginBrokerAccountActivity.this, "登录失败！", time);
							mCToast.show();
						}
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				progressDialog.dismiss();
				mCToast = CToast.makeText(LoginBrokerAccountActivity.this, "登录失败！", time);
				mCToast.show();
			}
		});		
	}
}
