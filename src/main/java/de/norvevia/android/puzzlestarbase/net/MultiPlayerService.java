/*
 * Runs a background service that speaks a JSON request protocol with a multiplayer game server for
 * bound clients, which send Messages to incomingMessenger. Each public static request method takes
 * the service as its first argument. It builds a Request with the next request id, the user and
 * often the current game, serializes it with the Jackson mapper and hands the bytes to
 * NetworkService. NetworkService posts its own events back through handler. initNetwork must run
 * before connectToServer or any send, because writeBytes reads networkService. Ping requests
 * record their id in lastRequestId, which getWorkerThread resets from serverId whenever it hands
 * out a fresh ping thread.
 */
package de.norvevia.android.puzzlestarbase.net;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.pojo.Report;
import de.norvevia.android.puzzlestarbase.pojo.Request;
import de.norvevia.android.puzzlestarbase.pojo.Result;
import de.norvevia.android.puzzlestarbase.pojo.User;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

import org.codehaus.jackson.map.ObjectMapper;

import unnamed.ClientMessageHandler;
import unnamed.ConnectionState;
import unnamed.PingThread;
import unnamed.ServerResponseHandler;

public class MultiPlayerService extends Service {

	/**
	 * MESSAGE_ codes are the what values NetworkService posts to handler (a state change uses 1),
	 * while MSG_ codes form a separate numbering; the two sets reuse 1 to 5, so a value means
	 * something only within its own handler.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MSG_REGISTER_CLIENT = 1;
	public static final int MSG_SET_VALUE = 2;
	public static final int MSG_UNREGISTER_CLIENT = 3;
	public static final int MSG_LISTEN_OPEN_GAMES = 4;
	public static final int MSG_CONNECT_TO_SERVER = 5;
	public static final int MSG_CREATE_GAME = 6;
	public static final int MSG_DISC_SERVER = 7;
	public static final int MSG_CANCEL_GAME = 8;
	public static final int MSG_JOIN_GAME = 9;
	public static final int MSG_READY_TO_START = 10;
	public static final int MSG_SEND_REPORT = 11;
	public static final int MSG_I_HAVE_LOOSED = 12;
	public static final int MSG_GAME_RESULT = 13;
	public static final int MSG_GET_HIGHSCORE = 14;
	/**
	 * Static, so isRunning reports on the service class rather than one instance; set in onCreate
	 * and cleared by onDestroy or clearRunning.
	 */
	private static boolean running = false;
	public Messenger messenger;
	private NetworkService networkService = null;
	/**
	 * Built in onCreate from stored preferences and app info, then sent with every request;
	 * createGame refreshes its username.
	 */
	private User user;
	/**
	 * The game last passed to createGame or joinGame; readyToStart, sendReport, sendClientLost,
	 * sendGameResult, cancelGame and disconnect send whatever is stored here, which is null before
	 * either call.
	 */
	private Game game = null;
	public ObjectMapper mapper = new ObjectMapper();
	private StringBuffer outBuffer;
	
	private ConnectionState state;
	
	
	/**
	 * Ids start at 1, and each request method takes the current value and then increments it, even
	 * when writeBytes later drops the bytes because the link is down.
	 */
	private int nextRequestId = 1;
	/**
	 * Set only by ping and by getWorkerThread, so it holds either the newest ping's id or, after a
	 * fresh ping thread, the stored server id.
	 */
	private int lastRequestId;
	private int serverId;

	/**
	 * Created with the field initializers, so every bind returns the same messenger backed by one
	 * ClientMessageHandler.
	 */
	final Messenger incomingMessenger = new Messenger(new ClientMessageHandler(this));
	
	/**
	 * Created unstarted; getWorkerThread returns it while it is still new and replaces it once it
	 * has been started.
	 */
	private Thread workerThread = new PingThread(this);

	/**
	 * Passed to NetworkService in initNetwork, so that object's state-change and connection-lost
	 * messages arrive here.
	 */
	private final Handler handler = new ServerResponseHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();

