package unnamed;

import android.util.Log;

import de.norvevia.android.puzzlestarbase.BaseGame;
import de.norvevia.android.puzzlestarbase.util.App;

public final class TouchRepeatThread extends Thread {
	BaseGame game;

	int x = 0;

	int y = 0;

	int delayMs;

	public TouchRepeatThread(final BaseGame game, final int x, final int y) {
		this.game = game;
		this.x = x;
		this.y = y;
		delayMs = 500;

		start();
	}

	@Override
	public final void run() {
		while (!isInterrupted()) {
			try {
				// false once the shape is locked (or the game is not running): the repeat ends there
				if (!game.moveShape(x, y)) {
					break;
				}
				// halved with each step, down to 50 ms
				delayMs = Math.max(delayMs / 2, 50);
				Thread.sleep(delayMs);
				if (App.isDebug()) {
					Log.d(App.getLogTag(), "TouchedThread running");
				}
			} catch (final Exception e) {
				interrupt();
			}
		}
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "TouchedThread stopped");
		}
	}
}
