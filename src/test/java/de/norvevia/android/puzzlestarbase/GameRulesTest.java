/*
 * Checks single-player rules by calling the game's own methods on a SinglePlayerGame built for
 * each test. Its drop timer is stopped, so only the test moves the shape. Boards are set directly,
 * mostly through bottom(), which writes only the lowest rows. The tests cover row clearing with
 * its score and speed, moves and rotations against walls, stones and the floor, the preview's
 * shifted cells, the board's text form, and continuing with nothing saved. The @After method
 * interrupts the game thread, stops the music and closes the provider.
 */
package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.MotionEvent;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase.GameMode;
import de.norvevia.android.puzzlestarbase.sound.Music;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

/**
 * The rules the single-player jobs rest on, driven through the game's own methods with its drop
 * timer stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private SinglePlayerGame game;

	private SinglePlayerGame start(GameMode mode) throws InterruptedException {
		PreferenceProvider.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePlayerGame.class).putExtra("GameMode", mode.toString());
		game = Robolectric.buildActivity(SinglePlayerGame.class, intent).setup().get();
		SinglePlayerTest.stopTimer(game);
		return game;
	}

	@After
	public void stop() {
		// The field is null when a test never started a game, as in the preview and board-text
		// tests.
		if (game != null) {
			game.interruptGameThread();
			Music.stop(game);
		}
		PreferenceProvider.close();
	}

	/** A board from its bottom rows, the last one given being row 19. */
	static int[] bottom(String... rows) {
		// Pads with empty rows on top, 20 minus the number of rows given, then appends the rows,
		// giving 200 digits; bottom("5000000000") puts the 5 at cell 190, and each row must have
		// ten digits.
		StringBuilder text = new StringBuilder();
		for (int i = rows.length; i < 20; i++) {
			text.append("0000000000");
		}
		for (String row : rows) {
			text.append(row);
		}
		return BaseGame.stringToBoard(text.toString());
	}

	@Test
	public void fullRowsClearAndScoreByCount() throws Exception {
		start(GameMode.NewClassicGame);
		String full = "1234567812";
		// Each board has one to four full rows below a 5 in column 0; a full row's cells need not
		// share a colour.
		String[][] boards = {
				{ "5000000000", full },
				{ "5000000000", full, "0111111111", full },
				{ "5000000000", full, full, full },
				{ "5000000000", full, full, full, full } };
		// What stays after clearing: rows above fall into the cleared rows; in the second board,
		// for example, both full rows go and 0111111111 ends on row 19 below the 5.
		int[][] left = {
				bottom("5000000000"),
				bottom("5000000000", "0111111111"),
				bottom("5000000000"),
				bottom("5000000000") };
		// Points for clearing one, two, three and four rows at once; score and lines are reset
		// before each board.
		long[] points = { 100, 400, 800, 1600 };
		for (int i = 0; i < boards.length; i++) {
			game.score = 0;
			game.lines = 0;
			game.board = bottom(boards[i]);
			assertEquals(i + 1, game.clearFullLines().size());
			assertArrayEquals(left[i], game.getBoard());
			assertEquals(points[i], game.getScore());
			assertEquals(i + 1, game.getLines());
		}
		// A row with one gap clears nothing, and the score stays at 1600.
		game.board = bottom("0111111111");
		assertTrue(game.clearFullLines().isEmpty());
		assertEquals(1600, game.getScore());
	}

	@Test
	public void everyFiveThousandPointsIsASpeedLevelUpToNine() throws Exception {
		start(GameMode.NewClassicGame);
		// Speed starts at 1100; clearing one row at 4900 brings the score to 5000, which gives
		// level 1 and speed 1000.
		assertEquals(1100, game.speed);
		game.score = 4900;
		game.board = bottom("1111111111");
		game.clearFullLines();
		assertEquals(1, game.getSpeedLvl());
		assertEquals(1000, game.speed);

		// Two rows add 400 for a score of 59400, beyond nine levels' worth, yet the level stops at
		// 9 and the speed at 200.
		game.score = 59000;
		game.board = bottom("1111111111", "1111111111");
		game.clearFullLines();
		assertEquals(9, game.getSpeedLvl());
		assertEquals(200, game.speed);
	}

	@Test
	public void wallsStonesAndFloorStopMovesAndRotations() throws Exception {
		start(GameMode.NewClassicGame);
		game.shape = new Shape(ShapeModeEnum.Classic, ShapeTypeEnum.LineShape);
		// Moves the upright line left until it reaches column 0, with each move succeeding.
		while (game.getShapePosX() > 0) {
			assertTrue(game.moveShape(-1, 0));
		}
		// the wall stops the line without locking it, and it cannot turn flat against the wall
		assertTrue(game.moveShape(-1, 0));
		assertEquals(0, game.getShapePosX());
		Shape upright = game.shape;
		rotate();
		assertSame(upright, game.shape);

		// a stone beside the line stops it sideways; below it, the line rests on it
		game.board[3 * 10 + 1] = 8;
		// A stone at row 3, column 1, beside the line, stops the move right without locking the
		// line.
		assertTrue(game.moveShape(1, 0));
		assertEquals(0, game.getShapePosX());
		game.board[3 * 10 + 1] = 0;
		// A stone in the bottom-left cell puts the shadow at y 16, and the line locks on rows 15
		// to 18 of column 0; after the lock the next shape sits at x 5, y 1.
		game.board[19 * 10] = 8;
		game.updateShadowShapePos();
		assertEquals(16, game.getShadowShapePosY());
		while (game.moveShape(0, 1)) {
		}
		int[] board = game.getBoard();
		for (int y = 15; y < 19; y++) {
			assertEquals(upright.getColor(), board[y * 10]);
		}
		assertEquals(5, game.getShapePosX());
		assertEquals(1, game.getShapePosY());

		// a flat line on the floor cannot turn upright through it
		game.shape = new Shape(ShapeModeEnum.Classic, ShapeTypeEnum.LineShape).rotate();
		// The rotated line falls to y 19, where turning is refused; the failed move down then
		// locks it, leaving its colour at row 19, column 5.
		while (game.getShapePosY() < 19) {
			assertTrue(game.moveShape(0, 1));
		}
		Shape flat = game.shape;
		rotate();
		assertSame(flat, game.shape);
		assertFalse(game.moveShape(0, 1));
		assertEquals(flat.getColor(), game.getBoard()[19 * 10 + 5]);
	}

	private void rotate() {
		// Presses the rotate button with a touch down at (1, 1).
		SinglePlayerTest.touch(game.findViewById(BaseGame.ID_BTN_ROTATE), MotionEvent.ACTION_DOWN, 1, 1);
	}

	/** The next-shape preview draws each shape's own cells, shifted so that the smallest x and y are 0. */
	@Test
	public void previewCellsAreTheShapesCellsShifted() {
		// For every shape type in Extended mode, each block's preview coordinate must equal its
		// own coordinate minus the smallest x or y.
		for (ShapeTypeEnum type : ShapeTypeEnum.values()) {
			Shape shape = new Shape(ShapeModeEnum.Extended, type);
			int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
			for (int i = 0; i < 5; i++) {
				minX = Math.min(minX, shape.x(i));
				minY = Math.min(minY, shape.y(i));
			}
			for (int i = 0; i < shape.getBlockCount(); i++) {
				assertEquals(type + " x" + i, shape.x(i) - minX, shape.getNormalizedCoords()[i][0]);
				assertEquals(type + " y" + i, shape.y(i) - minY, shape.getNormalizedCoords()[i][1]);
			}
		}
	}

	@Test
	public void boardTextRoundTripNeedsTwoHundredDigits() throws Exception {
		// Two hundred digits, 0 to 9 repeated, survive the round trip; a string one digit short
		// makes stringToBoard throw StringIndexOutOfBoundsException.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			text.append("0123456789");
		}
		assertEquals(text.toString(), BaseGame.boardToString(BaseGame.stringToBoard(text.toString())));
		try {
			BaseGame.stringToBoard(text.substring(1));
			fail();
		} catch (StringIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void continueWithNothingSavedStartsAnEmptyClassicGame() throws Exception {
		// Continue with no saved game gives 200 empty cells, the classic mode and shapes, a line
		// shape and a score of zero.
		start(GameMode.ContinueGame);
		assertArrayEquals(new int[200], game.getBoard());
		assertEquals(GameMode.NewClassicGame, game.getGameMode());
		assertEquals(ShapeModeEnum.Classic, game.shapeMode);
		assertEquals(ShapeTypeEnum.LineShape, game.getShape().getShapeType());
		assertEquals(0, game.getScore());
	}
}
