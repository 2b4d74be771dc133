package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import de.norvevia.android.puzzlestarbase.MultiPlayerGame;
import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.dialog.EnterPasswd;
import de.norvevia.android.puzzlestarbase.dialog.ServerOffline;
import de.norvevia.android.puzzlestarbase.util.App;

/**
 * Reacts to replies while the password dialog is open. A failed join, no server reply and the
 * start of the game close the dialog. A wrong password keeps it open so it can be entered again.
 */
public final class PasswordDialogHandler extends Handler {
	final EnterPasswd passwordDialog;

	public PasswordDialogHandler(EnterPasswd passwordDialog) {
		this.passwordDialog = passwordDialog;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case ServiceActivity.MESSAGE_JOIN_FAILED:// join game failed
			// msg.obj must be a String. Any other type throws ClassCastException here.
			String reason = (String) msg.obj;
			Toast.makeText(passwordDialog,	reason, Toast.LENGTH_SHORT).show();
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "join failed");
			}
			passwordDialog.finish();
			break;
		case ServiceActivity.MESSAGE_WRONG_PASSWD:// join game failed, wrong password
			String passwordReason = (String) msg.obj;
			Toast.makeText(passwordDialog, passwordReason, Toast.LENGTH_SHORT).show();
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "wrong passwd");
			}
			break;

		case ServiceActivity.ERROR_SERVER_NO_REPLY:// server offline
			Intent goOffline = new Intent(passwordDialog,
					ServerOffline.class);
			// finish() only marks the activity to close, so it can still act as the Intent
			// context.
			passwordDialog.startActivity(goOffline);
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error no server reply");
			}
			passwordDialog.finish();
			break;
		case ServiceActivity.MESSAGE_INIT_GAME:// both ready, starting game
			Intent startMultiPlayerGame = new Intent(passwordDialog, 
					MultiPlayerGame.class);
			passwordDialog.startActivity(startMultiPlayerGame);
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "ready to start");
			}
			passwordDialog.finish();
			break;
		default:
			break;
		}
	}
}
