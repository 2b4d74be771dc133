package de.norvevia.android.puzzlestarbase.sound;

import android.content.Context;
import android.media.MediaPlayer;

import de.norvevia.android.puzzlestarbase.dialog.Prefs;

/**
 * Background music: one looping track at a time, played only while the music setting is on.
 */
public class Music {
	private static MediaPlayer player = null;

	/**
	 * Stops what plays and loops the raw resource rawId.
	 */
	public static void play(Context context, int rawId) {
		if (Prefs.isMusicEnabled(context)) {
			stop(context);
			player = MediaPlayer.create(context, rawId);
			if (player != null) {
				player.setLooping(true);
				player.start();
			}
		}
	}

	public static void stop(Context context) {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
