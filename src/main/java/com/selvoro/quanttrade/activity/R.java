package com.selvoro.quanttrade.activity;

/**
 * 这个类用来记录应用里各种资源的id
 */
public final class R {
	public static final class attr {
		public static final int mode = 0x7f010000;
		public static final int viewAbove = 0x7f010001;
		public static final int viewBehind = 0x7f010002;
		public static final int behindOffset = 0x7f010003;
		public static final int behindWidth = 0x7f010004;
		public static final int behindScrollScale = 0x7f010005;
		public static final int touchModeAbove = 0x7f010006;
		public static final int touchModeBehind = 0x7f010007;
		public static final int shadowDrawable = 0x7f010008;
		public static final int shadowWidth = 0x7f010009;
		public static final int fadeEnabled = 0x7f01000a;
		public static final int fadeDegree = 0x7f01000b;
		public static final int selectorEnabled = 0x7f01000c;
		public static final int selectorDrawable = 0x7f01000d;
	}
	public static final class color {
		public static final int red = 0x7f050000;
		public static final int dark_red = 0x7f050001;
		public static final int blue = 0x7f050002;
		public static final int grey = 0x7f050003;
		public static final int dark_grey = 0x7f050004;
		public static final int transparent = 0x7f050005;
		public static final int light_grey = 0x7f050006;
		public static final int green = 0x7f050007;
		public static final int maintabtextcolor = 0x7f050008;
		public static final int simulation_top_color=0x7f050009;
		public static final int simulation_content_color=0x7f05000a;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f060000;
		public static final int activity_vertical_margin = 0x7f060001;
		public static final int slidingmenu_offset=0x7f060002;
		public static final int slidingmenu_shadow=0x7f060003;
		
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f02002c;
		public static final int account_selected = 0x7f020000;
		public static final int account_unselected = 0x7f020001;	
	    public static final int more_selected = 0x7f020031;
	    public static final int more_unselected = 0x7f020032;
	    public static final int accountwquantlogo = 0x7f020003;
	    public static final int accountearning = 0x7f020002;
	    public static final int data=0x7f020009;
	    public static final int launchimage=0x7f02002e;	    
		public static final int usrname_image=0x7f020046;
		public static final int password_image=0x7f020037;
		public static final int home_banner=0x7f020011;
		public static final int home_stock=0x7f02001f;
		public static final int home_future=0x7f020015;
		public static final int home_wquanttreasure=0x7f020029;
		public static final int home_freshuserreading=0x7f020012;
		public static final int home_shockstrategy=0x7f02001c;
		public static final int home_themesinvest=0x7f020022;
		public static final int home_trendstrategy=0x7f020025;
		public static final int home_quantization=0x7f020018;
		public static final int home_selected=0x7f02001b;
		public static final int home_unselected=0x7f020028;
		public static final int market_selected=0x7f02002f;
		public static final int market_unselected=0x7f020030;
		public static final int home_stock_unpressed=0x7f020021;
		public static final int home_stock_pressed=0x7f020020;
		public static final int home_future_unpressed=0x7f020017;
		public static final int home_future_pressed=0x7f020016;
		public static final int home_wquanttreasure_unpressed=0x7f02002b;
		public static final int home_wquanttreasure_pressed=0x7f02002a;
		public static final int home_freshuserreading_unpressed=0x7f020014;
		public static final int home_freshuserreading_pressed=0x7f020013;
		public static final int home_shockstrategy_unpressed=0x7f02001e;
		public static final int home_shockstrategy_pressed=0x7f02001d;
		public static final int home_themesinvest_unpressed=0x7f020024;
		public static final int home_themesinvest_pressed=0x7f020023;
		public static final int home_trendstrategy_unpressed=0x7f020027;
		public static final int home_trendstrategy_pressed=0x7f020026;
		public static final int home_quantization_unpressed=0x7f02001a;
		public static final int home_quantization_pressed=0x7f020019;
		public static final int imagebutton_menu=0x7f02002d;
		public static final int no1=0x7f020033;
		public static final int no2=0x7f020034;
		public static final int groupdivider=0x7f020010;
		public static final int childdivider=0x7f020007;
		public static final int phone_image=0x7f020038;
		public static final int calculator=0x7f020006;
	//pull down to refresh
		public static final int page_indicator = 0x7f020035;
		public static final int page_indicator_focused = 0x7f020036;
		public static final int pulltorefresh = 0x7f020039;
		public static final int rounded_corners_bg = 0x7f02003a;
		public static final int shadow = 0x7f02003b;
		public static final int expandable_down = 0x7f02000d;
		public static final int expandable_right = 0x7f02000e;
		public static final int group_indicator = 0x7f02000f;
		public static final int dialogbtn = 0x7f02000b;
		public static final int dialogbg = 0x7f02000a;
		public static final int clearbutton = 0x7f020008;
		//simulation
		public static final int simulation_banner=0x7f02003c;
		public static final int simulation_et_bg=0x7f020040;
		public static final int simulation_inquiry=0x7f020041;
		public static final int simulation_btn_bg=0x7f02003d;
		public static final int simulation_btn_registernow=0x7f02003e;
		public static final int simulation_btn_registernow_grey=0x7f02003f;
		public static final int simulation_summit=0x7f020042;
		public static final int wquantlogo=0x7f02004a;
		public static final int whitetextfieldbg=0x7f020048;
		public static final int view_line=0x7f020047;
		public static final int simulation_tab_left=0x7f020043;
		public static final int simulation_tab_middle=0x7f020044;
		public static final int simulation_tab_right=0x7f020045;
		
