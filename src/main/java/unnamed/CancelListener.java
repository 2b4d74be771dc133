package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.MultiPlayerGame;

/** on click, hides the alert and resumes the game unless it is over */
public final class CancelListener implements DialogInterface.OnClickListener {
	final MultiPlayerGame game;

	public CancelListener(final MultiPlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		game.alertVisible = false;
		if (game.status != GameStatus.GameOver) {
			game.startGame();
		}
	}
}
