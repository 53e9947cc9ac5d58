/*
 * Collects a username, password, confirmation, phone number and SMS code, and registers the user
 * in two server calls. The code button checks the phone format, asks the server to send a code and
 * starts a 90-second countdown that locks the button. The register button stays disabled until the
 * agreement box is ticked. A register tap runs local checks in a fixed order, then posts the typed
 * code for verification, and only a reply of True from that call leads on to Register, which posts
 * the account fields. Three RequestParams fields carry the data from the tap handlers to these
 * calls.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.util.HttpUtil;
import com.selvoro.quanttrade.util.PhoneNumberRegex;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {

	ImageButton register_backtoLogin;
	Button register_button;
	Button btn_getVerifyCode;
	EditText register_ID;
	EditText register_password;
	EditText register_confirmedPassword;
	EditText register_phoneNumber;
	EditText verificationCode;
	TextView toRegisterAgreement;
	CheckBox register_checkbox;
    /**
     * Holds phone and type "send" for getVerifyCode; the code button fills it just before the
     * call.
     */
    RequestParams params;
    /**
     * Account fields for Register, filled only when every local check passes.
     */
    RequestParams params_Register;
    /**
     * Type "verify" and the typed code for VerifyCode; it is rewritten on every register tap, even
     * one that then fails a local check.
     */
    RequestParams params_Verify;
    /**
     * Countdown that relabels the code button each second; started in the code button handler and
     * cancelled in onDestroy.
     */
    private TimeCount time;
	/**
	 * Relative path handed to HttpUtil for both sending and checking codes; the type parameter
	 * tells the two requests apart.
	 */
	String URL_VerifyMessage="v2/MessageVerify/VerifyMessage.ashx?";
	String URL_Register="v2/User/Regist.ashx?";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		register_backtoLogin=(ImageButton)findViewById(R.id.register_backtoLogin);
		register_button=(Button)findViewById(R.id.register_button);
		btn_getVerifyCode=(Button)findViewById(R.id.btn_getVerifyCode);
		register_ID=(EditText)findViewById(R.id.register_ID);
		register_password=(EditText)findViewById(R.id.register_password);
		register_confirmedPassword=(EditText)findViewById(R.id.register_confirmedPassword);
		register_phoneNumber=(EditText)findViewById(R.id.register_phoneNumber);
		verificationCode=(EditText)findViewById(R.id.verificationCode);
		toRegisterAgreement=(TextView)findViewById(R.id.toRegisterAgreement);
		register_checkbox=(CheckBox)findViewById(R.id.register_checkbox);
		params=new RequestParams();
		params_Register=new RequestParams();
		params_Verify=new RequestParams();
        // 90000 ms total in 1000 ms steps gives the 90-second lock shown on the button.
        time = new TimeCount(90000, 1000);

		register_backtoLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closing this screen returns to the one below it in the back stack.
				finish();
			}
		});
		
		toRegisterAgreement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this,RegistrationAgreementActivity.class);
				startActivity(intent);
			}
		});
        
		btn_getVerifyCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// trim drops surrounding spaces both before the format check and before the number
				// is sent.
				String phonenumber=register_phoneNumber.getText().toString().trim();
					 if(PhoneNumberRegex.isMobile(phonenumber)){//判断号码的格式是否符合规范
					 params.put("phone", phonenumber);
					 params.put("type", "send");//判断成功后获取验证码
					 // The countdown starts right after the request is posted, whatever the server
					 // later answers.
					 getVerifyCode();
					 time.start();//验证码倒计时
					 }
					 else if(phonenumber!=null && PhoneNumberRegex.isMobile(phonenumber)==false){
						 Toast toast=Toast.makeText(RegisterActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT);
						 toast.setGravity(Gravity.CENTER, 0, 0);
						 toast.show();
					 }
			}
		});
		
		// Starts disabled and grey; only the agreement checkbox listener below turns it on.
		register_button.setEnabled(false);
		register_button.setBackgroundColor(getResources().getColor(R.color.grey));
		register_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Blue and enabled when ticked, grey and disabled when cleared, so each
				// registration needs the agreement box ticked.
				if(register_checkbox.isChecked()){
					register_button.setEnabled(true);
					register_button.setBackgroundColor(getResources().getColor(R.color.blue));
				}else{
					register_button.setEnabled(false);
					register_button.setBackgroundColor(getResources().getColor(R.color.grey));
				}
			}
		});
		
		register_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String register_IDValue=register_ID.getText().toString();
				String register_passwordValue=register_password.getText().toString();
				String register_confirmedPasswordValue=register_confirmedPassword.getText().toString();
				String register_phoneNumberValue=register_phoneNumber.getText().toString();
				String verificationCodeValue=verificationCode.getText().toString();
				// Set before validation, so the verify request always carries the latest typed
				// code.
				params_Verify.put("type", "verify");
				params_Verify.put("verifyCode", verificationCodeValue);
				 // Only the first problem is reported, in this order: empty username, empty
				 // password, passwords differ, empty phone, bad phone format, empty code. Later
				 // branches repeat the negated earlier tests with non-short-circuit &, which
				 // changes nothing, because else-if already rules those cases out.
				 if(register_IDValue.equals("")){//判断账号是否为空
					 Toast toast=Toast.makeText(RegisterActivity.this, "用户名不能为空！", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
				 }
				 else if(register_IDValue.equals("")==false & register_passwordValue.equals("")){
					 Toast toast=Toast.makeText(RegisterActivity.this, "请输入密码！", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
				 }
				 else if(register_IDValue.equals("")==false& register_passwordValue.equals("")==false &
						 (register_passwordValue.equals(register_confirmedPasswordValue)==false)){
					 // An empty confirmation under a non-empty password lands here, since the two
					 // strings differ.
					 Toast toast=Toast.makeText(RegisterActivity.this, "两次输入密码不一致！", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
				 }
				 else if(register_IDValue.equals("")==false & register_passwordValue.equals("")==false & register_confirmedPasswordValue.equals("")==false &register_passwordValue.equals(register_confirmedPasswordValue)
						 & register_phoneNumberValue.equals("")){
					 Toast toast=Toast.makeText(RegisterActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
				 }
				 else if(register_IDValue.equals("")==false & register_passwordValue.equals("")==false & register_confirmedPasswordValue.equals("")==false &register_passwordValue.equals(register_confirmedPasswordValue)
						 & register_phoneNumberValue.equals("")==false&  PhoneNumberRegex.isMobile(register_phoneNumberValue)==false){
					 // Uses the same PhoneNumberRegex.isMobile test as the code button.
					 Toast toast=Toast.makeText(RegisterActivity.this, "手机号码格式不正确！", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
				 }
				 else if(register_IDValue.equals("")==false && register_passwordValue.equals("")==false && register_confirmedPasswordValue.equals("")==false&register_passwordValue.equals(register_confirmedPasswordValue) 
						 && register_phoneNumberValue.equals("")==false && PhoneNumberRegex.isMobile(register_phoneNumberValue)
						 &verificationCodeValue.equals("")){
					 Toast toast=Toast.makeText(RegisterActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
				 }
				 else{
					 // Reached only when all checks pass; these values wait in params_Register
					 // until the server confirms the code.
					 params_Register.put("username", register_IDValue);
					 params_Register.put("pwd", register_passwordValue);
					 params_Register.put("phone", register_phoneNumberValue);
					 params_Register.put("verifycode", verificationCodeValue);
					 // Registration waits on the server's verify reply; params_Register is posted
					 // only from that callback.
					 VerifyCode();//判断输入的验证码是否正确，正确则注册，错误则提示
				 }
			}
		});
		
	}
	/**
	 * Posts params_Register. The success toast and InviteodeActivity open on HTTP 200 unless the
	 * server answers a state other than 0; then its info is shown. This screen is not finished,
	 * so Back returns to it.
	 */
	public void Register(){
		HttpUtil.post(URL_Register, params_Register, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			  if(statusCode==200 && response.optInt("state", 0) == 0){
				  Toast toast=Toast.makeText(RegisterActivity.this, "注册成功，请登录！", Toast.LENGTH_SHORT);
				  toast.setGravity(Gravity.CENTER, 0, 0);
				  toast.show();
				  Intent intent = new Intent();
				  intent.setClass(RegisterActivity.this,InviteodeActivity.class);
				  startActivity(intent);
			  }else{
				  Toast toast=Toast.makeText(RegisterActivity.this, response.optString("info"), Toast.LENGTH_SHORT);
				  toast.setGravity(Gravity.CENTER, 0, 0);
				  toast.show();
			  }
			}
		});
	}
	public void getVerifyCode(){
		// Posts phone and type "send"; the info string in the reply picks the toast.
		HttpUtil.post(URL_VerifyMessage, params, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// getString throws when info is absent; the catch only prints the trace, so no
					// toast appears.
					String info=response.getString("info");
					// Only these three exact server strings produce a toast; any other info value
					// is passed over silently.
					if(info.equals("成功")){
						Toast toast=Toast.makeText(RegisterActivity.this, "验证码已发送至手机!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else if(info.equals("*90秒内仅能获取一次短信验证码,请稍后重试")){
						Toast toast=Toast.makeText(RegisterActivity.this, "*90秒内仅能获取一次短信验证码,请稍后重试!", Toast.LENGTH_SHORT);
						 toast.setGravity(Gravity.CENTER, 0, 0);
						 toast.show();
					}else if(info.equals("手机号已被注册使用")){
						Toast toast=Toast.makeText(RegisterActivity.this, "该手机号已被注册使用", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		}
	public void VerifyCode(){
		// Posts type "verify" with the typed code; the reply decides whether Register runs.
		HttpUtil.post(URL_VerifyMessage, params_Verify, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String info=response.getString("info");
					// Exact, case-sensitive match; any other value, such as false or an error
					// text, shows the wrong-code toast.
					if(info.equals("True"))
					{
						//注册服务
						Register();
					}
					else
					{
						Toast toast=Toast.makeText(RegisterActivity.this, "验证码有误，请重新获取！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		}
	/** The countdown stops with the screen. */
	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}
	 /**
	  * Drives the code button's label and clickability during the lockout, reaching the button
	  * through the enclosing activity.
	  */
	 class TimeCount extends CountDownTimer {
	        public TimeCount(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);
	        }
	        @Override
	        public void onFinish() {// 计时完毕时触发
	        	// Restores the label and lets the user request a new code.
	        	btn_getVerifyCode.setText("获取验证码");
	        	btn_getVerifyCode.setClickable(true);
	        }
	        @Override
	        public void onTick(long millisUntilFinished){// 计时过程显示
	        	// Set on every tick; CountDownTimer's first tick arrives right at start, so the
	        	// button locks at once.
	        	btn_getVerifyCode.setClickable(false); 
	        	// Integer division floors the seconds: 45300 ms left shows 45.
	        	btn_getVerifyCode.setText(millisUntilFinished / 1000 + "秒");
	        }
	    }
}
