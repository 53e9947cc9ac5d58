/*
 * Builds the "more" screen, which shows one of two panels depending on the login flag held in the
 * shared MyApplication object. When logged in, it fills the account panel with the user name, the
 * balance and a stored avatar, then wires that panel's buttons. When logged out, it wires the
 * other panel, whose account and charge buttons ask the host MainActivity to switch to its account
 * screen. Logging out clears the flag and swaps the panels in place. Both panels' contact buttons
 * open one popup, created lazily, that offers a phone dialer and a web page.
 */
package com.selvoro.quanttrade.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.loopj.android.http.Base64;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.activity.AboutSelvoroActivity;
import com.selvoro.quanttrade.activity.ChargeActivity;
import com.selvoro.quanttrade.activity.MainActivity;
import com.selvoro.quanttrade.activity.R;

import java.io.ByteArrayInputStream;

public class MoreFragment extends Fragment {	
	Button aboutSelvoro,contactus,telephone,website,btn_toCharge,btn_toCharge_true,contactus_true,aboutSelvoro_true,btn_logout;
	View account_ll,loginLayout_false,loginLayout_true;
	ImageView account_image_true;
	TextView account_ID_true,money_true;
	private PopupWindow popupwindow;
	private View contentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view_more = inflater.inflate(R.layout.more_layout, container,false);
		
		
		
		return view_more;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		aboutSelvoro = (Button)getView().findViewById(R.id.aboutSelvoro);
		contactus = (Button)getView().findViewById(R.id.contactus);
		
		btn_toCharge = (Button)getView().findViewById(R.id.btn_toCharge);
		loginLayout_false = getView().findViewById(R.id.loginLayout_false);
		loginLayout_true = getView().findViewById(R.id.loginLayout_true);
		account_ll = getView().findViewById(R.id.account_ll);
		account_image_true = (ImageView)getView().findViewById(R.id.account_image_true);
		account_ID_true = (TextView)getView().findViewById(R.id.account_ID_true);
		money_true = (TextView)getView().findViewById(R.id.money_true);
		btn_toCharge_true = (Button)getView().findViewById(R.id.btn_toCharge_true);
		contactus_true = (Button)getView().findViewById(R.id.contactus_true);
		aboutSelvoro_true = (Button)getView().findViewById(R.id.aboutSelvoro_true);
		btn_logout = (Button)getView().findViewById(R.id.btn_logout);
		
		// myapp is final so that the anonymous listeners below, notably the logout handler, can
		// capture it.
		final MyApplication myapp = (MyApplication)getActivity().getApplication();
		if(myapp.getIsLogin()){					//登录成功
			loginLayout_false.setVisibility(View.GONE);
			loginLayout_true.setVisibility(View.VISIBLE);
			account_ID_true.setText(myapp.getUserName());
			money_true.setText("量币余额:"+myapp.getMoney());
			// The avatar is kept as a Base64 string under imageString in the private loginAccount
			// preferences and is decoded back into a Bitmap here. BitmapFactory.decodeStream
			// returns null when the bytes are not an image, and the ImageView then shows no
			// bitmap.
			SharedPreferences sp = getActivity().getSharedPreferences("loginAccount", getActivity().MODE_PRIVATE);
			String imageStr = sp.getString("imageString", "");
			//将字符串变为byte数组
			byte[] b = Base64.decode(imageStr,Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			Bitmap bm = BitmapFactory.decodeStream(bais);
			account_image_true.setImageBitmap(bm);
			
			
			// Here charge opens ChargeActivity directly, unlike the logged-out charge button,
			// which goes through MainActivity.
			btn_toCharge_true.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),ChargeActivity.class);
					startActivity(intent);
					
				}
			});
			
			contactus_true.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					initpopupwindow();
					
				}
			});
			
			aboutSelvoro_true.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), AboutSelvoroActivity.class);
					startActivity(intent);
				}
				
			});
			
			// Logout clears only the in-memory flag in MyApplication; this handler leaves the
			// loginAccount preferences unchanged. The visible panel is swapped at once, without
			// recreating the fragment.
			btn_logout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//更改全局变量
					myapp.setIsLogin(false);
					loginLayout_false.setVisibility(View.VISIBLE);
					loginLayout_true.setVisibility(View.GONE);
					
					//重新给各个button进行设置
					account_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The cast assumes the host is MainActivity; any other host throws
							// ClassCastException when this is tapped.
							MainActivity parentActivity = (MainActivity)getActivity();
							parentActivity.goToAccountFragment();
						}
					});
					
					aboutSelvoro.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), AboutSelvoroActivity.class);
							startActivity(intent);
						}

					});
					
					contactus.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							initpopupwindow();
						}
					});
					
					btn_toCharge.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MainActivity parentActivity = (MainActivity)getActivity();
							parentActivity.goToAccountFragment();
						}
					});
				}
				
			});
			
			
		}else if (!myapp.getIsLogin()){				//未登录
			// When the fragment starts logged out, the account row and the charge button both send
			// the user to the host's account screen.
			loginLayout_false.setVisibility(View.VISIBLE);
			loginLayout_true.setVisibility(View.GONE);
			account_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity parentActivity = (MainActivity)getActivity();
					parentActivity.goToAccountFragment();
				}
			});
			
			aboutSelvoro.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), AboutSelvoroActivity.class);
					startActivity(intent);
				}
				
			});
			
			contactus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					initpopupwindow();
				}
			});
			
			btn_toCharge.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity parentActivity = (MainActivity)getActivity();
					parentActivity.goToAccountFragment();
				}
			});
			
		}
		
		
	}
	
	private void initpopupwindow() {
		// The popup and its content view are created on the first call only. Later calls
		// reconfigure and reshow the same window.
		if(popupwindow == null){
			contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_morefragment, null);
			popupwindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// A transparent colour still gives the popup a non-null background, which lets outside
		// taps close it.
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);		//设置背景为透明,点击外边消失
        popupwindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Dimming the activity window to 0.4 alpha sets the popup apart. The dismiss listener
		// below restores alpha to 1, so any way of closing the popup undoes the dim, whether an
		// outside tap, the back key or a button choice.
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);
		popupwindow.setOutsideTouchable(true);
		// Being focusable lets the popup receive key events, so the back key dismisses it.
		popupwindow.setFocusable(true);
		// The popup is anchored to the parent of this fragment's root view and centred with no
		// offset.
		popupwindow.showAtLocation( (View) getView().getParent(), Gravity.CENTER, 0, 0);
		popupwindow.update();
		popupwindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1;
				getActivity().getWindow().setAttributes(lp);
			}
		});
		
		// The buttons are fetched again and their listeners reset on every call. A new listener
		// replaces the previous one, so reusing the popup does not stack handlers.
		telephone = (Button)contentView.findViewById(R.id.telephone);
		website = (Button)contentView.findViewById(R.id.website);
		
		
		telephone.setOnClickListener(new OnClickListener() {		//拨打电话
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:4000000000");
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);  	
				v.getContext().startActivity(intent);
				popupwindow.dismiss();   
			}
		});
		
		website.setOnClickListener(new OnClickListener() {		//打开网页
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.company.example");
				// ACTION_VIEW on an http Uri hands the address to whichever app handles web links.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);  	
				v.getContext().startActivity(intent);
				// Dismissing also fires the dismiss listener, which restores the window's full
				// opacity.
				popupwindow.dismiss();   
				
			}
		});
		
	}

}
