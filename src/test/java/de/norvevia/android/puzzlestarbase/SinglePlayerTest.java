/*
 * Runs the single-player parts of the app under Robolectric, reaching each screen the way a user
 * would: fromMain and fromSinglePlayerMenu press real buttons and hand back the intent that was
 * started, which open or play then build. Games drop shapes from a timer thread, so most tests
 * stop it with stopTimer and then drive the game themselves through moveShape or by setting board,
 * shape and score fields. Looper work is run by idle, while waitFor polls for results of other
 * threads. Each test starts with accepted terms; afterwards every game from play has its thread
 * interrupted, music is stopped and preferences are closed.
 */
package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase.GameMode;
import de.norvevia.android.puzzlestarbase.db.DatabaseProvider;
import de.norvevia.android.puzzlestarbase.dialog.About;
import de.norvevia.android.puzzlestarbase.dialog.Credits;
import de.norvevia.android.puzzlestarbase.dialog.Prefs;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.sound.Effect;
import de.norvevia.android.puzzlestarbase.sound.Music;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

import unnamed.GameStatus;

/**
 * The single-player jobs, each run from the launcher through its real buttons and screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
	/**
	 * One application context for preferences, databases, music and the service binding.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Each game built by play, kept so stopGames can interrupt its timer thread even when a test
	 * fails part way.
	 */
	private final List<SinglePlayerGame> games = new ArrayList<SinglePlayerGame>();

	/**
	 * Runs before each test, so every launch finds the terms already accepted.
	 */
	@Before
	public void acceptTerms() {
		PreferenceProvider.close();
		// what TermsConditions stores on "accept"
		PreferenceProvider.getInstance(app).setTermsAndConditions(true);
	}

	/**
	 * Runs after each test, pass or fail, so no drop timer or music carries over into the next
	 * test.
	 */
	@After
	public void stopGames() {
		for (SinglePlayerGame game : games) {
			game.interruptGameThread();
		}
		Music.stop(app);
		PreferenceProvider.close();
	}

	/**
	 * Runs every task due on the main looper; unlike the multiplayer base class it does not sleep,
	 * so results of other threads need waitFor.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so a posted click has started its activity; returns null when nothing was
	 * started, and each call consumes one intent.
	 */
	static Intent next(Activity activity) {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * setup takes the activity through create, start and resume; the controller is dropped, so the
	 * test never destroys these screens.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Checks the condition, then sleeps 50 ms and idles, up to 200 times, about ten seconds; a
	 * last check decides the assertion, so a late success still passes.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("timed out", condition.call());
	}

	/** Launcher, a main-menu button, the screen it opens. */
	Intent fromMain(int button) {
		PuzzleStarBase main = open(PuzzleStarBase.class, null);
		main.findViewById(button).performClick();
		// The intent the button started, without opening that screen.
		return next(main);
	}

	/** Launcher, Single player, a mode button: the intent of the game it starts. */
	Intent fromSinglePlayerMenu(int button) {
		// The menu is built from the intent the main menu produced, so its extras are those of a
		// real launch.
		SinglePlayerMenu menu = open(SinglePlayerMenu.class, fromMain(R.id.btn_single_player));
		menu.findViewById(button).performClick();
		return next(menu);
	}

	ActivityController<SinglePlayerGame> play(Intent intent) {
		ActivityController<SinglePlayerGame> controller = Robolectric.buildActivity(SinglePlayerGame.class, intent).setup();
		// Registered before idling, so even a game that fails during start-up has its thread
		// stopped after the test.
		games.add(controller.get());
		// Idled once so work posted during start-up has run before the test looks at the game.
		idle();
		return controller;
	}

	/** Stops the drop timer so the test moves the shapes alone. */
	static void stopTimer(BaseGame game) throws InterruptedException {
		// Interrupts, then waits up to two seconds for the thread to end so no timed drop lands
		// while the test moves shapes; join returns after the wait even if the thread still runs.
		game.interruptGameThread();
		game.gThread.join(2000);
	}

	static AlertDialog dialog(String title, String... buttons) {
		// Idling lets a dialog shown from posted work appear before ShadowDialog is asked for the
		// latest one.
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		List<String> shown = new ArrayList<String>();
		// Buttons are read positive, neutral, negative, so the expected labels must be given in
		// that order.
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE }) {
			Button button = dialog.getButton(which);
			// Missing or hidden buttons are skipped; a dialog with just a positive Continue yields
			// only "Continue".
			if (button != null && button.getVisibility() == View.VISIBLE) {
				shown.add(button.getText().toString());
			}
		}
		assertEquals(Arrays.asList(buttons), shown);
		return dialog;
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idled after the click so the dialog's listener and whatever it posts have run.
		idle();
	}

	static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0; one pointer at x and y in the view's own
		// coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void back(Activity activity) {
		// Only the key-down event is sent; the tests expect the quit dialog right after it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** What GameView draws: its texts and the number of bitmaps (background, blocks). */
	static class Drawn extends Canvas {
		final List<String> texts = new ArrayList<String>();
		int bitmaps;

		Drawn(BaseGame game) {
			// The bitmap only gives the canvas its 480 by 800 size; drawing happens in the
			// constructor, so the lists are complete when it returns.
			super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
			game.gameView.draw(this);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Records the text in drawing order instead of painting it.
			texts.add(text);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			// Only this drawBitmap overload is overridden; draws through other overloads do not
			// raise the count.
			bitmaps++;
		}
	}

	@Test
	public void mainMenuOpensSinglePlayerMenuAndEachMenuOpensSettings() {
		PuzzleStarBase main = open(PuzzleStarBase.class, null);
		main.findViewById(R.id.btn_single_player).performClick();
		Intent intent = next(main);
		assertEquals(SinglePlayerMenu.class.getName(), intent.getComponent().getClassName());
		SinglePlayerMenu menu = open(SinglePlayerMenu.class, intent);
		// Five slots for the title and the four mode buttons, in the order of ids.
		String[] shown = new String[5];
		int[] ids = { R.id.title_single_player, R.id.btn_arcade, R.id.btn_classic, R.id.btn_expert, R.id.btn_continue };
		for (int i = 0; i < ids.length; i++) {
			TextView view = (TextView) menu.findViewById(ids[i]);
			// isShown also requires every parent to be visible.
			assertTrue(view.isShown());
			shown[i] = view.getText().toString();
		}
		assertArrayEquals(new String[] { "Single Player", "Arcade", "Classic", "Expert", "Continue" }, shown);

		// the host's part of binding the multiplayer menu to its service
		shadowOf((Application) app).setComponentNameAndServiceForBindService(new ComponentName(app, MultiPlayerService.class),
				Robolectric.buildService(MultiPlayerService.class).create().get().onBind(null));
		// The same settings item is tried on the main menu, the single-player menu and the
		// multiplayer menu, which is opened after its service binding is registered above.
		for (Activity screen : new Activity[] { main, menu, open(MultiPlayerMenu.class, null) }) {
			// Clears intents started earlier, such as the single-player menu from main, so the
			// next one read comes from the settings item.
			shadowOf(screen).clearNextStartedActivities();
			// A PopupMenu supplies an empty Menu for onCreateOptionsMenu to inflate into.
			Menu options = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
			assertTrue(screen.onCreateOptionsMenu(options));
			assertTrue(screen.onOptionsItemSelected(options.findItem(R.id.settings)));
			assertEquals(Prefs.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void classicGameShowsBoardShapesAndPanelAndDropsOnTheTimer() throws Exception {
		SinglePlayerGame game = play(fromSinglePlayerMenu(R.id.btn_classic)).get();
		assertEquals(GameMode.NewClassicGame, game.getGameMode());
		assertEquals(ShapeModeEnum.Classic, game.shapeMode);
		assertEquals(GameStatus.Running, game.status);
		// A shape y above 2 shows the timer dropped the shape on its own before it is stopped.
		waitFor(() -> game.getShapePosY() > 2);
		stopTimer(game);

		Drawn drawn = new Drawn(game);
		// All counters are 0, and the level shows "-" outside arcade mode.
		assertEquals(Arrays.asList("Next", "Score", "0", "Speed", "0", "Lines", "0", "Level", "-"), drawn.texts);
		// background, shadow (4 blocks), falling shape (4), next shape (5 cells drawn)
		assertEquals(1 + 4 + 4 + 5, drawn.bitmaps);
	}

	@Test
	public void expertGameControlButtonsRepeatWhileHeldAndRotateOnce() throws Exception {
		SinglePlayerGame game = play(fromSinglePlayerMenu(R.id.btn_expert)).get();
		assertEquals(ShapeModeEnum.Extended, game.shapeMode);
		stopTimer(game);
		// A fresh LineShape puts position and rotation at known values.
		game.shape = new Shape(ShapeModeEnum.Extended, ShapeTypeEnum.LineShape);

		View rotate = game.findViewById(BaseGame.ID_BTN_ROTATE);
		// Held for 300 ms yet rotated only once: rotate does not repeat.
		touch(rotate, MotionEvent.ACTION_DOWN, 1, 1);
		Thread.sleep(300);
		touch(rotate, MotionEvent.ACTION_UP, 1, 1);
		// rotated once: the vertical line lies flat
		assertEquals(2, game.shape.x(0));
		assertEquals(0, game.shape.y(0));

		View left = game.findViewById(BaseGame.ID_BTN_LEFT);
		touch(left, MotionEvent.ACTION_DOWN, 1, 1);
		// Holding left repeats the step until the shape reaches x 1, then it is released.
		waitFor(() -> game.getShapePosX() == 1);
		touch(left, MotionEvent.ACTION_UP, 1, 1);

		View right = game.findViewById(BaseGame.ID_BTN_RIGHT);
		touch(right, MotionEvent.ACTION_DOWN, 1, 1);
		// Holding right repeats until x 7.
		waitFor(() -> game.getShapePosX() == 7);
		touch(right, MotionEvent.ACTION_UP, 1, 1);

		Shape dropped = game.shape;
		touch(game.findViewById(BaseGame.ID_BTN_DOWN), MotionEvent.ACTION_DOWN, 1, 1);
		// the repeat speeds up to a steady pace: 18 rows down take more than 700 ms
		Thread.sleep(700);
		// After 700 ms the same shape is still falling, so the down repeat has not landed it yet.
		assertSame(dropped, game.shape);
		// A new shape means the line landed.
		waitFor(() -> game.shape != dropped);
		// the line landed on the floor, columns 6 to 9; the repeat stopped with it
		int[] board = game.getBoard();
		for (int x = 0; x < 10; x++) {
			// Index 190 plus x is the bottom row of the 10-wide board; columns 6 to 9 hold the
			// line's colour, the rest stay empty.
			assertEquals(x >= 6 ? dropped.getColor() : 0, board[190 + x]);
		}
		// 300 ms later the new shape is still at y 1, though down is still held.
		Thread.sleep(300);
		assertEquals(1, game.getShapePosY());
	}

	@Test
	public void shapeThatNoLongerFitsEndsTheGameStoresTheScoreAndOffersRestart() throws Exception {
		ActivityController<SinglePlayerGame> controller = play(fromSinglePlayerMenu(R.id.btn_classic));
		SinglePlayerGame game = controller.get();
		stopTimer(game);
		// A known score, so the stored highscore can be recognised.
		game.score = 1300;
		fillUpAndDrop(game);
		assertEquals(GameStatus.GameOver, game.status);
		AlertDialog over = dialog("Game over.", "Restart", "Cancel");
		// Exactly one highscore row, for Classic with the score set above.
		SQLiteDatabase db = new DatabaseProvider(app).getReadableDatabase();
		Cursor row = db.query("highscores", new String[] { "gamemode", "score" }, null, null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("Classic", row.getString(0));
		assertEquals(1300, row.getLong(1));
		assertFalse(row.moveToNext());
		row.close();
		db.close();

		// Restart resets status, score and board; new int[200] is the empty board.
		click(over, DialogInterface.BUTTON_POSITIVE);
		assertEquals(GameStatus.Running, game.status);
		assertEquals(0, game.getScore());
		assertArrayEquals(new int[200], game.getBoard());
		// Restart starts a new timer thread, so it is stopped again.
		stopTimer(game);

		fillUpAndDrop(game);
		click(dialog("Game over.", "Restart", "Cancel"), DialogInterface.BUTTON_NEGATIVE);
		// Back on an ended game offers only Quit and Cancel, no save.
		back(game);
		click(dialog("Quit to main menu.", "Quit", "Cancel"), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(game.isFinishing());
		// The finished game goes through pause, stop and destroy; the stored board still equals
		// EMPTY_BOARD.
		controller.pause().stop().destroy();
		// a game that is over is not saved
		assertEquals(BaseGame.EMPTY_BOARD, PreferenceProvider.getInstance(app).getBoard());
	}

	/** Stones everywhere but the first column: the next shape no longer fits. */
	static void fillUpAndDrop(SinglePlayerGame game) {
		for (int i = 0; i < 200; i++) {
			// Column 0 of each row stays empty, so no row is complete and nothing clears.
			game.board[i] = i % 10 == 0 ? 0 : 8;
		}
		// Calls the timer's step directly, since the timer is stopped.
		game.autoMoveShapeDown();
	}

	@Test
	public void backWhilePlayingOffersSaveQuitAndContinue() throws Exception {
		ActivityController<SinglePlayerGame> controller = play(fromSinglePlayerMenu(R.id.btn_classic));
		SinglePlayerGame game = controller.get();
		stopTimer(game);
		// Back pauses the game and asks before quitting.
		back(game);
		assertEquals(GameStatus.Paused, game.status);
		AlertDialog quit = dialog("Quit to main menu.", "Save & Quit", "Quit", "Continue");
		// Negative is Continue: the game runs again with a live timer thread.
		click(quit, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(GameStatus.Running, game.status);
		assertTrue(game.gThread.isAlive());
		stopTimer(game);

		back(game);
		// Clicks the dialog object from the first back again; neutral is Quit.
		click(quit, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(game.isFinishing());
		controller.pause().stop().destroy();
		// Quit stores nothing
		assertEquals(BaseGame.EMPTY_BOARD, PreferenceProvider.getInstance(app).getBoard());
	}

	@Test
	public void saveAndQuitThenContinueRestoresTheGame() throws Exception {
		ActivityController<SinglePlayerGame> controller = play(fromSinglePlayerMenu(R.id.btn_expert));
		SinglePlayerGame game = controller.get();
		stopTimer(game);
		// Two stones in the bottom row, plus score, speed, lines and shapes the restore must carry
		// over.
		game.board[195] = 3;
		game.board[199] = 7;
		game.score = 5300;
		game.speedLvl = 1;
		game.lines = 9;
		game.shape = new Shape(ShapeModeEnum.Extended, ShapeTypeEnum.ArchShape);
		game.nextShape = new Shape(ShapeModeEnum.Extended, ShapeTypeEnum.TEShape);
		back(game);
		click(dialog("Quit to main menu.", "Save & Quit", "Quit", "Continue"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		// The finished game goes through pause, stop and destroy before Continue reads the saved
		// state.
		controller.pause().stop().destroy();

		SinglePlayerGame restored = play(fromSinglePlayerMenu(R.id.btn_continue)).get();
		stopTimer(restored);
		assertArrayEquals(game.getBoard(), restored.getBoard());
		// The Expert button's game is stored as NewExtendedGame.
		assertEquals(GameMode.NewExtendedGame, restored.getGameMode());
		assertEquals(ShapeModeEnum.Extended, restored.shapeMode);
		assertEquals(ShapeTypeEnum.ArchShape, restored.getShape().getShapeType());
		assertEquals(ShapeTypeEnum.TEShape, restored.getNextShape().getShapeType());
		assertEquals(5300, restored.getScore());
		assertEquals(1, restored.getSpeedLvl());
		// speed comes back as 1000 for speed level 1.
		assertEquals(1000, restored.speed);
		assertEquals(9, restored.getLines());
		assertEquals("-", restored.getLevel());
	}

	@Test
	public void arcadeChooserPagesSolvedMarksAndAWinningRow() throws Exception {
		// Levels are stored 0-based, so entry 2 marks level 3 as solved.
		storeSolved(2);
		LevelChooser chooser = open(LevelChooser.class, fromSinglePlayerMenu(R.id.btn_arcade));
		// A listener on button 100 shows the chooser has set up all its buttons.
		waitFor(() -> chooser.findViewById(R.id.btn_100).hasOnClickListeners());
		// A solved level's button text is white; unsolved level 1's is not.
		assertEquals(Color.WHITE, ((Button) chooser.findViewById(R.id.btn_3)).getCurrentTextColor());
		assertFalse(Color.WHITE == ((Button) chooser.findViewById(R.id.btn_1)).getCurrentTextColor());
		assertEquals("100", ((Button) chooser.findViewById(R.id.btn_100)).getText().toString());

		PageControl pages = (PageControl) chooser.findViewById(R.id.page_control);
		SwipeView swipe = (SwipeView) chooser.findViewById(R.id.swipe_view);
		assertTrue(PageControl.getPageCount(pages) > 1);
		// A tap on the right part moves both SwipeView and PageControl to page 1; one on the left
		// part goes back.
		touch(pages, MotionEvent.ACTION_UP, pages.getWidth() * 0.75f, 1);
		assertEquals(1, SwipeView.getCurrentPage(swipe));
		assertEquals(1, PageControl.getCurrentPage(pages));
		touch(pages, MotionEvent.ACTION_UP, pages.getWidth() * 0.25f, 1);
		assertEquals(0, SwipeView.getCurrentPage(swipe));

		chooser.findViewById(R.id.btn_1).performClick();
		ActivityController<SinglePlayerGame> controller = play(next(chooser));
		SinglePlayerGame game = controller.get();
		stopTimer(game);
		assertEquals(GameMode.NewArcadeGame, game.getGameMode());
		assertEquals("1", game.getLevel());
		// substring(1) drops the leading character the game ignores.
		String level1 = app.getResources().getStringArray(R.array.board)[0].substring(1);
		assertArrayEquals(BaseGame.stringToBoard(level1), game.getBoard());

		// a line dropped into the bottom row's gap fills the row that holds the goal stone
		int gap = level1.indexOf('0', 190) - 190;
		game.shape = new Shape(ShapeModeEnum.Classic, ShapeTypeEnum.LineShape);
		// Moves left only, so the line must start at or right of the gap.
		while (game.getShapePosX() > gap) {
			game.moveShape(-1, 0);
		}
		while (game.moveShape(0, 1)) {
		}
		assertEquals(GameStatus.Won, game.status);
		AlertDialog won = dialog("You win.", "Next Level", "Continue");
		assertEquals("Congratulation, you have finished Level 1.", shadowOf(won).getMessage().toString());
		// Level 1 is stored as 0.
		assertTrue(solvedLevels().contains(0));

		// Next Level loads the second board and starts a new timer.
		click(won, DialogInterface.BUTTON_POSITIVE);
		stopTimer(game);
		assertEquals("2", game.getLevel());
		int[] level2 = BaseGame.stringToBoard(app.getResources().getStringArray(R.array.board)[1].substring(1));
		assertArrayEquals(level2, game.getBoard());

		back(game);
		// Save & Quit, then Continue restores arcade mode, level and board.
		click(dialog("Quit to main menu.", "Save & Quit", "Quit", "Continue"), DialogInterface.BUTTON_POSITIVE);
		controller.pause().stop().destroy();
		SinglePlayerGame restored = play(fromSinglePlayerMenu(R.id.btn_continue)).get();
		stopTimer(restored);
		assertEquals(GameMode.NewArcadeGame, restored.getGameMode());
		assertEquals("2", restored.getLevel());
		assertArrayEquals(level2, restored.getBoard());
	}

	@Test
	public void winningTheLastLevelShowsTheAllDoneDialog() throws Exception {
		// Starts the game directly with level index 99, the last of the 100 boards.
		Intent intent = new Intent(app, SinglePlayerGame.class).putExtra("GameMode", GameMode.NewArcadeGame.toString())
				.putExtra("GameLevel", 99);
		SinglePlayerGame game = play(intent).get();
		stopTimer(game);
		for (int x = 0; x < 10; x++) {
			// Every bottom cell becomes at least 1; stones already there keep their value.
			game.board[190 + x] = Math.max(game.board[190 + x], 1);
		}
		while (game.moveShape(0, 1)) {
		}
		// With no level left, the win dialog offers only Continue.
		dialog("You win.", "Continue");
		assertTrue(solvedLevels().contains(99));
	}

	void storeSolved(int level) {
		// Writes one solved level with an empty username and time 1; insertOrThrow fails the test
		// if the row is rejected.
		SQLiteDatabase db = new DatabaseProvider(app).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", "");
		values.put("lvl", level);
		values.put("time", 1L);
		db.insertOrThrow("lvl_progress", null, values);
		db.close();
	}

	List<Integer> solvedLevels() {
		SQLiteDatabase db = new DatabaseProvider(app).getReadableDatabase();
		// Every stored lvl value, 0-based.
		Cursor cursor = db.query("lvl_progress", new String[] { "lvl" }, null, null, null, null, null);
		List<Integer> levels = new ArrayList<Integer>();
		while (cursor.moveToNext()) {
			levels.add(cursor.getInt(0));
		}
		cursor.close();
		db.close();
		return levels;
	}

	@Test
	public void localHighscoresShowTheBestHundredAndLinkToOnline() {
		SQLiteDatabase db = new DatabaseProvider(app).getWritableDatabase();
		// 101 scores, 0 to 10000 in steps of 100, all Classic but i 57, which is Expert with 5700.
		for (int i = 0; i <= 100; i++) {
			ContentValues values = new ContentValues();
			values.put("username", "");
			values.put("gamemode", i == 57 ? "Expert" : "Classic");
			values.put("score", i * 100);
			values.put("time", i);
			db.insertOrThrow("highscores", null, values);
		}
		db.close();

		HighscoreSingle scores = open(HighscoreSingle.class, fromMain(R.id.btn_highscore));
		TableLayout table = (TableLayout) scores.findViewById(R.id.table_score);
		// Only the best 100 show, so the row with score 0 is dropped.
		assertEquals(100, table.getChildCount());
		assertEquals(Arrays.asList("1", "Classic", "10000"), texts((TableRow) table.getChildAt(0)));
		// 43 scores, 5800 to 10000, beat 5700, so the Expert row is rank 44 at child 43.
		assertEquals(Arrays.asList("44", "Expert", "5700"), texts((TableRow) table.getChildAt(43)));
		assertEquals(Arrays.asList("100", "Classic", "100"), texts((TableRow) table.getChildAt(99)));

		scores.findViewById(R.id.btn_highscore_online).performClick();
		assertEquals(HighscoreMulti.class.getName(), next(scores).getComponent().getClassName());
	}

	static List<String> texts(TableRow row) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			texts.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	@Test
	public void settingsScreenAndTouchControlWithoutShadow() throws Exception {
		Prefs prefs = open(Prefs.class, fromMain(R.id.btn_setting));
		// Each key must name a preference on the settings screen.
		for (String key : new String[] { "shapeShadow", "music", "soundEffect", "control" }) {
			assertNotNull(key, prefs.findPreference(key));
		}
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("shapeShadow", false).putString("control", "touch").commit();

		SinglePlayerGame game = play(fromSinglePlayerMenu(R.id.btn_classic)).get();
		stopTimer(game);
		// With touch control the left control button is not created.
		assertNull(game.findViewById(BaseGame.ID_BTN_LEFT));
		// background, falling shape, next shape: no shadow
		assertEquals(1 + 4 + 5, new Drawn(game).bitmaps);

		game.shape = new Shape(ShapeModeEnum.Classic, ShapeTypeEnum.LineShape);
		View board = game.gameView;
		// Down and up at one point is a tap, which rotates the line once.
		touch(board, MotionEvent.ACTION_DOWN, 100, 100);
		touch(board, MotionEvent.ACTION_UP, 100, 100);
		assertEquals(2, game.shape.x(0));
		touch(board, MotionEvent.ACTION_DOWN, 100, 100);
		// A drag of 45 px right and 25 down moves the shape to x 7 without rotating it.
		touch(board, MotionEvent.ACTION_MOVE, 145, 125);
		touch(board, MotionEvent.ACTION_UP, 145, 125);
		assertEquals(7, game.getShapePosX());
		assertEquals(2, game.shape.x(0));
		int y = game.getShapePosY();
		touch(board, MotionEvent.ACTION_DOWN, 100, 100);
		// A downward drag of 45 px moves the shape two rows while the finger is still down.
		touch(board, MotionEvent.ACTION_MOVE, 105, 145);
		assertEquals(y + 2, game.getShapePosY());
	}

	@Test
	public void musicAndSoundEffectsFollowTheirSettings() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every media source reports 60 s, and each created MediaPlayer is collected in creation
		// order.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		ActivityController<SinglePlayerGame> controller = play(fromSinglePlayerMenu(R.id.btn_classic));
		SinglePlayerGame game = controller.get();
		stopTimer(game);
		// Player 0 is the game music, playing in a loop.
		assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
		SoundPool pool = loadedEffects(game);
		clearBottomRow(game);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.clearline));
		// onGameWon and onGameOver are called directly to play their effects.
		game.onGameWon();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.win));
		game.onGameOver();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.loose));
		// Game over released the music player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		click(dialog("Game over.", "Restart", "Cancel"), DialogInterface.BUTTON_POSITIVE);
		stopTimer(game);
		// Restart creates a second player.
		assertTrue(players.get(1).isPlaying());

		// away and back: the music stops and plays again, the effects play again
		controller.pause().stop();
		// Stopping the screen releases player 1; bringing it back creates player 2.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
		controller.restart().start().resume();
		stopTimer(game);
		assertTrue(players.get(2).isPlaying());
		pool = loadedEffects(game);
		clearBottomRow(game);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.clearline));
		controller.pause().stop().destroy();

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("music", false).putBoolean("soundEffect", false).commit();
		SinglePlayerGame quiet = play(fromSinglePlayerMenu(R.id.btn_classic)).get();
		stopTimer(quiet);
		// With music off no fourth player is created.
		assertEquals(3, players.size());
		pool = loadedEffects(quiet);
		clearBottomRow(quiet);
		// With effects off the clear-line sound is not played.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.clearline));
	}

	/** The game's sound effects, once loaded. */
	static SoundPool loadedEffects(BaseGame game) throws Exception {
		// The sound manager appears later, so the test waits for it.
		waitFor(() -> game.soundManager != null);
		// Effect's soundPool is private and read by reflection.
		Field field = Effect.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(game.soundManager);
		// Marks the clear-line sample loaded in the shadow pool.
		shadowOf(pool).notifyResourceLoaded(R.raw.clearline, true);
		return pool;
	}

	/** Fills the bottom row with stones and drops the falling shape onto it: the row clears. */
	static void clearBottomRow(SinglePlayerGame game) {
		for (int x = 0; x < 10; x++) {
			// A full bottom row; the shape dropped onto it completes the row, which clears.
			game.board[190 + x] = 1;
		}
		while (game.moveShape(0, 1)) {
		}
	}

	@Test
	public void creditsAndAboutShowTheirTexts() {
		Credits credits = open(Credits.class, fromMain(R.id.btn_credits));
		assertTrue(((TextView) credits.findViewById(R.id.credit_music_content)).getText().toString().contains("Black Monday"));
		assertTrue(((TextView) credits.findViewById(R.id.credit_font_content)).getText().toString().contains("fontsquirrel.com"));
		About about = open(About.class, fromMain(R.id.btn_about));
		// The version text shown on About.
		assertEquals("1.1.7", ((TextView) about.findViewById(R.id.about_version_content)).getText().toString());
		assertEquals("About \nPuzzle-Star", ((TextView) about.findViewById(R.id.about_title)).getText().toString());
	}
}
