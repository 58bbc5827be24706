/*
 * A started service: onCreate prepares the looping player once, each start command resumes it if
 * it is idle, and onDestroy stops and releases it.
 */
package com.beltenia.soundkid;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the background music, looping, while it runs.
 */
public class BackgroundMusicService extends Service {

	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// create returns null when the music can't be played
		player = MediaPlayer.create(this, R.raw.background_music);
		if (player != null) {
			player.setLooping(true);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start while the music plays leaves the track where it is.
		if (player != null && !player.isPlaying()) {
			player.start();
		}
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
