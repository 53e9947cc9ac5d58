/*
 * Shows the home screen's grid of image buttons and sends each tap either to a new activity or,
 * through a callback, to the host activity. The host is taken as an OnTypeSelectedListener when
 * the fragment attaches, so the host must implement that interface. The buttons are wired later,
 * once the activity's view hierarchy contains the inflated layout. Seven buttons report a
 * Constant.selectType value to the host, while the banner and the new-user button each launch
 * their own activity directly.
 */
package com.selvoro.quanttrade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.selvoro.quanttrade.Constant;
import com.selvoro.quanttrade.activity.FreshuserreadingActivity;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.stockSimulation.StockSimulationActivity;

public class HomeFragment extends Fragment implements View.OnClickListener{
	
	//回调接口实例，由宿主Activity实现
	OnTypeSelectedListener mCallback;
	//回调接口用于切换Fragment，参数为被点击按钮对应的序号
	public interface OnTypeSelectedListener{
		/**
		 * The position is one of the Constant.selectType values, which the host maps to a list.
		 */
		public void onTypeSelected(int position);
	}
	//在onAttach()中实例化接口
	@Override
	public void onAttach(Activity activity){
		// This runs before onActivityCreated, so mCallback is set before any button can be
		// clicked. A host that lacks the interface fails here, when the fragment attaches, not on
		// the first tap.
		super.onAttach(activity);
		//保证activity实现了该接口
		try{
			mCallback = (OnTypeSelectedListener) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnTypeSelectedListener");
		}
	}
	
	ImageButton imagebutton_home_banner,imagebutton_stock,imagebutton_future,imagebutton_wquanttreasure,imagebutton_themesinvest,imagebutton_quantization,imagebutton_trendstrategy,imagebutton_shockstrategy,imagebutton_freshuserreading;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view_home = inflater.inflate(R.layout.home_layout, container,false);
		
		
		
		return view_home;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The buttons are looked up through the activity, not this fragment's own view. This works
		// because by onActivityCreated the fragment's layout is already part of the activity's
		// hierarchy. Every button shares this fragment as its click listener, and onClick tells
		// them apart by view id.
		getActivity().findViewById(R.id.imagebutton_home_banner).setOnClickListener(this);
		getActivity().findViewById(R.id.imagebutton_stock).setOnClickListener(this);
		getActivity().findViewById(R.id.imagebutton_future).setOnClickListener(this);
		getActivity().findViewById(R.id.imagebutton_wquanttreasure).setOnClickListener(this);
		getActivity().findViewById(R.id.imagebutton_themesinvest).setOnClickListener(this);
		getActivity().findViewById(R.id.imagebutton_quantization).setOnClickListener(this);
		getActivity().findViewById(R.id.imagebutton_trendstrategy).setOnClickListener(this);
		getActivity().findViewById(R.id.imagebutton_shockstrategy).setOnClickListener(this);
		getActivity().findViewById(R.id.imagebutton_freshuserreading).setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// The banner and new-user cases build an explicit Intent to a fixed activity class. Every
		// other handled case only passes a selectType constant to the host, which decides what to
		// show. Unlisted ids reach default and are ignored.
		switch (v.getId()) {
		case R.id.imagebutton_home_banner:					//Banner
			Intent intent_home_banner = new Intent();
			intent_home_banner.setClass(getActivity(),StockSimulationActivity.class);
			getActivity().startActivity(intent_home_banner);
			break;
		case R.id.imagebutton_stock:						//股票
			mCallback.onTypeSelected(Constant.selectType_stock);
			break;
		case R.id.imagebutton_future:						//期货
			mCallback.onTypeSelected(Constant.selectType_future);
			break;
		case R.id.imagebutton_wquanttreasure:
			mCallback.onTypeSelected(Constant.selectType_wquanttreasure);
			break;
		case R.id.imagebutton_themesinvest:					//主题投资
			mCallback.onTypeSelected(Constant.selectType_themesinvest);
			break;
		case R.id.imagebutton_quantization:					//量化
			mCallback.onTypeSelected(Constant.selectType_quantization);
			break;
		case R.id.imagebutton_trendstrategy:				//趋势策略
			mCallback.onTypeSelected(Constant.selectType_trendstrategy);
			break;
		case R.id.imagebutton_shockstrategy:				//震荡策略
			mCallback.onTypeSelected(Constant.selectType_shockstrategy);
			break;
		case R.id.imagebutton_freshuserreading:				//新手帮助
			Intent intent = new Intent();
			intent.setClass(getActivity(),FreshuserreadingActivity.class);
			getActivity().startActivity(intent);
			break;
		
		default:
			break;
		}
		
	}

	
}
