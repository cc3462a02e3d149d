package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.nd.android.pandahomepro.LauncherSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.model.GravitySettings;
import com.nd.android.pandahomepro.model.Theme;
import com.nd.android.pandahomepro.theme.ThemeManager;

import java.util.ArrayList;

public class SettingActivity extends Activity {

	/**
	 * The themes shown in the theme spinner.
	 */
	private ArrayList themes = new ArrayList();

	private LauncherSettings settings = LauncherSettings.getInstance();

	private boolean pendingApply = false;

	private boolean missedCallCountEnabled = false;

	private boolean unreadMsgCountEnabled = false;

	private CompoundButton.OnCheckedChangeListener gravityChangeListener = new GravityCheckedChangeListener(this);

	private AdapterView.OnItemSelectedListener gravitySelectListener = new GravityModeSelectedListener(
			this);

	ImageView preview;

	private CheckBox gravityCheckBox;

	Spinner gravitySpinner;

	GravitySettings gravitySettings;

	private Spinner themeSpinner;

	HomeResolver homeResolver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 returns here. If HomeResolver still reports no default home, show the hint
		// and fire the HOME intent so the user gets a chooser again.
		if (requestCode == 1000) {
			if (homeResolver.getDefaultHome() == null) {
				Toast.makeText(this, R.string.setup_system_home_toast_hint,
						Toast.LENGTH_LONG).show();
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_system);

		// Matches launcher activities: MAIN with the HOME and DEFAULT categories.
		Intent systemAppIntent = new Intent(Intent.ACTION_MAIN, null);
		systemAppIntent.addCategory(Intent.CATEGORY_HOME);
		systemAppIntent.addCategory(Intent.CATEGORY_DEFAULT);
		homeResolver = new HomeResolver(this, systemAppIntent);

		// Values captured at creation, so onPause can tell whether either setting changed while
		// this screen was open.
		missedCallCountEnabled = LauncherSettings.getInstance().isMissedCallCountShown();
		unreadMsgCountEnabled = LauncherSettings.getInstance().isUnreadMsgCountShown();
		CheckBox itemCb = (CheckBox) findViewById(R.id.cb_shortcut_menu);
		itemCb.setChecked(ThemeManager.isShortcutMenuEnabled(this));
		itemCb.setOnCheckedChangeListener(new ShortcutMenuCheckedChangeListener(this));

		itemCb = (CheckBox) findViewById(R.id.cb_misscall_count);
		itemCb.setChecked(LauncherSettings.getInstance().isMissedCallCountShown());
		itemCb.setOnCheckedChangeListener(new MissedCallCheckedChangeListener(this));

		itemCb = (CheckBox) findViewById(R.id.cb_unread_msg_count);
		itemCb.setChecked(LauncherSettings.getInstance().isUnreadMsgCountShown());
		itemCb.setOnCheckedChangeListener(new UnreadMsgCheckedChangeListener(this));

		Button itemBtn = (Button) findViewById(R.id.btn_set_default);
		itemBtn.setOnClickListener(new SetDefaultHomeClickListener(this,
				this));

		themeSpinner = (Spinner) findViewById(R.id.Spinner01);

		preview = (ImageView) findViewById(R.id.preview);
		// A plain Theme goes first, so spinner position 0 is this default entry and ThemeManager's
		// themes follow from position 1.
		Theme defaultTheme = new Theme();
		themes.add(defaultTheme);
		themes.addAll(ThemeManager.getThemes(this));
		ThemeSpinnerAdapter adapter = new ThemeSpinnerAdapter(

		this, themes);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		themeSpinner.setAdapter(adapter);
		int selectionFlag = ThemeManager.getCurrentThemeIndex(this);
		if (themeSpinner.getCount() > 0) {
			// An index outside the list, or a negative one, falls back to position 0, the default
			// entry.
			if (selectionFlag >= themeSpinner.getCount() || selectionFlag < 0)
				selectionFlag = 0;

			themeSpinner.setSelection(selectionFlag);
		}

		themeSpinner.setOnItemSelectedListener(new ThemeSelectedListener(
				this));

		gravityCheckBox = (CheckBox) findViewById(R.id.grivity_change);
		gravitySettings = ThemeManager
				.getGravitySettings(this);
		gravityCheckBox.setChecked(gravitySettings.enabled);
		gravityCheckBox.setOnCheckedChangeListener(gravityChangeListener);

		String[] array = getResources().getStringArray(
				R.array.setting_grivity_model_select);
		gravitySpinner = (Spinner) findViewById(R.id.Spinner02);
		ArrayAdapter<String> gravityAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, array);
		gravityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gravitySpinner.setAdapter(gravityAdapter);
		gravitySpinner.setPrompt(getResources().getString(
				R.string.grivity_setup_description_l));
		// The mode is used directly as a position, so it has to lie within
		// setting_grivity_model_select.
		gravitySpinner.setSelection(gravitySettings.mode);
		// The mode can only be chosen while gravity is switched on.
		gravitySpinner.setEnabled(gravityCheckBox.isChecked());
		gravitySpinner.setOnItemSelectedListener(gravitySelectListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Broadcasts only when at least one of the two count settings differs from its value at
		// creation.
		if (missedCallCountEnabled != LauncherSettings.getInstance().isMissedCallCountShown()
				|| unreadMsgCountEnabled != LauncherSettings.getInstance()
						.isUnreadMsgCountShown()) {
			Intent i = new Intent("nd.panda.theme.apply");
			i.putExtra("type", 12);
			sendBroadcast(i);
		}
	}
}
