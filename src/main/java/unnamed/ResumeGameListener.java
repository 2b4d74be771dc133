/*
 * Dialog click handler that clears the alert flag and calls startGame without touching the music,
 * unlike ContinueGameListener, which also starts a random track.
 */
package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.SinglePlayerGame;

/** on click, resumes the game */
public final class ResumeGameListener implements DialogInterface.OnClickListener {
	final SinglePlayerGame game;

	public ResumeGameListener(final SinglePlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int clickId) {
		game.alertVisible = false;
		game.startGame();
	}
}
