/*
 * Runs the networked two-player variant of the falling-shape game on top of BaseGame, talking to
 * MultiPlayerService through a bound Messenger. When a shape locks, lockShape clears full lines
 * and sends a Report with the board fill, the cleared rows and the queue size. It then pushes up
 * any rows the opponent sent, which applyReport has collected as digits in pendingLines. New
 * shapes come from shapeQueue, a list of ShapeTypeEnum indices. Losing sends a result to the
 * service and shows a dialog naming opponentName; the lifecycle methods bind, unbind and tell the
 * service this player left.
 */
package de.norvevia.android.puzzlestarbase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.dialog.Prefs;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Report;
import de.norvevia.android.puzzlestarbase.pojo.Result;
import de.norvevia.android.puzzlestarbase.util.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.GameHandler;
import unnamed.GameOverListener;
import unnamed.GameStatus;
import unnamed.CancelListener;
import unnamed.MultiPlayerGameHandler;
import unnamed.OpponentLeftListener;
import unnamed.QuitListener;
import unnamed.WinDialogListener;

public class MultiPlayerGame extends BaseGame {

	/**
	 * Holds ShapeTypeEnum ordinals, which lockShape consumes from the front; its size is reported
	 * to the opponent.
	 */
	public List<Integer> shapeQueue;

	/**
	 * Holds one digit per cell, waiting to be pushed in at the bottom of the board; empty means
	 * there is nothing to apply.
	 */
	String pendingLines;
	public String opponentName;

	public MultiPlayerGame() {
		shapeQueue = new ArrayList<Integer>();
		// Both start as empty strings, so applyPendingLines does nothing and the dialogs show no
		// name until values arrive.
		pendingLines = new String();
		opponentName = new String();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (App.isDebug()) {
			Log.d(App.getLogTag(), getClass().getSimpleName() + " onStart()");
		}
		mMessenger = new Messenger(new MultiPlayerGameHandler(this));

		// auf den Service binden
		doBindService();
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		// Binds again after a stop; onStart has already bound once on first start.
		doBindService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The game thread stops; the service link is dropped in onStop.
		interruptGameThread();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The same message is sent from both onStop and onDestroy; it must go out before the
		// service link is dropped, or the rival never learns that this player left.
		sendMessageToService(MultiPlayerService.MSG_DISC_SERVER, null);
		doUnbindService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sendMessageToService(MultiPlayerService.MSG_DISC_SERVER, null);
	}

	@Override
	void initGameMode() {
		if (App.isDebug())
			Log.d(App.getLogTag(), "starting game mode: MultiPlayer");
		// set GameMode here

		this.gameMode = PuzzleStarBase.GameMode.MultiplayerGame;
		// The level defaults to 0 when the intent carries no GameLevel.
		this.gameLevel = getIntent().getIntExtra("GameLevel", 0);
		this.shapeMode = ShapeModeEnum.Classic;
		if (App.isTrackingEnabled())
			FlurryAgent.onEvent("MultiPlayer");
		initGame(false, EMPTY_BOARD);

		// Both shapes start empty; lockShape later moves nextShape into shape and refills
		// nextShape from shapeQueue.
		shape = new Shape(ShapeModeEnum.Classic, ShapeTypeEnum.EmptyShape);
		nextShape = new Shape(ShapeModeEnum.Classic, ShapeTypeEnum.EmptyShape);

	}

	@Override
	final void initViews() {
		// Only the message handler is set here; no views are created.
		handler = new GameHandler(this);
	}

	public final void applyReport(Report report) {
		if (report != null) {
			if (report.getFillStatus() != null)
				opponentFillStatus = report.getFillStatus();
			if (report.getLinesToAdd() != null) {
				String linesToAdd = report.getLinesToAdd();
				// The first COLUMNS characters are skipped and the rest are kept, so a string of
				// 3*COLUMNS characters adds 2*COLUMNS cells. A remainder containing any non-digit
				// is dropped whole, which keeps parseInt in applyPendingLines from failing.
				if (linesToAdd.length() > COLUMNS) {
					String newLines = linesToAdd.substring(COLUMNS,
							linesToAdd.length());
					if (newLines.matches("[0-9]+")) {
						// New rows are appended rather than replaced, so reports that arrive
						// between two locks add up.
						pendingLines = pendingLines + newLines;
					}
				}
			}
		}
	}

