/*
 * Shows a static about screen without a title bar, with one image button that closes it.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

/**
 * 
 * 关于页面
 * 
 *
 */
public class AboutSelvoroActivity extends Activity{
	ImageButton backtoMoreFragment;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除title
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must come before setContentView, because Android rejects
        // window feature requests once content has been added.
        setContentView(R.layout.activity_about_selvoro);
    	backtoMoreFragment = (ImageButton)findViewById(R.id.backtoMoreFragment);
    	backtoMoreFragment.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			AboutSelvoroActivity.this.finish();
    			
    		}
    	});
    }
}
