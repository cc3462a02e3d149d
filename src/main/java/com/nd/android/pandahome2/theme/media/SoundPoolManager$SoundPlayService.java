/*
 * Plays one pooled sound from a started service. onStart reads the sound id from the intent and
 * plays it through the shared SoundPoolManager pool, using the music stream's current volume for
 * both channels, then stops itself.
 */
package com.nd.android.pandahome2.theme.media;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

public class SoundPoolManager$SoundPlayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			int soundId = intent.getIntExtra("soundId", 0);
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			SoundPoolManager.getInstance().soundPool.play(soundId,
					streamVolume, streamVolume, 1, 0, 1.0f);
			stopSelf();
		}
	}
}
