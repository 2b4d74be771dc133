package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.MultiPlayerGame;

/** on click, closes the game after the game over dialog */
public final class GameOverListener implements DialogInterface.OnClickListener {
	final MultiPlayerGame game;

	public GameOverListener(final MultiPlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		game.finish();
	}
}
