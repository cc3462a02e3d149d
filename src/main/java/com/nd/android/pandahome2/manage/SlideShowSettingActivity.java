/*
 * Settings screen for slideshows on home screens: a list of screens and, for the chosen one, a
 * panel with an enable switch, effect spinner, interval in seconds and buttons to the photo list,
 * layout and style screens. Each screen's values live in its own preferences file "screen" plus
 * the index, under enable, effect and interval in milliseconds. When settingsChanged is true,
 * pressing Back to return to the list, or pausing after onResume has run, saves the interval for
 * the selected screen and sends an "nd.pandahome.slideshow" broadcast. The panel starts invisible
 * and Back from it shows the screen list again.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahomepro.R;

public class SlideShowSettingActivity extends Activity {
	/**
	 * Number of screens, taken from PandaSettings in initScreenList.
	 */
	int screenCount;
	
	/**
	 * the screen list view.
	 */
	ListView screenList;
	
	/**
	 * the adapter for screen list.
	 */
	ScreenListAdapter screenAdapter;
	
	
	/**
	 * the current selected screen.
	 */
	int selectedScreen = -1;
	
	/**
	 * indicate whether the setting is changed.
	 */
	boolean settingsChanged = false;
	
	/**
	 * indicates whether the ui is in the updating status.
	 */
	boolean updatingUi = false;
	
	/**
	 * indicates whether the activity resumed.
	 */
	boolean resumed = false;
	
	/**
	 * the watcher currently attached to the interval box.
	 */
	private IntervalTextWatcher intervalWatcher;
	
	
	/**
	 * initialize the screen list. 
	 */
	private void initScreenList() {
		PandaSettings settings = PandaSettings.getInstance();
		screenCount = settings.getScreenNumber();
		// A value below 1, e.g. 0, falls back to 6 screens.
		if (screenCount < 1) {
			screenCount = 6;
		}
		
		screenAdapter = new ScreenListAdapter(this);
		screenList.setAdapter(screenAdapter);
		
		AdapterView.OnItemClickListener l = new SlideShowSettingItemClickListener(this);
		screenList.setOnItemClickListener(l);
	}
	
	/**
	 * load the setting for the specified screen.
	 * @param index the screen index
	 */
	final void loadScreenSettings(final int index) {
		// Stays true while the widgets and listeners below are set from preferences, and goes back
		// to false only after they are all in place.
		updatingUi = true;
		final SharedPreferences pref = getSharedPreferences("screen" + index, Context.MODE_PRIVATE);
		boolean enabled = pref.getBoolean("enable", false);
		int effect = pref.getInt("effect", 0);

		// Stored in milliseconds with a default of 6000, shown in the box as 6 seconds.
		int interval = pref.getInt("interval", 6000);
		
		EditText intervalEdit = (EditText)findViewById(R.id.slideshow_interval);
		// The same EditText is reused for each screen, so the old watcher is removed before the
		// text is set; otherwise watchers would stack and loading would trigger them.
		if (intervalWatcher != null) {
			intervalEdit.removeTextChangedListener(intervalWatcher);
		}
		intervalEdit.setText(interval / 1000 + "");
		intervalWatcher = new IntervalTextWatcher(this);
		intervalEdit.addTextChangedListener(intervalWatcher);
		
		CheckBox enable = (CheckBox)findViewById(R.id.slideshow_switch);

		final LinearLayout showslideSettingLayout = (LinearLayout)findViewById(R.id.showslide_setting_layout);
		showslideSettingLayout.setBackgroundColor(Color.argb(0x3d, 0, 0, 0));

		// Attached before setChecked, so the call below fires it whenever the stored value differs
		// from the box's current state, while updatingUi is still true.
		enable.setOnCheckedChangeListener(new SlideShowEnableListener(this, pref, showslideSettingLayout));
		
		enable.setChecked(enabled);
	
		if (enabled) {
			showslideSettingLayout.setVisibility(View.GONE);
			
		} else {
			showslideSettingLayout.setVisibility(View.VISIBLE);
			
		}
		
		Spinner effectSpinner = (Spinner)findViewById(R.id.slideshow_effect);
	
		ArrayAdapter<CharSequence> aa = ArrayAdapter.createFromResource(this,
				R.array.setting_slideshow_switch_effect,
				R.layout.simple_spinner_item);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		effectSpinner.setAdapter(aa);
		// The stored effect is used as a position in the effect array, so it must be a valid index
		// into it.
		effectSpinner.setSelection(effect);
		AdapterView.OnItemSelectedListener l = new SlideShowEffectListener(this, pref);
		effectSpinner.setOnItemSelectedListener(l);
		
		findViewById(R.id.picture_list_button).setOnClickListener(
				new SlideShowListClickListener(this));
		findViewById(R.id.slideshow_layout_button).setOnClickListener(
				new SlideShowLayoutClickListener(this));
		findViewById(R.id.slideshow_style_button).setOnClickListener(
				new SlideShowStyleClickListener(this));
		
		updatingUi = false;
		// All five controls follow the enable switch: usable only when the slideshow for this
		// screen is on.
		if (enabled) {
			findViewById(R.id.slideshow_effect).setEnabled(true);
			findViewById(R.id.picture_list_button).setEnabled(true);
			findViewById(R.id.slideshow_style_button).setEnabled(true);
			findViewById(R.id.slideshow_layout_button).setEnabled(true);
			findViewById(R.id.slideshow_interval).setEnabled(true);
		}  else {
			findViewById(R.id.slideshow_effect).setEnabled(false);
			findViewById(R.id.picture_list_button).setEnabled(false);
			findViewById(R.id.slideshow_style_button).setEnabled(false);
			findViewById(R.id.slideshow_layout_button).setEnabled(false);
			findViewById(R.id.slideshow_interval).setEnabled(false);
		}
		
	}
	
	/**
	 * disable the slide show on all screens except the selected one, so that
	 * only one screen has a slide show.
	 */
	final void disableOtherScreens() {
		Log.i("diableother", selectedScreen + "");
		// Covers indices 0 to screenCount - 1; with selectedScreen at -1 no index is skipped and
		// every screen is disabled.
		for (int i=0;i<this.screenCount;i++) {
			
			if (i==this.selectedScreen) continue;
			SharedPreferences pref = getSharedPreferences("screen" + i, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("enable", false);
			// commit writes each file before the loop moves on.
			editor.commit();
		}
		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.slideshow_setting_layout);

		screenList = (ListView) findViewById(R.id.screen_list);
		screenList.setVisibility(View.VISIBLE);
		
		setTitle(R.string.slideshow);
		View settingView = findViewById(R.id.showslide_setting);
		settingView.setVisibility(View.INVISIBLE);
		
		this.initScreenList();
		
		StatReporter.getInstance(this).reportEvent(2008);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the screen list is hidden closes the settings panel instead of leaving the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && 
				(screenList.getVisibility() != View.VISIBLE)) {
			screenList.setVisibility(View.VISIBLE);
			View settingView = findViewById(R.id.showslide_setting);
			settingView.setVisibility(View.INVISIBLE);
			
			if (settingsChanged) {
				
				screenAdapter.notifyDataSetChanged();
				
				// -1 means no screen is selected, so there is no interval to save.
				if (selectedScreen!=-1) {

					EditText intervalEdit = (EditText)findViewById(R.id.slideshow_interval);
					Editable intervalText = intervalEdit.getText();
					if (intervalText != null) {
						String str = intervalText.toString();
						try {
							SharedPreferences pref = getSharedPreferences("screen" + selectedScreen, Context.MODE_PRIVATE);
	
							SharedPreferences.Editor editor = pref.edit();
							// Seconds become milliseconds, e.g. "10" gives 10000; empty or
							// non-numeric text throws NumberFormatException, which is caught so
							// the stored interval stays as it was and the broadcast below is still
							// sent.
							editor.putInt("interval", Integer.valueOf(str) * 1000);
							editor.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				Log.i("slideshow", "settingchanged");
				Intent intent = new Intent("nd.pandahome.slideshow");
				
				sendBroadcast(intent);
				settingsChanged = false;
			}
			// Cleared so a later pause does not write the interval to a screen that is no longer
			// shown.
			selectedScreen = -1;
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		// Saves only after onResume has run at least once; the interval handling and broadcast
		// match the Back key path.
		if (settingsChanged && resumed) {
			
			screenAdapter.notifyDataSetChanged();
			
			if (selectedScreen!=-1) {

				EditText intervalEdit = (EditText)findViewById(R.id.slideshow_interval);
				Editable intervalText = intervalEdit.getText();
				if (intervalText != null) {
					String str = intervalText.toString();
					try {
						SharedPreferences pref = getSharedPreferences("screen" + selectedScreen, Context.MODE_PRIVATE);
	
						SharedPreferences.Editor editor = pref.edit();
						editor.putInt("interval", Integer.valueOf(str) * 1000);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Log.i("slideshow", "settingchanged");
			Intent intent = new Intent("nd.pandahome.slideshow");
			
			sendBroadcast(intent);
			settingsChanged = false;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Opens the gate checked by onPause.
		resumed = true;
	}
	
	
	
}
