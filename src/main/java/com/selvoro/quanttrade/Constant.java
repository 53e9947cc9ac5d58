/*
 * Integer codes for selection types; the trend strategy code is 5 and the shock strategy code is
 * 6, though shock is declared first.
 */
package com.selvoro.quanttrade;

public class Constant {
	public static final int selectType_stock = 0;
	public static final  int selectType_future = 1;
	public static final  int selectType_wquanttreasure = 2;
	public static final  int selectType_themesinvest = 3;
	public static final  int selectType_quantization = 4;
	public static final  int selectType_shockstrategy=6;
	public static final  int selectType_trendstrategy=5;

}