		//position
		public static final int btnselector=0x7f020005;
		//triangle
		public static final int arrow_left=0x7f020004;
		public static final int down_triangle=0x7f02000c;
		
		//widget
		public static final int widget_toast_bg=0x7f020049;
	}
	
	public static final class id {

	    public static final int margin=0x7f040004;
	    public static final int fullscreen=0x7f040003;
		public static final int selected_view = 0x7f040000;
		public static final int loginLayout = 0x7f040005;
		public static final int left = 0x7f040001;
		public static final int right = 0x7f040002;
		// id of imagebuttons in  homefragment
		public static final int imagebutton_home_banner = 0x7f0400c2;
		public static final int imagebutton_stock = 0x7f0400c3;//沪深A股
		public static final int imagebutton_future = 0x7f0400c4;//期货中金所
		public static final int imagebutton_wquanttreasure=0x7f0400c5;//wquant宝典
		public static final int imagebutton_quantization = 0x7f0400c7;//量化交易之道
		public static final int imagebutton_themesinvest = 0x7f0400c6;//主题投资
		public static final int imagebutton_shockstrategy = 0x7f0400c9;//震荡策略
		public static final int imagebutton_trendstrategy = 0x7f0400c8;//趋势策略
		public static final int imagebutton_freshuserreading = 0x7f0400ca;//新手学习
		public static final int imageView_menu = 0x7f0400d5;
		public static final int ll_imagebutton_menu = 0x7f0400d4;
		public static final int more_layout=0x7f04005a;
		public static final int more_image=0x7f04005b;
		public static final int more_text=0x7f04005c;
		public static final int home_layout=0x7f040051;
		public static final int home_image=0x7f040052;
		public static final int home_text=0x7f040053;
		public static final int content = 0x7f040050;
		public static final int iv_menu = 0x7f0400b7;
		public static final int frame_navi = 0x7f0400ba;
		public static final int account_layout=0x7f040057;
		public static final int account_image=0x7f040058;
		public static final int account_text=0x7f040059;
		public static final int account_loginButton=0x7f040009;
		public static final int btn_loginCompany=0x7f04000e;
		public static final int account_password=0x7f040007;
		public static final int account_ID=0x7f040006;
		public static final int account_ID_simulation=0x7f040082;
		public static final int account_password_simulation=0x7f040083;
		public static final int account_checkbox_simulation=0x7f040084;
		public static final int account_loginButton_simulation=0x7f040085;
		public static final int spinner_companylist=0x7f04004b;
		public static final int et_companylist=0x7f04004a;
		public static final int et_companyAccount=0x7f04004c;
		public static final int et_companyPassword=0x7f04004e;
		public static final int btn_Configuration = 0x7f04011c;
		public static final int btn_Start_Stop=0x7f04011d;
		public static final int emptyText_market=0x7f0400e9;
		//my position
		public static final int emptyText_myPosition=0x7f04005f;
		public static final int myPosition_Listview=0x7f04005e;
		public static final int myPosition_simulation=0x7f040118;
		
