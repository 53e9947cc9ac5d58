/*
 * Shows a list of trading strategies in three categories: stock, futures and fin. All three are
 * loaded from one server endpoint, with a type key of 3, 2 or 1. Entry methods such as getStock,
 * getFuture and the popup entries fill a RequestParams object for a category and call
 * getStockList, getFutureList or getFinList, which replace the list with a new adapter over the
 * first page. For stock and futures, a scroll listener then asks for later pages through
 * loadMoreStockList or loadMoreFutureList and appends them. These methods share fields: total from
 * the latest response, the Data and MoreData row lists, the current adapter, the footer moreView
 * and a page counter per category. Tapping a row opens StrategyDetailsActivity, whose result can
 * move the host activity to its account screen.
 */
package com.selvoro.quanttrade.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.activity.MainActivity;
import com.selvoro.quanttrade.activity.R;
import com.selvoro.quanttrade.activity.StrategyDetailsActivity;
import com.selvoro.quanttrade.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getResources().getColor(int), used below for row and button colours, is deprecated in newer
 * Android versions; this annotation silences that warning for the whole class.
 */
@SuppressWarnings("deprecation")
public class MarketFragment extends Fragment {
	/**
	 * Written by onScroll of the installed scroll listener: true only when the last visible
	 * position reaches the item count and a footer is attached. onScrollStateChanged loads a page
	 * only while it is true.
	 */
	private boolean is_divPage;
	/**
	 * Adapter of the list now on screen. Each first-page response builds a new one and the loaders
	 * append to it, so a first page must have loaded before any loader runs.
	 */
	MyAdapter myAdapter;
	ListView listView;
	TextView strategyType;
	ImageView down_triangle;
	/**
	 * Last stock page asked for. listviewScoll_stock resets it to 1, its listener raises it, and a
	 * failed load lowers it by one.
	 */
	int pagenum_stock = 1;
	/**
	 * Rows per stock page, sent as pagesize and divided into total to find how many pages exist.
	 */
	int pagesize_stock = 10;
	/**
	 * Sort header strips, one per category; each category switch shows one and hides the other
	 * two.
	 */
	private View stockType_ll;
	private View futureType_ll;
	private View finType_ll;
	/**
	 * Category picker built by initPopuptWindow. The popup's touch handler sets it to null, after
	 * which getPopupWindow builds a fresh one.
	 */
	private PopupWindow popupWindow;
	TextView tv_stock;	
	TextView tv_future;	
	TextView tv_fin;	
	/**
	 * The stock and futures queries are kept between requests, so paging and the sort buttons
	 * change pagenum and order on the same object while keys such as researchtype or maintype
	 * stay.
	 */
	RequestParams params_stock;	
	RequestParams params_future ;
	RequestParams params_fin;
	JSONObject jsonObject;
	/**
	 * Parse scratch shared by every response handler; each response overwrites them.
	 */
	JSONArray data;
	JSONObject dataitem;
	/**
	 * First-page rows. Each get*List response clears it and the new adapter holds this same list,
	 * so rows appended later through addData end up here as well.
	 */
	List<HashMap<String, Object>> Data;
	RadioButton radiobutton_stock_profitMonthly;//股票策略的月回报率
	RadioButton radiobutton_stock_realRatio;
	RadioButton radiobutton_stock_yesterdayRatio;
	RadioButton radiobutton_future_profitMonthly;//期货策略的月回报率
	RadioButton radiobutton_future_realRatio;
	RadioButton radiobutton_future_MaxRetracementRatio;
	View view_stock_profitMonthly;//股票策略的月回报率
	View view_stock_realRatio;
	View view_stock_yesterdayRatio;
	View view_future_profitMonthly;//期货策略的月回报率
	View view_future_realRatio;
	View view_future_MaxRetracementRatio;
	/**
	 * Rows of one extra page, cleared at the start of each loader response before they are
	 * appended to the adapter's list.
	 */
	List<HashMap<String, Object>> MoreData;
	/**
	 * Footer row from list_footview. Whether it is attached decides whether a scroll to the end
	 * may load another page.
	 */
	View moreView;
	/**股票策略**/
	int itemsize_stock;
	/**
	 * Scratch values for the stock row being built; each parsed entry overwrites them.
	 */
	String stock_ID;
	String stock_StrategyName;
	String stock_profitMonthly;
	String stock_realRatio;
	String stock_yesterdayRatio;
	/**期货策略**/
	int pagenum_future = 1;
	int pagesize_future = 10;
	/**
	 * Number of rows the next futures response will be read for; itemsize_stock plays the same
	 * part for stock. It is set before a request and read when its answer arrives.
	 */
	int itemsize_future;
	String future_ID;
	String future_StrategyName;
	String future_profitMonthly;
	String future_realRatio ;
	String future_MaxRetracementRatio;
	/**理财策略**/
	int pagenum_fin = 1;
	int pagesize_fin = 10;
	/**
	 * Rows read from the fin response: total or pagesize_fin, whichever is smaller.
	 */
	int itemsize_fin;
	String fin_ID;
	String fin_StrategyName;
	String fin_SevenAnnualizedRatio;//理财的七日赎回年华率
	String fin_ReachDay;//理财的收益到帐天数
	int fin_MinFund;//理财的最低门槛资金
	
	String info = null;
	String state = null;
	/**
	 * Row count from the latest response of any category. The scroll listeners divide it by the
	 * page size to pick the next page, so it must belong to the list now shown.
	 */
	int total = 0;
	
	/**
	 * Endpoint path given to HttpUtil.get for all three categories; the type key in the params
	 * picks the category.
	 */
	String URL="v3/Strategy/GetStrategy.ashx?";

	/**
	 * Title area that opens the category popup; it is found in the activity's layout rather than
	 * in this fragment's view.
	 */
	View ll_strategyType;
	View ll_imagebutton_menu;
	