	/**
	 * Pushes the board up by the pending lines and fills them in at the
	 * bottom; returns true if stones were pushed out of the board.
	 */
	private boolean applyPendingLines() {
		boolean pushedOut = false;
		if (pendingLines.length() > 0) {
			int moving = 0;
			// One row is added per COLUMNS digits, rounded down; for example, 2*COLUMNS digits
			// lift the stack by two rows.
			int shift = pendingLines.length() / COLUMNS;
			for (int i = 0; i < COLUMNS; i++) {
				moving = 0;
				// Works column by column from the top. Once a column's first stone is met, every
				// cell below it moves too. A target above the board sets pushedOut instead.
				for (int j = 0; j < LINES; j++) {
					if ((board[j * COLUMNS + i] != 0)
							|| (moving != 0)) {
						if ((j - shift) * COLUMNS + i >= 0) {
							board[(j - shift) * COLUMNS + i] = board[j * COLUMNS + i];
							moving = 1;
						} else
							pushedOut = true;
					}
				}
			}
			// Digits are written from the last cell backwards: digit 0 goes to cell 199, digit 1
			// to cell 198, and so on, covering at most 200 cells.
			for (int i = 0; i < pendingLines.length() && i < 200; i++) {
				board[200 - 1 - i] = Integer
						.parseInt(pendingLines.substring(i, i + 1));
			}
			if (Prefs.isEffectEnabled(this)) {
				if (soundManager != null) {
					soundManager.playAdd();
				}
			}
			// Cleared after use so the same rows are not added again on the next lock.
			pendingLines = new String();
		}
		return pushedOut;
	}

	public final void startGame() {
		// No thread is started once the game is over or a dialog is up.
		if (this.status == GameStatus.GameOver || alertVisible) {
			return;
		}

		// Each call makes a new GameThread at the current speed.
		gThread = new GameThread(this, this.speed);
		gThread.start();
		this.status = GameStatus.Running;
	}

	@Override
	public final void onGameWon() {
		super.onGameWon();
	}

	private synchronized void sendLinesReport(List<Integer> completeLines,
			String oldBoard) {
		Report report = new Report();
		int fillInt = 0;
		for (int i = 0; i < LINES; i++) {
			for (int j = 0; j < COLUMNS; j++) {
				if (board[i * COLUMNS + j] != 0) {
					fillInt++;
				}
			}
		}
		// fillInt counts occupied cells and the reported value is half of it; for example, 50
		// occupied cells report 25.0.
		report.setFillStatus((float) fillInt / 2);

		String linesForOpponent = new String();
		// Each cleared line index selects one row of COLUMNS characters from oldBoard, which was
		// taken before the shape was added, so the copied rows lack the locked shape's cells.
		for (Iterator<Integer> it = completeLines.iterator(); it.hasNext();) {
			Integer line = it.next();
			linesForOpponent = linesForOpponent
					+ oldBoard.substring(line * COLUMNS, line * COLUMNS
							+ COLUMNS);
		}
		// Every digit from 1 to 7 becomes 8, so "1203" turns into "8803"; the 0 cells stay 0.
		linesForOpponent = linesForOpponent.replaceAll("[1-7]", "8");
		if (App.isDebug())
			Log.d(App.getLogTag(), "linesForOpponent: " + linesForOpponent);
		report.setLinesToAdd(linesForOpponent);
		report.setRemainingShapes(shapeQueue.size());
		// A report goes out on every lock, even with no cleared lines, so the opponent receives
		// the fill value and queue size each time.
		sendMessageToService(MultiPlayerService.MSG_SEND_REPORT, report);
	}

