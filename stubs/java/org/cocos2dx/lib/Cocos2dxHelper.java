// Stand-in for the cocos2d-x engine's sound helper (the engine is not served here):
// keeps a sound engine's state and logs each call under its class name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";
	private static String sMusic;
	private static boolean sMusicPlaying;
	private static float sMusicVolume = 1f;

	public static synchronized void playBackgroundMusic(String path, boolean loop) {
		sMusic = path;
		sMusicPlaying = true;
		Log.d(TAG, "playBackgroundMusic " + path + " loop=" + loop + " volume=" + sMusicVolume);
	}

	public static synchronized void pauseBackgroundMusic() {
		sMusicPlaying = false;
		Log.d(TAG, "pauseBackgroundMusic " + sMusic);
	}

	public static synchronized float getBackgroundMusicVolume() {
		return sMusicVolume;
	}

	public static synchronized void setBackgroundMusicVolume(float volume) {
		sMusicVolume = volume;
		Log.d(TAG, "setBackgroundMusicVolume " + volume + " " + sMusic + (sMusicPlaying ? " playing" : " paused"));
	}

	public static void playEffect(String path, boolean loop) {
		Log.d(TAG, "playEffect " + path + " loop=" + loop);
	}
}