	/**
	 * Only inflates market_layout; the views are looked up in onActivityCreated, once getView()
	 * returns this layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.market_layout, container, false);
	}
	/**
	 * Looks up the views and wires the menu button and the popup title. It then loads the fin list
	 * as the first screen and installs the default sort listeners.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Searched in the whole activity layout, so the list must carry this id there.
		listView = (ListView) getActivity().findViewById(R.id.listview);
		stockType_ll = getView().findViewById(R.id.stockType_ll);
		finType_ll = getView().findViewById(R.id.finType_ll);
		futureType_ll = getView().findViewById(R.id.futureType_ll);
		// Made once; every adapter built later wraps this same Data list.
		Data = new ArrayList<HashMap<String,Object>>();
		MoreData = new ArrayList<HashMap<String,Object>>();
		
		/**左上方展示侧边栏的button**/
		ll_imagebutton_menu = getView().findViewById(R.id.ll_imagebutton_menu);
		ll_imagebutton_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host must be a MainActivity; any other activity makes this cast throw when
				// the button is tapped.
				MainActivity parentActivity  = ((MainActivity)getActivity());
				parentActivity.showSlidingMenu();
			}
		});
		
		radiobutton_stock_profitMonthly = (RadioButton) getView().findViewById(R.id.radiobutton_stock_profitMonthly);
		radiobutton_stock_realRatio= (RadioButton) getView().findViewById(R.id.radiobutton_stock_realRatio);
		radiobutton_stock_yesterdayRatio = (RadioButton) getView().findViewById(R.id.radiobutton_stock_yesterdayRatio);	
		radiobutton_future_profitMonthly = (RadioButton) getView().findViewById(R.id.radiobutton_future_profitMonthly);
		radiobutton_future_realRatio= (RadioButton) getView().findViewById(R.id.radiobutton_future_realRatio);
		radiobutton_future_MaxRetracementRatio = (RadioButton) getView().findViewById(R.id.radiobutton_future_MaxRetracementRatio);		
		view_stock_profitMonthly=getView().findViewById(R.id.view_stock_profitMonthly);
		view_stock_realRatio= getView().findViewById(R.id.view_stock_realRatio);
		view_stock_yesterdayRatio = getView().findViewById(R.id.view_stock_yesterdayRatio);
		view_future_profitMonthly=getView().findViewById(R.id.view_future_profitMonthly);
		view_future_realRatio= getView().findViewById(R.id.view_future_realRatio);
		view_future_MaxRetracementRatio = getView().findViewById(R.id.view_future_MaxRetracementRatio);
		
		// Inflated with no parent so it can be added as a list footer and removed again many
		// times.
		moreView=LayoutInflater.from(getActivity()).inflate(R.layout.list_footview, null);
		
		strategyType = (TextView) getView().findViewById(R.id.strategyType);
		ll_strategyType = getActivity().findViewById(R.id.ll_strategyType);
		down_triangle = (ImageView) getActivity().findViewById(R.id.down_triangle);
		
		ll_strategyType.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// getPopupWindow dismisses an existing popup or builds one, and whatever popup the
				// field then holds is shown below the title.
				getPopupWindow();		
				popupWindow.showAsDropDown(ll_strategyType);				
			}
		});
	
		/**理财默认加载**/
		params_fin = new RequestParams();
		// The first screen is page 1 of type 1 with no sort keys.
		params_fin.put("pagesize", pagesize_fin);
		params_fin.put("pagenum", 1);
		params_fin.put("type", "1");
		getFinList(params_fin);
		
		/**设置各个按钮监听器**/
		clickRadioButton();
	}
	
	/**
	 * Switches to fin with the caller's params, rebuilds the popup and loads the list. The params
	 * are not stored in params_fin.
	 */
	public void getMenuFin(RequestParams params){
		finType_ll.setVisibility(View.VISIBLE);
		stockType_ll.setVisibility(LinearLayout.INVISIBLE);
		futureType_ll.setVisibility(View.INVISIBLE);
		strategyType.setText("理财");
		initPopuptWindow();
		getFinList(params);
		}
	/**
	 * Switches to futures with the caller's params and stores them in params_future so paging and
	 * sorting keep their keys. It then loads page 1 and restarts the page counter.
	 */
	public void getMenuFuture(RequestParams params){
		futureType_ll.setVisibility(View.VISIBLE);
		finType_ll.setVisibility(View.INVISIBLE);
		stockType_ll.setVisibility(LinearLayout.INVISIBLE);
		strategyType.setText("期货");
		params_future =params;
		initPopuptWindow();
		getFutureList(params_future);
		listviewScoll_future();	
	   // These replace the listeners from clickRadioButton. They change only order and pagenum and
	   // leave orderdir, pagesize and type as the caller set them.
	   radiobutton_future_profitMonthly.setOnClickListener(new OnClickListener() {	
				
				@Override
				public void onClick(View v) {
					// The chosen sort shows its marker view and blue text; the other two are
					// hidden and turned black.
					view_future_profitMonthly.setVisibility(View.VISIBLE);
					view_future_realRatio.setVisibility(View.INVISIBLE);
					view_future_MaxRetracementRatio.setVisibility(LinearLayout.INVISIBLE);
					radiobutton_future_profitMonthly.setTextColor(getResources().getColor(R.color.blue));
					radiobutton_future_realRatio.setTextColor(Color.BLACK);					
					radiobutton_future_MaxRetracementRatio.setTextColor(Color.BLACK);					
					// Futures sorts send order 0, 1 and 2 for the three buttons. pagenum goes back
					// to 1 because the list starts over.
					params_future.put("order", "0");					
					params_future.put("pagenum", 1);
					getFutureList(params_future);
					// Reinstalling the listener sets pagenum_future back to 1, so the counter
					// matches the new first page.
					listviewScoll_future();								
				}
		    });
	   
	   radiobutton_future_realRatio.setOnClickListener(new OnClickListener() {				
		   @Override
			public void onClick(View v) {
			view_future_realRatio.setVisibility(View.VISIBLE);
			view_future_profitMonthly.setVisibility(View.INVISIBLE);
			view_future_MaxRetracementRatio.setVisibility(LinearLayout.INVISIBLE);
			radiobutton_future_realRatio.setTextColor(getResources().getColor(R.color.blue));
			radiobutton_future_profitMonthly.setTextColor(Color.BLACK);					
			radiobutton_future_MaxRetracementRatio.setTextColor(Color.BLACK);					
			params_future.put("order", "1");						
			params_future.put("pagenum", 1);
			getFutureList(params_future);
			listviewScoll_future();				
			}
	   });
	   radiobutton_future_MaxRetracementRatio.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			view_future_MaxRetracementRatio.setVisibility(View.VISIBLE);
			view_future_profitMonthly.setVisibility(View.INVISIBLE);
			view_future_realRatio.setVisibility(LinearLayout.INVISIBLE);
			radiobutton_future_MaxRetracementRatio.setTextColor(getResources().getColor(R.color.blue));
			radiobutton_future_profitMonthly.setTextColor(Color.BLACK);					
			radiobutton_future_realRatio.setTextColor(Color.BLACK);					
			params_future.put("order", "2");							
			params_future.put("pagenum", 1);
			getFutureList(params_future);
			listviewScoll_future();				
			}
	   });
		}
	
	/**
	 * Stock counterpart of getMenuFuture: keeps the caller's params in params_stock, loads page 1
	 * and restarts paging.
	 */
	public void getMenuStock(RequestParams params){
		stockType_ll.setVisibility(View.VISIBLE);
		finType_ll.setVisibility(View.INVISIBLE);
		futureType_ll.setVisibility(LinearLayout.INVISIBLE);
		strategyType.setText("股票");
		params_stock = params;
		initPopuptWindow();
		getStockList(params_stock);
		listviewScoll_stock();
		// These listeners replace the ones set in clickRadioButton. They change "order", start again
		// at page 1 and keep the caller's other keys.
		radiobutton_stock_profitMonthly.setOnClickListener(new OnClickListener() {							
			@Override
			public void onClick(View v) {
				view_stock_profitMonthly.setVisibility(View.VISIBLE);
				view_stock_realRatio.setVisibility(View.INVISIBLE);
				view_stock_yesterdayRatio.setVisibility(LinearLayout.INVISIBLE);
				radiobutton_stock_profitMonthly.setTextColor(getResources().getColor(R.color.blue));
				radiobutton_stock_realRatio.setTextColor(Color.BLACK);					
				radiobutton_stock_yesterdayRatio.setTextColor(Color.BLACK);					
				params_stock.put("order", "0");					
				params_stock.put("pagenum", 1);
				getStockList(params_stock);
				listviewScoll_stock();								
			}
		});
		
		radiobutton_stock_realRatio.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				view_stock_realRatio.setVisibility(View.VISIBLE);
				view_stock_profitMonthly.setVisibility(View.INVISIBLE);
				view_stock_yesterdayRatio.setVisibility(LinearLayout.INVISIBLE);
				radiobutton_stock_realRatio.setTextColor(getResources().getColor(R.color.blue));
				radiobutton_stock_profitMonthly.setTextColor(Color.BLACK);					
				radiobutton_stock_yesterdayRatio.setTextColor(Color.BLACK);					
				params_stock.put("order", "1");						
				params_stock.put("pagenum", 1);
				getStockList(params_stock);
				listviewScoll_stock();				
			}
		});
		radiobutton_stock_yesterdayRatio.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				view_stock_yesterdayRatio.setVisibility(View.VISIBLE);
				view_stock_realRatio.setVisibility(View.INVISIBLE);
				view_stock_profitMonthly.setVisibility(LinearLayout.INVISIBLE);
				radiobutton_stock_yesterdayRatio.setTextColor(getResources().getColor(R.color.blue));
				radiobutton_stock_realRatio.setTextColor(Color.BLACK);					
				radiobutton_stock_profitMonthly.setTextColor(Color.BLACK);					
				// The third stock sort sends order 3, whereas the third futures sort sends 2.
				params_stock.put("order", "3");							
				params_stock.put("pagenum", 1);
				getStockList(params_stock);
				listviewScoll_stock();				
			}
		});	
	}

	/**
	 * Builds a fresh stock query: order 0, orderdir 1, page 1 of pagesize_stock rows, type 3. No
	 * key from an earlier query survives.
	 */
	public void getStock(){
		stockType_ll.setVisibility(View.VISIBLE);
		finType_ll.setVisibility(View.INVISIBLE);
		futureType_ll.setVisibility(LinearLayout.INVISIBLE);
		initPopuptWindow();
		strategyType.setText("股票");		
		params_stock = new RequestParams();
		params_stock.put("order", "0");
		params_stock.put("orderdir", "1");
		params_stock.put("pagesize", pagesize_stock);
		params_stock.put("pagenum", 1);
		params_stock.put("type", "3");
		getStockList(params_stock);
		listviewScoll_stock();
	}
	
	public void getFuture(){
		futureType_ll.setVisibility(View.VISIBLE);
		finType_ll.setVisibility(View.INVISIBLE);
		stockType_ll.setVisibility(LinearLayout.INVISIBLE);
		initPopuptWindow();
		strategyType.setText("期货");
		params_future = new RequestParams();
		params_future.put("order", "0");
		params_future.put("orderdir", "1");
		params_future.put("pagesize", pagesize_future);
		params_future.put("pagenum", 1);
		params_future.put("type", "2");
		getFutureList(params_future);
		listviewScoll_future();		
	}
	
	/**
	 * Builds a fresh fin query like the popup's fin entry, but keeps the current popup instead of
	 * rebuilding it.
	 */
	public void getWquanttreasure(){
		finType_ll.setVisibility(View.VISIBLE);
		stockType_ll.setVisibility(LinearLayout.INVISIBLE);
		futureType_ll.setVisibility(View.INVISIBLE);
		strategyType.setText("理财");
		params_fin = new RequestParams();
		params_fin.put("pagesize", pagesize_fin);
		params_fin.put("pagenum", 1);
		params_fin.put("type", "1");
		getFinList(params_fin);
	}
	
	/**
	 * Default stock query narrowed with researchtype 3; getQuantization is the same with
	 * researchtype 2.
	 */
	public void getThemesinvest(){
		stockType_ll.setVisibility(View.VISIBLE);
		finType_ll.setVisibility(View.INVISIBLE);
		futureType_ll.setVisibility(LinearLayout.INVISIBLE);
		initPopuptWindow();
		strategyType.setText("股票");		
		params_stock = new RequestParams();
		params_stock.put("order", "0");
		params_stock.put("orderdir", "1");
		params_stock.put("pagesize", pagesize_stock);
		params_stock.put("pagenum", 1);
		params_stock.put("type", "3");
		params_stock.put("researchtype", "3");
		getStockList(params_stock);
		listviewScoll_stock();
		
	}
	
	public void getQuantization(){
		stockType_ll.setVisibility(View.VISIBLE);
		finType_ll.setVisibility(View.INVISIBLE);
		futureType_ll.setVisibility(LinearLayout.INVISIBLE);
		initPopuptWindow();
		strategyType.setText("股票");		
		params_stock = new RequestParams();
		params_stock.put("order", "0");
		params_stock.put("orderdir", "1");
		params_stock.put("pagesize", pagesize_stock);
		params_stock.put("pagenum", 1);
		params_stock.put("type", "3");
		params_stock.put("researchtype", "2");
		getStockList(params_stock);
		listviewScoll_stock();
	}
	
	/**
	 * Default futures query narrowed with maintype 1; getShockstrategy uses maintype 2. Neither
	 * rebuilds the popup.
	 */
	public void getTrendstrategy(){
		futureType_ll.setVisibility(View.VISIBLE);
		finType_ll.setVisibility(View.INVISIBLE);
		stockType_ll.setVisibility(LinearLayout.INVISIBLE);
		strategyType.setText("期货");
		params_future = new RequestParams();
		params_future.put("order", "0");
		params_future.put("orderdir", "1");
		params_future.put("pagesize", pagesize_future);
		params_future.put("pagenum", 1);
		params_future.put("type", "2");
		params_future.put("maintype", "1");
		getFutureList(params_future);
		listviewScoll_future();
	}
	
	public void getShockstrategy(){
		futureType_ll.setVisibility(View.VISIBLE);
		finType_ll.setVisibility(View.INVISIBLE);
		stockType_ll.setVisibility(LinearLayout.INVISIBLE);
		strategyType.setText("期货");		
		params_future = new RequestParams();
		params_future.put("order", "0");
		params_future.put("orderdir", "1");
		params_future.put("pagesize", pagesize_future);
		params_future.put("pagenum", 1);
		params_future.put("type", "2");
		params_future.put("maintype", "2");
		getFutureList(params_future);
		listviewScoll_future();
	}
	
	/**
	 * Default sort listeners, set once from onActivityCreated and kept until getMenuStock or
	 * getMenuFuture replaces them. Each click writes into params_stock or params_future, so that
	 * category's query must have been built first.
	 */
	public void clickRadioButton(){
		radiobutton_stock_profitMonthly.setOnClickListener(new OnClickListener() {							
			@Override
			public void onClick(View v) {
				view_stock_profitMonthly.setVisibility(View.VISIBLE);
				view_stock_realRatio.setVisibility(View.INVISIBLE);
				view_stock_yesterdayRatio.setVisibility(LinearLayout.INVISIBLE);
				radiobutton_stock_profitMonthly.setTextColor(getResources().getColor(R.color.blue));
				radiobutton_stock_realRatio.setTextColor(Color.BLACK);					
				radiobutton_stock_yesterdayRatio.setTextColor(Color.BLACK);					
				// Keeps the current params, so keys such as researchtype set by getThemesinvest or
				// getQuantization are carried over.
				params_stock.put("order", "0");
				// Besides order, resets orderdir, pagesize, type and page 1, so the query matches
				// the defaults of getStock.
				params_stock.put("orderdir", "1");
				params_stock.put("pagesize", pagesize_stock);
				params_stock.put("pagenum", 1);
				params_stock.put("type", "3");
				getStockList(params_stock);
				listviewScoll_stock();								
			}
		});
		radiobutton_stock_realRatio.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				view_stock_realRatio.setVisibility(View.VISIBLE);
				view_stock_profitMonthly.setVisibility(View.INVISIBLE);
				view_stock_yesterdayRatio.setVisibility(LinearLayout.INVISIBLE);
				radiobutton_stock_realRatio.setTextColor(getResources().getColor(R.color.blue));
				radiobutton_stock_profitMonthly.setTextColor(Color.BLACK);					
				radiobutton_stock_yesterdayRatio.setTextColor(Color.BLACK);
				params_stock.put("order", "1");
				params_stock.put("orderdir", "1");
				params_stock.put("pagesize", pagesize_stock);
				params_stock.put("pagenum", 1);
				params_stock.put("type", "3");
				getStockList(params_stock);
				listviewScoll_stock();									
			}
		});
		radiobutton_stock_yesterdayRatio.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				view_stock_yesterdayRatio.setVisibility(View.VISIBLE);
				view_stock_realRatio.setVisibility(View.INVISIBLE);
				view_stock_profitMonthly.setVisibility(LinearLayout.INVISIBLE);
				radiobutton_stock_yesterdayRatio.setTextColor(getResources().getColor(R.color.blue));
				radiobutton_stock_realRatio.setTextColor(Color.BLACK);					
				radiobutton_stock_profitMonthly.setTextColor(Color.BLACK);							
				params_stock.put("order", "3");
				params_stock.put("orderdir", "1");
				params_stock.put("pagesize", pagesize_stock);
				params_stock.put("pagenum", 1);
				params_stock.put("type", "3");
				getStockList(params_stock);
				listviewScoll_stock();								
			}
		});	
		// The futures sort listeners follow the same pattern, with type 2 and order 0, 1 or 2.
		radiobutton_future_profitMonthly.setOnClickListener(new OnClickListener() {							
			@Override
			public void onClick(View v) {
				view_future_profitMonthly.setVisibility(View.VISIBLE);
				view_future_realRatio.setVisibility(View.INVISIBLE);
				view_future_MaxRetracementRatio.setVisibility(LinearLayout.INVISIBLE);
				radiobutton_future_profitMonthly.setTextColor(getResources().getColor(R.color.blue));
				radiobutton_future_realRatio.setTextColor(Color.BLACK);					
				radiobutton_future_MaxRetracementRatio.setTextColor(Color.BLACK);					
				params_future.put("order", "0");
				params_future.put("orderdir", "1");
				params_future.put("pagesize", pagesize_future);
				params_future.put("pagenum", 1);
				params_future.put("type", "2");
				getFutureList(params_future);
				listviewScoll_future();						
			}
	    });
		radiobutton_future_realRatio.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				view_future_realRatio.setVisibility(View.VISIBLE);
				view_future_profitMonthly.setVisibility(View.INVISIBLE);
				view_future_MaxRetracementRatio.setVisibility(LinearLayout.INVISIBLE);
				radiobutton_future_realRatio.setTextColor(getResources().getColor(R.color.blue));
				radiobutton_future_profitMonthly.setTextColor(Color.BLACK);					
				radiobutton_future_MaxRetracementRatio.setTextColor(Color.BLACK);					
				params_future.put("order", "1");
				params_future.put("orderdir", "1");
				params_future.put("pagesize", pagesize_future);
				params_future.put("pagenum", 1);
				params_future.put("type", "2");
				getFutureList(params_future);
				listviewScoll_future();								
			}
		});
		radiobutton_future_MaxRetracementRatio.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				view_future_MaxRetracementRatio.setVisibility(View.VISIBLE);
				view_future_profitMonthly.setVisibility(View.INVISIBLE);
				view_future_realRatio.setVisibility(LinearLayout.INVISIBLE);
				radiobutton_future_MaxRetracementRatio.setTextColor(getResources().getColor(R.color.blue));
				radiobutton_future_profitMonthly.setTextColor(Color.BLACK);					
				radiobutton_future_realRatio.setTextColor(Color.BLACK);					
				params_future.put("order", "2");
				params_future.put("orderdir", "1");
				params_future.put("pagesize", pagesize_future);
				params_future.put("pagenum", 1);
				params_future.put("type", "2");
				getFutureList(params_future);
				listviewScoll_future();									
			}
		});	
	}
	
	/**
	 * Builds a new focusable popup on every call, sized to the content of market_popupwindow, and
	 * rebinds tv_stock, tv_future and tv_fin to it. Each entry shows its category's header strip,
	 * sets the title, dismisses the popup and loads page 1 with a fresh query.
	 */
	protected void initPopuptWindow(){	
		 LayoutInflater inflater =getActivity().getLayoutInflater();
	     View popupWindow_view = inflater.inflate(R.layout.market_popupwindow, null, false);
	     popupWindow = new PopupWindow(popupWindow_view, 
	    		 LinearLayout.LayoutParams.WRAP_CONTENT,         
	             LinearLayout.LayoutParams.WRAP_CONTENT,true);
	    
	     tv_stock = (TextView)popupWindow_view.findViewById(R.id.tv_stock);
	     tv_future = (TextView)popupWindow_view.findViewById(R.id.tv_future);
	     tv_fin = (TextView)popupWindow_view.findViewById(R.id.tv_fin);
	     
	     tv_fin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finType_ll.setVisibility(View.VISIBLE);
				stockType_ll.setVisibility(LinearLayout.INVISIBLE);
				futureType_ll.setVisibility(View.INVISIBLE);
				strategyType.setText("理财");
				popupWindow.dismiss();
				params_fin = new RequestParams();
				params_fin.put("pagesize", pagesize_fin);
				params_fin.put("pagenum", 1);
				params_fin.put("type", "1");
				getFinList(params_fin);
			}
		});
	     
	     tv_stock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stockType_ll.setVisibility(View.VISIBLE);
				finType_ll.setVisibility(View.INVISIBLE);
				futureType_ll.setVisibility(LinearLayout.INVISIBLE);
				strategyType.setText("股票");
				popupWindow.dismiss();
				// A new params object drops any researchtype, maintype or sort chosen before.
				params_stock = new RequestParams();
				params_stock.put("order", "0");
				params_stock.put("orderdir", "1");
				params_stock.put("pagesize", pagesize_stock);
				params_stock.put("pagenum", 1);
				params_stock.put("type", "3");
				getStockList(params_stock);
				listviewScoll_stock();
			}
		});
	     
	     tv_future.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				futureType_ll.setVisibility(View.VISIBLE);
				finType_ll.setVisibility(View.INVISIBLE);
				stockType_ll.setVisibility(LinearLayout.INVISIBLE);
				strategyType.setText("期货");
				popupWindow.dismiss();
				params_future = new RequestParams();
				params_future.put("order", "0");
				params_future.put("orderdir", "1");
				params_future.put("pagesize", pagesize_future);
				params_future.put("pagenum", 1);
				params_future.put("type", "2");
				getFutureList(params_future);
				listviewScoll_future();				
			}
		});	
	    // Touches on the popup's own view dismiss it and clear the field, so the next
	    // getPopupWindow call builds a new popup. Returning false leaves the event to the view's
	    // normal handling.
	    popupWindow_view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

	/**
	 * If a popup exists it is dismissed, otherwise one is built; either way the caller shows
	 * popupWindow next. Example: after the touch handler has cleared the field, this call builds a
	 * fresh popup.
	 */
	public void getPopupWindow(){
		if(null!= popupWindow){
			popupWindow.dismiss();
		}else{
			initPopuptWindow();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rows start StrategyDetailsActivity with request code 1. Only a result code of 10 on that
		// request sends the host to its account fragment.
		boolean success = 1 == requestCode && 10 == resultCode;
		if(success){
			MainActivity parentActivity  = ((MainActivity)getActivity());
			parentActivity.goToAccountFragment();
		}
	}
	
	/*listview上拉加载*/
	public void listviewScoll_stock(){
		// Every caller has just asked for page 1, so the counter starts there. setOnScrollListener
		// replaces any earlier listener, including the futures one, so only one category pages at
		// a time.
		pagenum_stock= 1 ;
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This branch handles full pages only. With pagesize 10 and total 30 it asks for
				// pages 2 and 3, then stops because 3 < 30/10 is false.
				if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE&& 
						pagenum_stock < total/pagesize_stock && total%pagesize_stock == 0) { 
					pagenum_stock=pagenum_stock + 1;
					params_stock.put("pagenum", pagenum_stock);
					Log.e("股票1", pagenum_stock+"");
					// itemsize_stock is read when the response arrives, so it is set before the
					// call.
					itemsize_stock = pagesize_stock;
					loadMoreStockList(params_stock);
					// The footer is taken off while the page loads. loadMoreStockList puts it back
					// once the response has been added, while pages remain, or when it fails.
					listView.removeFooterView(moreView);
				}else if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE&& 
						pagenum_stock <= total/pagesize_stock && total%pagesize_stock != 0) {	
					// This branch handles a total that is not a multiple of the page size, for
					// example 25, where 25/10 is 2 and 25%10 is 5. From page 1 this part asks for
					// page 2 with 10 rows; at page 2 the next part asks for page 3.
					if (pagenum_stock < total/pagesize_stock){
						pagenum_stock=pagenum_stock + 1;
						params_stock.put("pagenum", pagenum_stock);
						Log.e("股票2", pagenum_stock+"");
						itemsize_stock = pagesize_stock;
						loadMoreStockList(params_stock);
						listView.removeFooterView(moreView);
					}else if(pagenum_stock == total/pagesize_stock){
						// Asks for the trailing short page without first changing pagenum_stock.
						// The counter is raised afterwards, so the next idle scroll falls into the
						// last branch.
						params_stock.put("pagenum", pagenum_stock+1);//用于获取最后不足10条数据的页码
						Log.e("股票3", (pagenum_stock + 1)+"");
						// The loader reads exactly this many entries; with total 25 and pagesize
						// 10 it reads 5.
						itemsize_stock = total % pagesize_stock;
						loadMoreStockList(params_stock);
						pagenum_stock = pagenum_stock + 1;
						listView.removeFooterView(moreView);
					}					
				} else if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE&& 
						pagenum_stock > total/pagesize_stock) {
						// Every page has been asked for, so the footer is dropped and is_divPage
						// stays false.
						Log.e("股票4", pagenum_stock+"");
						listView.removeFooterView(moreView);				 
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The bottom is reached when the last visible position equals the item count.
				// totalItemCount includes the footer view, so the footer must be on screen before
				// a page loads; while a page loads the footer is off, so no second page is asked for.
				is_divPage = (firstVisibleItem + visibleItemCount == totalItemCount) && listView.getFooterViewsCount() > 0;
			}
		});
	}
	/*适配器*/
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		/**
		 * The list passed in is kept, not copied, so addData and clearData change the caller's
		 * list too; the get*List methods pass Data.
		 */
		private List<HashMap<String, Object>> Data_adapter;
		public MyAdapter(Context context,
				List<HashMap<String, Object>> data) {
			this.Data_adapter = data;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}
		/**
		 * The caller must call notifyDataSetChanged afterwards for the list to redraw, as both
		 * loaders do.
		 */
		public void addData(List<HashMap<String, Object>> data) {
			Data_adapter.addAll(data);
		}
		public void clearData() {
			Data_adapter.clear();
		}
		@Override
		public int getCount() {
			return Data_adapter.size();
		}

		@Override
		public Object getItem(int position) {
			return Data_adapter.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Reuses a recycled row and the ViewHolder in its tag, or inflates market_listviewitem and
		 * tags it. Every column value is cast to String, so each row map must hold Strings for
		 * column1 to column4.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.market_listviewitem, null);
				viewHolder = new ViewHolder();
				viewHolder.textview1_market = (TextView) convertView
						.findViewById(R.id.textview1_market);
				viewHolder.textview2_market = (TextView) convertView
						.findViewById(R.id.textview2_market);
				viewHolder.textview3_market = (TextView) convertView
						.findViewById(R.id.textview3_market);
				viewHolder.textview4_market = (TextView) convertView
						.findViewById(R.id.textview4_market);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.textview1_market.setText((String) Data_adapter.get(
					position).get("column1"));
			// column2 turns green when its text holds a minus sign and red otherwise: "-1.20%" is
			// green and "0.00%" is red.
			if(((String) Data_adapter.get(position).get("column2")).contains("-")){
				viewHolder.textview2_market.setTextColor(getResources().getColor(R.color.green));
			}else{
				viewHolder.textview2_market.setTextColor(Color.RED);
			}
			viewHolder.textview2_market.setText((String) Data_adapter.get(
					position).get("column2"));
			viewHolder.textview3_market.setText((String) Data_adapter.get(
					position).get("column3"));
			// column4 is coloured only when it holds a percent sign, as stock and futures rows do;
			// fin rows hold a plain number there and are not recoloured.
			if(((String) Data_adapter.get(position).get("column4")).contains("%")){
				if(((String) Data_adapter.get(position).get("column4")).contains("-")){
				viewHolder.textview4_market.setTextColor(getResources().getColor(R.color.green));
				}else{
					viewHolder.textview4_market.setTextColor(Color.RED);
				}
			}
			viewHolder.textview4_market.setText((String) Data_adapter.get(
					position).get("column4"));
			return convertView;
		}
	}
	/**
	 * Holds the four text views of one row so that a recycled row needs no findViewById.
	 */
	private class ViewHolder {
		TextView textview1_market;
		TextView textview2_market; 
		TextView textview3_market;
		TextView textview4_market;
	}
	/*加载更多*/
	public void loadMoreStockList(RequestParams params){	
		// Asks for the page named in params and appends itemsize_stock rows from it to the current
		// adapter, so getStockList must have built that adapter first. The row count comes from
		// the scroll listener, not from the response.
		HttpUtil.get(URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject arg0) {
				MoreData.clear();
				try {
					// total is refreshed from this response, so the next paging checks use the
					// latest count.
					total = arg0.getInt("total");
					info = arg0.getString("info");
					state = arg0.getString("state");																		
					data = arg0.getJSONArray("data");
					// Reads exactly itemsize_stock entries. If the array holds fewer,
					// getJSONObject throws, the catch prints the trace and none of this page's
					// rows are appended.
					for(int i = 0 ;i < itemsize_stock; i++){
						dataitem = data.getJSONObject(i);
						stock_ID = dataitem.getString("ID");
						stock_StrategyName = dataitem.getString("StrategyName");
						// A JSON null comes back from getString as the text "null", which is shown
						// as 0.00.
						if(dataitem.getString("profitMonthly").equals("null")){
							 stock_profitMonthly = "0.00";
						}else{
						 stock_profitMonthly = dataitem.getString("profitMonthly");
						}
						if (dataitem.getString("realRatio").equals("null")) {
							stock_realRatio = "0.00" ;
						} else {
							stock_realRatio = dataitem.getString("realRatio");
						}
						if (dataitem.getString("yesterdayRatio").equals("null")) {
							stock_yesterdayRatio = "0.00" ;
						} else {
						stock_yesterdayRatio = dataitem
								.getString("yesterdayRatio");
						}
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("sid",stock_ID );
						hashMap.put("column1", stock_StrategyName );
						// Percent signs are added here, so a profitMonthly of 1.5 shows as 1.5%.
						// The adapter's colour rules look at these signs.
						hashMap.put("column2", stock_profitMonthly+"%" );
						hashMap.put("column3",stock_realRatio+"%" );
						hashMap.put("column4", stock_yesterdayRatio+"%");
						MoreData.add(hashMap);
					}
					myAdapter.addData(MoreData);
					// Example with pagesize 10 and total 25: after page 2, 20 < 25, so the footer
					// returns for page 3. After page 3, 30 is not below 25 and the footer stays
					// off.
					if (pagenum_stock * pagesize_stock < total) listView.addFooterView(moreView);
					myAdapter.notifyDataSetChanged();
					// Set again with the same handler as getStockList, so tapping an appended row
					// also opens its details.
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							String sid = (String) ((HashMap<String, Object>) listView
									.getItemAtPosition(position)).get("sid");
							Intent intent = new Intent();
							intent.setClass(getActivity(),StrategyDetailsActivity.class);
							intent.putExtra("type", "3");
							intent.putExtra("sid", sid);
							intent.putExtra("backtitlename","股票策略");
							startActivityForResult(intent, 1);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
			// A page that does not arrive is asked for again at the next scroll to the end.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Undoes the counter rise and puts the footer back so is_divPage can turn true
				// again. Example: a failed page 3 leaves pagenum_stock at 2.
				pagenum_stock = pagenum_stock - 1;
				listView.addFooterView(moreView);
			}
		});
	}
	/**
	 * Futures counterpart of listviewScoll_stock, using pagenum_future, pagesize_future and
	 * itemsize_future in the same three cases; it too replaces any earlier scroll listener.
	 */
	public void listviewScoll_future(){
		pagenum_future= 1 ;
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE&& 
						pagenum_future < total/pagesize_future && total%pagesize_future == 0) { 
					pagenum_future=pagenum_future + 1;
					params_future.put("pagenum", pagenum_future);
					Log.e("期货1", pagenum_future+"");
					itemsize_future = pagesize_future;
					loadMoreFutureList(params_future);
					listView.removeFooterView(moreView);
				}else if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE&& 
						pagenum_future <= total/pagesize_future && total%pagesize_future != 0) {	
					if (pagenum_future < total/pagesize_future){
						pagenum_future=pagenum_future + 1;
						params_future.put("pagenum", pagenum_future);
						Log.e("期货2", pagenum_future+"");
						itemsize_future = pagesize_future;
						loadMoreFutureList(params_future);
						listView.removeFooterView(moreView);
					}else if(pagenum_future == total/pagesize_future){
						// The trailing short page is asked for before the counter rises; with
						// total 25 that is page 3 with 5 rows.
						params_future.put("pagenum", pagenum_future+1);//用于获取最后不足10条数据的页码
						Log.e("期货3", (pagenum_future + 1)+"");
						itemsize_future = total % pagesize_future;
						loadMoreFutureList(params_future);
						pagenum_future = pagenum_future + 1;
						listView.removeFooterView(moreView);
					}					
				} else if (is_divPage && scrollState == OnScrollListener.SCROLL_STATE_IDLE&& 
						pagenum_future > total/pagesize_future) {
						Log.e("期货4", pagenum_future+"");
						listView.removeFooterView(moreView);				 
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				is_divPage = (firstVisibleItem + visibleItemCount == totalItemCount) && listView.getFooterViewsCount() > 0;
			}
		});
	}
	
	/**
	 * Loads the first page of a stock query and replaces the list. It clears Data, reads up to
	 * pagesize_stock rows into it, wraps it in a new MyAdapter and sets that on the list.
	 */
	public void getStockList(RequestParams params){		
		HttpUtil.get(URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject arg0) {
				// An answer that arrives after the screen has gone is dropped.
				if (getActivity() == null) return;
				Data.clear();
				try {
					total = arg0.getInt("total");
					// With no results the list is hidden and the empty text is shown.
					if (total ==0 ){
						listView.setVisibility(View.GONE);
						getActivity().findViewById(R.id.emptyText_market).setVisibility(View.VISIBLE);
					}
					info = arg0.getString("info");
					data = arg0.getJSONArray("data");
		            // Rows read are the smaller of total and page size: total 7 reads 7 rows,
		            // total 42 reads 10.
		            if(total<pagesize_stock){
		            	itemsize_stock = total;
		            }else{
		            	itemsize_stock = pagesize_stock; 
		            }	            
					for(int i = 0 ;i < itemsize_stock; i++){
						dataitem = data.getJSONObject(i);
						stock_ID = dataitem.getString("ID");
						stock_StrategyName = dataitem.getString("StrategyName");
						if(dataitem.getString("profitMonthly").equals("null")){
							 stock_profitMonthly = "0.00";
						}else{
						 stock_profitMonthly = dataitem.getString("profitMonthly");
						}
						if (dataitem.getString("realRatio").equals("null")) {
							stock_realRatio = "0.00" ;
						} else {
							stock_realRatio = dataitem.getString("realRatio");
						}
						if (dataitem.getString("yesterdayRatio").equals("null")) {
							stock_yesterdayRatio = "0.00" ;
						} else {
						stock_yesterdayRatio = dataitem
								.getString("yesterdayRatio");
						}
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("sid",stock_ID );
						hashMap.put("column1", stock_StrategyName );
						hashMap.put("column2", stock_profitMonthly+"%" );
						hashMap.put("column3",stock_realRatio+"%" );
						hashMap.put("column4", stock_yesterdayRatio+"%");
						Data.add(hashMap);
					}
					myAdapter = new MyAdapter(getActivity(), Data);
					// The footer goes on only when more than one page exists and none is attached,
					// so it is never added twice; with total 10 or less it is removed. Example:
					// total 11 adds it and total 10 removes it.
					if(total>pagesize_stock && listView.getFooterViewsCount() == 0){
						listView.addFooterView(moreView);
					}else if(total<=pagesize_stock){
						listView.removeFooterView(moreView);
					}
					// Setting a new adapter on every first-page load drops the rows of the
					// previous category or sort.
					listView.setAdapter(myAdapter);
					// The list shows emptyText_market in its place whenever the adapter is empty.
					listView.setEmptyView(getActivity().findViewById(R.id.emptyText_market));
					// A row tap reads sid back from that row's map and opens the details screen
					// with type 3 and the stock back title, under request code 1.
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							String sid = (String) ((HashMap<String, Object>) listView
									.getItemAtPosition(position)).get("sid");
							Intent intent = new Intent();
							intent.setClass(getActivity(),StrategyDetailsActivity.class);
							intent.putExtra("type", "3");
							intent.putExtra("sid", sid);
							intent.putExtra("backtitlename","股票策略");
							startActivityForResult(intent, 1);
						}
					});
		     	} catch (JSONException e) {
					e.printStackTrace();
								}			
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * Futures counterpart of getStockList: the columns are monthly profit, realRatio and
	 * MaxRetracementRatio, rows open the details screen with type 2, and the state field is read
	 * as well.
	 */
	public void getFutureList(RequestParams params){		
		HttpUtil.get(URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject arg0) {
				if (getActivity() == null) return;
				Data.clear();
				try {
					total = arg0.getInt("total");
					if (total ==0 ){
						Log.e("执行" , "执行");
						listView.setVisibility(View.GONE);
						getActivity().findViewById(R.id.emptyText_market).setVisibility(View.VISIBLE);
					}
					info = arg0.getString("info");
					state = arg0.getString("state");					
					data = arg0.getJSONArray("data");
		            // Same rule as the stock list: total 7 reads 7 rows and total 42 reads 10.
		            if(total<pagesize_future){
		            	itemsize_future = total;
		            }else{
		            	itemsize_future = pagesize_future; 
		            }
					for(int i = 0 ;i < itemsize_future; i++){
						dataitem = data.getJSONObject(i);
						future_ID = dataitem.getString("ID");
						future_StrategyName = dataitem.getString("StrategyName");
						if(dataitem.getString("profitMonthly").equals("null")){
							 future_profitMonthly = "0.00";
						}else{
						 future_profitMonthly = dataitem.getString("profitMonthly");
						}
						if (dataitem.getString("realRatio").equals("null")) {
							future_realRatio = "0.00" ;
						} else {
							future_realRatio = dataitem.getString("realRatio");
						}
						if (dataitem.getString("MaxRetracementRatio").equals("null")) {
							future_MaxRetracementRatio = "0.00" ;
						} else {
						future_MaxRetracementRatio = dataitem
								.getString("MaxRetracementRatio");
						}
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("sid",future_ID );
						hashMap.put("column1", future_StrategyName );
						hashMap.put("column2", future_profitMonthly+"%" );
						hashMap.put("column3",future_realRatio+"%" );
						hashMap.put("column4", future_MaxRetracementRatio+"%");
						Data.add(hashMap);
					}
					myAdapter = new MyAdapter(getActivity(), Data);
					if(total>pagesize_stock && listView.getFooterViewsCount() == 0){
						listView.addFooterView(moreView);
					}else if(total<=pagesize_stock){
						listView.removeFooterView(moreView);
					}
					listView.setAdapter(myAdapter);
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							String sid = (String) ((HashMap<String, Object>) listView
									.getItemAtPosition(position)).get("sid");
							Intent intent = new Intent();
							intent.setClass(getActivity(), StrategyDetailsActivity.class);
							intent.putExtra("type", "2");
							intent.putExtra("sid", sid);
							// The details screen gets type 2 and the futures back title; its
							// result arrives in onActivityResult under request code 1.
							intent.putExtra("backtitlename","期货策略");
							startActivityForResult(intent, 1);
						}
					});	
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}
			 @Override
		        public void onFinish() {
		            super.onFinish();
		        }
		});
	}
	
	/**
	 * Futures counterpart of loadMoreStockList. It appends itemsize_future rows, which
	 * listviewScoll_future set before the call, to the adapter built by getFutureList.
	 */
	public void loadMoreFutureList(RequestParams params){	
		HttpUtil.get(URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject arg0) {
				MoreData.clear();
				try {
					total = arg0.getInt("total");
					info = arg0.getString("info");
					state = arg0.getString("state");					
					data = arg0.getJSONArray("data");
					// Reads exactly itemsize_future entries; a shorter array makes getJSONObject
					// throw, and then none of the page is appended.
					for(int i = 0 ;i < itemsize_future; i++){
						dataitem = data.getJSONObject(i);
						future_ID = dataitem.getString("ID");
						future_StrategyName = dataitem.getString("StrategyName");
						if(dataitem.getString("profitMonthly").equals("null")){
							 future_profitMonthly = "0.00";
						}else{
						 future_profitMonthly = dataitem.getString("profitMonthly");
						}
						if (dataitem.getString("realRatio").equals("null")) {
							future_realRatio = "0.00" ;
						} else {
							future_realRatio = dataitem.getString("realRatio");
						}
						if (dataitem.getString("MaxRetracementRatio").equals("null")) {
							future_MaxRetracementRatio = "0.00" ;
						} else {
						future_MaxRetracementRatio = dataitem
								.getString("MaxRetracementRatio");
						}
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("sid",future_ID );
						hashMap.put("column1", future_StrategyName );
						hashMap.put("column2", future_profitMonthly+"%" );
						hashMap.put("column3",future_realRatio+"%" );
						hashMap.put("column4", future_MaxRetracementRatio+"%");
						MoreData.add(hashMap);
					}
					// Appends the new rows to the current adapter's list and, while pages remain,
					// puts back the footer that the scroll listener removed.
					myAdapter.addData(MoreData);
					if (pagenum_future * pagesize_future < total) listView.addFooterView(moreView);
					myAdapter.notifyDataSetChanged();
					// Set again so that taps on appended rows also open the futures details.
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							String sid = (String) ((HashMap<String, Object>) listView
									.getItemAtPosition(position)).get("sid");
							Intent intent = new Intent();
							intent.setClass(getActivity(), StrategyDetailsActivity.class);
							intent.putExtra("type", "2");
							intent.putExtra("sid", sid);
							intent.putExtra("backtitlename","期货策略");
							startActivityForResult(intent, 1);
						}
					});	
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}	
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Same rollback as the stock loader: the counter goes back one page and the footer
				// is attached again.
				pagenum_future = pagenum_future - 1;
				listView.addFooterView(moreView);
			}
		});
	}
	
	
	/**
	 * Loads the fin list and replaces the list on screen. Its columns are SevenAnnualizedRatio
	 * with a percent sign, ReachDay as given and MinFund as a plain number, and rows open the
	 * details screen with type 1.
	 */
	public void getFinList(RequestParams params){		
		// 理财列表不分页，不能沿用股票或期货列表的上拉加载
		listView.setOnScrollListener(null);
		HttpUtil.get(URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject arg0) {
				if (getActivity() == null) return;
				Data.clear();
				try {
					total = arg0.getInt("total");
					if (total ==0 ){
						listView.setVisibility(View.GONE);
						getActivity().findViewById(R.id.emptyText_market).setVisibility(View.VISIBLE);
					}
					info = arg0.getString("info");
					data = arg0.getJSONArray("data");
		            // Reads the smaller of total and pagesize_fin rows: total 4 reads 4, total 15
		            // reads 10.
		            if(total<pagesize_fin){
		            	itemsize_fin = total;
		            }else{
		            	itemsize_fin = pagesize_fin; 
		            }	            
					for(int i = 0 ;i < itemsize_fin; i++){
						dataitem = data.getJSONObject(i);
						fin_ID = dataitem.getString("ID");
						fin_StrategyName = dataitem.getString("StrategyName");
						if(dataitem.getString("SevenAnnualizedRatio").equals("null")){
							fin_SevenAnnualizedRatio = "0.00";
						}else{
						 fin_SevenAnnualizedRatio = dataitem.getString("SevenAnnualizedRatio");
						}
						fin_ReachDay = dataitem.getString("ReachDay");
						// MinFund is read with getInt, so a JSON null or text that is not a number
						// throws, and the list is not rebuilt for this response.
						fin_MinFund = dataitem.getInt("MinFund");
					
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("sid",fin_ID );
						hashMap.put("column1", fin_StrategyName );
						hashMap.put("column2", fin_SevenAnnualizedRatio+"%" );
						hashMap.put("column3",fin_ReachDay);
						// Stored as text because MyAdapter casts every column to String.
						hashMap.put("column4", fin_MinFund+"");
						Data.add(hashMap);
					}
					myAdapter = new MyAdapter(getActivity(), Data);
					if(total>pagesize_fin && listView.getFooterViewsCount() == 0){
						listView.addFooterView(moreView);
					}else if(total<=pagesize_fin){
						listView.removeFooterView(moreView);
					}
					listView.setAdapter(myAdapter);
					listView.setEmptyView(getActivity().findViewById(R.id.emptyText_market));
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							String sid = (String) ((HashMap<String, Object>) listView
									.getItemAtPosition(position)).get("sid");
							Intent intent = new Intent();
							intent.setClass(getActivity(),StrategyDetailsActivity.class);
							// Fin rows open the details screen with type 1 and the fin back title,
							// under request code 1.
							intent.putExtra("type", "1");
							intent.putExtra("sid", sid);
							intent.putExtra("backtitlename","理财策略");
							startActivityForResult(intent, 1);
						}
					});
		     	} catch (JSONException e) {
					e.printStackTrace();
								}			
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
