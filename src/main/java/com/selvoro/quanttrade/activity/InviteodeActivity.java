/*
 * Lets the user send an invite code or skip the step. The submit button copies the text field into
 * the shared params and calls summitInvitecode, which sends a GET request. A reply whose state is
 * 0 shows a success toast and closes the screen, while any other state shows an error toast and
 * leaves the screen open for another try. The later button just closes the screen.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteodeActivity extends Activity {

    EditText edittext_invitecode;
    Button btn_summitInvitecode,btn_summitLater;
    /**
     * Result code of the last reply; 0 means accepted, and -1 is set when the reply lacks it.
     */
    int state;
    /**
     * Shared across taps; each submit overwrites its invitecode entry before sending.
     */
    RequestParams params;
    String URL_Invitecode = "v2/user/invitecode.ashx?"; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inviteode);
        edittext_invitecode = (EditText) findViewById(R.id.edittext_invitecode);
        btn_summitInvitecode = (Button) findViewById(R.id.btn_summitInvitecode);
        btn_summitLater = (Button) findViewById(R.id.btn_summitLater);
        params = new RequestParams();
        
        btn_summitLater.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        btn_summitInvitecode.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The text is sent as typed, with no trimming.
                String invitecode = edittext_invitecode.getText().toString();
                params.put("invitecode", invitecode);
                summitInvitecode();
            }
        });
        
    }
    
    public void summitInvitecode() {
        HttpUtil.get(URL_Invitecode, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    state = response.getInt("state");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without "state" counts as not accepted.
                    state = -1;
                }
                // Only state 0 closes the screen; every other value, including the -1 set above,
                // keeps it open with the error toast.
                if (state == 0) { 
                    Toast toast = Toast.makeText(InviteodeActivity.this, "邀请码提交成功！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show(); finish(); }
                else { 
                    Toast toast = Toast.makeText(InviteodeActivity.this, "邀请码有误，请重新填写！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show(); }
            }
        });                
    }
    
}
