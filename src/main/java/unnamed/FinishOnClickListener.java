/*
 * Dialog click handler that closes the given activity for any button, ignoring both the dialog and
 * which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final PuzzleStarBase activity;

	public FinishOnClickListener(final PuzzleStarBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}

}
