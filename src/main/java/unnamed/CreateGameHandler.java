/*
 * Handles two error codes for the multiplayer create-game screen, and each one closes the screen
 * and opens a matching notice activity. Any other message code is ignored because the switch has
 * no default branch.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.dialog.CreateGameMP;
import de.norvevia.android.puzzlestarbase.dialog.ServerOffline;
import de.norvevia.android.puzzlestarbase.dialog.UpdateFullVersion;
import de.norvevia.android.puzzlestarbase.util.App;

public final class CreateGameHandler extends Handler {
	final CreateGameMP activity;

	public CreateGameHandler(final CreateGameMP activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case ServiceActivity.ERROR_SERVER_NO_REPLY: // error no server reply
			// finish only marks this screen as closing, so the startActivity call below still
			// opens the server-offline notice from it.
			activity.finish();
			activity.startActivity(new Intent(activity, ServerOffline.class));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error no server reply");
			}
			break;

		case ServiceActivity.ERROR_CLIENT_DAILY_LIMIT_REACHED: // error mp limit reached
			// Same pattern as above: the screen is closed, and the full-version notice replaces
			// it.
			activity.finish();
			activity.startActivity(new Intent(activity, UpdateFullVersion.class));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error client mp limit reached");
			}
			break;
		}
	}

}
