/*
 * Holds a service binding only while the screen is in the foreground. onStart creates a Messenger
 * around a WaitingOpponentHandler and binds, onResume binds again, and onPause unbinds. Leaving by
 * either route follows the same order: message first, then unbind, then finish. This way the
 * cancel message is sent before the binding is released.
 */
package de.norvevia.android.puzzlestarbase.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.util.App;

import unnamed.WaitingOpponentHandler;

/**
 * Shown while waiting for an opponent. It talks to the service through ServiceActivity's binding
 * helpers, and both cancel and back send MSG_CANCEL_GAME and leave.
 */
public class WaitingOpponent extends ServiceActivity implements OnClickListener {

	private Typeface boldTypeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(App.isTrackingEnabled()){
			FlurryAgent.onEvent("Waiting Opponent");
		}
		setContentView(R.layout.waiting_opponent);
		
		boldTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Bold.otf");
		
		TextView title = (TextView)findViewById(R.id.title_waiting_opponent);
		title.setTypeface(boldTypeface);

		TextView text = (TextView)findViewById(R.id.text_waiting_opponent);
		text.setTypeface(boldTypeface);
		
		Button btnCancel = (Button)findViewById(R.id.btn_waiting_opponent_cancel);
		btnCancel.setOnClickListener(this);
		btnCancel.setTypeface(boldTypeface);
				
	}
	

	@Override
	public void onStart() {
		super.onStart();
		if(App.isDebug()) {
			Log.d(App.getLogTag(), this.getClass().getSimpleName()+" onStart()");
		}

		// A fresh messenger wrapping a handler tied to this activity is made on every start and
		// assigned before doBindService() runs.
		mMessenger = new Messenger(new WaitingOpponentHandler(this));

		doBindService();
	}
	
	@Override
	public synchronized void onResume() {
		super.onResume();
		// Binding is repeated on each resume because onPause releases it; on a first launch,
		// onStart and onResume both call doBindService().
		doBindService();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		doUnbindService();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_waiting_opponent_cancel) {
			// tell the service to cancel the wait for an opponent
			sendMessageToService(MultiPlayerService.MSG_CANCEL_GAME, null);
			doUnbindService();
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back event triggers the cancel. Held-key repeats and other keys fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            sendMessageToService(MultiPlayerService.MSG_CANCEL_GAME, null);
			doUnbindService();
			finish();
            result = true;
        } else result = super.onKeyDown(keyCode, event);
        return result;
    }

	
}
