package de.norvevia.android.puzzlestarbase;

import android.util.Log;

import de.norvevia.android.puzzlestarbase.util.App;

//stellt einen Game Loop dar. Ruft autoMoveShapeDown in timeout Abständen (ms) auf, d.h. bewegt den Klotz nach unten.
public class GameThread extends Thread {

	private int timeout;
	private BaseGame game;
	private int tickCount = 0;

	public GameThread(BaseGame game, int timeout) {
		this.game = game;
		this.timeout = timeout;
	}

	/**
	 * Takes effect from the next tick, without restarting the thread.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public void run() {

		while (!this.isInterrupted()) {
			try {
				if (tickCount * 10 >= this.timeout) {
					game.autoMoveShapeDown();
					tickCount = 0;
				} else {
					tickCount++;
				}
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// sleep() clears the interrupt flag when it throws, so it is set again here to end
				// the loop.
				this.interrupt();
				Log.d(App.getLogTag(), "GameThread run()" + e.getMessage());
			}
		}
	}
}
