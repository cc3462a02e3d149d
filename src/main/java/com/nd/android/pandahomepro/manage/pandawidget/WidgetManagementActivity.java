/*
 * Shows the installed panda widgets in a list, with a hint view for when there are none and a
 * button to fetch more. onResume starts a new FetchWidgetsThread each time the activity comes to
 * the front. The thread, the handler, and the item and button listeners all receive this activity
 * and work on its package-visible fields such as widgets and widgetAdapter. startMarketActivity
 * launches a market intent and falls back to a dialog when nothing can handle it.
 */
package com.nd.android.pandahomepro.manage.pandawidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class WidgetManagementActivity extends Activity {
	WidgetAdapter widgetAdapter;
	ArrayList widgets;
	ListView widgetList;
	
	TextView noWidgetsHint;//没有熊猫精灵的提示
	
	Handler handler = new WidgetHandler(this);
	
	AdapterView.OnItemClickListener itemClickListener = new WidgetItemClickListener(this);


    private Button fetchButton;//同步熊猫精灵的按钮


	
	/**
	 * Created with the field initializers, so it already exists when onCreate attaches it to
	 * fetchButton.
	 */
	private View.OnClickListener fetchClickListener = new FetchClickListener(this);

	// 打开市场,没有市场时弹出提示
	static void startMarketActivity(WidgetManagementActivity activity, Context context, Intent intent) {
		// ActivityNotFoundException means no app can handle the intent. It is caught first and
		// answered with a dialog, while any other exception is only logged.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The dialog is built on the context argument, not on the activity.
			new AlertDialog.Builder(context).setTitle(R.string.tip)
					.setMessage(context.getResources().getText(R.string.no_market_title))
					.setPositiveButton(R.string.alert_dialog_ok, new NoMarketDialogListener(activity)).create().show();
		} catch (Exception e) {
			Log.e("WidgetManagementActivity", "startMarketActivity Exception: " + e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_widgets);
		noWidgetsHint = (TextView) findViewById(R.id.no_widgets_hint);
		widgetList = (ListView) findViewById(R.id.pandahome_widget_list);
		fetchButton = (Button) findViewById(R.id.btn_fetch_widgets);//同步按钮
		fetchButton.setOnClickListener(fetchClickListener);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fetch is started on every resume, including the first one right after onCreate, so the
		// list is rebuilt whenever the user returns here.
		new FetchWidgetsThread(this).start();
	}
	

}
