/*
 * Receives the result of a license check and records it on the main activity. Each of the three
 * outcomes returns early if the activity is finishing. Otherwise it calls setLicenseValid and then
 * setLicenseChecked, passing true for allow and application errors and false for a denial. Only a
 * denial also shows the result to the user.
 */
package unnamed;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase;
import de.norvevia.android.puzzlestarbase.util.App;

/**
 * @see com.google.android.vending.licensing.LicenseCheckerCallback
 */
public final class LicenseCallback implements LicenseCheckerCallback {
	final PuzzleStarBase activity;

	private LicenseCallback(final PuzzleStarBase activity) {
		this.activity = activity;
	}

	/**
	 * The byte parameter is never read; this constructor only forwards to the private one.
	 */
	public LicenseCallback(final PuzzleStarBase activity, final byte marker) {
		this(activity);
	}

	/**
	 * @see com.google.android.vending.licensing.LicenseCheckerCallback#allow(int)
	 */
	@Override
	public final void allow(final int reason) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "MyLicenseCheckerCallback -> allow");
		}
		// Should allow user access.
		if (activity.isFinishing()) {
			return;
		}
		PuzzleStarBase.setLicenseValid(activity);
		PuzzleStarBase.setLicenseChecked(activity, true);
	}

	/**
	 * @see com.google.android.vending.licensing.LicenseCheckerCallback#dontAllow(int)
	 */
	@Override
	public final void dontAllow(final int reason) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "MyLicenseCheckerCallback -> dontAllow");
		}
		if (activity.isFinishing()) {
			return;
		}
		PuzzleStarBase.setLicenseValid(activity);
		PuzzleStarBase.setLicenseChecked(activity, false);
		// The flag passed on is true only when the denial reason equals Policy.RETRY.
		PuzzleStarBase.showLicenseResult(activity, (reason == Policy.RETRY));
	}

	/**
	 * @see com.google.android.vending.licensing.LicenseCheckerCallback#applicationError(int)
	 */
	@Override
	public final void applicationError(final int errorCode) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "MyLicenseCheckerCallback -> applicationError, code: " + errorCode);
		}
		if (activity.isFinishing()) {
			return;
		}
		if (App.isTrackingEnabled()) {
			// Each error code becomes its own named event; for example, code 3 is reported as
			// "License error: 3".
			FlurryAgent.onEvent("License error: " + errorCode);
		}
		PuzzleStarBase.setLicenseValid(activity);
		PuzzleStarBase.setLicenseChecked(activity, true);
	}
}
