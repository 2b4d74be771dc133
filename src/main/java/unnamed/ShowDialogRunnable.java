/*
 * Hides the activity's indeterminate progress indicator, then shows dialog id 1 when visible is
 * true or dialog id 0 otherwise.
 */
package unnamed;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase;

public final class ShowDialogRunnable implements Runnable {
	final PuzzleStarBase activity;
	private final boolean visible;

	public ShowDialogRunnable(final PuzzleStarBase activity, final boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public final void run() {
		activity.setProgressBarIndeterminateVisibility(false);
		activity.showDialog(visible ? 1 : 0);
	}

}
