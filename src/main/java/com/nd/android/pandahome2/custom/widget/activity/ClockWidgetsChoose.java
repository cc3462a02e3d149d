package com.nd.android.pandahome2.custom.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nd.android.pandahome2.custom.widget.preview.PandaClockWidgetConfigLoader;
import com.nd.android.pandahome2.custom.widget.preview.PandaClockWidgetInfo;
import com.nd.android.pandahomepro.R;

import java.util.List;

/**
 * Pages through the built-in clock widgets (previous / next); "apply" sends the shown one to the
 * home screen through the "nd.panda.custom.widget" broadcast (type 1), as WidgetChoose does.
 */
public class ClockWidgetsChoose extends Activity {
	private List clocks;
	private ViewFlipper flipper;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_widgets_choose);
		flipper = (ViewFlipper) findViewById(R.id.clock_flipper);
		titleView = (TextView) findViewById(R.id.clock_title);
		clocks = PandaClockWidgetConfigLoader.loadClockWidgets(this);
		for (Object o : clocks) {
			PandaClockWidgetInfo info = (PandaClockWidgetInfo) o;
			ImageView preview = new ImageView(this);
			if (info.getPreviewRes() != 0) {
				preview.setImageResource(info.getPreviewRes());
			}
			flipper.addView(preview);
		}
		findViewById(R.id.clock_prev).setOnClickListener(new ClockPrevClickListener(this));
		findViewById(R.id.clock_next).setOnClickListener(new ClockNextClickListener(this));
		findViewById(R.id.clock_apply).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				apply();
			}
		});
		showTitle();
	}

	void showNext() {
		flipper.showNext();
		showTitle();
	}

	void showPrevious() {
		flipper.showPrevious();
		showTitle();
	}

	private void showTitle() {
		if (!clocks.isEmpty()) {
			titleView.setText(((PandaClockWidgetInfo) clocks.get(flipper.getDisplayedChild())).getName());
		}
	}

	private void apply() {
		if (clocks.isEmpty()) {
			finish();
			return;
		}
		PandaClockWidgetInfo info = (PandaClockWidgetInfo) clocks.get(flipper.getDisplayedChild());
		Intent intent = new Intent("nd.panda.custom.widget");
		intent.putExtra("type", 1);
		intent.putExtra("packageName", getPackageName());
		intent.putExtra("pandaWidgetXmlRes", info.getLayoutRes());
		intent.putExtra("home", getPackageName());
		sendBroadcast(intent);
		finish();
	}
}
