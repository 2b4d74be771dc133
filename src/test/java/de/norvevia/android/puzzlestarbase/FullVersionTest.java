/*
 * Runs the launcher as the full version, with setFullVersion(true) before each test and false
 * after it, and StartupTask's work run in place as in the first-start tests. The licence tests
 * read the unlicensed dialogs with shownDialog and answer them with press; both idle the main
 * looper so that posted dialog work has run. The import test builds a free-version database behind
 * a DataExport provider registered under its authority. It then starts the app twice and checks
 * that the free data arrived once.
 */
package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.android.vending.licensing.Policy;

import de.norvevia.android.puzzlestarbase.db.DatabaseProvider;
import de.norvevia.android.puzzlestarbase.export.DataExport;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

import unnamed.LicenseCallback;

/** The full version: its licence check at start, and its first start's import of the free version's data. */
@RunWith(RobolectricTestRunner.class)
public class FullVersionTest {

	@Before
	public void fullVersion() throws Exception {
		PreferenceProvider.close();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AdsTest.setFullVersion(true);
	}

	/**
	 * Turns the full-version flag back off, so tests that run later see the free version.
	 */
	@After
	public void freeVersion() throws Exception {
		AdsTest.setFullVersion(false);
	}

	/**
	 * Idles the main looper so a dialog posted from a callback is showing, then checks that the
	 * latest dialog is up and that its message is the given string resource.
	 */
	private static AlertDialog shownDialog(PuzzleStarBase main, int body) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(body), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/**
	 * Idles after the click, so work the button posts, such as starting the store or finishing,
	 * has run before the test asserts anything.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theRefusedLicenceBlocksEveryMenuButtonWithBuyAndQuit() {
		PuzzleStarBase main = Robolectric.buildActivity(PuzzleStarBase.class).setup().get();
		// The start itself ends with the unlicensed dialog, which is dismissed here so that each
		// button's own dialog can be checked.
		shownDialog(main, R.string.unlicensed_dialog_body).dismiss();
		// Clears the recorded intents, so the null check below shows that no button opened a
		// screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		for (int button : new int[] { R.id.btn_single_player, R.id.btn_multiplayer, R.id.btn_setting,
				R.id.btn_highscore, R.id.btn_credits, R.id.btn_about }) {
			main.findViewById(button).performClick();
			shownDialog(main, R.string.unlicensed_dialog_body).dismiss();
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		main.findViewById(R.id.btn_single_player).performClick();
		// Buy opens a view intent on the market link built from the package name, and the launcher
		// stays open.
		press(shownDialog(main, R.string.unlicensed_dialog_body), AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/details?id=" + main.getPackageName(), store.getDataString());
		assertFalse(main.isFinishing());

		main.findViewById(R.id.btn_single_player).performClick();
		// Quit finishes the launcher.
		press(shownDialog(main, R.string.unlicensed_dialog_body), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRetryAnswerOffersToCheckAgainWhichIsRefusedAgain() {
		PuzzleStarBase main = Robolectric.buildActivity(PuzzleStarBase.class).setup().get();
		shownDialog(main, R.string.unlicensed_dialog_body).dismiss();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// A retry answer from the licence check shows the retry dialog; its positive button checks
		// again, that check ends in the unlicensed dialog, and menu buttons stay blocked.
		new LicenseCallback(main, (byte) 0).dontAllow(Policy.RETRY);
		press(shownDialog(main, R.string.unlicensed_dialog_retry_body), AlertDialog.BUTTON_POSITIVE);
		shownDialog(main, R.string.unlicensed_dialog_body);
		main.findViewById(R.id.btn_about).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Counts a table's rows with DatabaseUtils.queryNumEntries.
	 */
	private static long count(SQLiteDatabase db, String table) {
		return android.database.DatabaseUtils.queryNumEntries(db, table);
	}

	@Test
	public void firstStartImportsTheFreeVersionsDataOnce() {
		// the free version, installed beside: its own database behind its DataExport
		Context freeApp = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			// Prefixes every database name with free-, so the free version's database is a
			// separate file from the app's own database in the same test application.
			@Override
			public File getDatabasePath(String name) {
				return super.getDatabasePath("free-" + name);
			}
		};
		// Seeds the free database with one username preference, one highscore and one
		// level-progress row.
		SQLiteDatabase free = new DatabaseProvider(freeApp).getWritableDatabase();
		ContentValues pref = new ContentValues();
		pref.put("key", "username");
		pref.put("value", "Anna");
		free.insert("preferences", null, pref);
		ContentValues score = new ContentValues();
		score.put("username", "Anna");
		score.put("gamemode", "Classic");
		score.put("score", 7000);
		free.insert("highscores", null, score);
		ContentValues level = new ContentValues();
		level.put("lvl", 3);
		free.insert("lvl_progress", null, level);
		// Attaches the DataExport to the free context and registers it under the authority of
		// URI_PREF, so queries to that authority read the free database.
		DataExport export = new DataExport();
		ProviderInfo info = new ProviderInfo();
		info.authority = DataExport.URI_PREF.getAuthority();
		export.attachInfo(freeApp, info);
		ShadowContentResolver.registerProviderInternal(info.authority, export);

		// The first start imports the free data, and the app is then closed so that the next build
		// is a second start.
		Robolectric.buildActivity(PuzzleStarBase.class).setup().pause().stop().destroy();
		// If the second start imported again, this second level row would show in lvl_progress;
		// the count of one at the end shows it did not.
		free.insert("lvl_progress", null, level);
		Robolectric.buildActivity(PuzzleStarBase.class).setup();

		// The free version's username, its highscore and the import flag now belong to the app
		// itself.
		assertEquals("Anna", PreferenceProvider.getInstance(RuntimeEnvironment.getApplication()).getUsername());
		assertTrue(PreferenceProvider.getInstance(RuntimeEnvironment.getApplication()).isImportFullVersionDone());
		SQLiteDatabase own = new DatabaseProvider(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor scores = own.rawQuery("SELECT username, gamemode, score FROM highscores", null);
		assertTrue(scores.moveToFirst());
		assertEquals("Anna Classic 7000", scores.getString(0) + " " + scores.getString(1) + " " + scores.getInt(2));
		// A single highscore row shows that the score was copied only once.
		assertEquals(1, scores.getCount());
		scores.close();
		assertEquals(1, count(own, "lvl_progress"));
	}
}
