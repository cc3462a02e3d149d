/*
 * Keeps one process-wide SoundPool that plays up to four streams at once on the music stream. It
 * records every id it loads and plays only recorded ids. Playback is handed to SoundPlayService
 * through a started-service intent rather than done inline. release unloads the recorded ids,
 * releases the pool and builds a fresh one, so callers of getInstance still get a usable pool
 * afterwards.
 */
package com.nd.android.pandahome2.theme.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SoundPoolManager {
	private static SoundPoolManager instance;

	static {
		instance = new SoundPoolManager();
	}

	public static SoundPoolManager getInstance() {
		return instance;
	}

	public SoundPool soundPool;

	/**
	 * Holds the ids returned by both load methods, and playSound checks membership here. An id
	 * loaded directly through the public soundPool field is never played.
	 */
	private List loadedSoundIds = new ArrayList();

	private SoundPoolManager() {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 1);
	}

	private void unloadAll() {
		for (int i = 0; i < loadedSoundIds.size(); i++) {
			Integer soundId = (Integer) loadedSoundIds.get(i);
			soundPool.unload(soundId);
		}
		loadedSoundIds.clear();
		Log.i("SoundPoolManager", "All unload");
	}

	public synchronized int loadSoundResource(Context context, int resId) {
		int soundId = soundPool.load(context, resId, 1);
		loadedSoundIds.add(soundId);
		return soundId;
	}

	public synchronized int loadSoundFile(String path) {
		int soundId = soundPool.load(path, 1);
		loadedSoundIds.add(soundId);
		return soundId;
	}

	/**
	 * Returns without a message when disabled, when the id is 0, or when the ringer is not in
	 * normal mode. An id that was never recorded is only logged.
	 */
	public void playSound(Context context, int soundId, boolean enable) {
		if (enable && soundId != 0) {
			if (loadedSoundIds.contains(soundId)) {
				AudioManager am = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				// Only play when the ringer is in normal mode
				if (AudioManager.RINGER_MODE_NORMAL == am.getRingerMode()) {
					if (loadedSoundIds.contains(soundId)) {
						Intent intent = new Intent(context,
								SoundPoolManager$SoundPlayService.class);
						intent.putExtra("soundId", soundId);
						context.startService(intent);
					} else {
						Log.e("SoundPoolManager", "Error to play, soundId:"
								+ soundId);
					}
				}
			} else
				Log.e("SoundPoolManager",
						"soundIdList does not contain soundId:" + soundId);
		}
	}

	public synchronized void release() {
		unloadAll();
		soundPool.release();
		soundPool = null;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 1);
		Log.w("SoundPoolManager", "SoundPool release");
	}
}
