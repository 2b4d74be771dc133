/*
 * Dialog click handler that advances arcade play: it stores the high score, clears the alert,
 * raises gameLevel by one, sets up that level, starts a random track and resumes the game.
 */
package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.SinglePlayerGame;
import de.norvevia.android.puzzlestarbase.sound.Music;

/** on click, starts the next level in the given game */
public final class NextLevelListener implements DialogInterface.OnClickListener {
	final SinglePlayerGame game;

	public NextLevelListener(final SinglePlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int clickId) {
		SinglePlayerGame.storeGameHighscore(game);
		game.alertVisible = false;
		game.gameLevel++;
		// This call runs after the increment, so it reads the new gameLevel value.
		SinglePlayerGame.startArcadeLevelOf(game);
		if (Math.random() > 0.5) {
			Music.play(game, R.raw.monday);
		} else {
			Music.play(game, R.raw.dubatao);
		}
		game.startGame();
	}
}