		public static final int myPosition_instrumentID=0x7f04010c;
		public static final int myPosition_direction=0x7f04010d;
		public static final int myPosition_volume=0x7f04010e;
		public static final int myPosition_price=0x7f04010f;
		public static final int myPosition_profit=0x7f040110;
		public static final int mypositon_back_AccountFragment=0x7f04010b;
		
		//strategy details
		public static final int btn_tobuy=0x7f04002f;
		public static final int button_backhome=0x7f040091;
		public static final int backtoStrategyDetails=0x7f040064;
		public static final int emptyText_stockMyPosition=0x7f040089;
		public static final int stockMyPosition_Listview=0x7f040088;
		public static final int button_stock_backhome_MyPosition=0x7f040087;
		public static final int button_stock_backhome=0x7f04008e;
		//registration_agreement
		public static final int toRegisterAgreement=0x7f04007e;
		public static final int register_checkbox=0x7f04007d;
		public static final int register_backtoLogin=0x7f040076;
		public static final int btn_loginBroker=0x7f04004f;
		public static final int account_checkbox=0x7f040008;
		public static final int text_view=0x7f0400d0;
		//finMyPosition
		public static final int emptyText_finMyPosition=0x7f040032;
		public static final int finMyPosition_Listview=0x7f040031;
		public static final int emptyText_finTradeRecords=0x7f040035;
		public static final int finTradeRecords_Listview=0x7f040034;
		public static final int futureTradeRecords_Listview=0x7f040040;
		public static final int emptyText_futureTradeRecords=0x7f040041;
		public static final int button_fin_backhome=0x7f040033;
		public static final int button_fin_backhome_MyPosition=0x7f040030;
		public static final int fin_myposition_Target=0x7f0400ab;
		//futureMyPosition
		public static final int emptyText_futureMyPosition=0x7f04003e;
		public static final int futureMyPosition_Listview=0x7f04003d;
		public static final int button_future_backhome=0x7f04003f;
		public static final int button_future_backhome_MyPosition=0x7f040038;
		public static final int future_myposition_Target=0x7f040039;
		public static final int future_myposition_Dir=0x7f04003a;
		public static final int future_myposition_SignalTime=0x7f04003b;
		public static final int future_myposition_Totalrange=0x7f04003c;
		public static final int freshuser_webview=0x7f040037;
		public static final int button_freshuser_backhome=0x7f040036;
		//register
		public static final int register_phoneNumber=0x7f04007a;
		public static final int verificationCode=0x7f04007b;
		public static final int btn_getVerifyCode=0x7f04007c;
		public static final int register_password=0x7f040078;
		public static final int register_confirmedPassword=0x7f040079;
		public static final int register_button=0x7f04007f;
		public static final int register_ID=0x7f040077;
		public static final int button_backtoRegister=0x7f040080;
		//invite code
		public static final int edittext_invitecode=0x7f040042;
		public static final int btn_summitInvitecode=0x7f040043;
		public static final int btn_summitLater=0x7f040044;
		//buyStrategy
		public static final int btn_buyStrategy=0x7f040023;
		public static final int strategyName_buyStrategy=0x7f04001d;
		public static final int price_buyStrategy=0x7f04001e;
		public static final int totalPrice_buyStrategy=0x7f040022;
		public static final int buyStrategy_backtoStrategyDetails=0x7f04001c;
		public static final int btn_futureaccount=0x7f04001b;
		public static final int btn_stockaccount=0x7f04001a;
		//charge
		public static final int btn_queryCapital=0x7f040106;
		public static final int tv_accountCash=0x7f040107;
		public static final int tv_ifApply=0x7f040108;
		public static final  int btn_applyCash=0x7f040109;
		public static final int btn_billinginfo=0x7f04010a;
		public static final int tv_simulateStockFund=0x7f040105;
		public static final int charge_backtoMoreFragment=0x7f040024;
		public static final int chargeID=0x7f040025;
		//charge2
		public static final int leftMoney=0x7f040026;
		public static final int charge100=0x7f040027;
		public static final int et_num=0x7f040020;
		public static final int numPlus=0x7f04001f;
		public static final int numMinus=0x7f040021;
		