		if (App.isDebug()) {
			Log.d(App.getLogTag(), "MultiPlayerService onCreate");
		}
		// Before initNetwork has run networkService is null, so this sets up the state, the user
		// and the mapper; initNetwork is what later fills networkService.
		if (networkService == null) {
			Log.d(App.getLogTag(), "MultiPlayerService initialize");
			state = ConnectionState.None;
			PreferenceProvider preferenceProvider = PreferenceProvider
					.getInstance(this);
			user = new User(preferenceProvider.getUid(),
					preferenceProvider.getUsername(), App.getPackageName(this),
					App.getVersionCode(this), App.isFullVersion());
			mapper = new ObjectMapper();
		}
		running = true;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (App.isDebug()) {
			Log.i(App.getLogTag(), "Received start id " + startId + ": "
					+ intent);
		}
		// START_STICKY asks the system to recreate the service if its process is killed, calling
		// onStartCommand again with a null intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return incomingMessenger.getBinder();
	}

	public static void clearRunning() {
		running = false;
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * Builds the NetworkService and output buffer only once; later calls keep the existing
	 * connection object and its state.
	 */
	public static void initNetwork(MultiPlayerService srv) {
		if (srv.networkService == null) {
			srv.networkService = new NetworkService(srv.handler);
			srv.outBuffer = new StringBuffer("");
		}
	}

	/**
	 * Starts connecting when idle or after no server replied; returns true only if already connected.
	 */
	public static boolean connectToServer(MultiPlayerService srv) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "service start connecting game server");
		}
		// Before initNetwork this returns false without connecting. connect() only starts the
		// attempt, so false after it means the link is not up yet; the outcome arrives later on
		// handler as a state change.
		if (srv.networkService != null) {
			if (srv.networkService.getState() == NetworkService.STATE_NONE
					|| srv.networkService.getState() == NetworkService.STATE_NO_SERVER_REPLY) {
				srv.networkService.connect();
			} else if (srv.networkService.getState() == NetworkService.STATE_CONNECTED) {
				return true;
			}
		}
		return false;
	}

	public static void ping(MultiPlayerService srv) {
		try {
			// ping request
			Request pingRequest = new Request(srv.nextRequestId, "ping",
					srv.user);
			// Only ping records its id here. Example: with nextRequestId 5 the request goes out as
			// 5, lastRequestId becomes 5 and nextRequestId becomes 6.
			srv.lastRequestId = srv.nextRequestId;
			srv.nextRequestId++;
			byte[] buffer = srv.mapper.writeValueAsBytes(pingRequest);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(),
					srv.getClass().getSimpleName() + ".ping()", e);
		}
	}

	public static void requestHighscore(MultiPlayerService srv) {
		try {
			// highscore request
			Request pingRequest = new Request(srv.nextRequestId,
					"requestHighscore", srv.user);
			srv.nextRequestId++;
			byte[] buffer = srv.mapper.writeValueAsBytes(pingRequest);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(), srv.getClass().getSimpleName()
					+ ".requestHighscore()", e);
		}
	}

	public static void login(MultiPlayerService srv) {
		try {
			// login request
			Request loginRequest = new Request(srv.nextRequestId, "login",
					srv.user);
			srv.nextRequestId++;
			byte[] buffer = srv.mapper.writeValueAsBytes(loginRequest);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(),
					srv.getClass().getSimpleName() + ".login()", e);
		}
	}

	public static void requestUserId(MultiPlayerService srv) {
		try {
			// request user id request
			Request userIdRequest = new Request(srv.nextRequestId,
					"requestUserId", srv.user);
			srv.nextRequestId++;
			byte[] buffer = srv.mapper.writeValueAsBytes(userIdRequest);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(), srv.getClass().getSimpleName()
					+ ".requestUserId()", e);
		}
	}

	public static void listenOpenGames(MultiPlayerService srv) {
		try {
			// listen open games request
			Request userIdRequest = new Request(srv.nextRequestId,
					"listeningOpenGames", srv.user, null);
			srv.nextRequestId++;
			byte[] buffer = srv.mapper.writeValueAsBytes(userIdRequest);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(), srv.getClass().getSimpleName()
					+ ".listeningOpenGames()", e);
		}
	}

	public static void createGame(MultiPlayerService srv, Game game) {
		try {
			// Stored before anything can throw, so later game requests carry this game even if
			// sending fails.
			srv.game = game;
			// Refreshes the username before sending, so a name changed since onCreate goes out
			// with the new game; joinGame does not do this.
			srv.user.setUsername(App.getUsername(srv));
			Request createGameRequest = new Request(srv.nextRequestId,
					"createGame", srv.user, game);
			srv.nextRequestId++;
			byte[] buffer = srv.mapper.writeValueAsBytes(createGameRequest);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(), srv.getClass().getSimpleName()
					+ ".createGame()", e);
		}
	}

	public static void joinGame(MultiPlayerService srv, Game game) {
		try {
			srv.game = game;
			Request request = new Request(srv.nextRequestId, "joinGame",
					srv.user, game);
			srv.nextRequestId++;
			srv.writeBytes(srv.mapper.writeValueAsBytes(request));
		} catch (Exception e) {
			Log.e(App.getLogTag(),
					srv.getClass().getSimpleName() + ".joinGame()", e);
		}
	}

	public static void readyToStart(MultiPlayerService srv) {
		try {
			Request request = new Request(srv.nextRequestId, "readyToStart",
					srv.user, srv.game);
			srv.nextRequestId++;
			byte[] buffer = srv.mapper.writeValueAsBytes(request);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(),
					srv.getClass().getSimpleName() + ".readyToStart()", e);
		}
	}

	public static void sendReport(MultiPlayerService srv, Report report) {
		try {
			Request request = new Request(srv.nextRequestId, "clientReport",
					srv.user, srv.game);
			srv.nextRequestId++;
			request.setReport(report);
			byte[] buffer = srv.mapper.writeValueAsBytes(request);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(),
					srv.getClass().getSimpleName() + ".clientReport()", e);
		}
	}

	/**
	 * sendClientLost and sendGameResult differ only in the action name, clientLost versus
	 * clientWonResult; each attaches the Result after construction.
	 */
	public static void sendClientLost(MultiPlayerService srv, Result result) {
		try {
			Request request = new Request(srv.nextRequestId, "clientLost",
					srv.user, srv.game);
			srv.nextRequestId++;
			request.setResult(result);
			byte[] buffer = srv.mapper.writeValueAsBytes(request);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(),
					srv.getClass().getSimpleName() + ".clientLost()", e);
		}
	}

	public static void sendGameResult(MultiPlayerService srv, Result result) {
		try {
			Request request = new Request(srv.nextRequestId,
					"clientWonResult", srv.user, srv.game);
			srv.nextRequestId++;
			request.setResult(result);
			byte[] buffer = srv.mapper.writeValueAsBytes(request);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(),
					srv.getClass().getSimpleName() + ".sendGameResult()", e);
		}
	}

	public static void cancelGame(MultiPlayerService srv) {
		try {
			Request request = new Request(srv.nextRequestId, "cancelGame",
					srv.user, srv.game);
			srv.nextRequestId++;
			byte[] buffer = srv.mapper.writeValueAsBytes(request);
			srv.writeBytes(buffer);
		} catch (Exception e) {
			Log.e(App.getLogTag(),
					srv.getClass().getSimpleName() + ".cancelGame()", e);
		}
	}

	public static void disconnectService(MultiPlayerService srv) {
		srv.disconnect();
	}

	/**
	 * Sends disc, then stops the network; if the link is down, writeBytes drops disc but stop
	 * still runs. If initNetwork never ran, the null networkService raises a NullPointerException
	 * that is caught and logged here, so onDestroy still completes.
	 */
	private void disconnect() {
		try {
			// disc request
			Request discRequest = new Request(nextRequestId, "disc", user, game);
			nextRequestId++;
			byte[] buffer = mapper.writeValueAsBytes(discRequest);
			writeBytes(buffer);
			networkService.stop();
		} catch (Exception e) {
			Log.e(App.getLogTag(), getClass().getSimpleName()
					+ ".disc()", e);
		}
	}

	/**
	 * Drops the bytes silently unless the link is connected and the array is non-empty; callers
	 * get no signal, so a request id can be used with nothing sent. After each write outBuffer is
	 * emptied.
	 */
	private void writeBytes(byte[] bytes) {
		if (networkService.getState() == NetworkService.STATE_CONNECTED
				&& bytes.length > 0) {
			networkService.write(bytes);
			outBuffer.setLength(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "MultiPlayerService -> onDestroy");
		}
		// Order: the ping thread is interrupted, running is cleared, then disc is sent and the
		// network stopped.
		stopWorkerThread();
		running = false;
		disconnect();
	}

	public static void stopWorker(MultiPlayerService srv) {
		srv.stopWorkerThread();
	}

	private void stopWorkerThread() {
		// Skips the interrupt when the flag is already set; an interrupted thread is replaced only
		// later, by getWorkerThread.
		if (workerThread != null && !workerThread.isInterrupted()) {
			workerThread.interrupt();
		}
	}

	public static Thread getWorkerThread(MultiPlayerService srv) {
		// A thread starts only once: a new connection gets a new ping thread, counting on from
		// the last answered ping.
		if (srv.workerThread.getState() != Thread.State.NEW) {
			srv.workerThread = new PingThread(srv);
			// Example: with serverId 7 stored by setServerId and nextRequestId 12, lastRequestId
			// becomes 7 and the next ping goes out as 12.
			srv.lastRequestId = srv.serverId;
		}
		return srv.workerThread;
	}

	public static Handler getHandler(MultiPlayerService srv) {
		return srv.handler;
	}

	/**
	 * Stores the ConnectionState value, kept apart from NetworkService's own int state, which
	 * connectToServer and writeBytes check.
	 */
	public static void setState(MultiPlayerService srv, ConnectionState state) {
		srv.state = state;
	}

	public static NetworkService getNetworkService(MultiPlayerService srv) {
		return srv.networkService;
	}

	public static int getLastRequestId(MultiPlayerService srv) {
		return srv.lastRequestId;
	}

	/**
	 * Only stored here; getWorkerThread copies it into lastRequestId when it replaces the ping
	 * thread.
	 */
	public static void setServerId(MultiPlayerService srv, int serverId) {
		srv.serverId = serverId;
	}

	public static int getServerId(MultiPlayerService srv) {
		return srv.serverId;
	}
}
