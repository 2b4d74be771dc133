/*
 * Abstract activity base for a falling-block puzzle on a 10 by 20 board kept as a flat int array,
 * where 0 is an empty cell and other digits are filled cells. onCreate builds the screen, adds
 * either a row of control buttons or board gestures, starts a StartGameTask and then calls the
 * subclass hooks initViews and initGameMode. Moves from the UI thread and from the GameThread tick
 * all go through the synchronized moveShape, which updates the drop preview and hands a landed
 * shape to the subclass's lockShape. clearFullLines removes full rows, scores them, raises the
 * drop speed and reports a win when a cleared row held a 9. Boards are saved and restored as
 * strings of one digit per cell.
 */
package de.norvevia.android.puzzlestarbase;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import de.norvevia.android.puzzlestarbase.ad.AdProvider;
import de.norvevia.android.puzzlestarbase.dialog.Prefs;
import de.norvevia.android.puzzlestarbase.sound.Effect;
import de.norvevia.android.puzzlestarbase.sound.Music;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.Helper;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;
import de.norvevia.android.puzzlestarbase.view.GameView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GameStatus;
import unnamed.StartGameTask;

/**
 * Implementing OnTouchListener lets one onTouch serve both the game board and the four generated
 * buttons, which it tells apart by view id.
 */
public abstract class BaseGame extends ServiceActivity implements View.OnTouchListener {
	// dialog constants
	protected static final int ALERT_DIALOG_GAMEOVER = 1;
	protected static final int ALERT_DIALOG_QUIT = 2;
	protected static final int ALERT_DIALOG_WON = 3;
	protected static final int ALERT_DIALOG_QUIT_ONLY = 4;
	protected static final int ALERT_DIALOG_ALL_LEVEL_DONE = 5;
	protected static final int ALERT_DIALOG_WON_BY_QUIT = 6;

	protected static final String ARCADE_LEVEL = "arcadeLevel";
	protected static final String GAME_MODE = "gameMode";
	protected static final String MODE = "mode";
	protected static final String SHAPE = "shape";
	protected static final String SHAPE_NEXT = "shapeNext";

	protected static final int MAX_LEVEL = 100;

	protected static final String BOARD = "board";
	protected static final String SCORE = "score";
	protected static final String SPEED = "speed";
	protected static final String LINE_NUM = "lines";

	/**
	 * The board always has COLUMNS * LINES = 200 cells in row-major order, so cell (x, y) is at
	 * index y * 10 + x; for example (3, 2) is index 23.
	 */
	protected static final int COLUMNS = 10;
	protected static final int LINES = 20;

	// speed at level 0
	protected static final int SPEED_START = 1100;
	// ms to speed up for each level
	protected static final int SPEED_DELTA = 100;
	/**
	 * Spawn anchor at column 5, row 1; the shape's cell offsets are added to it, so cells may lie
	 * left of or above the anchor.
	 */
	protected static final int SHAPE_START_POS_X = COLUMNS / 2;
	protected static final int SHAPE_START_POS_Y = 1;

	public static final String EMPTY_BOARD = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";

	public Shape shape;
	public Shape nextShape;
	public ShapeModeEnum shapeMode;
	protected PuzzleStarBase.GameMode gameMode;
	/**
	 * Cells hold 0 for empty or a shape colour when filled; clearFullLines treats the value 9 as a
	 * goal stone.
	 */
	protected int[] board = new int[COLUMNS * LINES];

	protected float opponentFillStatus = 0f;

	/**
	 * Gates moveShape, which does nothing unless Running, and onTouch, which swallows every event
	 * once GameOver.
	 */
	public GameStatus status = GameStatus.PreStart;

	/**
	 * Anchor of the falling shape; the shadow fields below hold the lowest anchor it could reach
	 * by dropping straight down, and updateShadowShapePos recomputes them after every move or
	 * rotation.
	 */
	protected int posX;
	protected int posY;
	protected int shadowShapePosX;
	protected int shadowShapePosY;

	protected long score;
	protected int lines;
	public boolean alertVisible = false;
	public int gameLevel = 0;

