/*
 * Dialog click handler that finishes the game directly, leaving storeFlag and alertVisible
 * unchanged, unlike the quit listeners.
 */
package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.SinglePlayerGame;

/** on click, finishes the given game */
public final class SinglePlayerFinishListener implements DialogInterface.OnClickListener {
	final SinglePlayerGame game;

	public SinglePlayerFinishListener(final SinglePlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		game.finish();
	}
}
