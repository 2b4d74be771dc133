/*
 * Dialog click handler that sets the game's storeFlag to false before finishing it;
 * SaveAndQuitListener does the same with true.
 */
package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.SinglePlayerGame;

public final class QuitWithoutSaveListener implements DialogInterface.OnClickListener {
	final SinglePlayerGame game;

	public QuitWithoutSaveListener(final SinglePlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int clickId) {
		game.storeFlag = false;
		game.finish();
	}
}
