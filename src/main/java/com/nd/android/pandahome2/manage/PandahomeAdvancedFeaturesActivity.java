/*
 * Preference screen, stored in the "application" preferences file. It shows two check boxes loaded
 * from PandaSettings, and click handling writes each change back there. A tap on the import entry
 * asks for confirmation first, then runs DeskItemMover.promptMove.
 */
package com.nd.android.pandahome2.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.manage.advancedoptions.DeskItemMover;
import com.nd.android.pandahomepro.R;

/**
 * Advanced features: importing the desktop items of another home app (DeskItemMover), whether
 * to offer that import at start, and the icon mask switch.
 */
public class PandahomeAdvancedFeaturesActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource so the screen's preferences read and
		// write the "application" file.
		getPreferenceManager().setSharedPreferencesName("application");
		addPreferencesFromResource(R.xml.preference_advanced_features);
		((CheckBoxPreference) findPreference("move_desk_item_tip_setting")).setChecked(PandaSettings.getInstance().isMoveDeskItemTipShown());
		((CheckBoxPreference) findPreference("icon_mask_enable_setting")).setChecked(PandaSettings.getInstance().isIconMaskEnabled());
	}

	/**
	 * By the time this runs, the check box has already toggled itself, so isChecked gives the new
	 * state.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String key = preference.getKey();
		if ("import_desk_items_setting".equals(key)) {
			// Importing asks first; cancel goes to NoOpDialogListener and nothing is moved.
			new AlertDialog.Builder(this)
					.setTitle(R.string.home_item_move_homes_dialog_title)
					.setMessage(R.string.home_item_move_importing_ask)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new DeskItemMover(PandahomeAdvancedFeaturesActivity.this).promptMove();
						}
					})
					.setNegativeButton(R.string.common_button_cancell, new NoOpDialogListener(this))
					.show();
			// Returning true marks the click as handled, so the base class does not act on it too.
			return true;
		} else if ("move_desk_item_tip_setting".equals(key)) {
			PandaSettings.getInstance().setMoveDeskItemTip(((CheckBoxPreference) preference).isChecked());
			return true;
		} else if ("icon_mask_enable_setting".equals(key)) {
			PandaSettings.getInstance().setIconMaskEnabled(((CheckBoxPreference) preference).isChecked());
			return true;
		}
		// Other keys, such as nested screens, are handled by the default behaviour.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
