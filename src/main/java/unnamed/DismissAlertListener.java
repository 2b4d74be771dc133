/*
 * Dialog click handler that only clears the game's alertVisible flag; unlike the resume listeners,
 * it does not call startGame.
 */
package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.SinglePlayerGame;

/** on click, hides the alert of the given game */
public final class DismissAlertListener implements android.content.DialogInterface.OnClickListener {
	final SinglePlayerGame game;

	public DismissAlertListener(final SinglePlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		game.alertVisible = false;
	}
}
