/*
 * Shows a fixed beginner guide page in a WebView with JavaScript and zoom controls enabled. Links
 * inside the page open in the same WebView. The back key steps back through the WebView's history
 * before leaving the activity, and the back button closes it directly.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class FreshuserreadingActivity extends Activity {
	
	ImageButton button_freshuser_backhome;
	
	WebView freshuser_webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_freshuserreading);
		
		button_freshuser_backhome=(ImageButton)findViewById(R.id.button_freshuser_backhome);
		freshuser_webview=(WebView)findViewById(R.id.freshuser_webview);
		
		
		
		button_freshuser_backhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Set before loadUrl so scripts on the first page run.
		freshuser_webview.getSettings().setJavaScriptEnabled(true);
		freshuser_webview.getSettings().setBuiltInZoomControls(true);
		
		freshuser_webview.loadUrl("http://file.tradeguide.example/beginnerguide/index.html");
		
		// Set after loadUrl; from then on link clicks go through shouldOverrideUrlLoading and stay
		// in this view, which builds the history that onKeyDown walks back through.
		freshuser_webview.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);  
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边  
                return true;  
            }  

          //当访问的url发生错误时的回调  
          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl ) {  
              
          }
			
		});
	}
	//在webview中按下后退键可以返回上一个网页
		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        //如果按了返回键且WebView可以后退，则WebView执行回退操作并返回true  
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && freshuser_webview.canGoBack()) {   
	            freshuser_webview.goBack();  
	            return true;  
	            
	        }  
	        //如果不是按返回键或者但WebView没有上一个页面的时候，直接退出WebView程序  
	        return super.onKeyDown(keyCode, event);  
	    }  

}
