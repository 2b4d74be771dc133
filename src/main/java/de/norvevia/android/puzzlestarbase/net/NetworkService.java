package de.norvevia.android.puzzlestarbase.net;

import android.os.Handler;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.util.App;

import java.net.Socket;

import unnamed.ConnectTask;
import unnamed.SocketConnectedThread;

public class NetworkService {

	private Socket socket = null;
	/** Handler to let a connect thread send messages to service. */
	private final Handler handler;
	/** The connection thread. */
	private SocketConnectedThread connection;

	private String serverIp;
	private int serverPort;
	private String nodePackageEnd;
	private byte[] packageEndBytes;

	/** State that indicates nothing is happening. */
	public static final int STATE_NONE = 0;
	/**
	 * State that indicates that the connection has been established and is
	 * working.
	 */
	public static final int STATE_CONNECTED = 1;

	public static final int SERVER_CONNECTION_LOST = 3;
	
	/** State that indicates that the server isn't replying to requests. */
	public static final int STATE_NO_SERVER_REPLY = 2;

	/** The current state. */
	private int state = STATE_NONE;

	public NetworkService(Handler handler) {
		serverIp = App.getGameServerIP();
		serverPort = App.getGameServerPort();
		nodePackageEnd = App.getNodePackageEnd();
		packageEndBytes = nodePackageEnd.getBytes();
		this.handler = handler;
	}

	/**
	 * Sets the new network state and notifies the handler.
	 * 
	 * @param state
	 *            the new network state
	 */
	private synchronized void setState(int state) {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "NetworkService state changed: " + this.state
					+ " -> " + state);
		}
		this.state = state;
		handler.obtainMessage(MultiPlayerService.MESSAGE_STATE_CHANGE, state,
				-1).sendToTarget();
	}

	/**
	 * Connects to the server and starts the connection thread.
	 */
	public synchronized void connect() {
		stop();
		ConnectTask task = new ConnectTask(this);
		task.execute(serverIp, serverPort);
	}

	/**
	 * Gets the current network connection state.
	 */
	public synchronized int getState() {
		return state;
	}

	public synchronized void stop() {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "stop");
		}
		if (connection != null) {
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "stopping network");
			}
			connection.cleanSocket();
			if (socket.isConnected()) {
				if (App.isDebug()) {
					Log.d(App.getLogTag(), "socket still connected");
				}
			}
			setState(STATE_NONE);
		}
	}

	public static void handleComError(NetworkService srv) {
		srv.state = STATE_NONE;
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "handleComError");
		}
		srv.handler.obtainMessage(SERVER_CONNECTION_LOST, -1, -1, "connectError").sendToTarget();
		srv.stop();
	}

	public void write(byte[] out) {
		SocketConnectedThread thread;
		synchronized (this) {
			if (state != STATE_CONNECTED) {
				return;
			}
			thread = connection;
		}
		if (App.isDebug())
			Log.d(App.getLogTag(), new String(out));
		thread.write(out);

	}

	public static Socket getSocket(NetworkService srv) {
		return srv.socket;
	}

	public static void setSocket(NetworkService srv, Socket socket) {
		srv.socket = socket;
	}

	public static Handler getHandler(NetworkService srv) {
		return srv.handler;
	}

	public static void setConnection(NetworkService srv,
			SocketConnectedThread connection) {
		srv.connection = connection;
	}

	public static SocketConnectedThread getConnection(NetworkService srv) {
		return srv.connection;
	}

	public static String getNodePackageEnd(NetworkService srv) {
		return srv.nodePackageEnd;
	}

	public static byte[] getPackageEndBytes(NetworkService srv) {
		return srv.packageEndBytes;
	}

	public static void updateState(NetworkService srv, int state) {
		srv.setState(state);
	}
}
