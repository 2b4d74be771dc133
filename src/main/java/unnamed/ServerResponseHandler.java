/*
 * Turns messages from the network side into connection state changes and client notifications.
 * State changes carry the network state in arg1. A connection sets the Connected state, sends the
 * login and starts the worker thread, while the two failure states are only forwarded to the
 * client. Read messages carry one server package as a string, which is mapped to a Response and
 * matched on its action and result, and several matches send one or two messages to the client's
 * Messenger. Any exception is logged and ends the handling of that message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.net.NetworkService;
import de.norvevia.android.puzzlestarbase.pojo.Response;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

/**
 * Handler for incoming messages (replies from server), forwarding them to the
 * registered client
 */
public final class ServerResponseHandler extends Handler {

	final MultiPlayerService service;
	
	public ServerResponseHandler(MultiPlayerService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			Response replyObj;
			switch (msg.what) {
			case MultiPlayerService.MESSAGE_STATE_CHANGE: // state change

				if (App.isDebug()) {
					Log.i(App.getLogTag(), "MESSAGE_STATE_CHANGE: "
							+ msg.arg1);
				}
				// A connection logs in. No server reply and a lost connection are only forwarded to
				// the client.
				switch (msg.arg1) {
				case NetworkService.STATE_CONNECTED:
					MultiPlayerService.setState(service, ConnectionState.Connected);
					MultiPlayerService.login(service);
					MultiPlayerService.getWorkerThread(service).start();
					if (App.isDebug()) {
						Log.d(App.getLogTag(), "connected");
					}
					break;
				// Other arg1 values match no case and are ignored, and both forwarded errors carry
				// 0 in arg1 and arg2.
				case NetworkService.STATE_NO_SERVER_REPLY:
					service.messenger.send(Message.obtain(null, ServiceActivity.ERROR_SERVER_NO_REPLY, 0, 0));
					break;
				case NetworkService.SERVER_CONNECTION_LOST:
					service.messenger.send(Message.obtain(null, ServiceActivity.ERROR_SERVER_CONNECTION_LOST, 0, 0));
					break;
				}
				break;
			case MultiPlayerService.MESSAGE_READ: // reply from server
				// A package that does not map to a Response throws, and the outer catch logs it
				// and drops it.
				replyObj = service.mapper.readValue(
						(String) msg.obj, Response.class);
				if (replyObj != null) {
					if (App.isDebug()) {
						Log.d(App.getLogTag(), "reply action: "
								+ replyObj.getAction() + " result: "
								+ replyObj.getResult());
					}
					// The checks are separate ifs, not a chain, so every one is tested for each
					// reply. A null action, or a null result that reaches a result check, throws
					// and skips the remaining checks.
					if (replyObj.getAction().equals("login")
							&& replyObj.getResult().equals("ack")) {
						MultiPlayerService.setState(service, ConnectionState.LoggedIn);
						// A stored user id of -1 triggers a user id request, and its ack is stored
						// by the requestUserId branch below.
						if (PreferenceProvider.getInstance(service).getUserId() == -1) {
							MultiPlayerService.requestUserId(service);
						}
						// The client gets the login ack first, then a toast carrying the text.
						service.messenger.send(Message.obtain(null, ServiceActivity.MESSAGE_LOGIN_ACK));
						Message showMsg = Message.obtain(null, ServiceActivity.MESSAGE_TOAST);
						showMsg.obj = "Login successful.";
						service.messenger.send(showMsg);
					}

					if (replyObj.getAction().equals("requestUserId")
							&& replyObj.getResult().equals("ack")
							&& replyObj.getUser() != null) {
						// The id is kept only when the reply carries a user object.
						PreferenceProvider.getInstance(service).setUserId(
								replyObj.getUser().getId());
						if (App.isDebug()) {
							Log.d(App.getLogTag(), "user_id:"
									+ replyObj.getUser().getId());
						}
					}

					if (replyObj.getAction().equals("login")
							&& replyObj.getResult().equals("client_old")) {
						// A client_old login result sends only the update error, and the state is
						// not changed.
						service.messenger.send(Message.obtain(null, ServiceActivity.ERROR_CLIENT_UPDATE_NEEDED));
					}

					if (replyObj.getAction().equals("requestHighscore")
							&& replyObj.getResult().equals("ack")) {
						// The incoming msg variable is reused for the outgoing message, and the
						// original is not read after this point.
						msg = Message.obtain(null, ServiceActivity.MESSAGE_HIGHSCORE_LIST,
								replyObj.getHighscores());
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("login")
							&& replyObj.getResult().equals("daily_limit_reached")) {
						msg = Message.obtain(null, ServiceActivity.ERROR_CLIENT_DAILY_LIMIT_REACHED);
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("ping")
							&& replyObj.getResult().equals("ack")) {
						// The reply id becomes the server id that PingThread compares with the
						// last request id before each ping.
						MultiPlayerService.setServerId(service, replyObj.getId());
						msg = Message.obtain(null, 7);
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("createGame")
							&& replyObj.getResult().equals("ack")) {
						msg = Message.obtain(null, ServiceActivity.WAITING_PLAYER);
						msg.obj = "Waiting for opponent.";
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("listenOpenGames")
							&& replyObj.getResult().equals("ack")) {
						msg = Message.obtain(null, ServiceActivity.MESSAGE_TOAST);
						msg.obj = "Listening open games.";
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("openGamesList")
							&& replyObj.getResult().equals("ack")) {
						msg = Message
								.obtain(null, ServiceActivity.MESSAGE_LIST_GAMES,
										replyObj.getData());
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("initGame")
							&& replyObj.getResult().equals("ack")) {
						// MESSAGE_INIT_GAME is the code that the waiting and password dialog
						// handlers use to open the game.
						service.messenger.send(Message.obtain(null, ServiceActivity.MESSAGE_INIT_GAME));
					}
					if (replyObj.getAction().equals("joinGame")
							&& replyObj.getResult().equals("failed")) {
						msg = Message.obtain(null, ServiceActivity.MESSAGE_JOIN_FAILED,
								"Joining game failed.");
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("joinGame")
							&& replyObj.getResult().equals("failed_wrong_passwd")) {
						msg = Message.obtain(null, ServiceActivity.MESSAGE_WRONG_PASSWD,
								"Access denied, wrong password.");
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("joinGame")
							&& replyObj.getResult().equals("failed_own_game")) {
						msg = Message
								.obtain(null, ServiceActivity.MESSAGE_NO_JOIN_OWN_GAME,
										"You can't join your own game.");
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("startGame")
							&& replyObj.getResult().equals("ack")) {
						// The client gets the shapes first and then the rival's name, as two
						// separate messages.
						msg = Message.obtain(null, ServiceActivity.MESSAGE_START_GAME,
								replyObj.getShapes());
						service.messenger.send(msg);

						msg = Message.obtain(null, ServiceActivity.MESSAGE_RIVAL_NAME,
								replyObj.getRival());
						service.messenger.send(msg);
					}
					// This action and the next two are matched without any result check.
					if (replyObj.getAction().equals("newShapes")) {
						msg = Message
								.obtain(null, ServiceActivity.MESSAGE_NEW_SHAPES,
										replyObj.getShapes());
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("opponentReport")) {
						msg = Message.obtain(null, ServiceActivity.MESSAGE_OPPONENT_REPORT,
								replyObj.getReport());
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("opponentCanceled")) {
						msg = Message
								.obtain(null, ServiceActivity.MESSAGE_OPPONENT_CANCELED);
						service.messenger.send(msg);
					}
					if (replyObj.getAction().equals("youWin")
							&& replyObj.getResult().equals("ack")) {
						service.messenger.send(Message.obtain(null, ServiceActivity.MESSAGE_YOU_WIN));
					}
					if (replyObj.getAction().equals("disc")
							&& replyObj.getResult().equals("ack")) {
						// A disconnect ack stops the worker, resets the state to None and stops
						// the network service, in that order.
						MultiPlayerService.stopWorker(service);
						MultiPlayerService.setState(service, ConnectionState.None);
						MultiPlayerService.getNetworkService(service).stop();
					}
				}
				break;
			}
		} catch (Exception e) {
			Log.e(App.getLogTag(),
					getClass().getSimpleName() + " netHandler",
					e);
		}
	}
}
