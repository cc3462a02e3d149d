/*
 * Sends the theme download broadcasts on one action, with state 1 when a download starts and state
 * 2 when it completes. Completion also sends a second broadcast on a separate widget action.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.content.Intent;

public final class ThemeDownloadBroadcaster {
	
    public static void sendDownloadStart(Context context, String themeId){
    	Intent intent = new Intent("com.nd.android.pandahome2.theme.download");
    	intent.putExtra("themeId", themeId);
    	intent.putExtra("state", 1);
    	context.sendBroadcast(intent);
    }
    
    public static void sendDownloadComplete(Context context, String packageId, String themeId) {
        Intent intent = new Intent("com.nd.android.pandahome2.theme.download");
        // The parameters cross over: packageId goes into the themeId extra and themeId goes into
        // id. The receivers in this package read them under those extra names.
        intent.putExtra("themeId", packageId);
        intent.putExtra("id", themeId);
        intent.putExtra("state", 2);
        context.sendBroadcast(intent);
        
        Intent widgetIntent = new Intent("com.nd.android.pandahome2.widget.todayhot.download.finish");
        widgetIntent.putExtra("id", packageId); //th ID值
        // The widget broadcast carries packageId as its id and asks for a toast to be shown.
        widgetIntent.putExtra("is_show_toast", true);
        context.sendBroadcast(widgetIntent);
    }
}
