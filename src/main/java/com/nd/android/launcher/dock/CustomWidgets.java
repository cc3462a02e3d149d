/*
 * Appends seven launcher-built widget entries to two parallel lists: each private helper adds one
 * AppWidgetProviderInfo carrying a label and icon to widgets, and one Bundle whose "custom_widget"
 * string names the widget to widgetsInfo. Because every helper adds exactly one item to each list,
 * an entry's index in widgets matches the index of its Bundle in widgetsInfo. addWidgets is the
 * only entry point and fixes the order of the entries. The provider component is built from the
 * app's own package name with the same class name for every entry, so only the Bundle tells one
 * entry from another.
 */
package com.nd.android.launcher.dock;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

/**
 * The class for adding custom widgets
 * 
 */

public final class CustomWidgets{
    
	/**
	 * Add custom widgets.
	 */	
	public static void addWidgets(Context context, ArrayList widgets, ArrayList widgetsInfo) {
		// The call order sets each entry's position in both lists; reordering these calls moves
		// the widget and its Bundle together, so they stay aligned.
		addProTipsWidget(context, widgets, widgetsInfo);
		addSearchWidget(context, widgets, widgetsInfo);
	    addClockWidget(context, widgets, widgetsInfo);
	    addToggleWidget(context, widgets, widgetsInfo);	
	    addSysSwitchX1Widget(context,widgets,widgetsInfo);
	    addSysSwitchX2Widget(context,widgets,widgetsInfo);
	    addFeedbackWidget(context, widgets, widgetsInfo);	    
	}	

	private static void addProTipsWidget(Context context, ArrayList widgets, ArrayList widgetsInfo) {
		AppWidgetProviderInfo tipsWidget = new AppWidgetProviderInfo();
		// Every helper uses this same class name, so code that must tell entries apart has to read
		// the "custom_widget" value rather than the provider.
		tipsWidget.provider = new ComponentName(context.getPackageName(), "XXX.YYY");
		tipsWidget.label = context.getString(R.string.pro_tips_widget_name);
		tipsWidget.icon = R.drawable.tips_icon;
		// The info goes in before its Bundle; both lists grow by one here, keeping the shared
		// index.
		widgets.add(tipsWidget);
		Bundle tipsBundle = new Bundle();
		// The "custom_widget" value is what distinguishes this entry; it must stay unique among
		// the seven helpers.
		tipsBundle.putString("custom_widget", "protips_widget");
		widgetsInfo.add(tipsBundle);
	}    
    
	private static void addSearchWidget(Context context, ArrayList widgets, ArrayList widgetsInfo) {
		AppWidgetProviderInfo searchWidgetInfo = new AppWidgetProviderInfo();
		searchWidgetInfo.provider = new ComponentName(context.getPackageName(), "XXX.YYY");
		searchWidgetInfo.label = context.getString(R.string.group_search);
		searchWidgetInfo.icon = R.drawable.ic_search_widget;
		widgets.add(searchWidgetInfo);
		Bundle searchBundle = new Bundle();
		searchBundle.putString("custom_widget", "search_widget");
		widgetsInfo.add(searchBundle);
	}	
	
	private static void addClockWidget(Context context, ArrayList widgets, ArrayList widgetsInfo) {
		AppWidgetProviderInfo clockWidgetInfo = new AppWidgetProviderInfo();
		clockWidgetInfo.provider = new ComponentName(context.getPackageName(), "XXX.YYY");
		clockWidgetInfo.label = context.getString(R.string.add_clock);
		clockWidgetInfo.icon = R.drawable.ic_clock_widget;
		widgets.add(clockWidgetInfo);
		Bundle clockBundle = new Bundle();
		clockBundle.putString("custom_widget", "clock_widget");
		widgetsInfo.add(clockBundle);
	}	
	
	private static void addToggleWidget(Context context, ArrayList widgets, ArrayList widgetsInfo) {
		AppWidgetProviderInfo toggleWidgetInfo = new AppWidgetProviderInfo();
		toggleWidgetInfo.provider = new ComponentName(context.getPackageName(), "XXX.YYY");
		toggleWidgetInfo.label = context.getString(R.string.toggle_lable);
		toggleWidgetInfo.icon = R.drawable.toggle;
		widgets.add(toggleWidgetInfo);
		Bundle toggleBundle = new Bundle();
		toggleBundle.putString("custom_widget", "toggle_widget");
		widgetsInfo.add(toggleBundle);
	}

	private static void addSysSwitchX1Widget(Context context, ArrayList widgets, ArrayList widgetsInfo) {
		AppWidgetProviderInfo sysSwitchX1Info = new AppWidgetProviderInfo();
		sysSwitchX1Info.provider = new ComponentName(context.getPackageName(), "XXX.YYY");
		sysSwitchX1Info.label = context.getString(R.string.sys_switch_x1_lable);
		// Both system switch entries reuse the toggle widget's icon, so they differ from it only
		// by label and Bundle value.
		sysSwitchX1Info.icon = R.drawable.toggle;
		widgets.add(sysSwitchX1Info);
		Bundle sysSwitchX1Bundle = new Bundle();
		sysSwitchX1Bundle.putString("custom_widget", "sys_switch_x1_widget");
		widgetsInfo.add(sysSwitchX1Bundle);
	}

	private static void addSysSwitchX2Widget(Context context, ArrayList widgets, ArrayList widgetsInfo) {
		AppWidgetProviderInfo sysSwitchX2Info = new AppWidgetProviderInfo();
		sysSwitchX2Info.provider = new ComponentName(context.getPackageName(), "XXX.YYY");
		sysSwitchX2Info.label = context.getString(R.string.sys_switch_x2_lable);
		sysSwitchX2Info.icon = R.drawable.toggle;
		widgets.add(sysSwitchX2Info);
		Bundle sysSwitchX2Bundle = new Bundle();
		sysSwitchX2Bundle.putString("custom_widget", "sys_switch_x2_widget");
		widgetsInfo.add(sysSwitchX2Bundle);
	}
	
	private static void addFeedbackWidget(Context context, ArrayList widgets, ArrayList widgetsInfo) {
		AppWidgetProviderInfo feedbackWidgetInfo = new AppWidgetProviderInfo();
		feedbackWidgetInfo.provider = new ComponentName(context.getPackageName(), "XXX.YYY");
		feedbackWidgetInfo.label = context.getString(R.string.user_feedback_title);
		feedbackWidgetInfo.icon = R.drawable.panda_feedback_widget_icon;
		widgets.add(feedbackWidgetInfo);
		Bundle feedbackBundle = new Bundle();
		feedbackBundle.putString("custom_widget", "feedback_widget");
		widgetsInfo.add(feedbackBundle);
	}	
}
