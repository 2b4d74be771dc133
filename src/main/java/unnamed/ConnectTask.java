package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.net.NetworkService;
import de.norvevia.android.puzzlestarbase.util.App;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 
 * Task connecting to the remote server
 * 
 */
public final class ConnectTask extends AsyncTask {

	private Socket socket;
	
	final NetworkService service;

	public ConnectTask(NetworkService service) {
		super();
		this.socket = null;
		this.service = service;
	}


	@Override
	protected final Object doInBackground(Object... args) { // async
		// args must be the host String and then the port Integer. Other types throw inside
		// openSocket, which then returns null.
		return openSocket(args);
	}

	

	@Override
	protected final void onPostExecute(Object socket) {
		// Runs on the UI thread. A null socket makes isConnected throw, and that is reported as
		// STATE_NO_SERVER_REPLY.
		NetworkService.setSocket(service, (Socket) socket);
		try {
			if (NetworkService.getSocket(service).isConnected()) {
				NetworkService.updateState(service, NetworkService.STATE_CONNECTED);
				NetworkService.setConnection(service, new SocketConnectedThread(service,
						NetworkService.getSocket(service)));
				NetworkService.getConnection(service).start();
			}
		} catch (Exception e) {
			NetworkService.updateState(service, NetworkService.STATE_NO_SERVER_REPLY);
			
			Log.d(App.getLogTag(), "NetworkService.connect error", e);
		}

	}

	private Socket openSocket(Object... args/*String host, int port*/) {
		try {
			// Open socket on server IP and port
			socket = new Socket((String) args[0], (Integer) args[1]);
			// This timeout applies to every later read. An expired read throws
			// SocketTimeoutException in SocketConnectedThread.
			socket.setSoTimeout(App.getGameServerTimeout());
		} catch (UnknownHostException e) {
			Log.e(App.getLogTag(), "UnknownHost", e);
		} catch (IOException e) {
			Log.e(App.getLogTag(), "IOException", e);
		} catch (Exception e) {
			Log.e(App.getLogTag(), "Exception", e);
		}
		// Null if construction failed. If only setSoTimeout failed, the open socket is still
		// returned.
		return socket;
	}
}
