/*
 * Builds the full-screen widget list dialog and holds the state its helpers share: the
 * installedOnly tab flag, the list view, the adapter and the item list, which the tab listeners,
 * the change receiver and the refresh job read and replace. createDialog registers the change
 * receiver before building the view, and onDismiss unregisters it.
 */
package com.nd.android.launcher.widgetdialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.custom.widget.WidgetListAdapter;
import com.nd.android.pandahome2.custom.widget.WidgetUpgradeTimeTable;
import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetListDialog implements
		DialogInterface.OnCancelListener, DialogInterface.OnDismissListener{

	/**
	 * Loads items for the current tab on the calling thread. It starts the background refresh only
	 * when the stored upgrade day is 0 or differs from today's day of the year, so a stored 45 and
	 * a current 46 start it.
	 */
	public Dialog createDialog(Launcher launcher){

		IntentFilter filter = new IntentFilter("nd.panda.application.change");
		PandaAppUtils.getAppContext().registerReceiver(changeReceiver, filter);
		
		Dialog currentDialog;

		currentDialog = new Dialog(launcher, android.R.style.Theme_NoTitleBar);
		LayoutInflater inflater = launcher.getLayoutInflater();
		currentDialog.setContentView(inflater.inflate(R.layout.panda_widget_list_dialog, null, false), 
									new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		currentDialog.setOnCancelListener(this);
		currentDialog.setOnDismissListener(this);

		items =  WidgetUtil.getWidgetStatusList(launcher, installedOnly);

		adapter = new WidgetListAdapter(launcher, items);

		listView = (ListView)currentDialog.findViewById(R.id.panda_widget_list_view);
		listView.setAdapter(adapter);

		TextView textView1 = (TextView)currentDialog.findViewById(R.id.panda_widget_installed);
		TextView textView2 = (TextView)currentDialog.findViewById(R.id.panda_widget_uninstalled);

		textView1.setOnClickListener(new InstalledTabClickListener(this, textView1, textView2, launcher));
		textView2.setOnClickListener(new UninstalledTabClickListener(this, textView1, textView2, launcher));

		// The Handler is bound to the thread calling createDialog, which is where the refresh
		// job's adapter notification runs.
		Handler handler = new Handler();
		Time now = new Time();
		now.setToNow();

        int upgradeYear = WidgetUpgradeTimeTable.getUpgradeYearDay(launcher);
        if (upgradeYear == 0 || now.yearDay != upgradeYear){
            new Thread(new LoadDataRunnable(this, launcher, now, handler)).start();
        }
		listView.setOnItemClickListener(new WidgetItemClickListener(this,launcher));
		return currentDialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
			PandaAppUtils.getAppContext().unregisterReceiver(changeReceiver);
		} catch (IllegalArgumentException e) {
			// Receiver was already unregistered.
		}
	}


	/**
	 * Starts true, so a new dialog opens on the installed tab; createDialog keeps whatever value
	 * an earlier tab click left.
	 */
	boolean installedOnly = true;
	ListView listView;
	WidgetListAdapter adapter;
	List items = new ArrayList();
	/**
	 * One receiver instance per dialog object, registered on the application context in
	 * createDialog.
	 */
	private BroadcastReceiver changeReceiver = new AppChangeReceiver(this);
}
