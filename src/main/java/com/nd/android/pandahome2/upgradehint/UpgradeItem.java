package com.nd.android.pandahome2.upgradehint;

public class UpgradeItem {
	public String itemId = "";
	public int type;//升级类型
	public String idFlag = "addition";//id_flag
	public String versionCode = "1";//版本code
	public String downloadUrl = "";//下载地址
	public int versionNo = 0;//版本号
	public String appName = "";//应用名称
	public String poster = "/launcher.gif";//海报
	public int showFlag = 1;//开关标识
	public int addAmount = 0;
	public String price = "0";//价格
}
