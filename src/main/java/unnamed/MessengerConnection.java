package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.util.App;

public final class MessengerConnection implements ServiceConnection {
	final ServiceActivity activity;

	public MessengerConnection(final ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service) {
		/*
		 * Getting the Messenger object from the IBinder, and then we can send messages!
		 */
		activity.serviceMessenger = new Messenger(service);

		if (App.isDebug()) {
			Log.d(App.getLogTag(), "attached");
		}
		try {

			final Message msg = Message.obtain(null, MultiPlayerService.MSG_REGISTER_CLIENT);
			msg.replyTo = activity.mMessenger;
			activity.serviceMessenger.send(msg);

		} catch (final RemoteException e) {
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName className) {
		/*
		 * If the service crashes we lose the messenger object, which means we are unable to send messages
		 */
		activity.serviceMessenger = null;
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "Disconnected");
		}
	}
}
