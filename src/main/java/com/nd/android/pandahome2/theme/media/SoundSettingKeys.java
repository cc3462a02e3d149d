/*
 * Two parallel arrays for the nine sound-effect settings: KEYS[i] is the preference key and
 * SOUND_RES_IDS[i] is the raw sound for the same effect. Both arrays must keep the same order and
 * length.
 */
package com.nd.android.pandahome2.theme.media;

import com.nd.android.pandahomepro.R;

public class SoundSettingKeys {
	public static final String KEYS[] = { "sound_dockbar_toggle",
			"sound_drawer_toggle", "sound_launcher_menu_open",
			"sound_shortcut_menu_open", "sound_application_open",
			"sound_pandatheme_change", "sound_desktop_item_add",
			"sound_desktop_item_remove", "sound_screen_slide" };

	public static final int SOUND_RES_IDS[] = { R.raw.sound_dockbar_toggle,
			R.raw.sound_drawer_toggle, R.raw.sound_launcher_menu_open,
			R.raw.sound_shortcut_menu_open, R.raw.sound_application_open,
			R.raw.sound_pandatheme_change, R.raw.sound_desktop_item_add,
			R.raw.sound_desktop_item_remove, R.raw.sound_screen_slide };

	public SoundSettingKeys() {
	}
}
