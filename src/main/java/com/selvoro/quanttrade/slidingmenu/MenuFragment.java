/*
 * Hosts a three-tab filter menu in which radio buttons choose which child fragment is visible, and
 * the shared filter and reset buttons are rebound to that tab. changeFragment hides all existing
 * children, restyles the tabs and lazily adds or re-shows the chosen one. A filter click turns the
 * visible child's getSelectParams result into a RequestParams with fixed paging and a type code,
 * leaves out values equal to "null", and passes it to the host activity with the tab index. Reset
 * calls the child's InitView method, which reselects first options.
 */
package com.selvoro.quanttrade.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.activity.R;

public class MenuFragment extends Fragment implements OnClickListener{

	/**
	 * Cached so the layout is inflated once and the same view is returned if onCreateView runs
	 * again.
	 */
	private View rootView;
	/**
	 * Each child stays null until its tab is first shown, then is kept across tab switches.
	 */
	private FinFragment finFragment;
	private FutureFragment futureFragment;
	private StockFragment stockFragment;
	Button btn_menuFilter,btn_reset;
	RadioButton radiobutton_fin,radiobutton_future,radiobutton_stock;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView==null){
			rootView=inflater.inflate(R.layout.fragment_menu,null);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Found through the activity, so the menu layout must already be in the activity's view
		// hierarchy.
		btn_menuFilter=(Button) getActivity().findViewById(R.id.btn_menuFilter);
		btn_reset=(Button) getActivity().findViewById(R.id.btn_reset);
		radiobutton_fin=(RadioButton) getActivity().findViewById(R.id.radiobutton_fin);
		radiobutton_future=(RadioButton) getActivity().findViewById(R.id.radiobutton_future);
		radiobutton_stock=(RadioButton) getActivity().findViewById(R.id.radiobutton_stock);
		
		radiobutton_fin.setOnClickListener(this);
		radiobutton_future.setOnClickListener(this);
		radiobutton_stock.setOnClickListener(this);
		
		// Starting on tab 0 creates finFragment before the filter or reset listeners bound just
		// below can use it.
		changeFragment(0);
		btn_menuFilter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String paramString=finFragment.getSelectParams();
				RequestParams params_fin=new RequestParams();
				// Always asks for the first page of 10 results; type "1" and position 0 both go
				// with the first tab.
				params_fin.put("pagesize", 10);
				params_fin.put("pagenum", 1);
				params_fin.put("type", "1");
				// The string "null" comes from the group's first option, so in that case no
				// holdingday parameter is sent.
				if(!paramString.equals("null")){
					params_fin.put("holdingday", paramString);
				}
				// mCallback is set in onAttach, which runs before any click can reach here.
				mCallback.onMenuSelected(params_fin,0);
			}
		});
		
		btn_reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finFragment.InitView_fin();
			}
		});
		
	}
	
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		// Each tab switch replaces the listeners on the shared filter and reset buttons, so both
		// act on the fragment just made visible; the fin case repeats the bindings made in
		// onActivityCreated.
		switch (v.getId()) {
		case R.id.radiobutton_fin:
			changeFragment(0);
			btn_menuFilter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String paramString=finFragment.getSelectParams();
					RequestParams params_fin=new RequestParams();
					params_fin.put("pagesize", 10);
					params_fin.put("pagenum", 1);
					params_fin.put("type", "1");
					if(!paramString.equals("null")){
						params_fin.put("holdingday", paramString);
					}
					mCallback.onMenuSelected(params_fin,0);
				}
			});
			btn_reset.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finFragment.InitView_fin();
				}
			});
			break;
		case R.id.radiobutton_future:
			changeFragment(1);
			btn_menuFilter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Four values in group order; each one not equal to "null" becomes its own
					// parameter.
					String[] paramsStrings=futureFragment.getSelectParams();

					//获取请求参数
					RequestParams params_future=new RequestParams();
					// order and orderdir are sent for the future and stock tabs but not for fin.
					params_future.put("order", "0");
					params_future.put("orderdir", "1");
					params_future.put("pagesize", 10);
					params_future.put("pagenum", 1);
					params_future.put("type", "2");
					if(!paramsStrings[0].equals("null")){
						params_future.put("maintype", paramsStrings[0]);
					}
					if(!paramsStrings[1].equals("null")){
						params_future.put("tradetype", paramsStrings[1]);
					}
					if(!paramsStrings[2].equals("null")){
						params_future.put("holdingtype", paramsStrings[2]);
					}
					if(!paramsStrings[3].equals("null")){
						params_future.put("contract", paramsStrings[3]);
					}
					mCallback.onMenuSelected(params_future,1);
				}
			});
			btn_reset.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					futureFragment.InitView_future();
				}
			});
			break;
		case R.id.radiobutton_stock:
			changeFragment(2);
			btn_menuFilter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Two values in group order: the first feeds researchtype, the second
					// minmoney.
					String[] paramsStrings=stockFragment.getSelectParams();
					RequestParams params_stock=new RequestParams();
					params_stock.put("order", "0");
					params_stock.put("orderdir", "1");
					params_stock.put("pagesize", 10);
					params_stock.put("pagenum", 1);
					params_stock.put("type", "3");
					if(!paramsStrings[0].equals("null")){
						params_stock.put("researchtype", paramsStrings[0]);
					}
					if(!paramsStrings[1].equals("null")){
						params_stock.put("minmoney", paramsStrings[1]);
					}
					mCallback.onMenuSelected(params_stock,2);
				}
			});
			btn_reset.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					stockFragment.InitView_stock();
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Accepts 0, 1 or 2; any other index only hides the children and commits. Showing an existing
	 * child, rather than adding a new one, keeps its instance and checked options.
	 */
	@SuppressLint("NewApi") public void changeFragment(int index){
		FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			// The active tab gets white text on blue, the other two blue text on white.
			radiobutton_fin.setTextColor(Color.WHITE);
			radiobutton_fin.setBackgroundColor(getResources().getColor(R.color.blue));
			radiobutton_stock.setTextColor(getResources().getColor(R.color.blue));
			radiobutton_stock.setBackgroundColor(Color.WHITE);
			radiobutton_future.setTextColor(getResources().getColor(R.color.blue));
			radiobutton_future.setBackgroundColor(Color.WHITE);
			if(finFragment==null){
				finFragment=new FinFragment();
				transaction.add(R.id.content_menu, finFragment);
			}else {
				transaction.show(finFragment);
			}
			break;
		case 1:
			radiobutton_future.setTextColor(Color.WHITE);
			radiobutton_future.setBackgroundColor(getResources().getColor(R.color.blue));
			radiobutton_stock.setTextColor(getResources().getColor(R.color.blue));
			radiobutton_stock.setBackgroundColor(Color.WHITE);
			radiobutton_fin.setTextColor(getResources().getColor(R.color.blue));
			radiobutton_fin.setBackgroundColor(Color.WHITE);
			if(futureFragment==null){
				futureFragment=new FutureFragment();
				transaction.add(R.id.content_menu, futureFragment);
			}else {
				transaction.show(futureFragment);
			}
			break;
		case 2:
			radiobutton_stock.setTextColor(Color.WHITE);
			radiobutton_stock.setBackgroundColor(getResources().getColor(R.color.blue));
			radiobutton_future.setTextColor(getResources().getColor(R.color.blue));
			radiobutton_future.setBackgroundColor(Color.WHITE);
			radiobutton_fin.setTextColor(getResources().getColor(R.color.blue));
			radiobutton_fin.setBackgroundColor(Color.WHITE);
			if(stockFragment==null){
				stockFragment=new StockFragment();
				transaction.add(R.id.content_menu, stockFragment);
			}else {
				transaction.show(stockFragment);
			}
			break;
		default:
			break;
		}
		// commit schedules the transaction, so a newly added child's onActivityCreated has not yet
		// run when this returns.
		transaction.commit();
	}
	
	/**
	 * 隐藏所有的Fragment
	 * @param transaction
	 */
	public void hideFragments(FragmentTransaction transaction){
		// Only children created so far are hidden; null ones are skipped.
		if(finFragment!=null){
			transaction.hide(finFragment);
		}
		if(futureFragment!=null){
			transaction.hide(futureFragment);
		}
		if(stockFragment!=null){
			transaction.hide(stockFragment);
		}
	}
	
	/**
	 * Host activity, assigned in onAttach and used by every filter click.
	 */
	OnMenuSelectedListener mCallback;
	
	// 声明回调接口，供 activities 实现
	public interface OnMenuSelectedListener {
        /**
         * position is the tab index passed by the filter handlers: 0 fin, 1 future, 2 stock.
         */
        public void onMenuSelected(RequestParams params,int position);//传递参数
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 确保分配了回调接口
        try {
            // Fails at attach time with a ClassCastException naming the activity when the host
            // does not implement this interface.
            mCallback = (OnMenuSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTypeSelectedListener");
        }
	}
}
