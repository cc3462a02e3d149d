/*
 * Builds the add-widget popup and restores workspace input when it closes. The dialog's two image
 * buttons and its widget list get listener objects that receive this instance. One list of
 * installed widgets is shared by the adapter, the item listener and, when a refresh is due, a
 * background task. Cancelling also clears the launcher's addWidgetMenuShowing flag; dismissing
 * only unlocks input.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahome2.custom.widget.WidgetListAdapter;
import com.nd.android.pandahome2.custom.widget.WidgetUpgradeTimeTable;
import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;

class AddWidgetMenuDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{
	final Launcher launcher;

	AddWidgetMenuDialog(Launcher launcher)
	{
		this.launcher=launcher;
	}

	private void resetMenuState()
	{
		launcher.workspace.unlockInput();
	}

	/**
	 * Returns the configured dialog without showing it; each call inflates a new view and reloads
	 * the installed widget list.
	 */
	Dialog createDialog()
	{
		Context context = launcher.getApplicationContext();
		Dialog dialog = new Dialog(launcher, R.style.MenuDialog);
		View v = launcher.getLayoutInflater().inflate(R.layout.launcher_menu_add_panda_widget_popup, null, false);
		// Width is the full screen width in pixels; height is 380dp converted to pixels for this
		// device.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(launcher), DisplayUtil.dipToPx(context, 380.0F));
		dialog.setContentView(v, layoutParams);

		ImageView iv = (ImageView) dialog.findViewById(R.id.shortcut_more_widgets);
		iv.setOnClickListener(new WidgetStoreClickListener(this, dialog));

		iv = (ImageView) dialog.findViewById(R.id.shortcut_widget_theme);
		iv.setOnClickListener(new SkinClickListener(this, context, dialog));

		ListView listWidget = (ListView) dialog.findViewById(R.id.panda_widget_list);
		ArrayList widgelist = WidgetUtil.getInstalledWidgetList(context);
		WidgetListAdapter adapter = new WidgetListAdapter(launcher, widgelist);
		// new Handler() binds to the looper of the thread calling createDialog, so that thread
		// needs a looper; the handler is passed to the background task.
		Handler handler = new Handler();
		Time t = new Time();
		t.setToNow();
		int d = WidgetUpgradeTimeTable.getUpgradeYearDay(launcher);
		// A stored day of 0, or one that differs from today's yearDay, starts the refresh: stored
		// 45 on day 45 skips it, stored 44 on day 45 starts the thread. The adapter is attached at
		// once either way.
		if (d == 0 || t.yearDay != d)
		{
			Thread thread = new Thread(new ListLoadTask(this, t, widgelist, handler, adapter));
			thread.start();
		}
		listWidget.setAdapter(adapter);
		listWidget.setOnItemClickListener(new WidgetItemClickListener(this, widgelist, dialog));
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);

		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Only cancel clears the showing flag; onDismiss just unlocks input.
		launcher.addWidgetMenuShowing = false;
		resetMenuState();
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		launcher.workspace.unlockInput();
	}
}