		//tradehistory
		public static final int button_tradeRecord=0x7f04009b;
		public static final int button_myposition=0x7f04009c;
		//account
		public static final int lastday_close_profit_Text=0x7f04000d;
		public static final int leftText=0x7f04000f;
		public static final int leftTextValue=0x7f040010;
		public static final int middleText=0x7f040011;
		public static final int middleTextValue=0x7f040012;
		public static final int rightText=0x7f040013;
		public static final int rightTextValue=0x7f040014;
		//charge
		public static final int charge1000=0x7f04002a;
		public static final int market_layout=0x7f040054;
		public static final int market_image=0x7f040055;
		public static final int market_text=0x7f040056;
		public static final int market_tvTop=0x7f040081;
		public static final int sortButton=0x7f0400f1;
		public static final int btn_backtomyaccount=0x7f0400a8;
		public static final int simulationUse=0x7f04009e;
		public static final int simulation_et_name=0x7f0400a4;
		public static final int simulation_et_bankname=0x7f0400a5;
		public static final int simulation_et_bankcardnum=0x7f0400a6;
		public static final int btn_simulation_submit=0x7f0400a7;
	    public static final int account_image_true=0x7f0400fb;
	    public static final int account_ID_true=0x7f0400fc;
	    public static final int btn_toCharge=0x7f0400f7;
	    public static final int contactus=0x7f0400f8;
	    public static final int charge200=0x7f040028;
	    public static final int charge_other=0x7f04002d;
		public static final int charge500=0x7f040029;
		public static final int charge2000=0x7f04002b;
		public static final int charge5000=0x7f04002c;
		public static final int et_otherMoney=0x7f04002e;
		public static final int spinner_accountIDlist=0x7f04004d;
		//MyStrategyActivity
		public static final int myStrategy_back_AccountFragment=0x7f040119;
		//TradeHistoryActivity
		public static final int tradehistory_back_AccountFragment=0x7f04012e;	
        public static final int finType_ll=0x7f0400d9;
		public static final int strategyType=0x7f0400d7;
		public static final int groupNameLeft=0x7f0400c0;
		public static final int groupNameRight=0x7f0400c1;
		public static final int stockType_ll=0x7f0400da;
		public static final int radiobutton_stock_profitMonthly=0x7f0400db;
		public static final int view_stock_profitMonthly=0x7f0400dc;
		public static final int radiobutton_stock_realRatio=0x7f0400dd;
		public static final int view_stock_realRatio=0x7f0400de;
		public static final int radiobutton_stock_yesterdayRatio=0x7f0400df;
		public static final int view_stock_yesterdayRatio=0x7f0400e0;
		public static final int futureType_ll=0x7f0400e1;
		public static final int radiobutton_future_profitMonthly=0x7f0400e2;
		public static final int view_future_profitMonthly=0x7f0400e3;
		public static final int radiobutton_future_realRatio=0x7f0400e4;
		public static final int view_future_realRatio=0x7f0400e5;
		public static final int radiobutton_future_MaxRetracementRatio=0x7f0400e6;
		public static final int view_future_MaxRetracementRatio=0x7f0400e7;
		public static final int listview=0x7f0400e8;
		public static final int textview1_market=0x7f0400ea;
		public static final int textview2_market=0x7f0400eb;
		public static final int textview3_market=0x7f0400ec;
		public static final int textview4_market=0x7f0400ed;
		public static final int tv_fin=0x7f0400ee;
		public static final int tv_future=0x7f0400ef;
		public static final int emptyText_stockTradeRecords=0x7f040090;
		public static final int stockTradeRecords_Listview=0x7f04008f;
		public static final int expandableListView_fin=0x7f0400f2;
		public static final int expandableListView_future=0x7f0400f3;
		public static final int expandableListView_stock=0x7f0400f4;
		public static final int fin_myposition_SignalTime=0x7f0400ac;
		public static final int fin_myposition_Price=0x7f0400ad;
		public static final int future_OpenTime=0x7f0400bd;
		public static final int future_CloseTime=0x7f0400be;
		public static final int future_NetProfit=0x7f0400bf;
		public static final int childName=0x7f0400aa;
		public static final int childCheckBox=0x7f0400a9;
		public static final int ll=0x7f0400b2;
		//下单后，策略信息展示：
		public static final int detail_StrategyName=0x7f040092;
		public static final int detail_leftTop=0x7f040093;
		public static final int detail_leftTopText=0x7f040094;
		public static final int detail_rightTop=0x7f040095;
		public static final int detail_rightTopText=0x7f040096;
		public static final int detail_leftDown=0x7f040097;
		public static final int detail_leftDownText=0x7f040098;
		public static final int detail_rightDown=0x7f040099;
		public static final int detail_rightDownText=0x7f04009a;
		public static final int strategyComment=0x7f04009d;
		public static final int buyStrategy=0x7f04009f;
		//账户盈利预测
		public static final int bt_profitforecast=0x7f04006a;
		public static final int strategyname_profitforecast=0x7f040065;
		public static final int et_investMoney=0x7f040067;
		public static final int investMoney=0x7f040066;
		public static final int investDay=0x7f040068;
		public static final int et_investDay=0x7f040069;
		//期货中金所--盈利预测
		public static final int fin_profit_ll=0x7f04006b;
		public static final int fin_profit=0x7f04006c;
		public static final int fin_profitText=0x7f04006d;
		//期货下单--盈利预测
		public static final int future_profit_ll=0x7f04006e;
		public static final int future_profit=0x7f04006f;
		public static final int future_profitText=0x7f040070;
		public static final int future_MaxRetracement=0x7f040071;
		public static final int future_MaxRetracementText=0x7f040072;
		//股票下单--预测盈利
		public static final int stock_profit_ll=0x7f040073;
		public static final int stock_profit=0x7f040074;
		public static final int stock_profitText=0x7f040075;
		public static final int aboutSelvoro=0x7f0400f9;
		//退出
		public static final int btn_logout=0x7f040101;
		//loginText
		public static final int loginText=0x7f040102;
		public static final int tradeHistory=0x7f040016;
		//我的账户
		public static final int btn_toChangeCompany=0x7f040103;
		public static final int btn_mycenterbacktohome=0x7f040104;
		public static final int myPosition=0x7f040017;
		//我的策略
		public static final int myStrategy=0x7f040015;
		public static final int account_ll=0x7f0400f6;		
		public static final int loginLayout_true=0x7f0400fa;		
		public static final int loginLayout_false=0x7f0400f5;
		public static final int money_true=0x7f0400fd;
		public static final int contactus_true=0x7f0400ff;
		public static final int telephone=0x7f04011f;
		public static final int website=0x7f040120;
		public static final int btn_toCharge_true=0x7f0400fe;	
		public static final int aboutSelvoro_true=0x7f040100;
		public static final int tv_register=0x7f04000a;
		public static final int myaccountLayout = 0x7f04000b;
		public static final int swipe_container = 0x7f040061;
		
