/*
 * Runs one falling-block puzzle game screen. It builds four touch buttons, keeps a 10 by 20 board
 * of cell values with a falling shape and a next shape, and turns moves into landing, line
 * clearing, scoring and speed changes. Board, position, score and status are shared by the touch
 * handler, a GameThread that startGame creates with the current timeout, and the dialog callbacks.
 * Game over, won levels and quit requests are posted as string messages to a Handler, which opens
 * the matching dialog. onPause saves the game to default shared preferences, a ContinueGame launch
 * reads it back, and scores and arcade progress go to SQLite tables.
 */
package de.norvevia.android.puzzlestar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase.GameMode;
import de.norvevia.android.puzzlestarbase.Shape;
import de.norvevia.android.puzzlestarbase.ShapeModeEnum;
import de.norvevia.android.puzzlestarbase.ShapeTypeEnum;
import de.norvevia.android.puzzlestar.db.LevelProgressData;
import de.norvevia.android.puzzlestar.db.ScoresData;
import de.norvevia.android.puzzlestar.view.GameView;
import de.norvevia.android.puzzlestarbase.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class Game extends Activity implements View.OnTouchListener {
	private static final String BOARD = "board";
	private static final String TAG = "Puzzle-Star";

	private static final String GAME_MODE = "gameMode";
	private static final String SCORE = "score";
	private static final String SHAPE = "shape";
	private static final String MODE = "mode";
	private static final String SPEED = "speed";
	private static final String LINE_NUM = "lines";
	private static final String SHAPE_NEXT = "shapeNext";
	private static final String ARCADE_LEVEL = "arcadeLevel";

	/**
	 * The board is one flat int array of COLUMNS * LINES = 200 cells, and shapes are checked
	 * against these bounds.
	 */
	private static final int COLUMNS = 10;
	private static final int LINES = 20;

	/**
	 * These ids are set on the buttons by hand so onTouch can tell them apart by switching on
	 * v.getId().
	 */
	private static final int ID_BTN_LEFT = 8;
	private static final int ID_BTN_RIGHT = 9;
	private static final int ID_BTN_DOWN = 10;
	private static final int ID_BTN_ROTATE = 11;

	/**
	 * Dialog ids go to showDialog from the handler and are matched again in onCreateDialog and
	 * onPrepareDialog.
	 */
	private static final int ALERT_DIALOG_GAMEOVER = 1;
	private static final int ALERT_DIALOG_QUIT = 2;
	private static final int ALERT_DIALOG_WON = 3;
	private static final int ALERT_DIALOG_QUIT_ONLY = 4;
	private static final int ALERT_DIALOG_ALL_LEVEL_DONE = 5;

	/**
	 * The timeout passed to GameThread is SPEED_START - speedLvl * SPEED_DELTA. For example, speed
	 * level 4 gives 1625 - 500 = 1125.
	 */
	private static final int SPEED_START = 1625;
	private static final int SPEED_DELTA = 125;

	/**
	 * Each new shape is placed here, and its cell offsets x(i) and y(i) are added to this
	 * position.
	 */
	private static final int SHAPE_START_POS_X = 5;
	private static final int SHAPE_START_POS_Y = 1;

	/**
	 * Arcade levels are indexed from 0, so gameWon opens the final dialog when gameLevel reaches
	 * MAX_LEVEL - 1 = 99.
	 */
	private static final int MAX_LEVEL = 100;

	enum Status {
		PreStart, Running, Paused, GameOver, Won
	}

	private Shape shape;
	private Shape nextShape;
	private Status status = Status.PreStart;
	private long score;
	private int speed;
	private int lines;

	private GameView gameView;
	/**
	 * A cell value of 0 counts as empty, and any other value blocks movement. A full line that
	 * holds a 9 wins the level in clearLine.
	 */
	private int[] board = new int[COLUMNS * LINES];

	/**
	 * These are the offset of the falling shape on the board. They are reset to the start position
	 * for every new shape.
	 */
	private int posY;
	private int posX;

	// pause / resume state - preserve alert
	private AlertDialog alert;
	/**
	 * While this is true, startGame does nothing, so no timer thread starts under an open dialog.
	 * The dialog buttons clear it before playing resumes.
	 */
	private boolean alertVisible = false;

	// local copy of scenario
	private GameMode gameMode;
	private int gameLevel = 0;
	private ShapeModeEnum shapeMode;
	private int speedLvl;

	private  GameThread gThread;
	private TouchedThread touchedThread = null;

	/**
	 * This is the board string used for new classic and expert games, and the fallback when no
	 * saved board exists.
	 */
	private static final String EMPTY_BOARD = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";

	private Handler handler;
	private boolean continueGame = false;
	private boolean newHiScore = false;
	/**
	 * Only the "Quit" button sets this to false, which makes onPause skip saving so the game is
	 * not offered for continuing.
	 */
	private boolean storeFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("info", "enter onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_view);

		// The control bar is 15 percent of the display height in pixels, so a 1280-pixel-tall
		// screen gives a 192-pixel bar.
		int heightDp = (int) (getResources().getDisplayMetrics().heightPixels * 0.15f);
		int margin = Helper.dpsToPx(getApplicationContext(), 5);
		int buttonMargin = Helper.dpsToPx(getApplicationContext(), 5);

		FrameLayout fl = (FrameLayout) findViewById(R.id.game_view);

		// This horizontal row is pinned to the bottom of the frame above the board view, with 5 dp
		// side and bottom margins.
		LinearLayout ll = new LinearLayout(this);
		FrameLayout.LayoutParams llLP = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, heightDp);
		llLP.gravity = Gravity.BOTTOM;
		llLP.setMargins(margin, 0, margin, margin);
		ll.setLayoutParams(llLP);

		ImageButton btnLeft = new ImageButton(this);

		// Each button gets weight 1, so the four buttons share the width equally. The first three
		// also get a right margin as a gap.
		TableRow.LayoutParams tl1 = new TableRow.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		tl1.setMargins(0, 0, buttonMargin, 0);
		btnLeft.setLayoutParams(tl1);
		btnLeft.setImageDrawable(getResources()
				.getDrawable(R.drawable.button_left));
		btnLeft.setScaleType(ScaleType.FIT_XY);
		btnLeft.setPadding(0, 0, 0, 0);
		btnLeft.setBackgroundColor(0);
		btnLeft.setId(ID_BTN_LEFT);

		btnLeft.setOnTouchListener(this);
		ll.addView(btnLeft);

		ImageButton btnRight = new ImageButton(this);

		TableRow.LayoutParams tl2 = new TableRow.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		tl2.setMargins(0, 0, buttonMargin, 0);
		btnRight.setLayoutParams(tl2);
		btnRight.setImageDrawable(getResources().getDrawable(
				R.drawable.button_right));
		btnRight.setScaleType(ScaleType.FIT_XY);
		btnRight.setPadding(0, 0, 0, 0);
		btnRight.setBackgroundColor(0);
		btnRight.setId(ID_BTN_RIGHT);

		btnRight.setOnTouchListener(this);
		ll.addView(btnRight);

		ImageButton btnDown = new ImageButton(this);

		TableRow.LayoutParams tl3 = new TableRow.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		tl3.setMargins(0, 0, buttonMargin, 0);
		btnDown.setLayoutParams(tl3);
		btnDown.setImageDrawable(getResources().getDrawable(
				R.drawable.button_down));
		btnDown.setScaleType(ScaleType.FIT_XY);
		btnDown.setPadding(0, 0, 0, 0);
		btnDown.setBackgroundColor(0);
		btnDown.setId(ID_BTN_DOWN);

		btnDown.setOnTouchListener(this);
		ll.addView(btnDown);

		ImageButton btnRotate = new ImageButton(this);

		TableRow.LayoutParams tl4 = new TableRow.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		// The rotate button is last in the row, so it gets no right margin.
		btnRotate.setLayoutParams(tl4);
		btnRotate.setImageDrawable(getResources().getDrawable(
				R.drawable.button_up));
		btnRotate.setScaleType(ScaleType.FIT_XY);
		btnRotate.setPadding(0, 0, 0, 0);
		btnRotate.setBackgroundColor(0);
		btnRotate.setId(ID_BTN_ROTATE);

		btnRotate.setOnTouchListener(this);
		ll.addView(btnRotate);

		fl.addView(ll);

		gameView = (GameView) findViewById(R.id.game_board);

		// set game mode
		String gmode = getIntent().getStringExtra("GameMode");
		Log.d(TAG, "starting game mode:" + gmode);
		// GameMode.valueOf throws if the extra is missing or is not a constant name, so the
		// launching intent must supply it.
		gameMode = GameMode.valueOf(gmode);
		gameLevel = getIntent().getIntExtra("GameLevel", 0);

		// The handler is created on the thread running onCreate and handles messages there. This
		// lets gameOver and gameWon open dialogs whatever thread called them. Each message is
		// dropped while the activity is finishing.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.i(TAG, "incoming message - " + msg.obj);
				if (((String) msg.obj).equals("GameOver") && !Game.this.isFinishing()) {
					showDialog(ALERT_DIALOG_GAMEOVER);
				}
				if (((String) msg.obj).equals("Won") && !Game.this.isFinishing()) {
					showDialog(ALERT_DIALOG_WON);
				}
				if (((String) msg.obj).equals("AllLevelDone") && !Game.this.isFinishing()) {
					showDialog(ALERT_DIALOG_ALL_LEVEL_DONE);
				}
				if (((String) msg.obj).equals("Quit") && !Game.this.isFinishing()) {
					showDialog(ALERT_DIALOG_QUIT);
				}
				if (((String) msg.obj).equals("QuitOnly") && !Game.this.isFinishing()) {
					showDialog(ALERT_DIALOG_QUIT_ONLY);
				}
			}
		};

		setupGameMode();
	}

	/**
	 * Sets the shape set and loads the board for the launch mode. The Restart button calls it
	 * again, so after a continued game gameMode already holds the restored mode and a fresh game
	 * of that mode starts.
	 */
	private void setupGameMode() {
		switch (gameMode) {
		case NewClassicGame:
			shapeMode = ShapeModeEnum.Classic;
			FlurryAgent.onEvent("ClassicMode");
			initGame(false, EMPTY_BOARD);
			break;
		case NewExtendedGame:
			shapeMode = ShapeModeEnum.Extended;
			FlurryAgent.onEvent("ExpertMode");
			initGame(false, EMPTY_BOARD);
			break;
		case ContinueGame:
			continueGame = true;
			FlurryAgent.onEvent("ContinueGame");
			initGame(continueGame, EMPTY_BOARD);
			break;
		case NewArcadeGame:
			FlurryAgent.onEvent("ArcadeMode");
			initArcadeGame();
			break;
		}
	}

	private void initArcadeGame() {
		shapeMode = ShapeModeEnum.Classic;
		TypedArray boards = getResources().obtainTypedArray(R.array.board);
		// The arcade board for the current level is read from the board array resource, and its
		// first character is dropped before parsing.
		String stringBoard = boards.getString(gameLevel).substring(1);
		boards.recycle();

		initGame(false, stringBoard);
	}

	/**
	 * Places the shape at the spawn point, then either resets counters and builds the given board,
	 * or restores every saved field written by onPause. In both cases the timeout is derived from
	 * speedLvl at the end.
	 */
	private void initGame(boolean continueGame, String setBoard) {
		posX = SHAPE_START_POS_X;
		posY = SHAPE_START_POS_Y;

		if (continueGame == false) {
			speedLvl = 0;
			score = 0;
			lines = 0;

			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			// The board string comes from the activity's private preferences and falls back to
			// setBoard.
			String initString = prefs.getString(null, setBoard);

			board = stringToBoard(initString);
			shape = new Shape(shapeMode);
			nextShape = new Shape(shapeMode);
		} else {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(gameView.getContext());

			board = stringToBoard(prefs.getString(BOARD, EMPTY_BOARD));

			// In the restored branch, gameMode, shapeMode and gameLevel are replaced by the saved
			// values, so later saves, labels and Restart follow the saved game.
			shapeMode = ShapeModeEnum.valueOf(prefs.getString(MODE, ShapeModeEnum.Classic.toString()));
			Log.d(TAG, "gameMode: "+gameMode.toString());
			gameMode = GameMode.valueOf(prefs.getString(GAME_MODE, GameMode.NewClassicGame.toString()));
			Log.d(TAG, "gameMode: "+gameMode.toString());
			score = prefs.getLong(SCORE, 0);
			speedLvl = prefs.getInt(SPEED, 0);
			lines = prefs.getInt(LINE_NUM, 0);
			gameLevel = prefs.getInt(ARCADE_LEVEL, 0);
			shape = new Shape(
					shapeMode,
					ShapeTypeEnum.valueOf(prefs.getString(SHAPE,
							ShapeTypeEnum.LineShape.toString())));
			nextShape = new Shape(
					shapeMode,
					ShapeTypeEnum.valueOf(prefs.getString(
							SHAPE_NEXT, ShapeTypeEnum.LineShape.toString())));
		}

		// For example, a restored speedLvl of 2 gives 1625 - 250 = 1375.
		speed = SPEED_START - (speedLvl * SPEED_DELTA);
	}

	/**
	 * A new GameThread is created on every call, including each onResume, so an earlier thread
	 * must already be stopped. onPause and the dialogs interrupt it for this reason.
	 */
	private void startGame() {
		if (status != Status.GameOver && alertVisible != true) {
			gThread = new GameThread(this, speed);
			gThread.start();
			status = Status.Running;
		}
	}

	/**
	 * The shape is written into the board once it can no longer move down. After that, full lines
	 * are cleared and the next shape spawns.
	 */
	private void addShapeToBoard() {
		for (int i = 0; i < 5; i++) {
			// check again, if shape fits
			if (shape.y(i) + posY < 0) {
				gameOver();
				return;
			} else {
				// Rows are stored top to bottom and indexed row * COLUMNS + column, so cell (x 3,
				// y 2) is index 23. A cell above the board (negative y) ends the game once; the
				// remaining cells, the line check and the next spawn are skipped.
				board[(shape.y(i) + posY) * COLUMNS + shape.x(i) + posX] = shape
						.getColor();
			}
		}
		clearLine();
		addNewShape();
	}

	/**
	 * Returns a copy, so a caller such as the view cannot change the live board.
	 */
	public int[] getBoard() {
		return board.clone();
	}

	/**
	 * Stops the timer, blocks restarts and records the cleared level. It then asks the handler for
	 * the final-level dialog or the normal won dialog.
	 */
	private void gameWon() {
		Log.d(TAG, "GAME WON");
		status = Status.Won;
		gThread.interrupt();
		alertVisible = true;
		storeArcadeProgress();
		// For example, with gameLevel 99 the index equals MAX_LEVEL - 1 and "AllLevelDone" is
		// sent.
		if (gameLevel == (MAX_LEVEL-1)) {
			Message msg1 = handler.obtainMessage();
			msg1.obj = "AllLevelDone";
			handler.sendMessage(msg1);
		} else {
			Message msg1 = handler.obtainMessage();
			msg1.obj = "Won";
			handler.sendMessage(msg1);
		}
	}

	private void clearLine() {
		// collect all full lines; a full line containing a finish block wins the level
		List<Integer> lineClearList = new ArrayList<Integer>();

		// The scan runs over every row, from the top row 0 down to row 19.
		boolean won = false;
		for (int b = 0; b < LINES; b++) {
			boolean complete = true;
			boolean wincheck = false;
			for (int a = 0; a < COLUMNS; a++) {
				if (board[b * COLUMNS + a] == 0) {
					complete = false;
				}
				if (board[b * COLUMNS + a] == 9) {
					wincheck = true;
				}
			}
			if (complete == true) {
				Log.d("info", "clear line");
				lineClearList.add(b);
			}
			if (complete == true && wincheck == true) {
				won = true;
			}

		}

		// The animation receives the indices of the full rows before the board is changed.
		if (lineClearList.size() > 0) {
			gameView.clearLineAni(lineClearList.toArray());
		}
		// Full lines are handled in ascending order. Shifting the rows above line b only touches
		// rows above it, so a later, lower full line keeps its index. For example, with rows 17
		// and 19 full, row 19 is still full after row 17 is removed.
		for (Integer line : lineClearList) {
			for (int b = line; b > 0; b--) {
				for (int a = 0; a < COLUMNS; a++) {
					board[b * COLUMNS + a] = board[(b - 1) * COLUMNS + a];
				}
			}
			// After a shift, the top row has no row above it to copy, so it is emptied.
			for (int a = 0; a < COLUMNS; a++) {
				board[a + 0] = 0;
			}
		}

		// The score grows by 100, 400, 800 or 1600 for one to four lines. Any other count adds
		// nothing.
		int count = lineClearList.size();
		if (count == 1) {
			score += 100;
		}
		if (count == 2) {
			score += 400;
		}
		if (count == 3) {
			score += 800;
		}
		if (count == 4) {
			score += 1600;
		}

		// The speed level is one step per 5000 points, so a score of 12400 gives level 2.
		int newSpeedLvl = (int) (score / 5000);

		lines += count;
		// The speed changes only while the current level is below 10. Once speedLvl reaches 10,
		// the timeout stays at 1625 - 1250 = 375.
		if (speedLvl != newSpeedLvl && speedLvl < 10) {
			Log.d("game", "setting speed to: " + newSpeedLvl);
			speedLvl = newSpeedLvl;
			speed = SPEED_START - (speedLvl * SPEED_DELTA);
			gThread.setTimeout(speed);
		}

		// The win is handled after scoring, so the score of the winning line is kept and saved.
		if (won) {
			gameWon();
		}

	}

	/**
	 * The freshly spawned shape loses when any of its on-board cells overlaps an occupied cell.
	 * Cells above the board are ignored.
	 */
	private boolean isGameOver() {
		for (int i = 0; i < 5; i++) {
			int mX = shape.x(i) + posX;
			int mY = shape.y(i) + posY;
			if (mY >= 0 && board[mY * COLUMNS + mX] != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The score is stored before the message is sent. The status changes to GameOver so onTouch,
	 * startGame and onPause ignore this game afterwards.
	 */
	private void gameOver() {
		storeHighscore();
		Message msg1 = handler.obtainMessage();
		msg1.obj = "GameOver";
		handler.sendMessage(msg1);
		Log.d(TAG, "GAME OVER");
		status = Status.GameOver;
		alertVisible = true;
		gThread.interrupt();
	}

	/**
	 * The preview shape becomes the falling shape at the spawn point, and a new preview is drawn
	 * from the same shape set.
	 */
	private void addNewShape() {
		posX = SHAPE_START_POS_X;
		posY = SHAPE_START_POS_Y;
		shape = nextShape;
		nextShape = new Shape(shapeMode);
		if (isGameOver()) {
			gameOver();
		}
	}

	/**
	 * The rotated copy replaces the shape only if every cell stays in bounds and on empty cells.
	 * Otherwise the rotation is silently dropped.
	 */
	private void rotateShape() {
		Shape m = shape.rotate();
		if (isValidRotation(m)) {
			shape = m;
		}
	}

	public void autoMoveShapeDown() {
		moveShape(0, 1);
	}

	// check collision
	private boolean isValidRotation(Shape m) {
		// Cells above row 0 may stay outside the board, but cells past column 9, past row 19 or
		// left of column 0 reject the rotation.
		for (int i = 0; i < 5; i++) {
			int mX = m.x(i) + posX;
			int mY = m.y(i) + posY;
			// the shape must stay inside the side and bottom borders
			if (mX > 9 || mY > 19 || mX < 0) {
				return false;
			}
			// ignore collision check if pos is above board
			if (mY >= 0 && board[mY * COLUMNS + mX] != 0) {
				Log.d("game", "isValidRotation" + mX + "-" + mY + " _ "
						+ board[mY * COLUMNS + mX]);
				return false;
			}
		}
		return true;
	}

	/**
	 * The local status codes mean 0 for a free move, 1 for a blocked sideways move (the shape
	 * stays put) and 2 for landing. Returns false only when the shape landed and was added to the
	 * board.
	 */
	public boolean moveShape(int moveDirection, int moveDown) {
		boolean ret = true;
		int status = 0;
		for (int i = 0; i < 5; i++) {
			int mX = shape.x(i) + posX + moveDirection;
			int mY = shape.y(i) + posY + moveDown;
			// check border
			if (mX < 0 || mX >= COLUMNS) {
				// A shape that would leave the side walls is blocked. The loop stops at the first
				// such cell.
				status = 1;
				break;
			}

			// ignore collision check if pos is outside the board
			if (mY >= 0 && mY < LINES) {
				// check collision
				if (board[mY * COLUMNS + mX] != 0 && moveDirection == 0) {
					// Only a pure downward step onto an occupied cell lands the shape.
					status = 2;
					break;
				}

				// A sideways step into an occupied cell is only blocked and never lands the shape.
				// The loop keeps checking the other cells.
				if (board[mY * COLUMNS + mX] != 0 && moveDirection != 0) {
					status = 1;
				}
			}
			// check shape out of range during down move
			if (mY == LINES) {
				// One step past the bottom row also lands the shape.
				status = 2;
				break;
			}
		}

		// set new shape position
		if (status == 0) {
			posX += moveDirection;
			posY += moveDown;
		}

		// no more space - stop player
		if (status == 2) {
			// The repeating button thread is stopped so a held button does not keep moving the
			// next shape.
			if (touchedThread != null && touchedThread.isAlive()) {
				touchedThread.interrupt();
			}
			addShapeToBoard();
			ret = false;
		}

		return ret;
	}

	public int getShapePosX() {
		return posX;
	}

	public int getShapePosY() {
		return posY;
	}

	public Shape getShape() {
		return shape;
	}

	public Shape getNextShape() {
		return nextShape;
	}

	public long getScore() {
		return score;
	}

	public int getLines() {
		return lines;
	}

	/**
	 * Classic and expert games show "-". Other modes show a level counted from 1, so gameLevel 0
	 * shows "1".
	 */
	public String getLevel() {
		if (gameMode == GameMode.NewClassicGame || gameMode == GameMode.NewExtendedGame) {
			return "-";
		}
		return (gameLevel + 1) + "";
	}

	public int getSpeedLvl() {
		return speedLvl;
	}

	/**
	 * Writes one decimal string of all 200 cell values in row order. stringToBoard reads one
	 * character per cell, so a round trip needs single-digit values.
	 */
	private static String boardToString(int[] boardArg) {
		StringBuffer buf = new StringBuffer();
		for (int a = 0; a < COLUMNS * LINES; a++) {
			buf.append(boardArg[a]);
		}
		Log.d(TAG, "store board: " + buf.toString());
		return buf.toString();
	}

	protected static int[] stringToBoard(String arg) {
		Log.d(TAG, arg);
		int[] tmpBoard = new int[COLUMNS * LINES];
		// Each character is parsed as one cell value. The string must have at least 200
		// characters, or substring throws.
		for (int s = 0; s < tmpBoard.length; s++) {
			tmpBoard[s] = Integer.parseInt(arg.substring(s, s + 1));
		}
		return tmpBoard;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The game starts or resumes on every resume, unless the game is over or a dialog is up.
		startGame();
	}

	/**
	 * Inserts one row per finished game into "highscores", with an empty username, a mode label,
	 * the score and the current time. The database helper is closed even if the insert throws.
	 */
	private void storeHighscore() {
		ScoresData highScores = new ScoresData(getApplicationContext());
		try {
			SQLiteDatabase mDB = highScores.getWritableDatabase();
			ContentValues content = new ContentValues();
			content.put("username", "");

			// Modes without a case here leave "gamemode" unset.
			switch (gameMode) {
			case NewClassicGame:
				content.put("gamemode", "Classic");
				break;
			case NewExtendedGame:
				content.put("gamemode", "Expert");
				break;
			case NewArcadeGame:
				content.put("gamemode", "Arcade "+ (gameLevel + 1));
				break;

			}

			content.put("score", score);
			content.put("time", System.currentTimeMillis());

			mDB.insertOrThrow("highscores", null, content);
		} finally {
			highScores.close();
		}
	}

	/**
	 * Records each cleared arcade level as a new "lvl_progress" row with the level index and the
	 * current time.
	 */
	private void storeArcadeProgress() {
		LevelProgressData progressData = new LevelProgressData(
				getApplicationContext());
		try {
			SQLiteDatabase mDB = progressData.getWritableDatabase();
			ContentValues content = new ContentValues();
			content.put("username", "");
			content.put("lvl", gameLevel);
			content.put("time", System.currentTimeMillis());

			mDB.insertOrThrow("lvl_progress", null, content);
			mDB.close();
		} finally {
			progressData.close();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every field that initGame restores is saved, unless the game ended or the player chose
		// "Quit". The status becomes Paused.
		if (status != Status.GameOver && storeFlag == true) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(gameView.getContext());

			prefs.edit().putString(BOARD, boardToString(board))
					.commit();
			prefs.edit().putString(MODE, shapeMode.toString())
					.commit();
			prefs.edit().putLong(SCORE, score).commit();
			prefs.edit().putInt(SPEED, speedLvl).commit();
			prefs.edit().putInt(LINE_NUM, lines).commit();
			prefs.edit().putInt(ARCADE_LEVEL, gameLevel)
					.commit();
			prefs.edit()
					.putString(SHAPE, shape.getShapeType().toString()).commit();
			prefs.edit()
					.putString(SHAPE_NEXT, nextShape.getShapeType().toString())
					.commit();
			Log.d(TAG, "SAVING gameMode: "+gameMode.toString());
			prefs.edit()
					.putString(GAME_MODE, gameMode.toString()).commit();
			status = Status.Paused;
		}
		// The timer thread is interrupted in every case, and onResume later starts a new one.
		gThread.interrupt();
	}

	/**
	 * Each press of left, right or down creates a TouchedThread with a column and row step, and
	 * releasing the button interrupts it. Rotate acts once per press. Returning false leaves the
	 * event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d(TAG, "getting event:" + event.getAction() + event.getX() + "|"
				+ event.getY());
		if (status != Status.GameOver) {
			switch (v.getId()) {
			case ID_BTN_LEFT:
				Log.d(TAG, "event: btn left");
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchedThread = new TouchedThread(this, -1, 0);
				}
				// This assumes an ACTION_DOWN on the same button created touchedThread first.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchedThread.interrupt();
				}
				break;
			case ID_BTN_DOWN:
				Log.d(TAG, "event: btn down");
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchedThread = new TouchedThread(this, 0, 1);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchedThread.interrupt();
				}
				break;
			case ID_BTN_RIGHT:
				Log.d(TAG, "event: btn right");
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchedThread = new TouchedThread(this, 1, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchedThread.interrupt();
				}
				break;
			case ID_BTN_ROTATE:
				Log.d(TAG, "event: btn rotate");
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d(TAG, "event: rotating ...");
					rotateShape();
				}
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the Back key is pressed and the event is not a repeat
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// In a running game, the quit dialog opens and play pauses until the player chooses.
			if (status == Status.Running) {
				Message msg1 = handler.obtainMessage();
				msg1.obj = "Quit";
				handler.sendMessage(msg1);
				alertVisible = true;
				status = Status.Paused;
				gThread.interrupt();
			}
			// After game over, only the quit-or-cancel dialog is offered.
			if (status == Status.GameOver) {
				Message msg1 = handler.obtainMessage();
				msg1.obj = "QuitOnly";
				handler.sendMessage(msg1);
				alertVisible = true;
			}
			// The back key is always consumed here, so it never finishes the activity directly,
			// even in states that show no dialog.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The platform calls this only the first time each dialog id is shown and reuses the dialog
	 * afterwards. Changing text therefore belongs in onPrepareDialog. Every dialog is
	 * non-cancelable, so one of its buttons must clear alertVisible.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case ALERT_DIALOG_GAMEOVER:
			builder.setTitle("Game over.");
			builder.setMessage("Let's try again.");
			builder.setPositiveButton("Restart",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							setupGameMode();
							alertVisible = false;
							// The status is reset from GameOver first, because startGame refuses
							// to start a game that is over.
							status = Status.PreStart;
							startGame();
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							alertVisible = false;
						}
					});
			builder.setCancelable(false);
			alert = builder.create();

			break;
		case ALERT_DIALOG_QUIT:
			builder.setTitle("Quit to main menu.");
			builder.setMessage("Do you really want to quit to main menu?");
			// "Save & Quit" keeps storeFlag true, so onPause during finish saves the game for a
			// later ContinueGame launch.
			builder.setPositiveButton("Save & Quit",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							storeFlag = true;
							FlurryAgent.onEvent("SaveGame");
							finish();
						}
					});
			builder.setNeutralButton("Quit",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							storeFlag = false;
							finish();
						}
					});
			builder.setNegativeButton("Continue",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							alertVisible = false;
							startGame();
						}
					});
			builder.setCancelable(false);
			alert = builder.create();

			break;
		case ALERT_DIALOG_QUIT_ONLY:
			builder.setTitle("Quit to main menu.");
			builder.setMessage("Do you really want to quit to main menu?");
			builder.setNeutralButton("Quit",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							alertVisible = false;
						}
					});
			builder.setCancelable(false);
			alert = builder.create();

			break;
		case ALERT_DIALOG_WON:
			builder.setTitle("You win.");
			builder.setMessage("Congratulation, you have finished Level "
					+ (gameLevel + 1) + ".");

			// The score is stored, then the next arcade board is loaded with score, lines and
			// speed reset, and a new thread starts.
			builder.setPositiveButton("Next Level",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							storeHighscore();
							alertVisible = false;
							gameLevel++;
							initArcadeGame();
							startGame();
						}
					});
			// The player keeps playing the same board with the current score.
			builder.setNegativeButton("Continue",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							alertVisible = false;
							startGame();
						}
					});
			builder.setCancelable(false);
			alert = builder.create();
			break;
		case ALERT_DIALOG_ALL_LEVEL_DONE:
			builder.setTitle("You win.");
			builder.setMessage("Congratulation, you have finished the last Level " + (MAX_LEVEL) + ". You are a real Puzzle-Star.");
			builder.setNeutralButton("Continue",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							alertVisible = false;
							startGame();
						}
					});
			builder.setCancelable(false);
			alert = builder.create();
			break;

		}

		// The new dialog is shown here and also returned for the platform to cache.
		alert.show();
		return alert;
	}

	/**
	 * Runs before each showing of a cached dialog. It refreshes the won message so the level
	 * number matches the current gameLevel, and shows the score after game over when newHiScore is
	 * set.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case ALERT_DIALOG_GAMEOVER:
			if (newHiScore == true) {

				AlertDialog c = (AlertDialog) dialog;

				c.setMessage("New HighScore: " + score);
			}
			break;
		case ALERT_DIALOG_WON:
			AlertDialog c = (AlertDialog) dialog;
			c.setMessage("Congratulation, you have finished Level "
					+ (gameLevel+1) + ".");
			break;
		}
	}

}
