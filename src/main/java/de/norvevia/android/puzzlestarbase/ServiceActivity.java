/*
 * Base class for screens that talk to MultiPlayerService over Messenger IPC. Subclasses set
 * mMessenger for replies, bind with doBindService and send requests with sendMessageToService.
 * serviceMessenger stays null until it is set from outside this class, and while it is null, sends
 * and the unregister step are skipped. The bound flag keeps unbindService from being called
 * without a matching bind. The int constants are message and error codes, each with a distinct
 * value.
 */
package de.norvevia.android.puzzlestarbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.util.App;

import unnamed.MessengerConnection;

/**
 * Vaterklasse aller Activities, die auf den MultiPlayerService zugreifen
 */
public class ServiceActivity extends Activity
{
	public static final int ERROR_CLIENT_DAILY_LIMIT_REACHED = 18;
	public static final int ERROR_CLIENT_UPDATE_NEEDED = 5;
	public static final int ERROR_SERVER_CONNECTION_LOST = 22;
	public static final int ERROR_SERVER_NO_REPLY = 0;
	public static final int MESSAGE_INIT_GAME = 9;
	public static final int MESSAGE_WRONG_PASSWD = 16;
	public static final int MESSAGE_JOIN_FAILED = 17;
	public static final int MESSAGE_NO_JOIN_OWN_GAME = 21;
	public static final int MESSAGE_HIGHSCORE_LIST = 19;
	public static final int MESSAGE_LIST_GAMES = 1;
	public static final int MESSAGE_LOGIN_ACK = 6;
	public static final int MESSAGE_NEW_SHAPES = 12;
	public static final int SERVICE_CONNECTED = 7;
	public static final int MESSAGE_START_GAME = 10;
	public static final int MESSAGE_OPPONENT_REPORT = 13;
	public static final int MESSAGE_OPPONENT_CANCELED = 15;
	public static final int MESSAGE_YOU_WIN = 14;

	public static final int MESSAGE_READ = 2;

	public static final int MESSAGE_RIVAL_NAME = 20;

	public static final int SERVICE_READY = 11;

	public static final int MESSAGE_TOAST = 3;

	public static final int WAITING_PLAYER = 4;
	/**
	 * Set when the bind is requested, not when the connection completes, so it can be true while
	 * serviceMessenger is still null.
	 */
	boolean bound;

	/**
	 * Null until a subclass sets it, in which case replyTo on outgoing messages is null.
	 */
	public Messenger mMessenger = null;

	public Messenger serviceMessenger = null;
	public ServiceConnection mConnection = new MessengerConnection(this);

	protected void checkIfServiceIsRunning()
	{
		// Binds only to a service that is already running. doBindService alone would create the
		// service because of BIND_AUTO_CREATE.
		if (MultiPlayerService.isRunning())
		{
			if (App.isDebug())
			{
				Log.d(App.getLogTag(), getClass().getSimpleName() + ".checkIfServiceIsRunning() binding mpService");
			}
			doBindService();
		}
	}

	protected void doBindService()
	{
		Intent intent = new Intent(this, MultiPlayerService.class);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		// The flag is set whatever bindService returns.
		bound = true;
		if (App.isDebug())
		{
			Log.d(App.getLogTag(), "Binding");
		}
	}

	public void doUnbindService()
	{
		if (bound)
		{
			if (serviceMessenger != null)
			{
				try
				{
					// Tells the service which reply messenger to drop before the connection goes
					// away.
					Message msg = Message.obtain(null, MultiPlayerService.MSG_UNREGISTER_CLIENT);
					msg.replyTo = mMessenger;
					serviceMessenger.send(msg);
				}
				catch (RemoteException e)
				{
					// There is nothing special we need to do if the service has
					// crashed.
				}
			}
			// Detach our existing connection.
			unbindService(mConnection);
			// Reset so that a repeated call, such as onPause followed by the back key, does
			// nothing.
			bound = false;
			if (App.isDebug())
			{
				Log.d(App.getLogTag(), "Unbinding");
			}
		}
	}

	public void sendMessageToService(int type, Object m)
	{
		// Example: a join click before the connection has delivered serviceMessenger sends
		// nothing. A RemoteException is also swallowed, so a failed send is not reported to the
		// caller.
		if (bound && serviceMessenger != null)
		{
			try
			{
				Message msg = Message.obtain(null, type, m);
				msg.replyTo = mMessenger;
				serviceMessenger.send(msg);
			}
			catch (RemoteException e)
			{
			}
		}
	}
}