		public static final int content_menu = 0x7f0400b6;
		public static final int slidingmenumain = 0x7f040126;
		public static final int content_stockSimulation = 0x7f04008a;

		public static final int home_ll = 0x7f0400cc;
		public static final int btn_registernow = 0x7f0400cd;
		public static final int time_activity = 0x7f0400ce;
		public static final int time_signUp = 0x7f0400cf;
		//主页菜单
		public static final int radiobutton_stock = 0x7f0400b5;
		public static final int radiobutton_stockSimulationaccount = 0x7f040046;
		public static final int radiobutton_futureSimulationaccount = 0x7f040047;
		public static final int radiogroup = 0x7f040045;
		public static final int radiobutton_stockaccount = 0x7f040048;
		public static final int radiobutton_futureaccount = 0x7f040049;
		public static final int radiobutton_fin = 0x7f0400b3;
		public static final int radiobutton_future = 0x7f0400b4;
		
		public static final int stock_myposition_Target=	   0x7f040127;
		public static final int stock_myposition_SignalTime = 0x7f040128;
		public static final int stock_myposition_Totalrange= 0x7f040129;
		public static final int stock_OpenTime = 0x7f04012b;
		public static final int stock_Target = 0x7f04012a;
		public static final int stock_CloseTime = 0x7f04012c;
		public static final int stock_NetProfit = 0x7f04012d;
		
