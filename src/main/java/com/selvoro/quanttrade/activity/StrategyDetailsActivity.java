/*
 * Shows the details of one trading strategy, picked by the "sid" and "type" extras of the starting
 * Intent. onCreate binds the views, reads the login flag once and, by type, starts one of three
 * GET requests that all call the same detail endpoint with a "type" parameter. Each response
 * handler fills its own group of fields, writes the four metric tiles, comment and price, and only
 * then attaches listeners for trade records, positions and buying. Not-logged-in users who try to
 * buy or simulate are sent back to the caller with result code 10.
 */
package com.selvoro.quanttrade.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvoro.quanttrade.MyApplication;
import com.selvoro.quanttrade.util.CToast;
import com.selvoro.quanttrade.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared between onCreate and the asynchronous response handlers, which run later
 * and overwrite the views bound here.
 */
public class StrategyDetailsActivity extends Activity {
	private ImageButton button_backhome;
	private Button button_tradeRecord;
	private Button button_myposition;
	private Button buyStrategy;
	private Button simulationUse;

	private TextView strategyName;
	private TextView leftTop;
	private TextView leftTopText;
	private TextView rightTop;
	private TextView rightTopText;
	private TextView leftDown;
	private TextView leftDownText;
	private TextView rightDown;
	private TextView rightDownText;
	private TextView strategyComment;

	/**
	 * Query for the detail request; filled in onCreate with "sid" and "type" before one of the
	 * get*Detail methods is called.
	 */
	RequestParams params;
	/**
	 * Body of the simulation request; "userid" and "sid" are put again on every click of the
	 * simulation button.
	 */
	RequestParams params_simulationUse;

	String sid;
	String backtitlename;
	String type;
	/**
	 * Read once in onCreate, so every later click sees the login state from when the screen was
	 * created.
	 */
	boolean islogin;
	/**
	 * Null until a detail response has been parsed; the profit calculator button uses it to tell
	 * whether details have arrived.
	 */
	JSONObject data;

	/**
	 * Only the URL matching the incoming type is assigned; all three hold the same relative path.
	 */
	String URL_GetStockDetail, URL_GetFutureDetail, URL_GetFinDetail;
	String URL_simulationUse = "v3/Strategy/StrategySimulationUse.ashx?";

	// 期货数据部分定义
	String future_sid;
	String future_StrategyName;
	String future_ContractTypeName;
	String future_StrategyComment;
	int future_Price;
	/**
	 * Boxed Doubles stay null when parsing stops before them, which the handlers show as "--".
	 */
	Double future_AnnualizedRatio;
	Double future_StrategyRiskFactor;
	Double future_MaxRetracementRatio;
	/**
	 * Primitive doubles default to 0.0 when parsing stops before them.
	 */
	double future_AverageProfitYearly;
	double future_MaxRetrace;
	// 股票数据部分定义
	String stock_sid;
	String stock_StrategyName;
	String stock_StrategyComment;
	Long stock_MinFund;
	int stock_SalesVolumn;
	int stock_Price;
	Double stock_AnnualizedRatio;
	Double stock_AnnualizedVolatility;
	// fin 数据部分定义
	String fin_sid;
	String fin_StrategyName;
	String fin_StrategyComment;
	Long fin_MinFund;
	int fin_SalesVolumn;
	int fin_Price;
	Double fin_SevenAnnualizedRatio;
	Double fin_DailyProfitPerTenThousand;

	/**
	 * Duration handed to CToast.makeText for the simulation messages.
	 */
	int time = 500;
	CToast mCToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content, so this order
		// is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_strategy_details);
		button_backhome = (ImageButton) findViewById(R.id.button_backhome);
		button_tradeRecord = (Button) findViewById(R.id.button_tradeRecord);
		button_myposition = (Button) findViewById(R.id.button_myposition);
		simulationUse = (Button) findViewById(R.id.simulationUse);

