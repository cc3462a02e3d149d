package com.nd.android.pandahome2.pandabox.view;

import android.content.DialogInterface;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.util.AppUtil;

class ApkInstallClickListener implements DialogInterface.OnClickListener
{
    final AllPandaWidgetView owner;
    private final AppWidgetInfo widgetInfo;

    ApkInstallClickListener(AllPandaWidgetView widgetView, AppWidgetInfo appWidgetInfo)
    {
	this.owner = widgetView;
	this.widgetInfo = appWidgetInfo;
    }

    @Override
	public void onClick(DialogInterface dialog, int which)
    {
	// The asset name is widgetXml plus ".apk". String.valueOf turns a null widgetXml into the text
	// "null", so this line does not throw on null.
	String apkAssetPath = new StringBuilder(String.valueOf(widgetInfo.widgetXml)).append(".apk").toString();
	AppUtil.copyAssetToFile(owner.context, apkAssetPath);
    }
}
