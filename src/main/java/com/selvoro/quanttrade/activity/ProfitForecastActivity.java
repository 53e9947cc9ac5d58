/*
 * Estimates the profit of a strategy from the annualized ratio and maximum retrace passed in the
 * Intent, for the kind given by the "type" extra: "fin", "stock" or "future". onCreate fills the
 * inputs with defaults and shows the matching result row at once. The button reruns the same
 * formula with the typed amount and days. Any other type shows no result row.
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
import android.widget.ImageButton;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ProfitForecastActivity extends Activity{
	EditText et_investMoney, et_investDay;
	Button bt_profitforecast;
	ImageButton backtoStrategyDetails;
	TextView investMoney, investDay, strategyname_profitforecast, fin_profit,future_profit, stock_profit, future_MaxRetracement;
	View stock_profit_ll, future_profit_ll, fin_profit_ll;
	String type, StrategyName;
	/**
	 * Bundle.getDouble returns 0.0 for a missing key, so a missing ratio or retrace gives results
	 * of 0.00.
	 */
	Double AnnualizedRatio, MaxRetrace;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profit_forecast);
		et_investMoney=(EditText) findViewById(R.id.et_investMoney);
		et_investDay=(EditText) findViewById(R.id.et_investDay);
		bt_profitforecast=(Button) findViewById(R.id.bt_profitforecast);
		backtoStrategyDetails=(ImageButton) findViewById(R.id.backtoStrategyDetails);
		investMoney=(TextView) findViewById(R.id.investMoney);
		investDay=(TextView) findViewById(R.id.investDay);
		strategyname_profitforecast=(TextView) findViewById(R.id.strategyname_profitforecast);
		fin_profit_ll=findViewById(R.id.fin_profit_ll);
		future_profit_ll=findViewById(R.id.future_profit_ll);
		stock_profit_ll=findViewById(R.id.stock_profit_ll);
		fin_profit=(TextView) findViewById(R.id.fin_profit);
		future_profit=(TextView) findViewById(R.id.future_profit);
		future_MaxRetracement=(TextView) findViewById(R.id.future_MaxRetracement);
		stock_profit=(TextView) findViewById(R.id.stock_profit);
		
		
		backtoStrategyDetails.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		Intent intent=getIntent();
		type=intent.getExtras().getString("type");
		StrategyName=intent.getExtras().getString("StrategyName");
		AnnualizedRatio=intent.getExtras().getDouble("AnnualizedRatio");
		MaxRetrace=intent.getExtras().getDouble("MaxRetrace");
		//DecimalFormat设置精度
		DecimalFormat df   = new DecimalFormat("0.00");
		df.setRoundingMode(RoundingMode.HALF_UP);//四舍五入
		strategyname_profitforecast.setText(StrategyName);
		if(type.equals("fin")){
			investMoney.setText("投资资金(元)");
			investDay.setText("投资期限(天)");
			et_investMoney.setText("10000");
			et_investDay.setText("365");
			// For fin and stock the formula is amount × ratio / 100 × days / 365. The defaults are
			// 10000 and 365 days, so the days factor is 1. A ratio of 8.5 gives 10000 × 0.085 =
			// 850.00.
			Double fin_profitValue=(10000 * AnnualizedRatio * 0.01) * 365 * (1.0/365); 
			fin_profit_ll.setVisibility(View.VISIBLE);
			fin_profit.setText(df.format(fin_profitValue)+"");
		}else if(type.equals("future")){
			investMoney.setText("手数");
			investDay.setText("投资期限(天)");
			et_investMoney.setText("1");
			et_investDay.setText("365");
			// For futures there is no /100 factor, so the ratio acts as a yearly amount per lot.
			// One lot for 365 days shows the ratio itself, and the retrace is the given MaxRetrace
			// times the lot count.
			Double future_profitValue=(1 * AnnualizedRatio)* 365 * (1/365.0);
			Double future_MaxRetracementValue=(1 * MaxRetrace);
			future_profit_ll.setVisibility(View.VISIBLE);
			future_profit.setText(df.format(future_profitValue)+"");
			future_MaxRetracement.setText(df.format(future_MaxRetracementValue)+"");
		}else if(type.equals("stock")){
			investMoney.setText("投入资金(元)");
			investDay.setText("投资期限(天)");
			et_investMoney.setText("10000");
			et_investDay.setText("365");
			Double stock_profitValue=(10000 * AnnualizedRatio * 0.01)* 365 * (1.0/365);
			stock_profit_ll.setVisibility(View.VISIBLE);
			stock_profit.setText(df.format(stock_profitValue)+"");
		}
		bt_profitforecast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String et_investMoneyValue=et_investMoney.getText().toString();
				String et_investDayValue=et_investDay.getText().toString();
				// Both values start null. An empty or non-numeric field makes parseDouble throw,
				// so at least one stays null and the click returns with the old results kept.
				Double investMoneyValue=null;
				Double investDayValue=null;
				try {
					investMoneyValue=Double.parseDouble(et_investMoneyValue);
					investDayValue=Double.parseDouble(et_investDayValue);
				}catch(NumberFormatException ex) {
	
				}
				// invalid or empty input: nothing to compute
				if(investMoneyValue==null || investDayValue==null){
					return;
				}
				if(type.equals("fin")){
					investMoney.setText("投资资金(元)");
					investDay.setText("投资期限(天)");
					// For example, 20000 at a ratio of 6 for 73 days gives 20000 × 0.06 = 1200,
					// times 73/365, which is 240.00.
					Double fin_profitValue=(investMoneyValue * AnnualizedRatio * 0.01) * investDayValue * (1.0/365);
					fin_profit_ll.setVisibility(View.VISIBLE);
					fin_profit.setText(df.format(fin_profitValue)+"");
				}else if(type.equals("future")){
					investMoney.setText("手数");
					investDay.setText("投资期限(天)");
					// For example, 2 lots at a ratio of 3000 for 73 days gives 2 × 3000 × 73 / 365
					// = 1200.00. The retrace shown is 2 × MaxRetrace.
					Double future_profitValue=(investMoneyValue * AnnualizedRatio)* investDayValue * (1/365.0);
					Double future_MaxRetracementValue=(investMoneyValue * MaxRetrace);
					future_profit_ll.setVisibility(View.VISIBLE);
					future_profit.setText(df.format(future_profitValue)+"");
					future_MaxRetracement.setText(df.format(future_MaxRetracementValue)+"");
				}else if(type.equals("stock")){
					investMoney.setText("投入资金(元)");
					investDay.setText("投资期限(天)");
					Double stock_profitValue=(investMoneyValue * AnnualizedRatio * 0.01)* investDayValue * (1.0/365);
					stock_profit_ll.setVisibility(View.VISIBLE);
					stock_profit.setText(df.format(stock_profitValue)+"");
				}
			}
			
		});
	}
}
