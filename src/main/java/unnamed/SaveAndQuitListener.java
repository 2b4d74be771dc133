/*
 * Dialog click handler that sets the game's storeFlag to true, records a SaveGame event when
 * tracking is enabled, and finishes the game.
 */
package unnamed;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.SinglePlayerGame;
import de.norvevia.android.puzzlestarbase.util.App;

public final class SaveAndQuitListener implements DialogInterface.OnClickListener {
	final SinglePlayerGame game;

	public SaveAndQuitListener(final SinglePlayerGame game) {
		this.game = game;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int clickId) {
		// The flag is set before finish is called, so it is already true when the game closes.
		game.storeFlag = true;
		if (App.isTrackingEnabled()) {
			FlurryAgent.onEvent("SaveGame");
		}
		game.finish();
	}
}
