/*
 * Drives the online highscore screen through its messages with the multiplayer service. Once the
 * service is ready it asks for a server connection, after the login acknowledgement it requests
 * the highscores, and the list that comes back fills the table. Each of the four error messages
 * closes the screen and opens its notice instead: update needed, UpdateFullVersion for the daily
 * limit, server offline, connection lost. Other message codes are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.HighscoreMulti;
import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.dialog.ServerConnectLost;
import de.norvevia.android.puzzlestarbase.dialog.ServerOffline;
import de.norvevia.android.puzzlestarbase.dialog.UpdateFullVersion;
import de.norvevia.android.puzzlestarbase.dialog.UpdateNeeded;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.util.App;

import java.util.ArrayList;

public final class HighscoreMessageHandler extends Handler {
	final HighscoreMulti highscore;

	public HighscoreMessageHandler(final HighscoreMulti highscore) {
		super();
		this.highscore = highscore;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case ServiceActivity.SERVICE_READY: // service ready
			if (App.isDebug()) {
				Log.d(App.getLogTag(), getClass().getSimpleName() + " service ready");
			}
			highscore.sendMessageToService(MultiPlayerService.MSG_CONNECT_TO_SERVER, null);
			break;

		case ServiceActivity.MESSAGE_LOGIN_ACK: // logged in, request the highscores
			// Sent only after the login acknowledgement, which comes after the connect request
			// sent on SERVICE_READY.
			highscore.sendMessageToService(MultiPlayerService.MSG_GET_HIGHSCORE, null);
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "send request highscore");
			}
			break;

		case ServiceActivity.MESSAGE_HIGHSCORE_LIST: // highscore list received
			// msg.obj must be an ArrayList, and its element type is not checked here;
			// populateTable is static, so it gets the activity passed in.
			HighscoreMulti.populateTable(highscore, (ArrayList) msg.obj);
			break;

		case ServiceActivity.ERROR_CLIENT_UPDATE_NEEDED: // upgrade to new version
			// finish() comes before startActivity, so the notice opens on top and back leads past
			// the highscore screen rather than back to it.
			highscore.finish();
			highscore.startActivity(new Intent(highscore, UpdateNeeded.class));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error client to old");
			}
			break;

		case ServiceActivity.ERROR_CLIENT_DAILY_LIMIT_REACHED: // error mp limit reached
			highscore.finish();
			highscore.startActivity(new Intent(highscore, UpdateFullVersion.class));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error client mp limit reached");
			}
			break;

		case ServiceActivity.ERROR_SERVER_NO_REPLY: // error no server reply
			highscore.finish();
			highscore.startActivity(new Intent(highscore, ServerOffline.class));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error no server reply");
			}
			break;

		case ServiceActivity.ERROR_SERVER_CONNECTION_LOST: // error server Connection lost
			highscore.finish();
			highscore.startActivity(new Intent(highscore, ServerConnectLost.class));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error server connection lost");
			}
			break;
		}
	}
}
