/*
 * Keeps one process-wide SoundPool that plays game-usage sounds on a single stream. The first play
 * of a raw id only starts loading it. The load listener plays the sound once loading succeeds, and
 * later plays use the cached sound id directly.
 */
package com.drarefen.sdk.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 播放 raw 目录下的短音效；首次播放时加载，加载完成后即播放。
 */
public class SoundManager {

	private static SoundManager instance;

	private final Context context;
	private final SoundPool soundPool;
	/** raw 资源 id -> SoundPool 中的 sound id */
	private final SparseIntArray sounds = new SparseIntArray();

	private SoundManager(Context context) {
		// The application context is kept so that the singleton does not hold on to the activity
		// that first asked for it.
		this.context = context.getApplicationContext();
		soundPool = new SoundPool.Builder().setMaxStreams(1)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build())
				.build();
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (status == 0) {
					// Status 0 means the sample loaded; on a failed load nothing plays.
					pool.play(sampleId, 1f, 1f, 0, 0, 1f);
				}
			}
		});
	}

	public static synchronized SoundManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}
		return instance;
	}

	public void play(int rawId) {
		int soundId = sounds.get(rawId);
		// 0 is SparseIntArray's default for an absent key, so it means this raw id has not been
		// loaded yet.
		if (soundId != 0) {
			soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
		} else {
			// The sound id is stored as soon as loading starts; playback of this first request
			// comes from the load listener.
			sounds.put(rawId, soundPool.load(context, rawId, 1));
		}
	}
}
