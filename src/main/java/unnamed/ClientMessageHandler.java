package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.pojo.Report;
import de.norvevia.android.puzzlestarbase.pojo.Result;
import de.norvevia.android.puzzlestarbase.util.App;

/**
 * Handles request codes from a bound client. These codes are separate from the ones sent back
 * through service.messenger.
 */
public final class ClientMessageHandler extends Handler {

	final MultiPlayerService service;

	public ClientMessageHandler(MultiPlayerService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(),new StringBuilder(String.valueOf(getClass().getSimpleName())).append(" incoming msg: ").append(msg.what).toString());
		}
		switch (msg.what) {
		case 1:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: register client");
			}
			// replyTo becomes the only reply target, and a later registration replaces it.
			// Requests that answer need this done first.
			service.messenger = msg.replyTo;
			try {
				// Code 11 confirms the registration to the client.
				service.messenger.send(Message.obtain(null, 11));
			} catch (Exception e) {
				Log.e(App.getLogTag(),new StringBuilder(String.valueOf(getClass().getSimpleName())).append(" handleMessage").toString(), e);
			}
			break;

		case 3:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: unregister client");
			}
			MultiPlayerService.clearRunning();
			break;

		case 7:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: disconnect from server");
			}
			// The worker stops before the disconnect, and the running flag is cleared last.
			MultiPlayerService.stopWorker(service);
			MultiPlayerService.disconnectService(service);
			MultiPlayerService.clearRunning();
			break;

		case 4:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: listen open games");
			}

			MultiPlayerService.listenOpenGames(service);
			break;

		case 8:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: cancel game");
			}
			MultiPlayerService.cancelGame(service);
			break;

		case 9:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: join game");
			}
			// msg.obj must be a Game here, a Report in case 11 and a Result in cases 12 and 13. A
			// wrong type throws uncaught.
			MultiPlayerService.joinGame(service, (Game) msg.obj);
			break;
			
		case 10:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: readyToStart");
			}
			MultiPlayerService.readyToStart(service);
			break;
			
		case 11:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client called send report");
			}
			MultiPlayerService.sendReport(service, (Report) msg.obj);
			break;
			
		case 12:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client called i have loosed");
			}
			MultiPlayerService.sendClientLost(service, (Result) msg.obj);
			break;
			
		case 13:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client won sending game result");
			}
			MultiPlayerService.sendGameResult(service, (Result) msg.obj);
			break;

		case 14:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client request highscore");
			}
			MultiPlayerService.requestHighscore(service);
			break;


		case 5:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "activity called bind handler");
			}
			MultiPlayerService.initNetwork(service);
			// Code 6 goes out only when connectToServer returns true. A login ack sends code 6
			// again.
			if (MultiPlayerService.connectToServer(service)) {
				try {
					service.messenger.send(Message.obtain(null, 6));
				}catch (Exception e) {
					Log.e(App.getLogTag(),new StringBuilder(String.valueOf(getClass().getSimpleName())).append(" handleMessage").toString(), e);
				}
			}
			break;
		case 6:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: create game");
			}
			MultiPlayerService.createGame(service, (Game) msg.obj);
			break;



		default:
			// Unknown codes go to Handler's default handling.
			super.handleMessage(msg);
		}
	}
}
