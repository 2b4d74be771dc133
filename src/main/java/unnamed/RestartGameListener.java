/*
 * Dialog click handler that resets the game mode, clears the alert, sets status back to PreStart,
 * starts a random music track and runs startGame.
 */
package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.SinglePlayerGame;
import de.norvevia.android.puzzlestarbase.sound.Music;

/** on click, restarts the given game */
public final class RestartGameListener implements DialogInterface.OnClickListener {
	final SinglePlayerGame game;

	public RestartGameListener(final SinglePlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int clickId) {
		// initGameMode runs first, so the reset state is in place before status changes and play
		// restarts.
		game.initGameMode();
		game.alertVisible = false;
		game.status = GameStatus.PreStart;
		// game over stopped the music
		if (Math.random() > 0.5) {
			Music.play(game, R.raw.monday);
		} else {
			Music.play(game, R.raw.dubatao);
		}
		game.startGame();
	}
}
