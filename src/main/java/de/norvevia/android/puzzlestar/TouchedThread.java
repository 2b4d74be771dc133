package de.norvevia.android.puzzlestar;

import android.util.Log;

/**
 * Repeats a move of the held control button until it is released (interrupted), faster with each
 * step until a step takes 50 ms.
 */
public class TouchedThread extends Thread {
	private static final String TAG = "Puzzle-Star";

	private Game game;

	private int x = 0;

	private int y = 0;

	private int delayMs;

	public TouchedThread(Game game, int x, int y) {
		this.game = game;
		this.x = x;
		this.y = y;
		delayMs = 500;

		start();
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			try {
				game.moveShape(x, y);
				delayMs = Math.max(delayMs / 2, 50);
				sleep(delayMs);
			} catch (Exception e) {
				interrupt();
			}
		}
		Log.d(TAG, "TouchedThread stopped");
	}
}
