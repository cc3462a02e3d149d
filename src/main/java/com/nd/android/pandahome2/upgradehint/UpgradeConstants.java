/*
 * Holds device and client identity values as static fields, filled once when the class is first
 * initialized. Static initializers run in source order. softmgrPackage is set to "" first, the
 * field initializers run next, and the last block then overwrites every field using DeviceInfo,
 * the app context, its resources and UpdateHelper.
 */
package com.nd.android.pandahome2.upgradehint;

import android.content.Context;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.feedback.DeviceInfo;
import com.nd.android.pandahome2.versionupdate.UpdateHelper;
import com.nd.android.pandahomepro.R;

public class UpgradeConstants {

	public static String softmgrPackage;
	
	static {
    	softmgrPackage = "";    	
    }

	public static String deviceId = "";
	public static String subscriberId = "";
	public static String channelId = "";
	public static String productId = "";
	public static String clientVersion = "";
	/**
	 * Seven is only the value before the static block below replaces it with
	 * DeviceInfo.getVersionCode().
	 */
	public static int versionCode = 7;
	public static String mobileModel = "";//手机型号

	static{
		Context ctx = PandaResources.getContext();
		deviceId = DeviceInfo.getDeviceId();
		subscriberId = DeviceInfo.getSubscriberId(ctx);
		// With no context the channel is left empty instead of being read from resources.
		channelId = ctx == null ? "" : ctx.getString(R.string.app_chl);
		clientVersion = UpdateHelper.getVersionName(ctx, "com.nd.android.pandahomepro");
		productId = DeviceInfo.getProductId();
		versionCode = DeviceInfo.getVersionCode();
		mobileModel = DeviceInfo.getMobileModel();		
		softmgrPackage = "com.nd.android.softmgr";
	}


}
