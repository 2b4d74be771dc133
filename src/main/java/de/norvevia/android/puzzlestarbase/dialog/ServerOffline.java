/*
 * Tells the user the server is offline, logging a Flurry event on each display when tracking is
 * on. The title, message and OK button are set in the bold asset font. The OK button is the only
 * control, and pressing it just finishes the activity without setting a result.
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

public class ServerOffline extends Activity implements OnClickListener {

	private Typeface boldTypeface;
	
	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(App.isTrackingEnabled()){
			FlurryAgent.onEvent("Server Offline");
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this); 	
      
        setContentView(R.layout.server_offline);
        
    	boldTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Bold.otf");

		TextView title = (TextView)findViewById(R.id.title_server_offline);
		title.setTypeface(boldTypeface);

		TextView text = (TextView)findViewById(R.id.text_server_offline);
		text.setTypeface(boldTypeface);

    	Button btnOk = (Button)findViewById(R.id.btn_server_offline);
		btnOk.setOnClickListener(this);
    	btnOk.setTypeface(boldTypeface);
	}

	@Override
	public void onClick(View v) {
		// The activity registers itself as listener only on the OK button, so this id check is the
		// single path to finish() here.
		if(v.getId() == R.id.btn_server_offline){
			finish();
		}
	}

}
