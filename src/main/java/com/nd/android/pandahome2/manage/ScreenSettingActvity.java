/*
 * Lets the user choose the number of home screens, the default screen and a prompt state with
 * three spinners, and shows the values stored in PandaSettings as the starting choices. onCreate
 * fills the screen-count spinner first, reads the stored default screen, then calls
 * populateScreenNumbers, so the default-screen spinner offers exactly as many entries as the
 * selected count. Each spinner listener, the shared OK/Cancel click listener and the restart
 * handler are built with the activity itself, and markChanged raises its changed flag.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahomepro.R;

public class ScreenSettingActvity extends Activity {

	/**
	 * Spinner to select the number of screens.
	 */
	private Spinner screenSpinner;

	/**
	 * Spinner to select a new default screen.
	 */
	private Spinner screenNumberSpinner;
	/**
	 * Spinner to select a prompt state.
	 */
	private Spinner promptStateSpinner;

	int screenMode;

	int initialScreen;

	/**
	 * False until the screen-count spinner reports its first (initial) selection.
	 */
	boolean initialized = false;

	/**
	 * Stays -1 until onCreate loads the stored default screen.
	 */
	int defaultScreen = -1;

	int promptState;

	/**
	 * Set to true only through markChanged.
	 */
	boolean changed = false;

	private Context context;

	private View.OnClickListener clickListener = new ScreenSettingClickListener(
			this);

	Handler handler = new RestartHandler(
			this);
	
	

	/**
	 * According to the number of screen which the user selects, fill in the
	 * spinner of the screen numbers.
	 */
	final void populateScreenNumbers() {
		// Looked up again so the method also works when it is called after onCreate.
		screenNumberSpinner = (Spinner) findViewById(R.id.spinner2);
		// Spinner positions start at 0, so position 2 means three screens and gives the entries
		// "1", "2" and "3".
		int select = screenSpinner.getSelectedItemPosition() + 1;
		String[] sn = new String[select];
		for (int i = 0; i < select; i++) {
			sn[i] = new StringBuilder(String.valueOf(i + 1)).toString();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sn);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		screenNumberSpinner.setAdapter(adapter);
		PandaLog.error("TAG", "default_screen:" + defaultScreen);
		// Stored screen numbers start at 1 and positions at 0, so default screen 2 selects
		// position 1.
		screenNumberSpinner.setSelection(defaultScreen - 1);
		screenNumberSpinner
				.setOnItemSelectedListener(new ScreenColumnSpinnerListener(
						this));

	}

	/**
	 * Marks the settings of the given activity as changed.
	 */
	static void markChanged(ScreenSettingActvity activity) {
		activity.changed = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_multi_screen);
		context = this;
		screenSpinner = (Spinner)findViewById(R.id.spinner1);
		screenNumberSpinner = (Spinner) findViewById(R.id.spinner2);
		//设置当前的屏幕数
		screenMode = PandaSettings.getInstance().getScreenNumber();
		// Copy of the stored count as loaded, kept apart from screenMode.
		initialScreen = screenMode;
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.screens,
						   android.R.layout.simple_spinner_item);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		screenSpinner.setAdapter(adapter);
		// The stored count is 1-based, so a count of 3 selects position 2.
		screenSpinner.setSelection(screenMode - 1);
		
		screenSpinner
				.setOnItemSelectedListener(new ScreenSizeSpinnerListener(this));

	
		// This must come before populateScreenNumbers, which selects defaultScreen - 1; otherwise
		// it would use the field's starting -1.
		defaultScreen = PandaSettings.getInstance().getDefaultScreen();
		populateScreenNumbers();
		promptState = PandaSettings.getInstance().getScreenPromptState();
		promptStateSpinner = (Spinner) findViewById(R.id.spinner3);
		ArrayAdapter<CharSequence> promptStateAdapter = ArrayAdapter
				.createFromResource(this, R.array.setting_screen_prompt_state,
								android.R.layout.simple_spinner_item);
		promptStateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		promptStateSpinner.setAdapter(promptStateAdapter);
		// The stored prompt state is 1-based like the other two spinners.
		promptStateSpinner.setSelection(promptState - 1);
		promptStateSpinner.setOnItemSelectedListener(new ScreenRowSpinnerListener(this));

		// OK and Cancel share one listener, so it must tell them apart by the clicked view.
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(clickListener);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(clickListener);
	}
}
