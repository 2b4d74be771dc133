/*
 * Runs startup bookkeeping off the main thread and returns a code that onPostExecute turns into at
 * most one screen: 1 for full-version advice, 2 for a rating request and 3 for the terms. Each
 * later check overwrites the code, so the terms take priority over rating and rating over advice.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase;
import de.norvevia.android.puzzlestarbase.dialog.AdviseFullVersion;
import de.norvevia.android.puzzlestarbase.dialog.RateMe;
import de.norvevia.android.puzzlestarbase.dialog.TermsConditions;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.Helper;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

public final class StartupTask extends AsyncTask<Void, Void, Integer> {
	final PuzzleStarBase activity;

	public StartupTask(final PuzzleStarBase activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Integer doInBackground(final Void... params) {
		Integer directive = 0;
		// In the free version, preferences are copied into the database until the import is marked
		// done.
		if (!(App.isFullVersion() || PreferenceProvider.getInstance(activity).isImportDone())) {
			Helper.copyPrefsToDB(activity);
		}
		// In the full version, data from the free version is imported until that import is marked
		// done.
		if (App.isFullVersion() && !PreferenceProvider.getInstance(activity).isImportFullVersionDone()) {
			Helper.importFreeVersionData(activity);
		}
		// The start count is raised and saved on every run; for example, a stored 4 becomes 5.
		final int starts = PreferenceProvider.getInstance(activity).getAppStarts() + 1;
		PreferenceProvider.getInstance(activity).setAppStarts(starts);
		// Advice returns five starts after the last one; for example, a last advice at start 10
		// sets code 1 from start 15 on.
		if (!App.isFullVersion() && starts >= PreferenceProvider.getInstance(activity).getLastFullAdvise() + 5) {
			directive = 1;
		}
		if (!(PreferenceProvider.getInstance(activity).isRateNow() || PreferenceProvider.getInstance(activity)
			.isRateNo())) {
			final int reqStarts = PreferenceProvider.getInstance(activity).getLastRateRequest() + 5;
			// With no earlier request stored as 0, start 5 passes both tests; later asks come at
			// least five starts after the last request.
			if (starts == 5 || starts >= reqStarts) {
				directive = 2;
			}
		}
		if (!PreferenceProvider.getInstance(activity).isTermsAndConditions()) {
			directive = 3;
		}
		return directive;
	}

	@Override
	protected final void onPostExecute(final Integer directive) {
		if (directive == 1) {
			activity.startActivity(new Intent(activity, AdviseFullVersion.class));
		}
		if (directive == 2) {
			activity.startActivity(new Intent(activity, RateMe.class));
		}
		if (directive == 3) {
			// Request code 5 lets the activity's result handler recognize the terms screen's
			// answer.
			activity.startActivityForResult(new Intent(activity, TermsConditions.class), 5);
		}
	}

}