		public static final int tv_register_simulation=0x7f040086;
		public static final int btn_ok_dialog=0x7f04011e;
		
		public static final int btn_simulationAccountbacktoHome=0x7f040111;
		public static final int tv_lastdayprofit=0x7f040112;
		public static final int tv_floatCapital=0x7f040113;
		public static final int tv_currMargin=0x7f040114;
		public static final int tv_totalProfit=0x7f040115;
		
		public static final int tv_stock=0x7f0400f0;
		public static final int ll_strategyType=0x7f0400d6;
		public static final int down_triangle=0x7f0400d8;
		public static final int pg=0x7f0400d1;
	
		public static final int broker_accountid=0x7f04000c;	
		
		public static final int tradeHistory_simulation = 0x7f040117;
		public static final int myStrategy_simulation = 0x7f040116;
		
		public static final int myPosition_broker_accountid=0x7f04005d;
		public static final int btn_backtoAccountCompany=0x7f0400d2;
		public static final int btn_backtoHome=0x7f0400cb;
			
		public static final int tvTop = 0x7f040019;
		public static final int btn_home = 0x7f04008b;
		public static final int btn_myCenter = 0x7f04008c;
		public static final int btn_mySimulationAccount = 0x7f04008d;
		public static final int backtoMoreFragment=0x7f040018;
		
		public static final int btn_reset=0x7f0400b8;
		public static final int btn_menuFilter=0x7f0400b9;
		
		public static final int btn_billinginfobacktomycenter=0x7f0400a3;

		public static final int fin_OpenTime = 0x7f0400af;
		public static final int fin_Target = 0x7f0400ae;
		public static final int fin_CloseTime = 0x7f0400b0;
		public static final int fin_NetProfit = 0x7f0400b1;
		public static final int future_Direction=0x7f0400bc;
		public static final int future_Target=0x7f0400bb;
		
		public static final int myStrategy_Listview=0x7f040062;
		public static final int myStrategy_broker_accountid=0x7f040060;
		public static final int emptyText_myStrategy=0x7f040063;
		
