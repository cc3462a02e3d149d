/*
 * Loads each option's current value from PandaSettings, ThemeManager or NetworkUtil into a check
 * box or spinner, then attaches a listener that receives this activity. The default-home check
 * uses PreferredActivityHelper, and onActivityResult uses it again when request 1000 comes back.
 * Spinner positions stand for stored values, so the order of entries in each array resource has to
 * match those values.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.model.DisplayConfig;
import com.nd.android.pandahome2.model.LabelPair;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.NetworkUtil;

import java.util.ArrayList;

/**
 * The older setup screen: default home app, missed call and unread message counts, the shortcut
 * menu, the click effect, gravity (motion) settings, the dock style switch and the automatic
 * upgrade interval.
 */
public class SettingActivity extends Activity {

	ImageView previewImage;

	Spinner gravitySpinner;

	/** The sensor settings of ThemeManager: color 20000 means gravity on, animationType its mode. */
	DisplayConfig themeConfig;

	/**
	 * Checks which app is the preferred handler of the HOME intent built in onCreate.
	 */
	PreferredActivityHelper homeAppChecker;

	/** The upgrade interval option last chosen, 0 when automatic upgrade is off. */
	int upgradeInterval;

	/**
	 * Bound to the main thread's looper, because it is created while the activity is built on that
	 * thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 returns here. If there is still no default home, show the hint and fire
		// the HOME intent so the user gets a chooser again.
		if (requestCode == 1000) {
			if (homeAppChecker.findDefaultHome() == null) {
				Toast.makeText(this, R.string.setup_system_home_toast_hint,
						Toast.LENGTH_LONG).show();
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_system);

		// HOME plus DEFAULT matches the intent the system sends for the home key, so the helper
		// sees the same default home the user gets.
		Intent systemAppIntent = new Intent(Intent.ACTION_MAIN, null);
		systemAppIntent.addCategory(Intent.CATEGORY_HOME);
		systemAppIntent.addCategory(Intent.CATEGORY_DEFAULT);
		homeAppChecker = new PreferredActivityHelper(this, systemAppIntent);

		PandaSettings settings = PandaSettings.getInstance();
		CheckBox itemCb = (CheckBox) findViewById(R.id.cb_shortcut_menu);
		itemCb.setChecked(settings.isShortcutMenuOpen());
		itemCb.setOnCheckedChangeListener(new ThemeSwitchListener(this));

		itemCb = (CheckBox) findViewById(R.id.cb_misscall_count);
		itemCb.setChecked(settings.isMissCallCountEnabled());
		itemCb.setOnCheckedChangeListener(new PrimarySwitchListener(this));

		itemCb = (CheckBox) findViewById(R.id.cb_unread_msg_count);
		itemCb.setChecked(settings.isUnreadMsgCountEnabled());
		itemCb.setOnCheckedChangeListener(new SecondarySwitchListener(this));

		itemCb = (CheckBox) findViewById(R.id.dock_style_change);
		itemCb.setChecked(settings.isDockStyleByTheme());
		itemCb.setOnCheckedChangeListener(new DockStyleSwitchListener(this));

		Button itemBtn = (Button) findViewById(R.id.btn_set_default);
		// The activity is passed twice, once as the context and once as the owner.
		itemBtn.setOnClickListener(new SetHomeButtonListener(this, this));

		previewImage = (ImageView) findViewById(R.id.preview);
		// Entry 0 has no key and stands for no click effect; the theme's options follow.
		ArrayList effects = new ArrayList();
		effects.add(new LabelPair());
		effects.addAll(ThemeManager.getClickEffectOptions(this, "CLICK"));
		Spinner effectSpinner = (Spinner) findViewById(R.id.Spinner01);
		ClickEffectAdapter effectAdapter = new ClickEffectAdapter(this, effects);
		effectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		effectSpinner.setAdapter(effectAdapter);
		// The stored effect is used as a position. It is applied only when it is in range, so a
		// stored 5 with three entries keeps position 0, which means no effect.
		int effect = ThemeManager.getClickEffect(this);
		if (effect >= 0 && effect < effectSpinner.getCount())
			effectSpinner.setSelection(effect);
		effectSpinner.setOnItemSelectedListener(new ThemeSpinnerListener(this));

		themeConfig = ThemeManager.getSensorConfig(this);
		CheckBox gravityCheckBox = (CheckBox) findViewById(R.id.grivity_change);
		// The gravity box starts checked only for color 20000.
		gravityCheckBox.setChecked(themeConfig.color == 20000);
		gravityCheckBox.setOnCheckedChangeListener(new DockStyleSwitchListener(this));

		String[] array = getResources().getStringArray(R.array.setting_grivity_model_select);
		gravitySpinner = (Spinner) findViewById(R.id.Spinner02);
		ArrayAdapter<String> gravityAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, array);
		gravityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gravitySpinner.setAdapter(gravityAdapter);
		gravitySpinner.setPrompt(getResources().getString(R.string.grivity_setup_description_l));
		// animationType is used as the spinner position, so it must match the order of
		// setting_grivity_model_select.
		gravitySpinner.setSelection(themeConfig.animationType);
		// The mode spinner can be used only while gravity is on.
		gravitySpinner.setEnabled(gravityCheckBox.isChecked());
		gravitySpinner.setOnItemSelectedListener(new ThemeIndexSpinnerListener(this));

		// The option is a numeric string. Integer.parseInt throws NumberFormatException if it is
		// not one.
		upgradeInterval = Integer.parseInt(NetworkUtil.getUpgradeIntervalOption(this));
		Spinner upgradeSpinner = (Spinner) findViewById(R.id.Spinner03);
		ArrayAdapter<CharSequence> upgradeAdapter = ArrayAdapter.createFromResource(this,
				R.array.setting_upgrade_interval, R.layout.simple_spinner_item);
		upgradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		upgradeSpinner.setAdapter(upgradeAdapter);
		// The interval is a position in setting_upgrade_interval, and position 0 means off.
		upgradeSpinner.setSelection(upgradeInterval);
		upgradeSpinner.setOnItemSelectedListener(new SlideshowIntervalListener(this));
	}
}
