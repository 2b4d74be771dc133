/*
 * Drives the launcher activity through its first starts under Robolectric. Each start is built
 * with buildActivity(...).setup(), and the screens it asks for are opened from the intents it
 * recorded. The terms screen comes first and is asked for with a result; its answer goes back to
 * the launcher through receiveResult. Once the terms are accepted, later starts count towards the
 * rate-me prompt and the full-version advice. The last test writes an old saved game into the
 * default preferences and follows the menus to a continued game to check what was carried over.
 */
package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import de.norvevia.android.puzzlestarbase.dialog.AdviseFullVersion;
import de.norvevia.android.puzzlestarbase.dialog.RateMe;
import de.norvevia.android.puzzlestarbase.dialog.TermsConditions;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

/**
 * The launcher's start: terms, start counting with the rate-me prompt and the full-version advice,
 * and the older version's saved game.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	/**
	 * Runs before every test, so a start's StartupTask work is finished when setup() returns
	 * rather than left to another thread.
	 */
	@Before
	public void startTaskRunsInPlace() {
		PreferenceProvider.close();
		// StartupTask's background part runs at execute(), its result with the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Clears the intents recorded by earlier starts, so getNextStartedActivity afterwards sees
	 * only what this start asked for; setup() takes the activity from create through resume.
	 */
	private static PuzzleStarBase start() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return Robolectric.buildActivity(PuzzleStarBase.class).setup().get();
	}

	/** Starts the screen the activity asked for as the system would, and returns it. */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails at once when the intent names a different screen from the one the test means to
		// open.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void firstStartShowsTheTermsAndAcceptKeepsTheMainMenu() {
		PuzzleStarBase main = start();
		// The terms screen is asked for with a result, and the test expects request code 5; the
		// same intent is used both to open the screen and to deliver its answer.
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(5, asked.requestCode);
		TermsConditions terms = open(TermsConditions.class, asked.intent);

		// A full back press, down then up, is sent, and the terms must stay open, so only the
		// accept and quit buttons leave them.
		terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse("Back left the terms", terms.isFinishing());

		terms.findViewById(R.id.btn_terms_accept).performClick();
		assertTrue(terms.isFinishing());
		// Hands the result code and data the terms screen set back to the launcher, as the system
		// would when it finishes; after accept the launcher stays open.
		shadowOf(main).receiveResult(asked.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
		assertFalse(main.isFinishing());
		// the answer is kept: the next start asks nothing
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	@Test
	public void quitOnTheTermsClosesTheApp() {
		PuzzleStarBase main = start();
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		TermsConditions terms = open(TermsConditions.class, asked.intent);
		terms.findViewById(R.id.btn_terms_quit).performClick();
		shadowOf(main).receiveResult(asked.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
		assertTrue(main.isFinishing());
	}

	/** One start of the app with the terms accepted: the screen it opens (or null), the app closed again. */
	private static Intent startAndClose() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		org.robolectric.android.controller.ActivityController<PuzzleStarBase> app = Robolectric
				.buildActivity(PuzzleStarBase.class).setup();
		Intent next = shadowOf(app.get()).getNextStartedActivity();
		// Unlike start(), the activity is paused, stopped and destroyed once its intent is read,
		// so each pass of the loop below is a separate start of the app.
		app.pause().stop().destroy();
		return next;
	}

	@Test
	public void rateMeOnTheFifthStartAndEveryFifthAfterTheFullVersionAdviceInBetween() {
		// The terms are accepted up front, so no start opens the terms screen and every start
		// counts.
		PreferenceProvider.getInstance(RuntimeEnvironment.getApplication()).setTermsAndConditions(true);
		StringBuilder shown = new StringBuilder();
		for (int n = 1; n <= 16; n++) {
			Intent next = startAndClose();
			if (next == null) {
				continue;
			}
			// Records the start number and the short class name; for example, start 5 opening
			// RateMe adds "5RateMe ".
			shown.append(n).append(next.getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ');
			// Start 10 answers the rate-me prompt with rate now, which opens a view intent on the
			// free version's store link; start 11 takes the advice in the same way with the full
			// version's link.
			if (n == 10) {
				RateMe rate = open(RateMe.class, next);
				rate.findViewById(R.id.btn_rate_now).performClick();
				Intent store = shadowOf(rate).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, store.getAction());
				assertEquals(App.getAppUriFreeVersion(), store.getDataString());
				assertTrue(rate.isFinishing());
			} else if (n == 11) {
				AdviseFullVersion advise = open(AdviseFullVersion.class, next);
				advise.findViewById(R.id.btn_advise_fullversion_now).performClick();
				assertEquals(App.getAppUriFullVersion(), shadowOf(advise).getNextStartedActivity().getDataString());
				assertTrue(advise.isFinishing());
			} else {
				// Every other prompt is put off with its later button.
				boolean rate = next.getComponent().getClassName().equals(RateMe.class.getName());
				Activity prompt = rate ? open(RateMe.class, next) : open(AdviseFullVersion.class, next);
				prompt.findViewById(rate ? R.id.btn_rate_later : R.id.btn_advise_fullversion_later).performClick();
				assertTrue(prompt.isFinishing());
			}
		}
		// after "rate now" the prompt stops; the advice comes 5 starts after the last one
		assertEquals("5RateMe 6AdviseFullVersion 10RateMe 11AdviseFullVersion 16AdviseFullVersion ", shown.toString());
	}

	@Test
	public void theOlderVersionsSavedGameIsCarriedOverOnceAndContinueFindsIt() {
		// Drops the first ten digits of the empty board and appends one filled row, so the length
		// matches the empty board and only the bottom row holds stones.
		String board = BaseGame.EMPTY_BOARD.substring(10) + "1234567012";
		// Writes the older version's saved game into the default shared preferences under its own
		// keys, before any start of the app.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("board", board).putString("mode", "Classic").putString("gameMode", "NewClassicGame")
				.putLong("score", 4321L).putInt("speed", 2).putInt("lines", 17).putInt("arcadeLevel", 0)
				.putString("shape", "TShape").putString("shapeNext", "SShape").commit();
		PreferenceProvider.getInstance(RuntimeEnvironment.getApplication()).setTermsAndConditions(true);
		// One full start with the terms accepted carries the saved game over.
		startAndClose();
		// once: a later change of the old store is not copied again
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("score", 1L).commit();
		// Follows the player's path from the main menu to single player to continue, opening each
		// screen from the intent the screen before it started.
		PuzzleStarBase main = start();
		main.findViewById(R.id.btn_single_player).performClick();
		SinglePlayerMenu menu = open(SinglePlayerMenu.class, shadowOf(main).getNextStartedActivity());
		menu.findViewById(R.id.btn_continue).performClick();
		SinglePlayerGame game = open(SinglePlayerGame.class, shadowOf(menu).getNextStartedActivity());
		assertEquals(4321L, game.getScore());
		assertEquals(17, game.getLines());
		assertEquals(2, game.getSpeedLvl());
		assertEquals(ShapeTypeEnum.TShape, game.getShape().getShapeType());
		// Joins the game's cells into a string of digits, to compare with the board text written
		// at the top.
		StringBuilder shownBoard = new StringBuilder();
		for (int cell : game.getBoard()) {
			shownBoard.append(cell);
		}
		assertEquals(board, shownBoard.toString());
	}
}
