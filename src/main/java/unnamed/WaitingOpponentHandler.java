/*
 * Drives the waiting screen from client messages. It closes the screen and opens the matching
 * activity when the game starts or the server gives no reply, and shows toasts while waiting.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import de.norvevia.android.puzzlestarbase.MultiPlayerGame;
import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.dialog.ServerOffline;
import de.norvevia.android.puzzlestarbase.dialog.WaitingOpponent;
import de.norvevia.android.puzzlestarbase.util.App;

/**
 * Codes for the waiting screen: MESSAGE_INIT_GAME opens the game, ERROR_SERVER_NO_REPLY the offline
 * screen, and MESSAGE_TOAST shows the text in msg.obj.
 */
public final class WaitingOpponentHandler extends Handler {

	final WaitingOpponent waitingOpponent;

	public WaitingOpponentHandler(WaitingOpponent waitingOpponent) {
		this.waitingOpponent = waitingOpponent;
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent newGame;
		switch (msg.what) {
		case ServiceActivity.MESSAGE_INIT_GAME:
			// finish only marks the activity to close, so the startActivity call after it still
			// runs from this context.
			waitingOpponent.finish();
			newGame = new Intent(waitingOpponent,
					MultiPlayerGame.class);
			waitingOpponent.startActivity(newGame);
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "ready to start");
			}
			break;
		case ServiceActivity.ERROR_SERVER_NO_REPLY:
			waitingOpponent.finish();
			Intent goOffline = new Intent(waitingOpponent,
					ServerOffline.class);
			waitingOpponent.startActivity(goOffline);
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error no server reply");
			}
			break;
		case ServiceActivity.MESSAGE_TOAST:
			// msg.obj must be a String here, or the cast throws uncaught.
			Toast.makeText(waitingOpponent, (String) msg.obj, Toast.LENGTH_SHORT).show();
			if (App.isDebug()) {
				Log.d(App.getLogTag(), (String) msg.obj);
			}
			break;
		// Every other code is ignored.
		default:
			break;
		}
	}
}