	@Override
	final synchronized void lockShape() {
		if (App.isDebug())
			Log.d(App.getLogTag(), "gameloop");
		// A lock that arrives after game over only stops the game thread.
		if (this.status == GameStatus.GameOver) {
			if (gThread != null && gThread.isAlive()) {
				gThread.interrupt();
			}
			return;
		}
		// The board is captured before addShapeToBoard so that sendLinesReport copies rows from
		// the earlier board.
		String oldBoard = boardToString(board);
		// A true result ends the game before any lines are cleared or reported.
		if (addShapeToBoard()) {
			this.onGameOver();
			return;
		}
		List<Integer> completeLines = clearFullLines();

		sendLinesReport(completeLines, oldBoard);

		// Pending rows are applied after this player's own lines are cleared and reported; if
		// stones are pushed above the top, the game ends.
		if (applyPendingLines()) {
			this.onGameOver();
		} else {
			this.posX = SHAPE_START_POS_X;
			this.posY = SHAPE_START_POS_Y;
			this.shape = nextShape;
			updateShadowShapePos();

			try {
				// If the queue is empty, this throws; the exception is logged and nextShape is
				// left as it was.
				Integer i = shapeQueue.remove(0);
				nextShape = new Shape(shapeMode, ShapeTypeEnum.values()[i]);
			} catch (Exception e) {
				Log.e(App.getLogTag(), e.getMessage(), e);
			}

			// This check runs after the new shape has been placed at the start position.
			if (isGameOver()) {
				this.onGameOver();
			}
		}

	}

	/**
	 * Sends a result carrying the given win value; onGameOver builds the same fields but sets win
	 * to 0.
	 */
	public static void sendWinResult(MultiPlayerGame game, Integer win) {
		Result result = game.buildResult();
		result.setWin(win);
		game.sendMessageToService(MultiPlayerService.MSG_GAME_RESULT, result);
	}

	private Result buildResult() {
		Result result = new Result();
		result.setScore(score);
		result.setLines(lines);
		result.setSpeed(speedLvl);
		return result;
	}

	@Override
	final void onGameOver() {
		super.onGameOver();

		// save/send result
		Result result = buildResult();
		result.setWin(0);
		// The result goes to the service first, then the handler receives a "GameOver" message.
		sendMessageToService(MultiPlayerService.MSG_I_HAVE_LOOSED, result);

		Message m = this.handler.obtainMessage();
		m.obj = "GameOver";
		this.handler.sendMessage(m);
		if (App.isDebug())
			Log.d(App.getLogTag(), "GAME OVER");

		// startGame checks status and alertVisible, so no new game thread starts after this.
		this.status = GameStatus.GameOver;
		this.alertVisible = true;
		this.interruptGameThread();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// None of the four dialogs can be cancelled, so each closes only through its buttons.
		switch (id) {
		case ALERT_DIALOG_WON:
			builder.setTitle("You win.");
			builder.setMessage("You are victorious against " + opponentName
					+ ".");
			builder.setPositiveButton("OK", new WinDialogListener(this));
			builder.setCancelable(false);
			alert = builder.create();
			break;
		case ALERT_DIALOG_GAMEOVER:
			builder.setTitle("Game over.");
			builder.setMessage("You have been beaten by " + opponentName + ".");
			builder.setPositiveButton("OK", new GameOverListener(this));
			builder.setCancelable(false);
			alert = builder.create();
			break;
		case ALERT_DIALOG_WON_BY_QUIT:
			builder.setTitle("You win.");
			builder.setMessage(opponentName
					+ " leaves the game, you are victorious.");
			builder.setPositiveButton("OK", new OpponentLeftListener(this));
			builder.setCancelable(false);
			alert = builder.create();
			break;
		case ALERT_DIALOG_QUIT_ONLY:
			builder.setTitle("Quit to main menu.");
			builder.setMessage("Do you really want to quit to main menu?");
			builder.setNeutralButton("Quit", new QuitListener(this));
			builder.setNegativeButton("Cancel", new CancelListener(this));
			builder.setCancelable(false);
			alert = builder.create();
			break;
		}
		// The dialog is shown here as well as returned.
		alert.show();
		return alert;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The dialog is reused after its first creation, so opponentName may have changed since
		// then and the text is set again. The quit dialog has fixed text.
		switch (id) {
		case ALERT_DIALOG_WON:
			((AlertDialog) dialog).setMessage("You are victorious against "
					+ opponentName + ".");
			break;
		case ALERT_DIALOG_GAMEOVER:
			if (opponentName != null)
				((AlertDialog) dialog)
						.setMessage("You have been beaten by " + opponentName
								+ ".");
			break;
		case ALERT_DIALOG_WON_BY_QUIT:
			if (opponentName != null)
				((AlertDialog) dialog).setMessage(opponentName
						+ " leaves the game, you are victorious.");
			break;
		}
	}

}
