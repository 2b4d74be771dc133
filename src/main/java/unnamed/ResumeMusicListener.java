/*
 * Dialog click handler that clears the alert flag, starts one of two music tracks at random and
 * then calls startGame; its body matches ContinueGameListener's.
 */
package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.SinglePlayerGame;
import de.norvevia.android.puzzlestarbase.sound.Music;

/** on click, resumes the music of the given game */
public final class ResumeMusicListener implements DialogInterface.OnClickListener {
	final SinglePlayerGame game;

	public ResumeMusicListener(final SinglePlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int clickId) {
		game.alertVisible = false;
		// Values above 0.5 pick the first track and all others pick the second.
		if (Math.random() > 0.5) {
			Music.play(game, R.raw.monday);
		} else {
			Music.play(game, R.raw.dubatao);
		}
		game.startGame();
	}
}
