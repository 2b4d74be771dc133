/*
 * Prompts the user to update the app, with "now" and "later" buttons. "Now" builds an ACTION_VIEW
 * intent for the market URI of the running edition, starts it and closes, while "later" just
 * closes. The display and both choices log Flurry events when tracking is on. Nothing is persisted
 * and no result is set, so the caller cannot tell which button was pressed.
 */
package de.norvevia.android.puzzlestarbase.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.util.App;

public class UpdateNeeded extends Activity implements OnClickListener {

	private Typeface boldTypeface;
	private Typeface regularTypeface;
	
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(App.isTrackingEnabled()){
			FlurryAgent.onEvent("UpdateNeeded");
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);	
		
		setContentView(R.layout.update_needed);

		boldTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Bold.otf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Regular.otf");

		TextView title = (TextView)findViewById(R.id.title_update_needed);
		title.setTypeface(boldTypeface);

		TextView limitText = (TextView)findViewById(R.id.text_update_needed);
		limitText.setTypeface(boldTypeface);

		Button btnUpdateNow = (Button)findViewById(R.id.btn_update_now);
		btnUpdateNow.setOnClickListener(this);
		btnUpdateNow.setTypeface(boldTypeface);

		Button btnUpdateLater = (Button)findViewById(R.id.btn_update_later);
		btnUpdateLater.setOnClickListener(this);
		btnUpdateLater.setTypeface(regularTypeface);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_update_now){

			Intent goMarket = new Intent(Intent.ACTION_VIEW);    	
			String uri = new String();
			// The running edition picks the URI: a full build opens App.getAppUriFullVersion() and
			// a free build opens App.getAppUriFreeVersion(), so the empty string assigned above is
			// always replaced.
			if(App.isFullVersion()){
				uri = App.getAppUriFullVersion();
			} else {
				uri = App.getAppUriFreeVersion();
			}
			goMarket.setData(Uri.parse(uri));
			// The market activity is started before finish(), so this screen closes behind it.
			startActivity(goMarket);

			if(App.isTrackingEnabled()){
				FlurryAgent.onEvent("UpdateNeeded - now");
			}

			finish();

		} else if(v.getId() == R.id.btn_update_later){
			if(App.isTrackingEnabled()){
				FlurryAgent.onEvent("UpdateNeeded - later");
			}		
			finish();
		}
	}

}
