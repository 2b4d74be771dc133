package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.MultiPlayerGame;

/** on click, closes the game after the rival has left */
public final class OpponentLeftListener implements DialogInterface.OnClickListener {
	final MultiPlayerGame game;

	public OpponentLeftListener(final MultiPlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		game.finish();
	}
}
