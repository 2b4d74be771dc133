/*
 * Shows a one-button beta notice. Pressing the button stores the beta-info flag as true through
 * PreferenceProvider, starts MultiPlayerMenu and finishes, so Back from the menu does not return
 * here. Flurry events are sent on opening and on the button when tracking is enabled.
 */
package de.norvevia.android.puzzlestarbase.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.MultiPlayerMenu;
import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

public class BetaInfo extends Activity implements OnClickListener{
    
	SharedPreferences preferences;
	private Typeface boldFont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
	   
		if (App.isTrackingEnabled()) 
			FlurryAgent.onEvent("BetaInfo");
		
		// Assigned here but not read by any code shown in this class.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	
	    setContentView(R.layout.beta_info);
	    boldFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");
	    
	    ((TextView) findViewById(R.id.title_beta_info)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.text_beta_info)).setTypeface(boldFont);
	
	    Button button = (Button) findViewById(R.id.btn_beta_info);
	    button.setOnClickListener(this);
	    button.setTypeface(boldFont);
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_beta_info) {
			// The flag is written before the menu is started. By the time MultiPlayerMenu runs,
			// the notice is already marked as read.
			PreferenceProvider.getInstance(this).setBetaInfo(true);
			Intent intent = new Intent(this, MultiPlayerMenu.class);
			startActivity(intent);
			
			if (App.isTrackingEnabled()) 
				FlurryAgent.onEvent("BetaInfo - read");
			
			finish();
		}
		
	}
	
	
}