		public static final int tradeHistory_Listview=0x7f0400a1;
		public static final int tradeHistory_broker_accountid=0x7f0400a0;
		public static final int emptyText_tradeHistory=0x7f0400a2;
		public static final int tradeHistory_type=0x7f04012f;
		public static final int tradeHistory_direction=0x7f040130;
		public static final int tradeHistory_dealVolume=0x7f040131;
		public static final int tradeHistory_dealPrice=0x7f040132;
		public static final int tradeHistory_closeProfit=0x7f040133;
		public static final int btn_profitForecast=0x7f040134;
		
		public static final int myStrategyPlot=0x7f04011b;
		public static final int myStrategyName=0x7f04011a;	
		
		public static final int head_contentLayout=0x7f040121;
		public static final int head_arrowImageView=0x7f040122;
		public static final int head_progressBar=0x7f040123;
		public static final int head_tipsTextView=0x7f040124;
		public static final int head_lastUpdatedTextView=0x7f040125;

		public static final int tv_companyCategory = 0x7f0400d3;
	}
	
	public static final class layout {
		public static final int account_layout = 0x7f030000;
		public static final int activity_about_selvoro = 0x7f030001;
		public static final int activity_broker_sort = 0x7f030002;
		public static final int activity_buy_strategy = 0x7f030003;
		public static final int activity_charge = 0x7f030004;
		public static final int activity_fin_my_position = 0x7f030005;
		public static final int activity_fin_trade_records = 0x7f030006;
		public static final int activity_freshuserreading = 0x7f030007;
		public static final int activity_future_my_position = 0x7f030008;
		public static final int activity_future_trade_records = 0x7f030009;
		public static final int activity_inviteode = 0x7f03000a;
		public static final int activity_login_broker_account = 0x7f03000b;
		public static final int activity_main = 0x7f03000c;
		public static final int activity_my_position = 0x7f03000d;
		public static final int activity_my_strategy = 0x7f03000e;
		public static final int activity_profit_forecast = 0x7f03000f;
		public static final int activity_register = 0x7f030010;
		public static final int activity_registration_agreement = 0x7f030011;
		public static final int activity_simulation_login = 0x7f030012;
		public static final int activity_splash = 0x7f030013;
		public static final int activity_stock_my_position = 0x7f030014;
		public static final int activity_stock_simulation = 0x7f030015;
		public static final int activity_stock_trade_records = 0x7f030016;
		public static final int activity_strategy_details = 0x7f030017;
		public static final int activity_trade_history = 0x7f030018;
		public static final int billinginfolayout = 0x7f030019;
		public static final int broker_sort_top_title = 0x7f03001a;
		public static final int child_layout = 0x7f03001b;
		public static final int finmypositionitem = 0x7f03001c;
		public static final int fintraderecordsitem = 0x7f03001d;
		public static final int fragment_menu = 0x7f03001e;
		public static final int frame_menu = 0x7f03001f;
		public static final int futuremypositionitem = 0x7f030020;
		public static final int futuretraderecordsitem = 0x7f030021;
		public static final int group_layout = 0x7f030022;
		public static final int home_layout = 0x7f030023;
		public static final int home_simulation_layout = 0x7f030024;
		public static final int item = 0x7f030025;
		public static final int list_footview = 0x7f030026;
		public static final int login_broker_account_top_titel = 0x7f030027;
		public static final int market_layout = 0x7f030028;
		public static final int market_listviewitem = 0x7f030029;
		public static final int market_popupwindow = 0x7f03002a;
		public static final int market_top_title = 0x7f03002b;
		public static final int menu_fin = 0x7f03002c;
		public static final int menu_future = 0x7f03002d;
		public static final int menu_stock = 0x7f03002e;
		public static final int more_layout = 0x7f03002f;
		public static final int more_top_title = 0x7f030030;
		public static final int myaccount_top_title = 0x7f030031;
		public static final int mycenter_layout = 0x7f030032;
		public static final int myposition_top_title = 0x7f030033;
		public static final int mypositionitem = 0x7f030034;
		public static final int mysimulation_layout = 0x7f030035;
		public static final int mystrategy_top_title = 0x7f030036;
		public static final int mystrategyitem = 0x7f030037;
		public static final int popupwindow_layout = 0x7f030038;
		public static final int popupwindow_morefragment = 0x7f030039;
		public static final int pulllist_head = 0x7f03003a;
		public static final int slidingmenumain = 0x7f03003b;
		public static final int stockmypositionitem = 0x7f03003c;
		public static final int stocktraderecordsitem = 0x7f03003d;
		public static final int top_title = 0x7f03003e;
		public static final int tradehistory_top_title = 0x7f03003f;
		public static final int tradehistoryitem = 0x7f030040;
	}
	
