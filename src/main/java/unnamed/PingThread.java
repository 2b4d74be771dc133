/*
 * Keeps pinging the server while the last request id equals the server id, which
 * ServerResponseHandler stores from each ping ack, and sleeps for the app timeout between pings. A
 * mismatch ends the loop and posts SERVER_CONNECTION_LOST to the service handler.
 */
package unnamed;

import android.util.Log;

import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.net.NetworkService;
import de.norvevia.android.puzzlestarbase.util.App;

public final class PingThread extends Thread {
	
	final MultiPlayerService service;

	public PingThread(MultiPlayerService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (App.isDebug()) {
			Log.d(App.getLogTag(), getClass().getSimpleName() + " ping thread starting");
		}
		try {
			while (!isInterrupted()) {
				if (MultiPlayerService.getLastRequestId(service) == MultiPlayerService.getServerId(service)) {
					MultiPlayerService.ping(service);
					// An interrupt during this sleep throws InterruptedException and leaves the
					// loop through the catch below, not through the loop check.
					Thread.sleep(App.getTimeout());
				}else {
					if (App.isDebug()) {
						Log.d(App.getLogTag(), getClass().getSimpleName() + " ping thread timeout");
					}
					// Interrupting ends the loop after this pass. The timeout is reported as a state
					// change to SERVER_CONNECTION_LOST.
					interrupt();	
					// report the timeout as a state change
					MultiPlayerService.getHandler(service).obtainMessage(MultiPlayerService.MESSAGE_STATE_CHANGE,
							NetworkService.SERVER_CONNECTION_LOST, -1).sendToTarget();
				}
			}
		} catch (InterruptedException e) {
			// Catching the exception cleared the interrupt flag, so it is set again here, though
			// the loop has already been left.
			interrupt();
		}
		if (App.isDebug()) {
			Log.d(App.getLogTag(), getClass().getSimpleName() + " ping thread stopped");
		}
	}

}
