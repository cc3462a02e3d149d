/*
 * Ticks the screen-slide sound in ThemeSoundToggleActivity and follows it from the stored setting
 * to playback. The tick must write sound_screen_slide into theme_media_config, and SoundSettings
 * must report it. SoundPoolManager.playSound must then start SoundPlayService with the loaded
 * sound's id. With the ringer silent, playSound starts no service even when asked to play.
 */
package com.nd.android.pandahome2.theme.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.nd.android.pandahomepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A sound ticked in the toggle screen is stored and then played through the sound service. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSoundToggleTest {

	@Test
	public void tickedSoundIsStoredAndPlayed() {
		ThemeSoundToggleActivity activity = Robolectric.setupActivity(ThemeSoundToggleActivity.class);
		// Row 8 is the item whose click sets sound_screen_slide, as the two checks below require.
		activity.getListView().performItemClick(null, 8, 8);
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app.getSharedPreferences("theme_media_config", Context.MODE_PRIVATE).getBoolean("sound_screen_slide", false));
		assertTrue(SoundSettings.getInstance().isScreenSlide());

		SoundPoolManager pool = SoundPoolManager.getInstance();
		int id = pool.loadSoundResource(app, R.raw.sound_screen_slide);
		pool.playSound(app, id, SoundSettings.getInstance().isScreenSlide());
		// getNextStartedService takes the intent off the queue, so the null check after silencing
		// sees only a start made by the second playSound.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SoundPoolManager$SoundPlayService.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getIntExtra("soundId", 0));

		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		pool.playSound(app, id, true);
		assertNull("silent ringer plays nothing", shadowOf(app).getNextStartedService());
	}
}
