/*
 * Robolectric tests of storage. Each test starts with the PreferenceProvider singleton closed. The
 * tests cover four things: the tables a fresh start creates at version 4; the upgrade of the
 * databases that ScoresData and LevelProgressData create, with the progress moved over; the
 * preference defaults and a reopen round trip; and that DataExport serves its three tables
 * read-only and refuses unknown paths.
 */
package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import de.norvevia.android.puzzlestar.db.LevelProgressData;
import de.norvevia.android.puzzlestar.db.ScoresData;
import de.norvevia.android.puzzlestarbase.db.DatabaseProvider;
import de.norvevia.android.puzzlestarbase.export.DataExport;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

/** The database: its tables, the upgrade from the older version, the preference store and DataExport. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void closedStore() {
		PreferenceProvider.close();
		// Runnable::run as the executor makes each AsyncTask's background work run at once on the
		// calling thread, so database work started during activity setup is done before setup()
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static String tables(SQLiteDatabase db) {
		// Lists user tables by name, skipping SQLite's internal tables and android_metadata. The
		// names are sorted so the result compares as one space-joined string, e.g. "highscores
		// lvl_progress preferences".
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite%' "
				+ "AND name != 'android_metadata' ORDER BY name", null);
		StringBuilder names = new StringBuilder();
		while (c.moveToNext()) {
			names.append(c.getString(0)).append(' ');
		}
		c.close();
		return names.toString().trim();
	}

	@Test
	public void aFreshInstallCreatesTheThreeTables() {
		// The main activity's setup runs first, so the database exists as it would after a real
		// start.
		Robolectric.buildActivity(PuzzleStarBase.class).setup();
		SQLiteDatabase db = new DatabaseProvider(app).getReadableDatabase();
		assertEquals("highscores lvl_progress preferences", tables(db));
		assertEquals(4, db.getVersion());
	}

	@Test
	public void theOlderVersionsDatabasesAreUpgradedWithTheProgressImported() {
		// the older version's install: puzzlestar.db version 3 with its highscores, progress.db beside it
		SQLiteDatabase scores = new ScoresData(app).getWritableDatabase();
		ContentValues score = new ContentValues();
		score.put("username", "Old");
		score.put("gamemode", "Classic");
		score.put("score", 900);
		scores.insert("highscores", null, score);
		scores.close();
		SQLiteDatabase progress = new LevelProgressData(app).getWritableDatabase();
		// Levels 0 and 7 get times 1000 and 1007, so the assertions below can tell both level and
		// time of each row apart after the import.
		for (int level : new int[] { 0, 7 }) {
			ContentValues solved = new ContentValues();
			solved.put("username", "");
			solved.put("lvl", level);
			solved.put("time", 1000L + level);
			progress.insert("lvl_progress", null, solved);
		}
		progress.close();

		Robolectric.buildActivity(PuzzleStarBase.class).setup();

		SQLiteDatabase db = new DatabaseProvider(app).getReadableDatabase();
		assertEquals(4, db.getVersion());
		assertEquals("highscores lvl_progress preferences", tables(db));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "highscores"));
		Cursor c = db.rawQuery("SELECT lvl, time FROM lvl_progress ORDER BY lvl", null);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// Rows come back ordered by lvl as 0/1000 and 7/1007, showing that level and time were
		// both carried into the new table.
		assertEquals("0/1000", c.getInt(0) + "/" + c.getLong(1));
		c.moveToNext();
		assertEquals("7/1007", c.getInt(0) + "/" + c.getLong(1));
		c.close();
	}

	@Test
	public void thePreferenceStoreHasItsDefaultsAndKeepsTypesInOneRowPerKey() {
		PreferenceProvider prefs = PreferenceProvider.getInstance(app);
		// Defaults on an empty store: all four flags false, rate-later true, user id -1, and the
		// three counters summed to 0.
		assertFalse(prefs.isTermsAndConditions() || prefs.isRateNow() || prefs.isRateNo() || prefs.isImportDone());
		assertTrue(prefs.isRateLater());
		assertEquals(-1, prefs.getUserId());
		assertEquals(0, prefs.getAppStarts() + prefs.getLastRateRequest() + prefs.getLastFullAdvise());
		assertEquals(BaseGame.EMPTY_BOARD, prefs.getBoard());
		assertEquals("Classic NewClassicGame LineShape LineShape",
				prefs.getMode() + " " + prefs.getGameMode() + " " + prefs.getShape() + " " + prefs.getShapeNext());

		// 5000000000 is beyond the int range, so reading it back checks that the score is kept as
		// a long.
		prefs.setScore(5000000000L);
		prefs.setAppStarts(3);
		// Setting app_starts twice must update its one row, not add a second; the row count at the
		// end checks this.
		prefs.setAppStarts(4);
		String uid = prefs.getUid();
		// Closing and getting the singleton again makes the values come back through a new
		// instance; the uid read before must match the one after.
		PreferenceProvider.close();
		prefs = PreferenceProvider.getInstance(app);
		assertEquals(5000000000L, prefs.getScore());
		assertEquals(4, prefs.getAppStarts());
		assertEquals(uid, prefs.getUid());
		SQLiteDatabase db = new DatabaseProvider(app).getReadableDatabase();
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "preferences", "key=?", new String[] { "app_starts" }));
	}

	@Test
	public void dataExportAnswersItsThreeTablesAndRefusesAllElse() {
		PreferenceProvider.getInstance(app).setUsername("Anna");
		SQLiteDatabase db = new DatabaseProvider(app).getWritableDatabase();
		ContentValues score = new ContentValues();
		score.put("score", 42);
		db.insert("highscores", null, score);
		ContentValues level = new ContentValues();
		level.put("lvl", 5);
		db.insert("lvl_progress", null, level);

		ContentResolver resolver = app.getContentResolver();
		// The first preference row is the username just set, read through the exported provider
		// with key and value columns, as Helper's import reads it.
		Cursor pref = resolver.query(DataExport.URI_PREF, new String[] { "key", "value" }, null, null, null);
		assertTrue(pref.moveToFirst());
		assertEquals(Arrays.asList("username", "Anna"), Arrays.asList(pref.getString(0), pref.getString(1)));
		pref.close();
		Cursor hscore = resolver.query(DataExport.URI_HSCORE, new String[] { "score" }, null, null, null);
		assertTrue(hscore.moveToFirst());
		assertEquals(42, hscore.getInt(0));
		hscore.close();
		Cursor progress = resolver.query(DataExport.URI_PROGRESS, new String[] { "lvl" }, null, null, null);
		assertTrue(progress.moveToFirst());
		assertEquals(5, progress.getInt(0));
		progress.close();

		// A path under the same authority that is not one of the three is rejected with
		// IllegalArgumentException.
		Uri other = Uri.parse("content://de.norvevia.android.puzzlestarbase.export/other");
		try {
			resolver.query(other, null, null, null, null);
			fail("unknown path answered");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// Insert, update and delete, one on each table URI, must all throw
			// UnsupportedOperationException.
			resolver.insert(DataExport.URI_PREF, score);
			fail("insert allowed");
		} catch (UnsupportedOperationException expected) {
		}
		try {
			resolver.update(DataExport.URI_HSCORE, score, null, null);
			fail("update allowed");
		} catch (UnsupportedOperationException expected) {
		}
		try {
			resolver.delete(DataExport.URI_PROGRESS, null, null);
			fail("delete allowed");
		} catch (UnsupportedOperationException expected) {
		}
	}
}
