/*
 * Dispatches requests from the registered client to static MultiPlayerService operations by
 * message code, passing along the service it was built with. Registration stores the client's
 * reply Messenger on the service, and later replies to the client, here and in
 * ServerResponseHandler, go through that field. A connect request runs network setup and the
 * connect attempt in one step. A disconnect request stops the worker, disconnects and clears the
 * running flag, in that order. Message payloads are cast to the type each operation takes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.pojo.Report;
import de.norvevia.android.puzzlestarbase.pojo.Result;
import de.norvevia.android.puzzlestarbase.util.App;

public final class ClientMessageHandler extends Handler {

	final MultiPlayerService service;

	public ClientMessageHandler(MultiPlayerService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(),getClass().getSimpleName() + " incoming msg: " + msg.what);
		}
		switch (msg.what) {
		case MultiPlayerService.MSG_REGISTER_CLIENT:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: register client");
			}
			// A new registration replaces any earlier Messenger, so only the last registered
			// client gets replies.
			service.messenger = msg.replyTo;
			try {
				// SERVICE_READY confirms the registration to the client.
				service.messenger.send(Message.obtain(null, ServiceActivity.SERVICE_READY));
			} catch (Exception e) {
				Log.e(App.getLogTag(),getClass().getSimpleName() + " handleMessage", e);
			}
			// Only a failed send is caught, and the Messenger stays stored even then.
			break;

		case MultiPlayerService.MSG_UNREGISTER_CLIENT:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: unregister client");
			}
			// Unregistering only clears the running flag, and the worker and the server connection
			// are left as they are.
			MultiPlayerService.clearRunning();
			break;

		case MultiPlayerService.MSG_DISC_SERVER:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: disconnect from server");
			}
			MultiPlayerService.stopWorker(service);
			MultiPlayerService.disconnectService(service);
			MultiPlayerService.clearRunning();
			break;

		case MultiPlayerService.MSG_LISTEN_OPEN_GAMES:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: listen open games");
			}

			MultiPlayerService.listenOpenGames(service);
			break;

		case MultiPlayerService.MSG_CANCEL_GAME:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: cancel game");
			}
			MultiPlayerService.cancelGame(service);
			break;

		case MultiPlayerService.MSG_JOIN_GAME:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: join game");
			}
			// msg.obj must be a Game here, a Report for MSG_SEND_REPORT and a Result for
			// MSG_I_HAVE_LOOSED and MSG_GAME_RESULT. A wrong type throws uncaught.
			MultiPlayerService.joinGame(service, (Game) msg.obj);
			break;
			
		case MultiPlayerService.MSG_READY_TO_START:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: readyToStart");
			}
			MultiPlayerService.readyToStart(service);
			break;
			
		case MultiPlayerService.MSG_SEND_REPORT:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client called send report");
			}
			MultiPlayerService.sendReport(service, (Report) msg.obj);
			break;
			
		case MultiPlayerService.MSG_I_HAVE_LOOSED:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client called i have loosed");
			}
			MultiPlayerService.sendClientLost(service, (Result) msg.obj);
			break;
			
		case MultiPlayerService.MSG_GAME_RESULT:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client won sending game result");
			}
			MultiPlayerService.sendGameResult(service, (Result) msg.obj);
			break;

		case MultiPlayerService.MSG_GET_HIGHSCORE:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client request highscore");
			}
			MultiPlayerService.requestHighscore(service);
			break;


		// A failed send to the client below is only logged, and the connect result stands.
		case MultiPlayerService.MSG_CONNECT_TO_SERVER:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "activity called bind handler");
			}
			// Network setup runs first, then connectToServer runs on the same handler thread right
			// after it.
			MultiPlayerService.initNetwork(service);
			// MESSAGE_LOGIN_ACK goes out only when connectToServer returns true. A login ack sends
			// it again.
			if (MultiPlayerService.connectToServer(service)) {
				try {
					service.messenger.send(Message.obtain(null, ServiceActivity.MESSAGE_LOGIN_ACK));
				}catch (Exception e) {
					Log.e(App.getLogTag(),getClass().getSimpleName() + " handleMessage", e);
				}
			}
			break;
		case MultiPlayerService.MSG_CREATE_GAME:
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "client send: create game");
			}
			MultiPlayerService.createGame(service, (Game) msg.obj);
			break;



		default:
			// Unknown codes go to the base Handler, whose handleMessage does nothing.
			super.handleMessage(msg);
		}
	}
}