	public static final class string {
		public static final int hello_world = 0x7f07000b;
		public static final int title_activity_myaccount = 0x7f070005;
		public static final int title_activity_account_company = 0x7f070006;
		public static final int title_activity_login_company_account = 0x7f070007;
		public static final int title_activity_register = 0x7f070008;
		public static final int title_activity_registration_agreement = 0x7f070009;
		public static final int title_activity_about_selvoro = 0x7f070011;
		public static final int title_activity_freshuserreading = 0x7f070019;
		public static final int title_activity_my_strategy = 0x7f07000a;
		public static final int title_activity_trade_history = 0x7f07000c;
		public static final int title_activity_my_position = 0x7f07000d;
		public static final int app_name = 0x7f070000;
		public static final int title_activity_strategy_trade_records = 0x7f070002;
		public static final int title_activity_future_trade_records = 0x7f070003;
		public static final int title_activity_stock_trade_records = 0x7f070004;
		public static final int title_activity_stock_simulation = 0x7f07001b;
		public static final int title_activity_stock_my_position=0x7f070010;
		public static final int title_activity_fin_my_position=0x7f07000e;
		public static final int title_activity_future_my_position=0x7f07000f;
		public static final int title_activity_profit_forecast=0x7f070015;
		public static final int title_activity_strategy_details=0x7f070001;
		public static final int title_activity_billing_info = 0x7f07001c;
		public static final int title_activity_simulation_login = 0x7f07001f;
		public static final int title_activity_inviteode = 0x7f07001a;
	
		public static final int title_activity_buy_strategy = 0x7f070016;
		public static final int title_activity_charge = 0x7f070017;
		public static final int aboutwquant = 0x7f070012;
		public static final int registrationAgreement = 0x7f070018;
		public static final int shiming = 0x7f070013;
		public static final int yuanjing = 0x7f070014;
		public static final int activityProfile = 0x7f07001d;
		public static final int activityProcedure = 0x7f07001e;
	}
	
	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
	}


	public static final class styleable {
		public static final int SlidingMenu_mode = 0x00000000;
		public static final int SlidingMenu_viewAbove = 0x00000001;
		public static final int SlidingMenu_viewBehind = 0x00000002;
		public static final int SlidingMenu_behindOffset = 0x00000003;
		public static final int SlidingMenu_behindWidth = 0x00000004;
		public static final int SlidingMenu_behindScrollScale = 0x00000005;
		public static final int SlidingMenu_touchModeAbove = 0x00000006;
		public static final int SlidingMenu_touchModeBehind = 0x00000007;
		public static final int SlidingMenu_shadowDrawable = 0x00000008;
		public static final int SlidingMenu_shadowWidth = 0x00000009;
		public static final int SlidingMenu_fadeEnabled = 0x0000000a;
		public static final int SlidingMenu_fadeDegree = 0x0000000b;
		public static final int SlidingMenu_selectorEnabled = 0x0000000c;
		public static final int SlidingMenu_selectorDrawable = 0x0000000d;
		
		    public static final int[] SlidingMenu = {
		        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
		        0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
		        0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
		        0x7f01000c, 0x7f01000d
		    };
	}
}
