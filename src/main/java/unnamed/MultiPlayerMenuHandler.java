/*
 * Drives the multiplayer lobby from service messages. When the service is ready, the lobby sends a
 * server connect request; a login ack asks for the open games; the game list refills the adapter;
 * and the init-game message moves to the game screen. Errors about the server, the client version
 * or the daily limit close the lobby and open a notice screen. Join problems and plain notices
 * only show a toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import de.norvevia.android.puzzlestarbase.MultiPlayerGame;
import de.norvevia.android.puzzlestarbase.MultiPlayerMenu;
import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.dialog.ServerConnectLost;
import de.norvevia.android.puzzlestarbase.dialog.ServerOffline;
import de.norvevia.android.puzzlestarbase.dialog.UpdateFullVersion;
import de.norvevia.android.puzzlestarbase.dialog.UpdateNeeded;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.util.App;

import java.util.ArrayList;

public final class MultiPlayerMenuHandler extends Handler {
	final MultiPlayerMenu menu;

	public MultiPlayerMenuHandler(final MultiPlayerMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case ServiceActivity.MESSAGE_LIST_GAMES: // open game list received
			// The list in msg.obj is stored on the menu first, and the empty check and the loop
			// below read it back from there.
			MultiPlayerMenu.setGames(menu, (ArrayList) msg.obj);
			if (MultiPlayerMenu.getGames(menu).size() == 0) {
				// An empty list shows a hint and is replaced by a fresh empty list, so the adapter
				// is simply cleared.
				Toast.makeText(menu, "No open games. Just create a new game.", Toast.LENGTH_SHORT).show();
				MultiPlayerMenu.setGames(menu, new ArrayList());
			}
			// The adapter is cleared before refilling, so each list message replaces the shown
			// games instead of adding to them; null entries are skipped.
			MultiPlayerMenu.getAdapter(menu).clear();
			for (final Game g : (ArrayList<Game>) MultiPlayerMenu.getGames(menu)) {
				if (g != null) {
					MultiPlayerMenu.getAdapter(menu).add(g);
				}
			}
			break;

		// The notice, waiting, join-failed and own-game messages each carry a String in msg.obj
		// that is shown as a short toast; only the log text differs between them.
		case ServiceActivity.MESSAGE_TOAST:
			final String toastText = (String) msg.obj;
			Toast.makeText(menu, toastText, Toast.LENGTH_SHORT).show();
			if (App.isDebug()) {
				Log.d(App.getLogTag(), toastText);
			}
			break;

		case ServiceActivity.WAITING_PLAYER: // waiting for rival
			final String text = (String) msg.obj;
			Toast.makeText(menu, text, Toast.LENGTH_SHORT).show();
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "waiting for opponent");
			}
			break;

		case ServiceActivity.ERROR_CLIENT_UPDATE_NEEDED: // upgrade to new version
			// An outdated client closes the lobby and opens the update-needed notice instead.
			menu.finish();
			final Intent versionIntent = new Intent(menu, UpdateNeeded.class);
			menu.startActivity(versionIntent);
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error client to old");
			}
			break;

		case ServiceActivity.MESSAGE_JOIN_FAILED: // join failed
			final String error = (String) msg.obj;
			Toast.makeText(menu, error, Toast.LENGTH_SHORT).show();
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "join failed");
			}
			break;

		case ServiceActivity.ERROR_CLIENT_DAILY_LIMIT_REACHED: // error mp limit reached
			menu.finish();
			final Intent fullVersionIntent = new Intent(menu, UpdateFullVersion.class);
			menu.startActivity(fullVersionIntent);
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error client mp limit reached");
			}
			break;

		case ServiceActivity.MESSAGE_NO_JOIN_OWN_GAME: // my own Game
			final String errorOwn = (String) msg.obj;
			Toast.makeText(menu, errorOwn, Toast.LENGTH_SHORT).show();
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "join failed, own game");
			}
			break;

		case ServiceActivity.ERROR_SERVER_NO_REPLY: // error no server reply
			// The no-reply and connection-lost errors follow the same close-then-notice pattern as
			// the version and limit errors.
			menu.finish();
			menu.startActivity(new Intent(menu, ServerOffline.class));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error no server reply");
			}
			break;

		case ServiceActivity.ERROR_SERVER_CONNECTION_LOST: // error server Connection lost
			menu.finish();
			menu.startActivity(new Intent(menu, ServerConnectLost.class));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "error server connection lost");
			}
			break;

		case ServiceActivity.MESSAGE_LOGIN_ACK: // request the list of open games
			menu.sendMessageToService(MultiPlayerService.MSG_LISTEN_OPEN_GAMES, null);
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "send list open game");
			}
			break;

		case ServiceActivity.MESSAGE_INIT_GAME: // ready to start
			// Unlike the error cases, the new screen is started before finish is called; in both
			// orders the lobby is closed.
			final Intent startIntent = new Intent(menu, MultiPlayerGame.class);
			menu.startActivity(startIntent);
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "ready to start");
			}
			menu.finish();
			break;

		case ServiceActivity.SERVICE_READY: // service ready
			if (App.isDebug()) {
				Log.d(App.getLogTag(), getClass().getSimpleName() + " service ready");
			}
			// When the bound service reports ready, the lobby's first request is a connection to
			// the game server.
			menu.sendMessageToService(MultiPlayerService.MSG_CONNECT_TO_SERVER, null);
			break;
		}
	}
}
