/*
 * Handler mapping the multiplayer game's status strings to its numbered dialogs: GameOver 1, Won
 * 3, WonCausedByQuit 6, and Quit or QuitOnly 4. No dialog opens once the activity is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.MultiPlayerGame;
import de.norvevia.android.puzzlestarbase.util.App;

public final class GameHandler extends Handler {
	final MultiPlayerGame game;

	public GameHandler(final MultiPlayerGame game) {
		super();
		this.game = game;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (App.isDebug()) {
			Log.i(App.getLogTag(), "incoming message - " + msg.obj);
		}
		// msg.obj must be a String; anything else throws here.
		if (((String) msg.obj).equals("GameOver") && !game.isFinishing()) {
			game.showDialog(1);
		}

		if (((String) msg.obj).equals("Won") && !game.isFinishing()) {
			game.showDialog(3);
		}

		if (((String) msg.obj).equals("WonCausedByQuit") && !game.isFinishing()) {
			game.showDialog(6);
		}

		if ((((String) msg.obj).equals("Quit") || ((String) msg.obj).equals("QuitOnly")) && !game.isFinishing()) {
			game.showDialog(4);
		}
	}
}