	/**
	 * speedLvl stays within 0..9, and speed is the auto-drop interval in ms, 1100 - 100 *
	 * speedLvl; level 3 gives 800 ms and level 9 gives 200 ms.
	 */
	protected int speedLvl;
	protected int speed;

	/**
	 * The repeat thread for the button currently held; it is interrupted on release, on game over
	 * and when the shape lands.
	 */
	protected SingleTouchThread touchThread = null;

	/**
	 * Receives the "Quit" and "QuitOnly" messages that onKeyDown sends for the dialogs.
	 */
	public Handler handler;
	protected AlertDialog alert;

	protected GameView gameView;

	protected boolean continueGame = false;
	protected boolean newHiScore = false;
	
	public boolean storeFlag = true;

	/**
	 * Every effect call checks this for null, because onStop clears it.
	 */
	public Effect soundManager = null;

	/**
	 * clearFullLines calls setTimeout on this without a null check, so it must be assigned before
	 * any row can be cleared.
	 */
	protected GameThread gThread;

	/**
	 * Read once in onCreate, so a control-type change takes effect only when the activity is
	 * created again.
	 */
	private boolean touchControls = false;

	/**
	 * Assigned only for the free layout, and used only under the same not-full-version check in
	 * onResume and onPause.
	 */
	private LinearLayout adContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "enter onCreate");
		}

		super.onCreate(savedInstanceState);

		//touch setzen lassen
		if (Prefs.getControlType(this).equals("touch")) {
			this.touchControls = true;
		}

		//View laden
		if (App.isFullVersion()) {
			setContentView(R.layout.game_view);
		} else {
			setContentView(R.layout.game_view_free);
			this.adContainer = (LinearLayout) findViewById(R.id.adContainer);
		}

		//Buttongröße etc. festlegen
		float buttonHeightRatio = 0.15f;
		int gameBoardLeftMargin = Helper.dpsToPx(this, 5);
		int gameBoardRightMargin = gameBoardLeftMargin;
		int gameBoardBottomMargin = gameBoardLeftMargin;
		int controlButtonMargin = Helper.dpsToPx(this, 5);

		int displayHeight = getResources().getDisplayMetrics().heightPixels;
		int buttonHeight = (int) (displayHeight * buttonHeightRatio);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.game_view);
		
		//Buttons etc. systematisch erstellen und hinzufügen
		if (!this.touchControls) {
			LinearLayout controlsLayout = new LinearLayout(this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, buttonHeight);
			layoutParams.gravity = Gravity.BOTTOM;
			layoutParams.setMargins(gameBoardLeftMargin, 0, gameBoardRightMargin, gameBoardBottomMargin);

			controlsLayout.setLayoutParams(layoutParams);

			ImageButton btnLeft = new ImageButton(getApplicationContext());
			TableRow.LayoutParams layoutButtonLeft = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
			layoutButtonLeft.setMargins(0, 0, controlButtonMargin, 0);
			btnLeft.setLayoutParams(layoutButtonLeft);
			btnLeft.setImageDrawable(getResources().getDrawable(R.drawable.button_left));
			btnLeft.setScaleType(ImageView.ScaleType.FIT_XY);
			btnLeft.setPadding(0, 0, 0, 0);
			btnLeft.setBackgroundColor(Color.TRANSPARENT);
			// The id is what onTouch switches on, so each button needs its matching ID_BTN_
			// constant.
			btnLeft.setId(ID_BTN_LEFT);
			btnLeft.setOnTouchListener(this);
			controlsLayout.addView(btnLeft);

			ImageButton btnRight = new ImageButton(getApplicationContext());
			TableRow.LayoutParams layoutButtonRight = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);

			layoutButtonRight.setMargins(0, 0, controlButtonMargin, 0);
			btnRight.setLayoutParams(layoutButtonRight);
			btnRight.setImageDrawable(getResources().getDrawable(R.drawable.button_right));
			btnRight.setScaleType(ImageView.ScaleType.FIT_XY);
			btnRight.setPadding(0, 0, 0, 0);
			btnRight.setBackgroundColor(Color.TRANSPARENT);
			btnRight.setId(ID_BTN_RIGHT);
			btnRight.setOnTouchListener(this);
			controlsLayout.addView(btnRight);

			ImageButton btnDown = new ImageButton(getApplicationContext());
			TableRow.LayoutParams layoutButtonDown = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
			layoutButtonDown.setMargins(0, 0, controlButtonMargin, 0);
			btnDown.setLayoutParams(layoutButtonDown);
			btnDown.setImageDrawable(getResources().getDrawable(R.drawable.button_down));
			btnDown.setScaleType(ImageView.ScaleType.FIT_XY);
			btnDown.setPadding(0, 0, 0, 0);
			btnDown.setBackgroundColor(Color.TRANSPARENT);
			btnDown.setId(ID_BTN_DOWN);
			btnDown.setOnTouchListener(this);
			controlsLayout.addView(btnDown);

			ImageButton btnRotate = new ImageButton(getApplicationContext());
			TableRow.LayoutParams layoutButtonUp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
			btnRotate.setLayoutParams(layoutButtonUp);
			btnRotate.setImageDrawable(getResources().getDrawable(R.drawable.button_up));
			btnRotate.setScaleType(ImageView.ScaleType.FIT_XY);
			btnRotate.setPadding(0, 0, 0, 0);
			btnRotate.setBackgroundColor(Color.TRANSPARENT);
			btnRotate.setId(ID_BTN_ROTATE);
			btnRotate.setOnTouchListener(this);
			controlsLayout.addView(btnRotate);

			frameLayout.addView(controlsLayout);
		}

		if (App.isFullVersion()) {
			gameView = (GameView) findViewById(R.id.game_board);
		} else {
			gameView = (GameView) findViewById(R.id.game_board);
		}
		// With button controls, board touches match no case in the onTouch switch and return
		// false.
		gameView.setOnTouchListener(this);

		// Lautstärke Kontrolle auf Musik legen
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		new StartGameTask(this).execute();

		// Subclass hooks run after the layout and controls exist, initViews before initGameMode.
		initViews();

		initGameMode();
	}

	/**
	 * Appends one decimal digit per cell, row by row; the result round-trips through stringToBoard
	 * only while every cell value is 0 to 9.
	 */
	protected static String boardToString(int[] board) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < LINES * COLUMNS; i++) {
			stringBuffer.append(board[i]);
		}
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "board: " + stringBuffer.toString());
		}
		return stringBuffer.toString();
	}

	abstract void initViews();
	
	abstract void initGameMode();

	@Override
	protected void onResume() {
		super.onResume();
		
		// Ads are bound here and unbound in onPause, so they are attached only while the activity
		// is in the foreground.
		if (!App.isFullVersion()) {
				AdProvider.getInstance().bindAdView(this, adContainer, getClass().getSimpleName());
		}

		// Each resume picks one of the two tracks with equal chance.
		if (Math.random() > 0.5 ) {
			Music.play(this, R.raw.monday);
		} else {
			Music.play(this, R.raw.dubatao);			
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if(!App.isFullVersion()) {
			AdProvider.getInstance().unbindAdView();
		}
		Music.stop(this);
	}
	

	/**
	 * Called by moveShape once a downward move is blocked; the subclass commits the shape and
	 * continues the game.
	 */
	abstract void lockShape();

	/**
	 * Only sound is handled here; status is not changed by this method.
	 */
	void onGameWon() {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "GAME WON");
		}
		Music.stop(this);
		if (Prefs.isEffectEnabled(this) && this.soundManager != null) {
			this.soundManager.playWin();
		}
	}

	void onGameOver() {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "GAME OVER");
		}
		// Stops any held-button repeat so it cannot keep moving after the end.
		if (this.touchThread != null) {
			this.touchThread.interrupt();
		}
		Music.stop(this);
		if (Prefs.isEffectEnabled(this) && this.soundManager != null) {
			this.soundManager.playLoose();
		}
	}

	/**
	 * Returns the indices of the full rows in ascending order and applies all side effects:
	 * animation, sound, row removal, score, line count, speed and the win check.
	 */
	final List<Integer> clearFullLines() {
		boolean won = false;
		List<Integer> clearedLineList = new ArrayList<Integer>();

		for (int y = 0; y < LINES; y++) {
			boolean isLineFull = true;
			boolean holdsGoalStone = false;
			for (int x = 0; x < COLUMNS; x++) {
				if (this.board[y * COLUMNS + x] == 0) {
					isLineFull = false;
				}
				if (this.board[y * COLUMNS + x] == 9) {
					holdsGoalStone = true;
				}
			}
			if (isLineFull) {
				if (App.isDebug()) {
					Log.d("info", "clear line: " + y);
				}

				clearedLineList.add(y);
			}

			// A win needs a goal stone in a row that is also full; a 9 in an unfinished row does
			// not count.
			if (isLineFull && holdsGoalStone) {
				won = true;
			}
		}

		//Aussehen falls Linien gecleared wurden
		if (clearedLineList.size() > 0) {
			// The animation gets the row indices before the board is shifted below.
			this.gameView.clearLineAni(clearedLineList.toArray());
			if (Prefs.isEffectEnabled(this) && this.soundManager != null) {
				this.soundManager.playClear();
			}
		}

		//Zeilen absenken
		for (int i : clearedLineList) {
			for (int y = i; y > 0; y--) {
				for (int x = 0; x < COLUMNS; x++) {
					this.board[y * COLUMNS + x] = this.board[(y - 1) * COLUMNS + x];
				}
			}
			for (int x = 0; x < COLUMNS; x++) {
				this.board[0 + x] = 0;
			}
		}

		// Scores 1, 2, 3 or 4 rows as 100, 400, 800 or 1600; any other count, zero included, adds
		// nothing.
		int clearedCount = clearedLineList.size();
		if (clearedCount == 1) {
			score += 100;
		}
		if (clearedCount == 2) {
			score += 400;
		}
		if (clearedCount == 3) {
			score += 800;
		}
		if (clearedCount == 4) {
			score += 1600;
		}

		// The speed level is the score divided by 5000, rounded down; a score of 12,300 gives
		// level 2, an interval of 900 ms.
		int newSpeedLvl = (int) (score / 5000);
		lines += clearedLineList.size();

		if (speedLvl != newSpeedLvl && speedLvl < 10) {
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "setting speed to: " + newSpeedLvl);
			}
			speedLvl = newSpeedLvl;
			// Caps the level at 9, so the interval never drops below 200 ms.
			if (speedLvl > 9) {
				speedLvl = 9;
			}

			speed = SPEED_START - (speedLvl * SPEED_DELTA);

			// GameThread compares this against its count of 10 ms ticks, so the new speed applies
			// from its next tick.
			this.gThread.setTimeout(speed);
		}

		if (won) {
			onGameWon();
		}
		return clearedLineList;
	}

	/**
	 * Resets the spawn position in both cases; a new game starts from levelData with zeroed stats,
	 * while a continued game restores everything from PreferenceProvider.
	 */
	protected void initGame(boolean continueGame, String levelData) {
		posX = SHAPE_START_POS_X;
		posY = SHAPE_START_POS_Y;

		if (!continueGame) {
			//Werte zurücksetzen, Board aus levelData laden
			this.speedLvl = 0;
			this.score = 0;
			this.lines = 0;

			// Reads the activity's private preferences under a null key, falling back to levelData
			// when nothing is stored there.
			this.board = stringToBoard(getPreferences(0).getString(null, levelData));

			// Both shapes are built from shapeMode, so it must be set before a new game starts.
			this.shape = new Shape(this.shapeMode);
			this.nextShape = new Shape(this.shapeMode);
		} else {
			//Spielstand aus dem PreferenceProvider laden
			PreferenceProvider pp = PreferenceProvider.getInstance(this);
			this.board = stringToBoard(pp.getBoard());
			// valueOf throws IllegalArgumentException if a stored name matches no enum constant.
			this.shapeMode = ShapeModeEnum.valueOf(pp.getMode());
			this.gameMode = PuzzleStarBase.GameMode.valueOf(pp.getGameMode());
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "gameMode: " + gameMode.toString());
			}
			this.score = pp.getScore();
			this.speedLvl = pp.getSpeed();
			this.lines = pp.getLineNum();
			this.gameLevel = pp.getArcadeLevel();
			this.shape = new Shape(this.shapeMode, ShapeTypeEnum.valueOf(pp.getShape()));
			this.nextShape = new Shape(this.shapeMode, ShapeTypeEnum.valueOf(pp.getShapeNext()));
		}
		// The shadow depends on both board and shape, so it is computed only after both are in
		// place.
		updateShadowShapePos();

		//Speed berechnen für den erst aufgerufenen Level
		speed = SPEED_START - (this.speedLvl * SPEED_DELTA);
		
	}

	public PuzzleStarBase.GameMode getGameMode() {
		return this.gameMode;
	}

	public int[] getBoard() {
		// Returns a copy so callers cannot change the live board.
		return this.board.clone();
	}

	public float getOpponentFillStatus() {
		return this.opponentFillStatus;
	}

	/**
	 * Writes the shape's five cells in its colour at its current position; the first cell found
	 * above row 0 stops the loop and reports game over, leaving any earlier cells already written.
	 */
	protected boolean addShapeToBoard() {
		boolean isGameOver = false;
		for (int i = 0; i < 5; i++) {
			if ((this.shape.y(i) + this.posY) < 0) {
				isGameOver = true;
				break;
			}
			this.board[(this.shape.y(i) + this.posY) * COLUMNS + this.shape.x(i) + this.posX] = this.shape.getColor();
		}
		return isGameOver;
	}

	/**
	 * True when any of the five cells lies on a filled board cell; cells above the board are
	 * skipped.
	 */
	protected boolean isGameOver() {
		boolean isOver = false;
		for (int i = 0; i < 5; i++) {
			int x = this.shape.x(i) + this.posX;
			int y = this.shape.y(i) + this.posY;
			if (y >= 0 && this.board[x + (y * COLUMNS)] != 0) {
				isOver = true;
				break;
			}
		}
		return isOver;
	}

	/**
	 * The rotation is kept only if every rotated cell stays within the left, right and bottom
	 * edges and lands on an empty cell; cells above the top are allowed. Otherwise the old shape
	 * stays and nothing else is tried.
	 */
	private void rotateShape() {
		Shape rotatedShape = this.shape.rotate();
		boolean isValid = true;
		for (int i = 0; i < 5; i++) {
			int x = rotatedShape.x(i) + this.posX;
			int y = rotatedShape.y(i) + this.posY;

			if ((x > COLUMNS - 1) || (y > LINES - 1) || (x < 0)) {
				isValid = false;
				break;
			}

			if (y >= 0) {
				if (this.board[y * COLUMNS + x] != 0) {
					if (App.isDebug()) {
						Log.d("game", "isValidRotation" + x + "-" + y + " _ " + this.board[x + (y * COLUMNS)]);
					}
					isValid = false;
					break;
				}
			}
		}
		if (isValid) {
			this.shape = rotatedShape;
			updateShadowShapePos();
		}
	}

	public void autoMoveShapeDown() {
		moveShape(0, 1);
	}

	//gibt false zurück, wenn das Spiel nicht läuft oder der Shape abgelegt wurde
	public synchronized boolean moveShape(int offsetX, int offsetY) {
		if (this.status != GameStatus.Running) {
			return false;
		}

		// 0 means free to move, 1 means blocked sideways so nothing moves, and 2 means the shape
		// has landed and is locked.
		int blocked = 0;
		for (int i = 0; i < 5; i++) {
			int x = this.shape.x(i) + this.posX + offsetX;
			int y = this.shape.y(i) + this.posY + offsetY;

			if (x < 0 || x >= COLUMNS) {
				blocked = 1;
				break;
			}
			if (y >= 0 && y < LINES) {
				// A filled cell under a vertical move means landing, but the same cell under a
				// sideways move only blocks it.
				if (this.board[y * COLUMNS + x] != 0 && offsetX == 0) {
					blocked = 2;
					break;
				}
				if (this.board[x + (y * COLUMNS)] != 0 && offsetX != 0) {
					blocked = 1;
				}
			}

			// y == LINES means a cell would pass the floor; a cell at row 19 moving down by 1
			// lands here.
			if (y == LINES) {
				blocked = 2;
				break;
			}
		}

		if (blocked == 0) {
			this.posX += offsetX;
			this.posY += offsetY;
			updateShadowShapePos();
		}

		// Returns false only when the shape locked or the game is not running; a blocked sideways
		// move still returns true.
		if (blocked == 2) {
			if (this.touchThread != null) {
				this.touchThread.interrupt();
			}
			lockShape();
			return false;
		} else {
			return true;
		}
	}

	public int getShapePosX() {
		return this.posX;
	}

	public int getShapePosY() {
		return this.posY;
	}

	public int getShadowShapePosX() {
		return this.shadowShapePosX;
	}

	public int getShadowShapePosY() {
		return this.shadowShapePosY;
	}

	public Shape getShape() {
		return this.shape;
	}

	public Shape getNextShape() {
		return this.nextShape;
	}

	public long getScore() {
		return this.score;
	}

	public int getLines() {
		return this.lines;
	}

	public String getLevel() {
		// Shows "-" in the two new-game modes, otherwise the 1-based level; gameLevel 4 shows "5".
		return gameMode == PuzzleStarBase.GameMode.NewClassicGame || gameMode == PuzzleStarBase.GameMode.NewExtendedGame ? "-" : this.gameLevel+ 1 + "";
	}

	public int getSpeedLvl() {
		return this.speedLvl;
	}

	/**
	 * Parses the first 200 characters as one digit each; a shorter string throws
	 * StringIndexOutOfBoundsException and a non-digit throws NumberFormatException.
	 */
	protected static int[] stringToBoard(String board) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), board);
		}
		int[] intBoard = new int[LINES * COLUMNS];
		for (int i = 0; i < LINES * COLUMNS; i++) {
			intBoard[i] = Integer.parseInt(board.substring(i, i + 1));
		}
		return intBoard;
	}

	/**
	 * Starts at the current anchor and moves down one row at a time until the next row would hit a
	 * filled cell or the floor. In an empty column a shape whose lowest cell offset is 0 ends with
	 * that cell on row 19.
	 */
	public void updateShadowShapePos() {
		this.shadowShapePosX = this.posX;
		this.shadowShapePosY = this.posY;
		int blocked = 0;
		boolean searchingShadowShapePos = true;
		while (searchingShadowShapePos) {
			for (int i = 0; i < 5; i++) {
				int x = this.shape.x(i) + this.shadowShapePosX;
				int y = this.shape.y(i) + this.shadowShapePosY + 1;

				// A shape outside the columns ends the search at once, leaving the shadow at the
				// current anchor.
				if (x < 0 || x >= COLUMNS) {
					blocked = 1;
					searchingShadowShapePos = false;
					break;
				}
				if (y >= 0 && y < LINES) {
					if (board[x + (y * COLUMNS)] != 0) {
						blocked = 2;
						searchingShadowShapePos = false;
						break;
					}
				}

				if (y == LINES) {
					blocked = 2;
					searchingShadowShapePos = false;
					break;
				}
			}
			if ((blocked == 0)) {
				this.shadowShapePosY += 1;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;

		if (status == GameStatus.GameOver) {
			return true;
		}

		if (this.touchControls && (v.getId() == R.id.game_board)) {

			// Each gesture starts from the touch-down point; after each step the start point moves
			// to the finger, so a leftover under 20 px is dropped.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.touchStartX = event.getX();
				this.touchStartY = event.getY();
			}

			// A lift with no 20 px step since touch-down counts as a tap and rotates the shape.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (!this.dragged) {
					rotateShape();
					if (App.isDebug()) {
						Log.d(App.getLogTag(), "rotate detected");
					}
				}
				this.dragged = false;
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE) {

				// Each 20 px of travel is one cell, truncated toward zero. Moving 45 px right and
				// 10 px down gives dragDeltaX -2 and dragDeltaY 0, so the shape moves right twice.
				this.dragDeltaX = (int) ((this.touchStartX - event.getX()) / 20.0f);
				this.dragDeltaY = (int) ((this.touchStartY - event.getY()) / 20.0f);

				if (this.dragDeltaX != 0 || this.dragDeltaY != 0) {
					this.touchStartX = event.getX();
					this.touchStartY = event.getY();
					this.dragged = true;

					int offsetX = -this.dragDeltaX;
					// Only downward drags move the shape down; upward movement is ignored.
					int offsetY = this.dragDeltaY < 0 ? -this.dragDeltaY : 0;

					// Only the dominant axis moves, and a tie goes to horizontal.
					if (Math.abs(offsetX) >= offsetY) {
						offsetY = 0;
					}
					if (offsetY > Math.abs(offsetX)) {
						offsetX = 0;
					}
					for (int intOffsetX = Math.abs(offsetX); intOffsetX > 0; intOffsetX--) {
						if (offsetX > 0) {
							moveShape(1, 0);
						} else {
							moveShape(-1, 0);
						}
					}
					for (; offsetY > 0; offsetY--) {
						moveShape(0, 1);
					}
				}
			}
			handled = true;

		} else {
			switch (v.getId()) {
			// Pressing a direction button starts a repeat thread for that offset, and lifting the
			// finger interrupts it; rotate acts once per press.
			case ID_BTN_LEFT:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					this.touchThread = new SingleTouchThread(this, -1, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					this.touchThread.interrupt();
				}
				break;
			case ID_BTN_RIGHT:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					this.touchThread = new SingleTouchThread(this, 1, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					this.touchThread.interrupt();
				}
				break;
			case ID_BTN_DOWN:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					this.touchThread = new SingleTouchThread(this, 0, 1);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					this.touchThread.interrupt();
				}
				break;
			case ID_BTN_ROTATE:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rotateShape();
				}
				break;
			}
		}

		return handled;
	}

	public void interruptGameThread() {
		if (this.gThread != null) {
			if (this.gThread.isAlive()) {
				this.gThread.interrupt();
			}
		}
	}

	/**
	 * Back without key repeat opens the quit dialog through the handler; a running game is also
	 * paused and its thread stopped. Back while Paused is consumed and does nothing, and other
	 * keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (this.status == GameStatus.PreStart) {
				Message msg = handler.obtainMessage();
				msg.obj = "Quit";
				handler.sendMessage(msg);
				alertVisible = true;
			}

			if (this.status == GameStatus.Running) {
				Message msg = handler.obtainMessage();
				msg.obj = "Quit";
				handler.sendMessage(msg);
				alertVisible = true;
				this.status = GameStatus.Paused;
				interruptGameThread();
			}

			if (this.status == GameStatus.GameOver) {
				Message msg = handler.obtainMessage();
				msg.obj = "QuitOnly";
				handler.sendMessage(msg);
				alertVisible = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The reference is cleared, so the null checks in the sound calls skip playback after the
		// activity stops, until onRestart loads the effects again.
		if (this.soundManager != null) {
			this.soundManager.stop();
			this.soundManager = null;
		}
		Music.stop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		new StartGameTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "BaseGame -> onDestroy");
		}
	}

	/**
	 * Compile-time constants, so they can serve both as the generated buttons' view ids and as
	 * case labels in onTouch.
	 */
	protected static final int ID_BTN_LEFT = 8;
	protected static final int ID_BTN_RIGHT = 9;
	protected static final int ID_BTN_DOWN = 10;
	protected static final int ID_BTN_ROTATE = 11;

	/**
	 * Drag state for gesture control; dragged is set by the first 20 px step and cleared when the
	 * finger lifts.
	 */
	private float touchStartX;
	private float touchStartY;
	private int dragDeltaX;
	private int dragDeltaY;

	private boolean dragged = false;
}
