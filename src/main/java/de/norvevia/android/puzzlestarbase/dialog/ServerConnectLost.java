/*
 * Shows a server-connection-lost notice with a single OK button that closes it. When tracking is
 * on, each display logs a Flurry event. The title, message and button all use the bold font loaded
 * from the app's assets, and nothing is passed back to the caller.
 */
package de.norvevia.android.puzzlestarbase.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.util.App;

public class ServerConnectLost extends Activity implements OnClickListener {

	private Typeface boldTypeface;
	
	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(App.isTrackingEnabled()){
			FlurryAgent.onEvent("Server Connection Lost");
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this); 	
      
        setContentView(R.layout.server_connect_lost);
        
    	boldTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Bold.otf");

		TextView title = (TextView)findViewById(R.id.title_server_connect_lost);
		title.setTypeface(boldTypeface);

		TextView text = (TextView)findViewById(R.id.text_server_connect_lost);
		text.setTypeface(boldTypeface);

    	Button btnOk = (Button)findViewById(R.id.btn_server_connect_lost);
		btnOk.setOnClickListener(this);
    	btnOk.setTypeface(boldTypeface);
	}

	@Override
	public void onClick(View v) {
		// Only the OK button registers this listener, so this id check is the only way the screen
		// finishes through this handler.
		if(v.getId() == R.id.btn_server_connect_lost){
			finish();
		}
	}

}
