package de.norvevia.android.puzzlestarbase.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import de.norvevia.android.puzzlestarbase.R;

import unnamed.SoundLoadListener;

/**
 * The game's sound effects in one SoundPool: line added, line cleared, won and lost.
 */
public class Effect {
	/**
	 * Set by SoundLoadListener once a sample has loaded; nothing plays before.
	 */
	public boolean loaded = false;

	private SoundPool soundPool;
	private final int addId;
	private final int clearId;
	private final int winId;
	private final int looseId;

	/**
	 * Loads the samples; call it off the UI thread.
	 */
	public Effect(Context context) {
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		this.soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		this.addId = this.soundPool.load(context, R.raw.addline, 1);
		this.clearId = this.soundPool.load(context, R.raw.clearline, 1);
		this.winId = this.soundPool.load(context, R.raw.win, 1);
		this.looseId = this.soundPool.load(context, R.raw.loose, 1);
	}

	private void play(int soundId) {
		if (this.loaded && this.soundPool != null) {
			this.soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}

	public void playAdd() {
		play(this.addId);
	}

	public void playClear() {
		play(this.clearId);
	}

	public void playWin() {
		play(this.winId);
	}

	public void playLoose() {
		play(this.looseId);
	}

	/**
	 * Releases the pool; the effect plays nothing afterwards.
	 */
	public void stop() {
		if (this.soundPool != null) {
			this.soundPool.release();
			this.soundPool = null;
		}
	}
}
