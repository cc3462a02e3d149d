/*
 * Dialog-style activity listing the actions available for one widget package, passed in the
 * package_name and status extras. onCreate builds the action labels from the status and the
 * whitelist, and onClick matches the chosen label back to an action and then finishes, except
 * after choosing to add to the desktop. That action allocates an app widget id and opens the
 * system widget picker with five extra entries; onActivityResult either broadcasts the picked data
 * with the launcher brought to front or frees the unused id.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.android.internal.app.AlertController;
import com.nd.android.launcher.CustomAppWidgetHost;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.manage.pandawidget.WidgetManagementSkinSetting;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.widget.AlertActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WidgetLocalePickerActivity extends AlertActivity implements
		DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	private ArrayAdapter adapter;
	private Context context;
	private String packageName;
	private int status;
	/**
	 * Holds the id allocated for the current pick until the result comes back; reset to invalid
	 * once it is freed.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	/**
	 * Packages listed here get the settings entry; see the lookup in onCreate.
	 */
	private String widgetWhitelist = "com.nd.android.widget.information,com.nd.android.widget.theme,com.nd.android.widget.alarmclock,com.nd.android.widget.scratchpad";

	public void addCustomWidgets() {
		// Uses host id 1024, the same one onActivityResult uses to free this id when the pick is
		// not confirmed.
		CustomAppWidgetHost mAppWidgetHost = new CustomAppWidgetHost(this, 1024);
		appWidgetId = mAppWidgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		ArrayList customInfo = new ArrayList();
		ArrayList customExtras = new ArrayList();
		// Every custom entry shares one component name and is told apart by the custom_widget
		// value in the Bundle added at the same index of customExtras, so both lists must stay
		// aligned.
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		/* 搜索框 */
		info.provider = new ComponentName(this.getPackageName(), "XXX.YYY");
		info.label = this.getString(R.string.group_search);
		info.icon = R.drawable.ic_search_widget;
		customInfo.add(info);
		Bundle b = new Bundle();
		b.putString("custom_widget", "search_widget");
		customExtras.add(b);
		/* 时钟框 */
		AppWidgetProviderInfo info2 = new AppWidgetProviderInfo();
		info2.provider = new ComponentName(this.getPackageName(), "XXX.YYY");
		info2.label = this.getString(R.string.add_clock);
		info2.icon = R.drawable.ic_clock_widget;
		customInfo.add(info2);
		Bundle b2 = new Bundle();
		b2.putString("custom_widget", "clock_widget");
		customExtras.add(b2);
		/* toggle框 */
		AppWidgetProviderInfo info3 = new AppWidgetProviderInfo();
		info3.provider = new ComponentName(this.getPackageName(), "XXX.YYY");
		info3.label = this.getString(R.string.toggle_lable);
		info3.icon = R.drawable.toggle;
		customInfo.add(info3);
		Bundle b3= new Bundle();
		b3.putString("custom_widget", "toggle_widget");
		customExtras.add(b3);

		/* 状态框 */
		AppWidgetProviderInfo info10 = new AppWidgetProviderInfo();
		info10.provider = new ComponentName(this.getPackageName(), "XXX.YYY");
		info10.label = "bar";
		info10.icon = R.drawable.state_widget;
		customInfo.add(info10);
		Bundle b10 = new Bundle();
		b10.putString("custom_widget", "notifybar_widget");
		customExtras.add(b10);
		
		//appDocbar "appdockbar_widget"
		AppWidgetProviderInfo info20 = new AppWidgetProviderInfo();
		info20.provider = new ComponentName(this.getPackageName(), "XXX.YYY");
		info20.label = this.getString(R.string.appdocbar_lable);
		info20.icon = R.drawable.app_dockbar_icon;
		customInfo.add(info20);
		Bundle b20 = new Bundle();
		b20.putString("custom_widget", "appdockbar_widget");
		customExtras.add(b20);

		pickIntent.putParcelableArrayListExtra(
				AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
		pickIntent.putParcelableArrayListExtra(
				AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
		// Request code 9 is the one onActivityResult checks for this pick.
		startActivityForResult(pickIntent, 9);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A confirmed pick brings the Launcher to the front and broadcasts WIDGET_INSTALL with
		// add_widget set and the picker's intent data attached.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 9:
				Intent intent = new Intent(this, Launcher.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				sendBroadcast(new Intent("com.nd.android.pandahome.WIDGET_INSTALL").putExtra("add_widget", true).putExtra("add_widget_intent_data", data));
				break;
			}
		} else if (requestCode == 9 && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			// A cancelled or failed pick frees the allocated id so it is not left allocated with
			// nothing bound to it.
			new CustomAppWidgetHost(this, 1024).deleteAppWidgetId(appWidgetId);
			appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		}
	}
	

	@Override
	public void onCancel(DialogInterface dialog) {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onClick(DialogInterface dialog, int which) {
		boolean shouldFinish = true;
		// Actions are matched by their label text, so the labels built in onCreate and compared
		// here must come from the same string resources.
		String selectValue = (String) adapter.getItem(which);
		if (selectValue.equals(getString(R.string.common_button_update))) {
			Intent marketIntent = new Intent();
			// packageName is used as a market URI here and as a file path for install below,
			// depending on the status the caller passed.
			marketIntent.setData(Uri.parse(packageName));
			AppUtil.startMarketActivity(context, marketIntent);
		}else if(selectValue.equals(getString(R.string.widget_base_locale_to_desktop))) {
			// Stays open so onActivityResult can receive the picker's result.
			shouldFinish=false;
			addCustomWidgets();
		}else if(selectValue.equals(getString(R.string.common_button_set))) {
			Intent skinSettingIntent = new Intent(context,WidgetManagementSkinSetting.class);	
			skinSettingIntent.putExtra("widgetLabel",context.getString(R.string.common_button_set));	
			skinSettingIntent.putExtra("widgetPackageName",packageName);			
			startActivity(skinSettingIntent);
		}else if (selectValue.equals(getString(R.string.common_button_uninstall))) {
			AppUtil.uninstallApp(context, packageName);
		}else if(selectValue.equals(getString(R.string.common_button_install))) {
			AppUtil.installApk(context, new File(packageName));
		}else if(selectValue.equals(getString(R.string.common_button_cancell))) {
			Log.i("", "cancel");
		}
		if(shouldFinish){
			finish();
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AlertController.AlertParams p = mAlertParams;
		p.mOnClickListener = this;
		p.mOnCancelListener = this;
		context = this;

		final Intent intent = getIntent();
		if (intent.hasExtra(Intent.EXTRA_TITLE)) {
			p.mTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
		} else {
			p.mTitle = getTitle();
		}
		packageName = intent.getStringExtra("package_name");
		// status defaults to 1. Worked example: status 2 for com.nd.android.widget.theme yields
		// Update, add to desktop, Set, Uninstall, Cancel; status 0 yields only Install and Cancel;
		// status 3 drops Uninstall.
		status = intent.getIntExtra("status", 1);
		List items = new ArrayList();
		if(status == 0){
			items.add(getString(R.string.common_button_install));
		}else { 
			if(status == 2){
				//更新
				items.add(getString(R.string.common_button_update));
			}
		    //加载到桌面
			items.add(getString(R.string.widget_base_locale_to_desktop));
			//设置
			if((widgetWhitelist + ",").indexOf(packageName+",") > -1){
				// Appending a comma to both sides makes each entry end at its comma, e.g.
				// "com.nd.android.widget.theme," is found in the padded list.
				items.add(getString(R.string.common_button_set));
			}
			if(status != 3){
				//卸载
				items.add(getString(R.string.common_button_uninstall));
			}
		}
		//取消
		items.add(getString(R.string.common_button_cancell));
		String[] itemStrings = new String[items.size()];
		items.toArray(itemStrings);
		adapter = new ArrayAdapter(this,R.layout.widget_pick_item, itemStrings);
		p.mAdapter = adapter;
		// Builds the dialog from the params filled above, so every field must be set before this
		// call.
		applyAlertParams();
	}

}
