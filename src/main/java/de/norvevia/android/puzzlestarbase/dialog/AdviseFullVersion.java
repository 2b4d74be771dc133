/*
 * Shows an upgrade prompt with two buttons. Opening the screen stores the current app-start count
 * through PreferenceProvider.setLastFullAdvise. onClick then either opens the full-version URI
 * from App with an ACTION_VIEW intent or simply closes the prompt. A Flurry event is logged on
 * opening and on either button when tracking is enabled.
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

public class AdviseFullVersion extends Activity implements OnClickListener{
    
	private Typeface boldFont;
	private Typeface regularFont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	   
		if (App.isTrackingEnabled()) 
			FlurryAgent.onEvent("AdviseFullVersion");
		
	    setContentView(R.layout.advise_full_version);
	    // The count is stored in onCreate, so it is recorded as soon as the prompt appears. This
	    // holds whichever button is pressed, or if the user leaves with Back.
	    PreferenceProvider.getInstance(this).setLastFullAdvise(PreferenceProvider.getInstance(this).getAppStarts());
	    boldFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");
	    regularFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Regular.otf");
	    
	    ((TextView) findViewById(R.id.title_advise_fullversion)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.text_advise_fullversion)).setTypeface(boldFont);
	    	    
	    Button button = (Button) findViewById(R.id.btn_advise_fullversion_now);
	    button.setOnClickListener(this);
	    button.setTypeface(boldFont);
	    
	    button = (Button) findViewById(R.id.btn_advise_fullversion_later);
	    button.setOnClickListener(this);
	    button.setTypeface(regularFont);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by view id. A click from any other
		// view does nothing.
		if (v.getId() == R.id.btn_advise_fullversion_now) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(App.getAppUriFullVersion()));
			startActivity(intent);
			
			if (App.isTrackingEnabled()) 
				FlurryAgent.onEvent("AdviseFullVersion - buy");
			
			// Finishing after startActivity removes the prompt from the back stack. Returning from
			// the opened page lands on the screen underneath.
			finish();
		}
		else if (v.getId() == R.id.btn_advise_fullversion_later) {
			
			if (App.isTrackingEnabled()) 
				FlurryAgent.onEvent("AdviseFullVersion - later");
			
			finish();
		}
	}
}
