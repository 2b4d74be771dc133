package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.MultiPlayerGame;

/** on click, quits the game to the main menu */
public final class QuitListener implements DialogInterface.OnClickListener {
	final MultiPlayerGame game;

	public QuitListener(final MultiPlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		game.finish();
	}
}
