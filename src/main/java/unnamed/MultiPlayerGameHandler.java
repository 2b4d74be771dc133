/*
 * Dispatches messages from the multiplayer service to the running game. Shape lists feed the
 * shared shapeQueue, opponent reports and names update game state, and win, connection-loss and
 * readiness codes change the course of the game. A win sets status to Won, shows the alert,
 * interrupts the game thread, sends result 1 to the server and forwards a string message to the
 * game's own handler. Unknown codes are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.MultiPlayerGame;
import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.Shape;
import de.norvevia.android.puzzlestarbase.ShapeTypeEnum;
import de.norvevia.android.puzzlestarbase.dialog.ServerConnectLost;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Report;
import de.norvevia.android.puzzlestarbase.pojo.User;
import de.norvevia.android.puzzlestarbase.util.App;

import java.util.ArrayList;

public final class MultiPlayerGameHandler extends Handler {
	final MultiPlayerGame game;

	public MultiPlayerGameHandler(final MultiPlayerGame game) {
		super();
		this.game = game;
	}

	@Override
	public final void handleMessage(final Message msg) {
		Integer shapeIndex;
		switch (msg.what) {
		case ServiceActivity.MESSAGE_NEW_SHAPES: // new shapes
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "new shapes received");
			}
			// msg.obj must be a list of shape type indices or the cast throws; the new indices are
			// appended after any not yet used.
			game.shapeQueue.addAll((ArrayList<Integer>) msg.obj);
			break;

		case ServiceActivity.MESSAGE_OPPONENT_REPORT: // opponent report
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "oppenent report received");
			}
			// msg.obj must be a Report; applying it is left entirely to the game.
			game.applyReport((Report) msg.obj);
			break;

		case ServiceActivity.MESSAGE_YOU_WIN: // opponent lost
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "you win");
			}
			// On a regular win, onGameWon runs first, and status and the alert flag are set before
			// the thread is interrupted.
			game.onGameWon();
			game.status = GameStatus.Won;
			game.alertVisible = true;
			game.interruptGameThread();
			MultiPlayerGame.sendWinResult(game, 1);
			final Message wonMsg = game.handler.obtainMessage();
			wonMsg.obj = "Won";
			game.handler.sendMessage(wonMsg);
			break;

		case ServiceActivity.MESSAGE_OPPONENT_CANCELED: // opponent quits
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "you win");
			}
			// Same steps as a regular win, except that onGameWon is not called and the forwarded
			// text is "WonCausedByQuit".
			game.status = GameStatus.Won;
			game.alertVisible = true;
			game.interruptGameThread();
			MultiPlayerGame.sendWinResult(game, 1);
			final Message wonByQuitMsg = game.handler.obtainMessage();
			wonByQuitMsg.obj = "WonCausedByQuit";
			game.handler.sendMessage(wonByQuitMsg);
			break;

		case ServiceActivity.MESSAGE_RIVAL_NAME: // rival name
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "rival name received");
			}
			// msg.obj must be a User here; only its user name is kept.
			game.opponentName = ((User) msg.obj).getUsername();
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "rival Name: " + game.opponentName);
			}
			break;

		case ServiceActivity.MESSAGE_START_GAME: // ready to play
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "start");
			}
			// The start message carries the first shape indices, and it needs at least two because
			// two are removed below.
			game.shapeQueue.addAll((ArrayList<Integer>) msg.obj);

			game.updateShadowShapePos();
			// get next shape
			try {
				// Each queue value indexes ShapeTypeEnum.values(); for example, 0 selects the
				// first declared type. The first removed value becomes shape and the second
				// becomes nextShape.
				shapeIndex = game.shapeQueue.remove(0);
				game.shape = new Shape(game.shapeMode, ShapeTypeEnum.values()[shapeIndex]);
				shapeIndex = game.shapeQueue.remove(0);
				game.nextShape = new Shape(game.shapeMode, ShapeTypeEnum.values()[shapeIndex]);
				game.updateShadowShapePos();
			} catch (final Exception e) {
				Log.e(App.getLogTag(), e.getMessage(), e);
			}

			game.startGame();
			break;

		case ServiceActivity.ERROR_SERVER_CONNECTION_LOST: // error server Connection lost
			// A lost connection ends the game screen and opens the connection-lost notice.
			game.finish();
			game.startActivity(new Intent(game, ServerConnectLost.class));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error server connection lost");
			}
			break;

		case ServiceActivity.SERVICE_READY: // service ready
			if (App.isDebug()) {
				Log.d(App.getLogTag(), getClass().getSimpleName() + " service ready");
			}
			// Once the bound service reports ready, the game tells it that it is ready to start.
			game.sendMessageToService(MultiPlayerService.MSG_READY_TO_START, null);
			break;
		}
	}
}
