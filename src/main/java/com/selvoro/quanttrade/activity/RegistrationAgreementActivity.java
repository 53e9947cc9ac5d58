/*
 * Shows the registration agreement layout without a title bar; tapping the back image button
 * finishes this activity, returning to the screen that opened it.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

public class RegistrationAgreementActivity extends Activity {
	ImageButton button_backtoRegister;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView is called.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registration_agreement);
		button_backtoRegister=(ImageButton)findViewById(R.id.button_backtoRegister);
		button_backtoRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