		strategyName = (TextView) findViewById(R.id.detail_StrategyName);
		leftTop = (TextView) findViewById(R.id.detail_leftTop);
		leftTopText = (TextView) findViewById(R.id.detail_leftTopText);
		rightTop = (TextView) findViewById(R.id.detail_rightTop);
		rightTopText = (TextView) findViewById(R.id.detail_rightTopText);
		leftDown = (TextView) findViewById(R.id.detail_leftDown);
		leftDownText = (TextView) findViewById(R.id.detail_leftDownText);
		rightDown = (TextView) findViewById(R.id.detail_rightDown);
		rightDownText = (TextView) findViewById(R.id.detail_rightDownText);
		strategyComment = (TextView) findViewById(R.id.strategyComment);

		buyStrategy = (Button) findViewById(R.id.buyStrategy);

		// "type" must be the string "1", "2" or "3" for a detail request to be made;
		// "backtitlename" is stored but not used further here.
		Intent intent = getIntent();
		sid = intent.getStringExtra("sid");
		type = intent.getStringExtra("type");
		backtitlename = intent.getStringExtra("backtitlename");
		final MyApplication myapp = (MyApplication) getApplication();
		islogin = myapp.getIsLogin();
		params = new RequestParams();
		params_simulationUse = new RequestParams();

