/*
 * Runs a single-player round as an Android activity. initGameMode reads the GameMode and GameLevel
 * extras and sets up a classic, extended, continued or arcade board through initGame. onResume
 * starts a new GameThread, and onPause saves the board, shapes and counters to preferences before
 * stopping it. lockShape merges the falling piece into the board, clears full lines and promotes
 * the next shape. Wins and game overs stop the thread, set alertVisible so resuming does not
 * restart play, write a row to the SQLite tables lvl_progress or highscores, and post a string
 * message to the handler.
 */
package de.norvevia.android.puzzlestarbase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase.GameMode;
import de.norvevia.android.puzzlestarbase.db.DatabaseProvider;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

import unnamed.GameStatus;
import unnamed.SinglePlayerGameHandler;
import unnamed.SinglePlayerFinishListener;
import unnamed.HideAlertListener;
import unnamed.RestartGameListener;
import unnamed.DismissAlertListener;
import unnamed.NextLevelListener;
import unnamed.ResumeMusicListener;
import unnamed.ContinueGameListener;
import unnamed.SaveAndQuitListener;
import unnamed.QuitWithoutSaveListener;
import unnamed.ResumeGameListener;

public class SinglePlayerGame extends BaseGame {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh game thread, so resuming restarts play unless the game is over or an alert is
		// showing.
		startGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Progress is saved only while the game is not over and storeFlag is set; shape types and
		// modes are stored as enum names.
		if(status!=GameStatus.GameOver){ 
			if(storeFlag){ 
				PreferenceProvider pp = PreferenceProvider.getInstance(this);
				
				pp.setBoard(boardToString(board));
				pp.setMode(shapeMode.toString());
				pp.setScore(score);
				pp.setSpeed(speedLvl);
				pp.setLineNum(lines);
				pp.setArcadeLevel(gameLevel);
				pp.setShape(shape.getShapeType().toString());
				pp.setShapeNext(nextShape.getShapeType().toString());
				pp.setGameMode(gameMode.toString());
				
				if(App.isDebug())
					Log.d(App.getLogTag(), "SAVING gameMode: "+gameMode.toString());
				
				// Status turns Paused only when a save happened.
				status = GameStatus.Paused;
			}
		}
		// The thread is stopped in every case, since startGame creates a new one on resume.
		interruptGameThread();
	}

	@Override
	final void initViews() {
		handler = new SinglePlayerGameHandler(this);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void initGameMode() {
		// GameMode.valueOf throws NullPointerException if the extra is missing and
		// IllegalArgumentException if it names no constant.
		String gameModeStr = getIntent().getStringExtra("GameMode");
		if(App.isDebug())
			Log.d(App.getLogTag(), "starting game mode:"+gameModeStr);
		this.gameMode = GameMode.valueOf(gameModeStr);
	    // Zero-based level index, 0 when the extra is absent.
	    gameLevel = getIntent().getIntExtra("GameLevel", 0);
	    
	    // Modes not listed leave the game uninitialized; ContinueGame sets no shapeMode here and
	    // passes continueGame = true to initGame.
	    switch(gameMode){
			case NewClassicGame:
				shapeMode = ShapeModeEnum.Classic;
				
				if(App.isTrackingEnabled()) {
				    FlurryAgent.onEvent("ClassicMode");
				}
				initGame(false, EMPTY_BOARD);
				break;
			case NewExtendedGame:
				shapeMode = ShapeModeEnum.Extended;
				
				if(App.isTrackingEnabled()) {
				    FlurryAgent.onEvent("ExpertMode");
				}
				
				initGame(false, EMPTY_BOARD);
				break;
			case ContinueGame:
				continueGame = true;
				
				if(App.isTrackingEnabled()) {
				    FlurryAgent.onEvent("ContinueGame");
				}

				initGame(continueGame, EMPTY_BOARD);
				break;
			case NewArcadeGame:
				
				if(App.isTrackingEnabled()) {
				    FlurryAgent.onEvent("ArcadeMode");
				}
				
				startArcadeLevel();
				break;
	    }
	}
	
	/**
	 * Static entry point that lets outside code reach the private startArcadeLevel.
	 */
	public static void startArcadeLevelOf(SinglePlayerGame spg) {
		spg.startArcadeLevel();
	}
	
	private void startArcadeLevel() {
		shapeMode = ShapeModeEnum.Classic;
		// Arcade always uses classic pieces; the board text is taken from the resource array at
		// position gameLevel, and its first character is dropped before initGame receives it.
		TypedArray boards = getResources().obtainTypedArray(R.array.board);
		String lvl = boards.getString(gameLevel);
		// Recycled right after reading, as Android requires for obtainTypedArray results.
		boards.recycle();
		initGame(false, lvl.substring(1));
	}

	public final void startGame(){
		// These checks keep a finished game or an open alert from being restarted by onResume;
		// otherwise each call creates and starts a new GameThread at the current speed.
		if (status != GameStatus.GameOver && !alertVisible) {
			// initialize the gamethread
			gThread = new GameThread(this, speed);
			if(App.isDebug())
				Log.d(App.getLogTag(), "pre game tread start, speed: "+speed);
			gThread.start();
			status = GameStatus.Running;
			if(App.isDebug())
				Log.d(App.getLogTag(), "game thread started");
		}
	}

	@Override
	final void onGameWon() {
		super.onGameWon();
		// Setting Won and alertVisible stops startGame from resuming play under the dialog.
		status = GameStatus.Won;
		interruptGameThread();
		alertVisible = true;
		
		// storing that the current level is done
		DatabaseProvider db = new DatabaseProvider(getApplicationContext());
		// insertOrThrow raises SQLException on failure, which is not caught here; the finally
		// block still closes the provider even though sqldb.close is then skipped.
		try {
		    SQLiteDatabase sqldb = db.getWritableDatabase();
		    final ContentValues values = new ContentValues();
		    values.put("username", "");
		    values.put("lvl", gameLevel);
			values.put("time", System.currentTimeMillis());
		    sqldb.insertOrThrow("lvl_progress", null, values);
		    sqldb.close();

		} finally {
		    db.close();
		}

		// gameLevel is zero-based, so 99 is the hundredth level and the handler gets AllLevelDone
		// instead of Won.
		if (gameLevel == 99) { // We reached level 100. Well done!!!
			final Message msg = handler.obtainMessage();
			msg.obj = "AllLevelDone";
			handler.sendMessage(msg);
		} else {	// The everyday win...
			final Message msg = handler.obtainMessage();
			msg.obj = "Won";
			handler.sendMessage(msg);
		}
	}

	@Override
	final void onGameOver() {
		super.onGameOver();
		
		// The highscore row is written before the handler is told; status then becomes GameOver,
		// so onPause skips saving and startGame refuses to restart.
		storeHighscore();

		final Message msg = handler.obtainMessage();
		msg.obj = "GameOver";
		handler.sendMessage(msg);
		if(App.isDebug())
			Log.d(App.getLogTag(), "GAME OVER");
		status = GameStatus.GameOver;
		alertVisible = true;
		interruptGameThread();
	}

	@Override
	final synchronized void lockShape(){
		if(App.isDebug())
			Log.d(App.getLogTag(), "gameloop");
		if (status == GameStatus.GameOver) {
			if (gThread != null && gThread.isAlive()) {
				gThread.interrupt();
			}
		} else {
			// A true result from addShapeToBoard ends the game. Otherwise full lines are cleared,
			// and the queued next shape restarts at the spawn position. A new random next shape is
			// then drawn in the current shapeMode.
			if (addShapeToBoard() ) {
				onGameOver();
			 } else {
				clearFullLines();
				posX = SHAPE_START_POS_X;
				posY = SHAPE_START_POS_Y;
				shape = nextShape;
				updateShadowShapePos();
				nextShape=(new Shape(shapeMode));
	
				// Runs after the swap, so the freshly spawned piece is checked as well.
				if (isGameOver()) {
					onGameOver();
				}

			}
		}
	}
	
	public static void storeGameHighscore(SinglePlayerGame spg) {
		spg.storeHighscore();
	}
	
	/**
	 * Writes one highscores row per call with an empty username. ContinueGame matches no case, so
	 * its row gets no gamemode value. Any exception is logged and swallowed, and the provider is
	 * closed either way.
	 */
	private void storeHighscore() {
		

		DatabaseProvider db = new DatabaseProvider(getApplicationContext());
		try {
		    SQLiteDatabase sqldb = db.getWritableDatabase();
		    
		    final ContentValues values = new ContentValues();
			values.put("username", "");
			switch(gameMode){
				case NewClassicGame:
					values.put("gamemode", "Classic");
					break;
				case NewExtendedGame:
					values.put("gamemode", "Expert");
					break;
				case NewArcadeGame:
					// Example: gameLevel 4 is stored as Arcade 5.
					values.put("gamemode", "Arcade "+(gameLevel+1)); // gameLevel is zero based
					break;
		    }
		    values.put("score", score);
		    values.put("time", System.currentTimeMillis());
		    sqldb.insertOrThrow("highscores", null, values);

		} catch (Exception e) {
			Log.e(App.getLogTag(), "exception in storeHighscore", e);
		} finally {
		    db.close();
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Each branch stores the built dialog in alert, which is then shown and returned;
		// setCancelable(false) means only the buttons can close it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case ALERT_DIALOG_GAMEOVER:
			builder.setTitle("Game over.");
			builder.setMessage("Let's try again.");
			builder.setPositiveButton("Restart", new RestartGameListener(this));
			builder.setNegativeButton("Cancel", new DismissAlertListener(this));
			builder.setCancelable(false);
			alert = builder.create();
			break;
		case ALERT_DIALOG_QUIT:
			builder.setTitle("Quit to main menu.");
			builder.setMessage("Do you really want to quit to main menu?");
			builder.setPositiveButton("Save & Quit", new SaveAndQuitListener(this));
			builder.setNeutralButton("Quit", new QuitWithoutSaveListener(this));
			builder.setNegativeButton("Continue", new ResumeGameListener(this));
			builder.setCancelable(false);
			alert = builder.create();
			break;
		case ALERT_DIALOG_WON:
			builder.setTitle("You win.");
			builder.setMessage("Congratulation, you have finished Level "+(gameLevel+1)+".");
			builder.setPositiveButton("Next Level",
					new NextLevelListener(this));
			builder.setNegativeButton("Continue",
					new ResumeMusicListener(this));
			builder.setCancelable(false);
			alert = builder.create();
			break;
		
		case ALERT_DIALOG_QUIT_ONLY:
			builder.setTitle("Quit to main menu.");
			builder.setMessage("Do you really want to quit to main menu?");
			builder.setNeutralButton("Quit", new SinglePlayerFinishListener(this));
			builder.setNegativeButton("Cancel", new HideAlertListener(this));
			builder.setCancelable(false);
			alert = builder.create();
			break;
			
		case ALERT_DIALOG_ALL_LEVEL_DONE:
			builder.setTitle("You win.");
			builder.setMessage("Congratulation, you have finished the last Level 100. You are a real Puzzle-Star.");
			builder.setNeutralButton("Continue",
					new ContinueGameListener(this));
			builder.setCancelable(false);
			alert = builder.create();
			break;
		}
		alert.show();
		return alert;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog di) {
		// Android reuses a dialog once it is created for an id, so texts that depend on score or
		// gameLevel are refreshed here before each display.
		switch (id) {
			case ALERT_DIALOG_GAMEOVER:
				// Without a new highscore the game-over dialog keeps its previous message.
				if (newHiScore) {
					((AlertDialog) di).setMessage("New HighScore: " + score);
				}
				break;
			case ALERT_DIALOG_WON:
				((AlertDialog) di).setMessage("Congratulation, you have finished Level "+(gameLevel+1)+".");
		}
	}

}
