/*
 * Runs the simulation login screen: it restores saved credentials from the "loginAccount"
 * preferences and posts the typed username and password through HttpUtil. On a JSON reply it reads
 * the first record of "data" and, when state is 0, marks the shared MyApplication as logged in
 * with the user's id, name and money. It then caches the avatar as a Base64 PNG string and the
 * account list as JSON text in preferences. Success finishes the screen with result code 101;
 * otherwise a toast reports wrong credentials. The click handler must fill the params field before
 * loginAccount reads it.
 */
package com.selvoro.quanttrade.stockSimulation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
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
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.activity.RegisterActivity;
import com.selvoro.quanttrade.util.CToast;
import com.selvoro.quanttrade.util.GetImage;
import com.selvoro.quanttrade.util.HttpUtil;

import java.io.ByteArrayOutputStream;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulationLoginActivity extends Activity {
	EditText account_ID_simulation;
	EditText account_password_simulation;
	CheckBox account_checkbox_simulation;
	Button account_loginButton_simulation;
	TextView tv_register_mycenter;
	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	RequestParams params;
	private String userNameValue, passwordValue;
	private ProgressDialog progressDialog;
	String Url_LoginAccount = "v2/User/Login.ashx?";
	String info;
	int state;
	JSONArray data;
	JSONObject dataJsonObject;
	String status;
	String ID;
	String userName;
	String userMemberType;
	Double money;
	String headerImgPath;
	JSONArray accountListArray;
	JSONObject accountListJsonObject;
	JSONObject jsonObject;
	private Fragment fragment;
	CToast mCToast;
	/**
	 * Display length passed to CToast.makeText for the error toast.
	 */
	int time = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_simulation_login);
		
		account_ID_simulation = (EditText) findViewById(R.id.account_ID_simulation);
		account_password_simulation = (EditText) findViewById(R.id.account_password_simulation);
		account_checkbox_simulation = (CheckBox) findViewById(R.id.account_checkbox_simulation);
		account_loginButton_simulation = (Button) findViewById(R.id.account_loginButton_simulation);
		tv_register_mycenter = (TextView) findViewById(R.id.tv_register_simulation);
		
		sharedPreferences = getSharedPreferences("loginAccount", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Restores the "remember" tick from the last session.
		boolean isCheck = sharedPreferences.getBoolean("ISCHECK", false);
		if (isCheck) {
			account_checkbox_simulation.setChecked(true);

		}
		// Prefills both fields; after an untick, the keys are removed and the "" defaults leave
		// the fields empty.
		account_ID_simulation.setText(sharedPreferences.getString("username",""));
		account_password_simulation.setText(sharedPreferences.getString("password", ""));
		account_checkbox_simulation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (account_checkbox_simulation.isChecked()) {
					editor.putBoolean("ISCHECK", true).commit();
				} else {
					// Unticking also deletes the stored username and password, not just the flag.
					editor.putBoolean("ISCHECK", false).remove("username").remove("password").commit();
				}
			}
		});
		
		
		account_loginButton_simulation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is made on each click; it is dismissed in onFinish of the request
				// handler.
				progressDialog = new ProgressDialog(SimulationLoginActivity.this);
				progressDialog.setMessage("正在登录…");
				progressDialog.show();
				
				userNameValue = account_ID_simulation.getText().toString();
				passwordValue = account_password_simulation.getText().toString();
				
				// Kept in a field because loginAccount posts whatever params holds at call time.
				params = new RequestParams();
				params.put("username", userNameValue);
				params.put("pwd", passwordValue);
				
				// Credentials are written when the button is pressed, before the server has
				// answered.
				if (account_checkbox_simulation.isChecked()) {
					editor.putString("username", userNameValue);
					editor.putString("password", passwordValue);
					editor.commit();
				}
				try {
					loginAccount();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		
		tv_register_mycenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SimulationLoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
	}

	public void loginAccount() throws JSONException {
		
		HttpUtil.post(Url_LoginAccount, params, new JsonHttpResponseHandler() {
			// Application object captured when the handler is created, used to publish the login
			// state.
			MyApplication myapp = (MyApplication) getApplication();
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Only a 200 reply is acted on; for any other code nothing is shown beyond the
				// dialog closing in onFinish.
				if (statusCode == 200) {
					try {
						info = response.getString("info");
						state = response.getInt("state");
						data = response.getJSONArray("data");
						// Only the first element of "data" is read. If any key is missing, the
						// JSONException skips the rest of this block, including the avatar and
						// account-list caching. The outcome check below still runs with whatever
						// state and login flag hold.
						dataJsonObject = data.getJSONObject(0);
						status = dataJsonObject.getString("Status");
						ID = dataJsonObject.getString("ID");
						userName = dataJsonObject.getString("UserName");
						userMemberType = dataJsonObject.getString("UserMemberType");
						money = dataJsonObject.getDouble("Money");
						headerImgPath = dataJsonObject.getString("HeaderImgPath");
						accountListArray = dataJsonObject.getJSONArray("AccountList");
						if (state == 0) {
							myapp.setIsLogin(true);
							myapp.setMoney(money);
							myapp.setUserid(ID);
							myapp.setUserName(userName);
						}
						// The download is asynchronous and may complete after this screen has
						// finished.
						GetImage.get(headerImgPath, null,new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
										
										if (statusCode == 200) {
											Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody,0, responseBody.length);
											// Bytes that do not decode to an image leave the
											// stored avatar unchanged.
											if (bitmap == null) return;
											ByteArrayOutputStream baos = new ByteArrayOutputStream();
											// PNG is lossless, so Android ignores the quality
											// value of 80.
											bitmap.compress(Bitmap.CompressFormat.PNG,80, baos);
											byte[] image_data = baos.toByteArray();
											String imageString = Base64.encodeToString(image_data, Base64.DEFAULT);
											// This editor is the activity field, so the avatar
											// goes into "loginAccount"; the local editor declared
											// below is not in scope here.
											editor.putString("imageString", imageString);
											editor.commit();
											
										}
									}

									@Override
									public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error) {
									}

								});
						// The account list is kept in its own preferences file, as the array's
						// JSON text.
						SharedPreferences sharedPreferences_accountListArray = getSharedPreferences("accountListArray", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences_accountListArray.edit();
						editor.putString("accountListArrayString", accountListArray.toString());
						editor.commit();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Success needs both state 0 from this reply and the application's login flag.
					if(state==0 && myapp.getIsLogin()){
						// Reuses the launching intent as the result data; a caller sees code 101
						// and extra "login" only if it started this screen for a result.
						Intent data = getIntent();
						data.putExtra("login", "login");
						SimulationLoginActivity.this.setResult(101, data);
						finish();
					}
					else {
						mCToast=CToast.makeText(SimulationLoginActivity.this, "帐号密码错误！", time);
						mCToast.show();
					}
				}
			}


			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the dialog opened by the click always
				// closes.
				progressDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();

			}

		});
	}

}
