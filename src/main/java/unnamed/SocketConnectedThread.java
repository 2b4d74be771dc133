package unnamed;

import android.util.Log;

import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.net.NetworkService;
import de.norvevia.android.puzzlestarbase.util.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 
 * This thread runs during a connection with the server. It handles all
 * incoming and outgoing transmissions.
 * 
 */
public final class SocketConnectedThread extends Thread {
	/**
	 * Cleared by any read or write error and by cleanSocket. The read loop stops at its next
	 * check.
	 */
	boolean running = true;
	private final Socket socket;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	
	final NetworkService service;

	public SocketConnectedThread(NetworkService service, Socket socket) {
		this.service = service;
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "create ConnectedThread: " );
		}
		this.socket = socket;
		// A stream stays null if its getter throws. run() then fails on the first read and reports
		// a communication error.
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		// Get the socket input and output streams
		try {
			tmpIn = this.socket.getInputStream();
			tmpOut = this.socket.getOutputStream();
		} catch (IOException e) {
			Log.e(App.getLogTag(), "temp sockets not created", e);
		}

		inputStream = tmpIn;
		outputStream = tmpOut;
	}

	@Override
	public final void run() {
		if (App.isDebug()) {
			Log.i(App.getLogTag(),"BEGIN mConnectedThread");
		}
		String data = new String();
		// The buffer holds 4096 bytes, so a longer package arrives over several reads and is
		// joined in data.
		byte[] inByte = new byte[64*64]; 
		String incoming = new String();

		// Keep listening to the InputStream while connected
		while (running) {
			try {
				// Read from the InputStream
				
				int bytes = inputStream.read(inByte);
				// -1: the server closed the connection, a read error like any other
				if (bytes < 0) {
					throw new IOException("connection closed by the server");
				}
				if (bytes > 0) {
					incoming = new String(inByte, 0, bytes);
					if (App.isDebug()) {
						Log.d(App.getLogTag(),"raw data: " + incoming);
					}
					if (App.isDebug()) {
						Log.d(App.getLogTag(),"bytes: " + bytes);
					}
					if (App.isDebug()) {
						Log.d(App.getLogTag(),"length: " + incoming.length());
					}
					if (App.isDebug()) {
						Log.d(App.getLogTag(), "incoming data: " + incoming);
					}
					// Each end marker completes a package, whatever read brings it. For example,
					// reads "ab" then "cd" plus the marker pass "abcd" on as one MESSAGE_READ, and
					// one read of two packages passes on two messages.
					data += incoming;
					int end;
					while ((end = data.indexOf(NetworkService.getNodePackageEnd(service))) >= 0) {
						incoming = data.substring(0, end);
						if (App.isDebug()) {
							Log.d(App.getLogTag(), "data: " + incoming);
						}
						// Pass the complete package on to the handler
						NetworkService.getHandler(service).obtainMessage(MultiPlayerService.MESSAGE_READ, -1,
								-1, incoming).sendToTarget();
						// The rest after the marker starts the next package.
						data = data.substring(end
								+ NetworkService.getNodePackageEnd(service).length());
					}
				}
			} catch (SocketTimeoutException e) {
				// The read timeout set in ConnectTask ends this thread like any other error.
				running = false;
				Log.e(App.getLogTag(), "SocketTimeoutException while reading socket", e);
				NetworkService.handleComError(service);
				
				
			} catch (IOException e) {
				running = false;
				Log.e(App.getLogTag(), "IOException while reading socket", e);
				NetworkService.handleComError(service);
			} catch (Exception e) {
				running = false;
				Log.e(App.getLogTag(), "Exception while reading socket", e);
				NetworkService.handleComError(service);
			}
		}
	}

	/**
	 * Write to the connected OutStream.
	 * 
	 * @param buffer
	 *            The bytes to write
	 */
	public final void write(byte[] buffer) {
		try {
			// Every write adds the end marker, so callers pass only the payload. n payload bytes
			// go out as n plus the marker length in one write.
			byte[] temp = new byte[buffer.length
					+ NetworkService.getPackageEndBytes(service).length];
			System.arraycopy(buffer, 0, temp, 0, buffer.length);
			System.arraycopy(NetworkService.getPackageEndBytes(service), 0, temp,
					buffer.length, NetworkService.getPackageEndBytes(service).length);
			outputStream.write(temp);
		} catch (IOException e) {
			running = false;
			Log.e(App.getLogTag(), "Exception during writing socket", e);
			NetworkService.handleComError(service);
			
			
		}
	}

	/**
	 * Stops the loop, then closes the input, the output and the socket. A read blocked in run()
	 * then throws and also triggers handleComError.
	 */
	public final void cleanSocket() {
		try {
			running=false;
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// If one close throws, the closes after it are skipped.
			Log.e(App.getLogTag(), "cleanSocket() of connect socket failed", e);
		}
	}
}