		button_backhome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StrategyDetailsActivity.this.finish();
			}
		});

		// 收益计算器：详情加载后，带上策略的年化收益打开
		findViewById(R.id.btn_profitForecast).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Before any detail response, the click does nothing, so the calculator never
				// opens with empty values.
				if (data == null) {
					return;
				}
				Intent intent = new Intent(StrategyDetailsActivity.this, ProfitForecastActivity.class);
				intent.putExtra("StrategyName", strategyName.getText().toString());
				// Example: type "3" opens the calculator with type "stock" and the stock
				// annualized ratio.
				if (type.equals("1")) {
					intent.putExtra("type", "fin");
					intent.putExtra("AnnualizedRatio", fin_SevenAnnualizedRatio);
				} else if (type.equals("2")) {
					// 期货按每手每年的收益金额计算
					intent.putExtra("type", "future");
					// For futures the calculator gets the yearly profit amount and max retrace as
					// primitive doubles rather than a percentage.
					intent.putExtra("AnnualizedRatio", future_AverageProfitYearly);
					intent.putExtra("MaxRetrace", future_MaxRetrace);
				} else if (type.equals("3")) {
					intent.putExtra("type", "stock");
					// A Double argument matches the Serializable overload of putExtra, so a null
					// ratio is passed as null instead of being unboxed.
					intent.putExtra("AnnualizedRatio", stock_AnnualizedRatio);
				}
				startActivity(intent);
			}
		});

		simulationUse.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (islogin == true) {
					Log.e("test1", "test1");
					// Repeated puts use the same keys, so the request carries only the current
					// user id and sid.
					params_simulationUse.put("userid", myapp.getUserid());
					params_simulationUse.put("sid", sid);
					simulationUse();
				} else if (islogin == false) {
					Intent intent = new Intent();
					// Result code 10 tells the calling activity that login is needed; the screen
					// closes without a request.
					StrategyDetailsActivity.this.setResult(10, intent);
					StrategyDetailsActivity.this.finish();

				}
			}
		});

		// 判断跳转的页面，并配置相应的数据
		switch (Integer.parseInt(type)) {
		// fin 策略
		case 1:
			// Type 1 is the fin branch, 2 futures, 3 ordinary stocks; any other number matches no
			// case, so no request is sent and the detail buttons keep no listener.
			URL_GetFinDetail = "v2/Strategy/GetStrategydetail.ashx?";
			params.put("sid", sid);
			params.put("type", "1");
			getFinDetail();
			break;

		// 期货
		case 2:
			URL_GetFutureDetail = "v2/Strategy/GetStrategydetail.ashx?";
			params.put("sid", sid);
			params.put("type", "2");
			getFutureDetail();
			break;

		// 普通股票
		case 3:
			URL_GetStockDetail = "v2/Strategy/GetStrategydetail.ashx?";
			params.put("sid", sid);
			params.put("type", "3");
			getStockDetail();
			break;
		}

	}

	// simulation use
	public void simulationUse() {
		// The server replies with "state" and "info"; only states 0 and -1 show "info" to the
		// user.
		HttpUtil.post(URL_simulationUse, params_simulationUse,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						int state;
						String info;

						try {
							// getInt and getString throw when the key is missing, which skips both
							// toasts and only prints the stack trace.
							state = response.getInt("state");
							info = response.getString("info");
							Log.e("info", info);
							// Both branches show the same message; other states are only logged.
							if (state == 0) {
								Log.e("test2", "test2");
								mCToast = CToast.makeText(
										StrategyDetailsActivity.this, info,
										time);
								mCToast.show();

							} else if (state == -1) {
								mCToast = CToast.makeText(
										StrategyDetailsActivity.this, info,
										time);
								mCToast.show();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	// fin 策略详情内容输出及跳转
	public void getFinDetail() {
		// Fetches the fin strategy, fills the fin_* fields and then configures the screen for that
		// strategy.
		HttpUtil.get(URL_GetFinDetail, params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Responses with other success codes are ignored, leaving the screen and
						// buttons untouched.
						if (statusCode == 200) {
							try {
								// data is assigned before the fields, so it can be non-null even
								// when a later key is missing.
								data = response.getJSONObject("data");
								fin_sid = data.getString("ID");
								fin_StrategyName = data
										.getString("StrategyName");
								fin_StrategyComment = data
										.getString("StrategyComment");
								fin_MinFund = data.getLong("MinFund");
								fin_SalesVolumn = data.getInt("SalesVolumn");
								fin_Price = data.getInt("Price");
								// getDouble throws when the key is missing or not numeric; the
								// fields after it then keep their previous values.
								fin_SevenAnnualizedRatio = data
										.getDouble("SevenAnnualizedRatio");
								fin_DailyProfitPerTenThousand = data
										.getDouble("DailyProfitPerTenThousand");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The views are updated even after a parsing error, showing whatever
							// fields were set.
							strategyName.setText(fin_StrategyName);
							// Example: a response lacking "SevenAnnualizedRatio" throws before
							// this field is set, so the tile shows "--" instead of "x%".
							if(fin_SevenAnnualizedRatio == null){
								leftTop.setText("--");
							}
							else{
								leftTop.setText(fin_SevenAnnualizedRatio + "%");
							}
							leftTopText.setText("七日年化收益率");
							if(fin_DailyProfitPerTenThousand == null){
								rightTop.setText("--");

							}
							else{
								rightTop.setText(fin_DailyProfitPerTenThousand
										+ "");
							}
							rightTopText.setText("每万元日收益(元)");
							// MinFund and SalesVolumn are written as plain numbers with no unit
							// suffix; the unit is in the caption.
							leftDown.setText(fin_MinFund + "");
							leftDownText.setText("最低投入资金(元)");
							rightDown.setText(fin_SalesVolumn + "");
							rightDownText.setText("策略销量");
							strategyComment.setText(fin_StrategyComment);
							// The button label carries the monthly price, e.g. Price 30 gives
							// "立即购买(30量币/月)".
							buyStrategy.setText("立即购买(" + fin_Price + "量币/月)");

							// 交易记录页面跳转
							button_tradeRecord
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// This listener exists only after a successful fin
											// response, so earlier clicks on the button do
											// nothing.
											Intent intent = new Intent();
											intent.setClass(
													StrategyDetailsActivity.this,
													FinTradeRecordsActivity.class); // 跳转交易记录页面
											intent.putExtra("sid", fin_sid);
											intent.putExtra("backtitlename",
													fin_StrategyName);
											startActivity(intent);
										}
									});

							// 我的头寸页面跳转
							button_myposition
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													StrategyDetailsActivity.this,
													FinMyPositionActivity.class); // 跳转我的头寸页面
											intent.putExtra("sid", fin_sid);
											intent.putExtra("backtitlename",
													fin_StrategyName);
											startActivity(intent);
										}
									});

							// 立即购买页面跳转
							buyStrategy.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// Logged-in users go to the purchase screen with name, id and
									// integer price; others are returned to the caller with code
									// 10.
									if (islogin == true) {
										Intent intent = new Intent();
										intent.setClass(
												StrategyDetailsActivity.this,
												BuyStrategyActivity.class);
										intent.putExtra("StrategyName",
												fin_StrategyName);
										intent.putExtra("sid", fin_sid);
										intent.putExtra("price", fin_Price);
										startActivity(intent);
									} else if (islogin == false) {
										Intent intent = new Intent();
										StrategyDetailsActivity.this
												.setResult(10, intent);
										StrategyDetailsActivity.this.finish();
									}
								}
							});
						}
					}

				});
	}

	// 期货主题策略详情内容输出及跳转
	public void getFutureDetail() {
		// Fetches the futures strategy; the tiles show annualized return, return to risk ratio,
		// max drawdown and contract type.
		HttpUtil.get(URL_GetFutureDetail, params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (statusCode == 200) {
							try {
								data = response.getJSONObject("data");
								future_sid = data.getString("ID");
								future_StrategyName = data
										.getString("StrategyName");
								future_ContractTypeName = data
										.getString("ContractTypeName");
								// Logged at error level so the contract type shows in the log.
								Log.e("future_ContractTypeName",
										future_ContractTypeName);
								future_StrategyComment = data
										.getString("StrategyComment");
								future_Price = data.getInt("Price");
								future_AnnualizedRatio = data
										.getDouble("AnnualizedRatio");
								future_StrategyRiskFactor = data
										.getDouble("StrategyRiskFactor");
								future_MaxRetracementRatio = data
										.getDouble("MaxRetracementRatio");
								Log.e("future_MaxRetracementRatio",
										"" + future_MaxRetracementRatio);
								future_AverageProfitYearly = data
										.getDouble("AverageProfitYearly");
								// Stored for the profit calculator only; it is not shown on this
								// screen.
								future_MaxRetrace = data.getDouble("MaxRetrace");

							} catch (JSONException e) {
								e.printStackTrace();
							}

							strategyName.setText(future_StrategyName);
							leftTopText.setText("年化收益率");
							rightTopText.setText("收益风险比");
							leftDownText.setText("最大回撤率");
							rightDownText.setText("策略品种");
							// Each nullable metric shows "--" when parsing stopped before it.
							if(future_AnnualizedRatio == null){
								leftTop.setText("--");
							}
							else{
							leftTop.setText(future_AnnualizedRatio + "%");
							}
							if(future_StrategyRiskFactor == null){
								rightTop.setText("--");
							}
							else{
							rightTop.setText(future_StrategyRiskFactor + "");
							}
							if(future_MaxRetracementRatio == null){
								leftDown.setText("--");
							}
							else{
							leftDown.setText(future_MaxRetracementRatio + "%");
							}
							// Example: -12.5 shows "-12.5%" in the green resource colour, while
							// 8.0 or a missing value is red.
							if (future_MaxRetracementRatio != null
									&& future_MaxRetracementRatio < 0) {
								leftDown.setTextColor(getResources().getColor(
										R.color.green));
							} else {
								leftDown.setTextColor(Color.RED);
							}

							// The contract type name comes straight from the response and is shown
							// as text.
							rightDown.setText(future_ContractTypeName);
							strategyComment.setText(future_StrategyComment);
							buyStrategy.setText("立即购买(" + future_Price + "量币/月)");

							// 交易记录页面跳转
							button_tradeRecord
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													StrategyDetailsActivity.this,
													FutureTradeRecordsActivity.class); // 跳转期货交易记录页面
											// The futures screens receive the id from the
											// response, not the "sid" extra passed to this
											// activity.
											intent.putExtra("sid", future_sid);
											intent.putExtra("backtitlename",
													future_StrategyName);
											startActivity(intent);
										}
									});

							// 我的头寸页面跳转
							button_myposition
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													StrategyDetailsActivity.this,
													FutureMyPositionActivity.class); // 跳转期货我的头寸页面
											intent.putExtra("sid", future_sid);
											intent.putExtra("backtitlename",
													future_StrategyName);
											startActivity(intent);
										}
									});

							// 立即购买页面跳转
							buyStrategy.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (islogin == true) {
										Intent intent = new Intent();
										intent.setClass(
												StrategyDetailsActivity.this,
												BuyStrategyActivity.class);
										intent.putExtra("StrategyName",
												future_StrategyName);
										intent.putExtra("sid", future_sid);
										// The price passed on is the integer monthly price shown
										// on the button.
										intent.putExtra("price", future_Price);
										startActivity(intent);
									} else if (islogin == false) {
										Intent intent = new Intent();
										StrategyDetailsActivity.this
												.setResult(10, intent);
										StrategyDetailsActivity.this.finish();
									}
								}
							});
						}
					}

				});
	}

	// 普通股票策略详情内容输出及跳转
	public void getStockDetail() {
		// Fetches the stock strategy; tiles show annualized return, annualized volatility, minimum
		// fund and sales count.
		HttpUtil.get(URL_GetStockDetail, params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (statusCode == 200) {
							try {
								// As in the other handlers, a missing key ends parsing and leaves
								// the following stock_* fields unset.
								data = response.getJSONObject("data");
								stock_sid = data.getString("ID");
								stock_StrategyName = data
										.getString("StrategyName");
								stock_StrategyComment = data
										.getString("StrategyComment");
								stock_MinFund = data.getLong("MinFund");
								stock_SalesVolumn = data.getInt("SalesVolumn");
								stock_Price = data.getInt("Price");
								stock_AnnualizedRatio = data
										.getDouble("AnnualizedRatio");
								stock_AnnualizedVolatility = data
										.getDouble("AnnualizedVolatility");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							strategyName.setText(stock_StrategyName);
							if(stock_AnnualizedRatio == null){
								leftTop.setText("--");
							}
							else{
							leftTop.setText(stock_AnnualizedRatio + "%");
							}
							leftTopText.setText("年化收益率");
							if(stock_AnnualizedVolatility == null){
								rightTop.setText("--");
							}
							else{
							// Volatility gets a "%" suffix like the return, unlike the fin daily
							// profit tile.
							rightTop.setText(stock_AnnualizedVolatility + "%");
							}
							rightTopText.setText("年化波动率");
							// The string concatenation turns a null Long into text instead of
							// throwing.
							leftDown.setText("" + stock_MinFund);
							leftDownText.setText("最低投入资金(元)");
							rightDown.setText(stock_SalesVolumn + "");
							rightDownText.setText("策略销量");
							buyStrategy.setText("立即购买(" + stock_Price + "量币/月)");
							strategyComment.setText(stock_StrategyComment);

							// 交易记录页面跳转
							button_tradeRecord
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													StrategyDetailsActivity.this,
													StockTradeRecordsActivity.class); // 跳转交易记录页面
											// Stock records are opened with the id from the
											// response and the strategy name as the back title.
											intent.putExtra("sid", stock_sid);
											intent.putExtra("backtitlename",
													stock_StrategyName);
											startActivity(intent);
										}
									});

							// 我的头寸页面跳转
							button_myposition
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													StrategyDetailsActivity.this,
													StockMyPositionActivity.class); // 跳转我的头寸页面
											intent.putExtra("sid", stock_sid);
											intent.putExtra("backtitlename",
													stock_StrategyName);
											startActivity(intent);
										}
									});

							// 立即购买页面跳转
							buyStrategy.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Same login rule as the other buy buttons: buy screen when
									// logged in, result code 10 and finish otherwise.
									if (islogin == true) {
										Intent intent = new Intent();
										intent.setClass(
												StrategyDetailsActivity.this,
												BuyStrategyActivity.class);
										intent.putExtra("StrategyName",
												stock_StrategyName);
										intent.putExtra("sid", stock_sid);
										intent.putExtra("price", stock_Price);
										startActivity(intent);
									} else if (islogin == false) {
										Intent intent = new Intent();
										StrategyDetailsActivity.this
												.setResult(10, intent);
										StrategyDetailsActivity.this.finish();
									}
								}
							});
						}
					}
				});
	}

}
