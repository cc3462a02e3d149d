package com.nd.android.pandahome2.custom.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nd.android.pandahome2.custom.widget.util.PackageResources;
import com.nd.android.pandahome2.custom.widget.util.WidgetItem;
import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages through the clock widgets of the catalogue (previous / next). "Apply" (ApplyClickListener)
 * sends the shown one to the home screen through the "nd.panda.custom.widget" broadcast, or
 * downloads its package first when it is not installed; PackageChangeReceiver refreshes the
 * views when a clock package comes or goes.
 */
public class ClockWidgetsChoose extends Activity {
	/** 1: the shown clock of the catalogue, by its package's xml config. */
	int applyMode = 1;
	boolean installed;
	String widgetName;
	String widgetPackage;
	int notifyId;
	PackageResources resourceLoader;
	int xmlRes;
	/** The catalogue's clocks: maps of preview, name, pkgName and xmlConfig. */
	List widgetConfigs;
	int selectedIndex;
	/** The installed clocks (activities of the clock category). */
	ArrayList widgetList;

	private ViewFlipper flipper;
	private TextView titleView;
	private TextView applyButton;
	private PackageChangeReceiver packageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_widgets_choose);
		flipper = (ViewFlipper) findViewById(R.id.clock_flipper);
		titleView = (TextView) findViewById(R.id.clock_title);
		applyButton = (TextView) findViewById(R.id.clock_apply);
		widgetConfigs = WidgetUtil.getPreviewWidgetList(this);
		widgetList = WidgetUtil.getActivitiesForAction(this, "com.nd.android.pandahome.widget.clock.category");
		for (Object o : widgetConfigs) {
			ImageView preview = new ImageView(this);
			preview.setImageResource(((Integer) ((Map) o).get("preview")).intValue());
			flipper.addView(preview);
		}
		findViewById(R.id.clock_prev).setOnClickListener(new ClockPrevClickListener(this));
		findViewById(R.id.clock_next).setOnClickListener(new ClockNextClickListener(this));
		applyButton.setOnClickListener(new ApplyClickListener(this));
		packageReceiver = new PackageChangeReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		refreshViews();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	void showNext() {
		flipper.showNext();
		refreshViews();
	}

	void showPrevious() {
		flipper.showPrevious();
		refreshViews();
	}

	/**
	 * Takes the shown clock as the selected one: its name, package, whether it is installed
	 * (apply) or not (download).
	 */
	void refreshViews() {
		if (widgetConfigs.isEmpty()) {
			applyButton.setEnabled(false);
			return;
		}
		selectedIndex = flipper.getDisplayedChild();
		Map config = (Map) widgetConfigs.get(selectedIndex);
		widgetName = (String) config.get("name");
		widgetPackage = (String) config.get("pkgName");
		notifyId = widgetPackage.hashCode();
		installed = getPackageName().equals(widgetPackage);
		for (Object o : widgetList) {
			if (((WidgetItem) o).componentName.getPackageName().equals(widgetPackage)) {
				installed = true;
			}
		}
		titleView.setText(widgetName);
		applyButton.setText(installed ? R.string.clock_apply : R.string.clock_download);
	}
}
