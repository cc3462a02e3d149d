/*
 * Keeps one SoundPool for the process and records the id of each sound loaded into it. playSound
 * stops unless sound is enabled, the id is nonzero, the id was recorded, and the ringer is in
 * normal mode. It then starts SoundPlayService, which plays the id through the same singleton pool
 * and stops itself. release unloads everything and builds a new pool, so sounds must be loaded
 * again before they play.
 */
package com.nd.android.pandahomepro.theme.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class SoundPoolManager {

	private static SoundPoolManager instance = new SoundPoolManager();

	public SoundPool soundPool = null;

	/**
	 * Holds the ids as boxed Integers; contains matches them by value.
	 */
	private List loadedSoundIds = new ArrayList();

	private SoundPoolManager() {

		// Allows at most 4 simultaneous streams.
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 1);
	}

	public static SoundPoolManager getInstance() {
		return instance;
	}

	/**
	 * 
	 * 从resource目录装载声音
	 * 
	 */
	public final synchronized int loadFromResource(Context context, int resId) {

		// The id returned by SoundPool is what callers later pass to playSound.
		int soundId = this.soundPool.load(context, resId, 1);
		loadedSoundIds.add(soundId);
		return soundId;
	}

	/**
	 * 
	 * 从某路径装载声音
	 * 
	 */
	public final synchronized int loadFromPath(String path) {

		int soundId = this.soundPool.load(path, 1);
		loadedSoundIds.add(soundId);
		return soundId;
	}

	/**
	 * 播放声音
	 * 
	 * @param context
	 * @param soundId
	 * @param enable
	 */
	public final void playSound(Context context, int soundId, boolean enable) {

		if (!enable) {
			return;
		}
		if (soundId == 0)
			return;

		// Ids loaded before the last release were cleared from the list and are refused here.
		if (!this.loadedSoundIds.contains(soundId)) {
			Log.e("SoundPoolManager", "soundIdList does not contain soundId:"
					+ soundId);
			return;
		}

		AudioManager audioManager = (AudioManager) context
				.getSystemService("audio");
		int currRingerMode = audioManager.getRingerMode();

		// 2 is AudioManager.RINGER_MODE_NORMAL, so silent and vibrate modes play nothing.
		if (2 == currRingerMode) {
			if (!this.loadedSoundIds.contains(soundId)) {
				Log.e("SoundPoolManager", "Error to play, soundId:" + soundId);
				return;
			}

			// The id travels in the "soundId" extra; playback happens in the service, not in this
			// call.
			Intent service = new Intent(context, SoundPlayService.class);
			service.putExtra("soundId", soundId);
			context.startService(service);
		}
	}

	/**
	 * 
	 * 卸载全部声音并重建soundPool,之后需重新调用load方法装载声音才能播放
	 * 
	 */
	public final synchronized void release() {

		for (int i = 0; i < this.loadedSoundIds.size(); i++) {
			Integer soundId = (Integer) this.loadedSoundIds.get(i);
			this.soundPool.unload(soundId);
		}
		this.loadedSoundIds.clear();

		Log.i("SoundPoolManager", "All unload");

		// A new pool replaces the released one, so soundPool is never left null for
		// SoundPlayService.
		this.soundPool.release();
		this.soundPool = null;
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 1);

		Log.w("SoundPoolManager", "SoundPool release");
	}

	public static class SoundPlayService extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
			if (intent != null) {
				// A missing extra yields 0.
				int soundId = intent.getIntExtra("soundId", 0);

				AudioManager audioManager = (AudioManager) getSystemService("audio");
				// Stream 3 is AudioManager.STREAM_MUSIC, the stream the pool was created on.
				int volume = audioManager.getStreamVolume(3);

				SoundPool soundPool = SoundPoolManager.getInstance().soundPool;

				soundPool.play(soundId, volume, volume, 1, 0, 1.0F);

				// Each start plays one sound and stops; the service keeps no state between starts.
				stopSelf();
			}
		}
	}
}
