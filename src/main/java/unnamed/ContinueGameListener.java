/*
 * Dialog click handler that clears the game's alert flag, starts one of two music tracks at random
 * and then resumes play through startGame.
 */
package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.SinglePlayerGame;
import de.norvevia.android.puzzlestarbase.sound.Music;

/** on click, resumes the game */
public final class ContinueGameListener implements DialogInterface.OnClickListener {
	final SinglePlayerGame game;

	public ContinueGameListener(final SinglePlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int clickId) {
		game.alertVisible = false;
		// Math.random returns a value in [0, 1), so each track has about even odds; the music
		// starts before startGame runs.
		if (Math.random() > 0.5) {
			Music.play(game, R.raw.monday);
		} else {
			Music.play(game, R.raw.dubatao);
		}
		game.startGame();
	}
}
