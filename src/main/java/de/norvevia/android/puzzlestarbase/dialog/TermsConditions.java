/*
 * Presents the terms and conditions and requires an explicit accept or quit answer. Accept stores
 * the acceptance flag through PreferenceProvider before closing, while quit only logs. Because
 * finish() is overridden, every close returns RESULT_OK with a "terms_accepted" extra read back
 * from preferences. The caller therefore learns the answer from that extra, not from the result
 * code.
 */
package de.norvevia.android.puzzlestarbase.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

public class TermsConditions extends Activity implements OnClickListener {

	private Typeface boldTypeface;
	private Typeface regularTypeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(App.isTrackingEnabled()){
			FlurryAgent.onEvent("TermsConditions");
		}
		setContentView(R.layout.terms_conditions);
		
		boldTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Bold.otf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/Laconic_Regular.otf");
		
		TextView title = (TextView)findViewById(R.id.title_terms_conditions);
		title.setTypeface(boldTypeface);
		
		Button acceptButton = (Button)findViewById(R.id.btn_terms_accept);
		acceptButton.setOnClickListener(this);
		acceptButton.setTypeface(boldTypeface);
		
		Button quitButton = (Button)findViewById(R.id.btn_terms_quit);
		quitButton.setOnClickListener(this);
		quitButton.setTypeface(regularTypeface);
		
		((TextView)findViewById(R.id.terms_title_1)).setTypeface(boldTypeface);
		((TextView)findViewById(R.id.terms_title_2)).setTypeface(boldTypeface);
		((TextView)findViewById(R.id.terms_title_3)).setTypeface(boldTypeface);
		((TextView)findViewById(R.id.terms_title_4)).setTypeface(boldTypeface);
		((TextView)findViewById(R.id.terms_title_5)).setTypeface(boldTypeface);
		((TextView)findViewById(R.id.terms_text_1)).setTypeface(regularTypeface);
		((TextView)findViewById(R.id.terms_text_2)).setTypeface(regularTypeface);
		((TextView)findViewById(R.id.terms_text_3)).setTypeface(regularTypeface);
		((TextView)findViewById(R.id.terms_text_4)).setTypeface(regularTypeface);
		((TextView)findViewById(R.id.terms_text_5)).setTypeface(regularTypeface);
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_terms_accept){
			PreferenceProvider prefsProvider = PreferenceProvider.getInstance(this);
			// The flag must be stored before finish(), because the overridden finish() reads it
			// back to build the result.
			prefsProvider.setTermsAndConditions(true);
			
			if(App.isTrackingEnabled()){
				FlurryAgent.onEvent("TermsConditions - yes");
			}
			
			finish();
		} else if(v.getId() == R.id.btn_terms_quit){
			if(App.isTrackingEnabled()){
				FlurryAgent.onEvent("TermsConditions - no");
			}
			
			finish();
		}
	}
	
	// The back key is ignored so the terms have to be answered with a button.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
        // Only the first back event is consumed. Repeated events from a held key (repeat count
        // above zero) and every other key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            result = true;
        } else result = super.onKeyDown(keyCode, event);
        return result;
    }
	
    /**
     * This covers both buttons and any other finish() call, so the result code is always RESULT_OK
     * and the caller must inspect the boolean extra.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        PreferenceProvider prefsProvider = PreferenceProvider.getInstance(this);
        data.putExtra("terms_accepted", prefsProvider.isTermsAndConditions());
        setResult(RESULT_OK, data);
        super.finish();
    }
    
}
