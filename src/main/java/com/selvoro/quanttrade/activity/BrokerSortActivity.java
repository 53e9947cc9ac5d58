/*
 * Lets the user pick a stock or futures broker account. Each choice sets a result for the caller,
 * opens LoginBrokerAccountActivity with a display category and a keyword, then closes this screen.
 * The back button closes it without setting a result.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

/**
 * 
 * 交易账户页面
 * 
 *
 */
public class BrokerSortActivity extends Activity{
	Button btn_backtomyaccount,btn_stockaccount,btn_futureaccount,btButton;
	EditText etEditText;
	String etEditTextString;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除title
  		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_broker_sort);
        // 按钮：返回我的
        btn_backtomyaccount = (Button)findViewById(R.id.btn_backtomyaccount);
        // 按钮：证券账户
        btn_stockaccount = (Button)findViewById(R.id.btn_stockaccount);
        // 按钮：期货账户
        btn_futureaccount = (Button)findViewById(R.id.btn_futureaccount);     
        btn_backtomyaccount.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BrokerSortActivity.this.finish();				
			}		
        });
        btn_stockaccount.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				// The result must be set before finish() so the caller receives it; code 50 marks
				// the stock choice and 51 the futures one, both with isloginbroker set to true.
				Intent data=new Intent();  
		        data.putExtra("isloginbroker", true);  
		        //setResult这里涉及到两个参数，第一个是返回的数据码，第二个是intent对象  
		        setResult(50, data); 
		        // The login screen is started as a new activity, not for a result, so its outcome
		        // does not come back here.
		        Intent intent = new Intent();
				intent.setClass(BrokerSortActivity.this,LoginBrokerAccountActivity.class);
				intent.putExtra("companyCategory", "证券");
				intent.putExtra("companyCategoryKeyword", "STOCK");
				startActivity(intent);
				BrokerSortActivity.this.finish();				
			}		
        });
        btn_futureaccount.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent data=new Intent();  
		        data.putExtra("isloginbroker", true);  
		        // Same flow as the stock button, but with result code 51 and the FUTURES keyword.
		        setResult(51, data); 		        
		        Intent intent = new Intent();
				intent.setClass(BrokerSortActivity.this,LoginBrokerAccountActivity.class);
				intent.putExtra("companyCategory", "期货");
				intent.putExtra("companyCategoryKeyword", "FUTURES");
				startActivity(intent);
				BrokerSortActivity.this.finish();				
			}		
        });       
    }
}
