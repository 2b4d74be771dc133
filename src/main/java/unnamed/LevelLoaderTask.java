/*
 * doInBackground builds a 100-slot array of solved flags from every lvl_progress row.
 * onPostExecute runs on the UI thread, stores the array in the chooser first, and then wires each
 * button with its zero-based index.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import de.norvevia.android.puzzlestarbase.LevelChooser;
import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.db.DBConstants;
import de.norvevia.android.puzzlestarbase.db.DatabaseProvider;

/**
 * Reads the solved levels off the UI thread, then sets up the chooser's 100 level buttons.
 */
public final class LevelLoaderTask extends AsyncTask<Void, Void, boolean[]> {
	private static final int MAX_LEVEL = 100;

	final LevelChooser chooser;

	public LevelLoaderTask(final LevelChooser chooser) {
		super();
		this.chooser = chooser;
	}

	@Override
	protected final boolean[] doInBackground(final Void... params) {
		final boolean[] solved = new boolean[MAX_LEVEL];
		final DatabaseProvider db = new DatabaseProvider(chooser);
		try {
			final SQLiteDatabase sqldb = db.getReadableDatabase();
			final Cursor cursor = sqldb.query(DBConstants.TABLE_LVL_PROGRESS, new String[] { DBConstants.LP_LVL },
					null, null, null, null, null);
			while (cursor.moveToNext()) {
				final int lvl = cursor.getInt(0);
				// levels are stored zero-based
				if (lvl >= 0 && lvl < MAX_LEVEL) {
					// A repeated row for one level sets the same flag again. Values outside 0–99
					// never reach this line, so a stray level can't overflow the array.
					solved[lvl] = true;
				}
			}
			cursor.close();
		} finally {
			// Closed even when the query throws; in that case no array is returned and
			// onPostExecute does not run.
			db.close();
		}
		return solved;
	}

	@Override
	protected final void onPostExecute(final boolean[] solved) {
		LevelChooser.setSolved(chooser, solved);
		// the 100 button ids are consecutive
		for (int i = 0; i < MAX_LEVEL; i++) {
			// Index i pairs with id btn_1 + i, so index 0 uses btn_1 and index 99 the hundredth
			// id.
			LevelChooser.setupLevelButton(chooser, R.id.btn_1 + i, i);
		}
	}
}
