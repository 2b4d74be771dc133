/*
 * Offers the user an upgrade to the full version. "Go to market" opens the full-version URI with
 * an ACTION_VIEW intent and closes, while "wait" only closes. Each display and each choice logs a
 * Flurry event when tracking is on, and no preference or result is written here.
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

public class UpdateFullVersion extends Activity implements OnClickListener {

	private Typeface boldTypeface;
	private Typeface regularTypeface;
	
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(App.isTrackingEnabled()){
			FlurryAgent.onEvent("UpdateFullVersion");
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);	
		
		setContentView(R.layout.update_full_version);

		boldTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Bold.otf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Regular.otf");

		TextView title = (TextView)findViewById(R.id.title_update_fullversion);
		title.setTypeface(boldTypeface);

		TextView limitText = (TextView)findViewById(R.id.text_update_fullversion_limit_reached);
		limitText.setTypeface(boldTypeface);

		Button btnGoToMarket = (Button)findViewById(R.id.btn_update_fullversion);
		btnGoToMarket.setOnClickListener(this);
		btnGoToMarket.setTypeface(boldTypeface);

		Button btnWait = (Button)findViewById(R.id.btn_update_fullversion_wait);
		btnWait.setOnClickListener(this);
		btnWait.setTypeface(regularTypeface);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_update_fullversion){

			Intent goMarket = new Intent(Intent.ACTION_VIEW);    	
			// No edition check is made here, so a free build also opens the full-version URI.
			goMarket.setData(Uri.parse(App.getAppUriFullVersion()));
			startActivity(goMarket);

			if(App.isTrackingEnabled()){
				FlurryAgent.onEvent("UpdateFullVersion - now");
			}

			finish();
		} else if(v.getId() == R.id.btn_update_fullversion_wait){
			if(App.isTrackingEnabled()){
				FlurryAgent.onEvent("UpdateFullVersion - wait 1 day");
			}		

			finish();
		}
	}

}
