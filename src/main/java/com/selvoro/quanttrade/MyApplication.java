/*
 * Holds the signed-in user's session in the single Application object. Activities cast
 * getApplication() to this type to read or write the user id, name, balance, login and sign-up
 * flags, and account figures. All values live only in fields, so they start unset in each new
 * process and nothing here saves them.
 */
package com.selvoro.quanttrade;

import android.app.Application;

public class MyApplication extends Application {

	// 账户余额
	private Double money;
	// 用户名
	private String userName;
	//是否已登陆状态
	private boolean isLogin = false;
	// 登陆用户id
	private String userid;
	/**
	 * Account figures are kept as the text they were set with; nothing here parses or checks them
	 * as numbers.
	 */
	private String brokerName_FundsInfo;
	private String lastdayprofit_FundsInfo;
	private String floatCapital_FundsInfo;
	private String currMargin_FundsInfo;
	private String totalProfit_FundsInfo;
	private String closeProfit_FundsInfo;
	private String et_companyAccountValue_FundsInfo;
	// 是否已注册
	private boolean isSignUp ;
	public String getUserid() {
		return userid;
	}

	public void setUserid(String id) {
		this.userid = id;
	}
	/**
	 * Returns the boxed balance, which is null before any setMoney call; ChargeActivity
	 * concatenates it into its balance text, where null prints as the word null.
	 */
	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}
	/**
	 * Boxes the primitive flag, which starts false, so callers never get null here.
	 */
	public Boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getBrokerName_FundsInfo() {
		return brokerName_FundsInfo;
	}

	public void setBrokerName_FundsInfo(String brokerName_FundsInfo) {
		this.brokerName_FundsInfo = brokerName_FundsInfo;
	}
	public String getLastdayprofit_FundsInfo() {
		return lastdayprofit_FundsInfo;
	}

	public void setLastdayprofit_FundsInfo(String lastdayprofit_FundsInfo) {
		this.lastdayprofit_FundsInfo = lastdayprofit_FundsInfo;
	}
	public String getFloatCapital_FundsInfo() {
		return floatCapital_FundsInfo;
	}

	public void setFloatCapital_FundsInfo(String floatCapital_FundsInfo) {
		this.floatCapital_FundsInfo = floatCapital_FundsInfo;
	}
	public String getCurrMargin_FundsInfo() {
		return currMargin_FundsInfo;
	}

	public void setCurrMargin_FundsInfo(String currMargin_FundsInfo) {
		this.currMargin_FundsInfo = currMargin_FundsInfo;
	}
	public String getTotalProfit_FundsInfo() {
		return totalProfit_FundsInfo;
	}

	public void setTotalProfit_FundsInfo(String totalProfit_FundsInfo) {
		this.totalProfit_FundsInfo = totalProfit_FundsInfo;
	}
	public String getCloseProfit_FundsInfo() {
		return closeProfit_FundsInfo;
	}

	public void setCloseProfit_FundsInfo(String closeProfit_FundsInfo) {
		this.closeProfit_FundsInfo = closeProfit_FundsInfo;
	}
	public String getEt_companyAccountValue_FundsInfo() {
		return et_companyAccountValue_FundsInfo;
	}

	public void setEt_companyAccountValue_FundsInfo(
			String et_companyAccountValue_FundsInfo) {
		this.et_companyAccountValue_FundsInfo = et_companyAccountValue_FundsInfo;
	}
	/**
	 * Unlike getIsLogin this returns a primitive; the flag stays false until setIsSignUp is
	 * called.
	 */
	public boolean getIsSignUp() {
		return isSignUp;
	}

	public void setIsSignUp(boolean isSignUp) {
		this.isSignUp = isSignUp;
	}
}
