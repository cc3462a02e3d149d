/*
 * Runnable that loads every sound listed in SoundSettingKeys. Each key is stored in the theme's
 * soundIds map with the value returned by soundPoolManager.loadSoundResource.
 */
package com.nd.android.pandahome2.theme;

import com.nd.android.pandahome2.theme.media.SoundSettingKeys;

class ThemeMapLoader
    implements Runnable
{

	final ThemeConfig theme;

    ThemeMapLoader(ThemeConfig themeconfig)
    {
        theme = themeconfig;
    }

    public void run()
    {
        // KEYS and SOUND_RES_IDS are read by the same index i, so SOUND_RES_IDS needs at least as
        // many entries as KEYS.
        for(int i = 0; i < SoundSettingKeys.KEYS.length; i++)
            theme.soundIds.put(SoundSettingKeys.KEYS[i], theme.soundPoolManager.loadSoundResource(theme.context, SoundSettingKeys.SOUND_RES_IDS[i]));

    }
}
