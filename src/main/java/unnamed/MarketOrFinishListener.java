/*
 * Dialog click handler with two modes fixed at construction: when finishOnly is true it reruns the
 * license check, and otherwise it opens the store page.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase;

public final class MarketOrFinishListener implements DialogInterface.OnClickListener {
	final PuzzleStarBase base;

	boolean finishOnly = false;

	public MarketOrFinishListener(final PuzzleStarBase base, final boolean finishOnly) {
		super();
		this.base = base;
		this.finishOnly = finishOnly;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (finishOnly) {
			PuzzleStarBase.verifyLicense(base);
		} else {
			// The running app's own package name is appended to the store URL, so the link always
			// points at this build's page.
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id="
				+ base.getPackageName()));
			base.startActivity(intent);
		}
	}

}
