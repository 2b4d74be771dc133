/*
 * Shows a rate-this-app prompt with three choices and records the outcome through
 * PreferenceProvider. Opening the screen stores the current app-start count as the last rate
 * request. "Now" opens the market URI for the running edition and sets the rate-now flag, "no"
 * sets the rate-no flag, and "later" stores nothing beyond that count. Each choice logs a Flurry
 * event when tracking is on and then closes the activity.
 */
package de.norvevia.android.puzzlestarbase.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

public class RateMe extends Activity implements OnClickListener {

	private Typeface boldTypeface;
	private Typeface regularTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(App.isTrackingEnabled()){
			FlurryAgent.onEvent("RateMe");
		}
		setContentView(R.layout.rate_me);

		PreferenceProvider prefsProvider = PreferenceProvider.getInstance(this);
		// This runs on every display, before any button is pressed, so the stored start count is
		// already updated even if the user answers "later" or leaves the screen without choosing.
		prefsProvider.setLastRateRequest(prefsProvider.getAppStarts());

		boldTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Bold.otf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Regular.otf");
		
		TextView title = (TextView)findViewById(R.id.title_rate_me);
		title.setTypeface(boldTypeface);
		
		TextView text = (TextView)findViewById(R.id.text_rate_me);
		text.setTypeface(boldTypeface);
		
		Button btnNow = (Button)findViewById(R.id.btn_rate_now);
		btnNow.setOnClickListener(this);
		btnNow.setTypeface(boldTypeface);
		
		Button btnLater = (Button)findViewById(R.id.btn_rate_later);
		btnLater.setOnClickListener(this);
		btnLater.setTypeface(regularTypeface);
		
		Button btnNo = (Button)findViewById(R.id.btn_rate_no);
		btnNo.setOnClickListener(this);
		btnNo.setTypeface(regularTypeface);
	}

	@Override
	public void onClick(View v) {
		// All three buttons share this listener and are told apart by view id, so a click on any
		// other view does nothing.
		if(v.getId() == R.id.btn_rate_now){
	    	Intent goMarket = new Intent(Intent.ACTION_VIEW);    	
	    	String uri = new String();
	    	// The URI always matches the running edition: a full build opens the full-version URI
	    	// and a free build opens the free-version URI.
	    	if(App.isFullVersion()){
	    		uri = App.getAppUriFullVersion();
	    	} else {
	    		uri = App.getAppUriFreeVersion();
	    	}
	    	goMarket.setData(Uri.parse(uri));
	    	startActivity(goMarket);
			
			PreferenceProvider prefsProvider = PreferenceProvider.getInstance(this);
			prefsProvider.setRateNow(true);
			
			if(App.isTrackingEnabled()){
				FlurryAgent.onEvent("RateMe - now");
			}
			
			finish();
		} else if(v.getId() == R.id.btn_rate_later){
			if(App.isTrackingEnabled()){
				FlurryAgent.onEvent("RateMe - later");
			}		
			
			finish();
		} else if(v.getId() == R.id.btn_rate_no){
			PreferenceProvider prefsProvider = PreferenceProvider.getInstance(this);
			prefsProvider.setRateNo(true);
			
			if(App.isTrackingEnabled()){
				FlurryAgent.onEvent("RateMe - no");
			}
			
			finish();
		}
	}

}
