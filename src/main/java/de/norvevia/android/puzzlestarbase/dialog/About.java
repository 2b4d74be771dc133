/*
 * Shows a static about screen. On creation it sends a Flurry event when tracking is enabled,
 * inflates the about layout and loads a regular and a bold typeface from assets. Each title view
 * gets the bold face at 18 sp. Each content view gets the regular face, a link movement method and
 * fixed text parsed by Html.fromHtml. The heading text depends on App.isFullVersion(), while the
 * term headings and texts at the end only receive typefaces and keep the text from the layout.
 */
package de.norvevia.android.puzzlestarbase.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.util.App;

/**
 * Keeps no fields. All work happens once in onCreate, and nothing is read back from
 * savedInstanceState.
 */
public class About extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The event is sent on each onCreate, so re-creating the activity (for example after a
		// rotation) logs it again.
		if (App.isTrackingEnabled()) 
			FlurryAgent.onEvent("About");
		
		// Must run before the findViewById calls below. Without an inflated layout, each lookup
		// returns null and the first cast-and-call throws a NullPointerException.
		setContentView(R.layout.about);
		
        // createFromAsset throws at runtime if the named font file is not under assets/fonts. Both
        // names must match the packaged files exactly.
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Regular.otf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");
        
        ((TextView) findViewById(R.id.about_title)).setTypeface(boldFont);
        // The same title view is fetched again to set its text. setText does not reset the bold
        // typeface applied just above.
        TextView titleField = (TextView) findViewById(R.id.about_title);
        // Html.fromHtml turns the br tag into a line break, so the heading shows on two lines. The
        // full build adds one extra word to the second line.
        if (App.isFullVersion())
        	titleField.setText(Html.fromHtml("About <br /> Puzzle-Star full"));
        else
        	titleField.setText(Html.fromHtml("About <br /> Puzzle-Star"));
        
        ((TextView) findViewById(R.id.about_version_title)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.about_version_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        TextView content = (TextView) findViewById(R.id.about_version_content);
        content.setTypeface(regularFont);
        // LinkMovementMethod only makes a difference where the parsed HTML holds an anchor. With
        // plain text like this value, nothing becomes tappable.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(Html.fromHtml("1.1.7"));
        
        ((TextView) findViewById(R.id.about_date_title)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.about_date_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content = (TextView) findViewById(R.id.about_date_content);
        content.setTypeface(regularFont);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(Html.fromHtml("2012-07-15"));
        
        ((TextView) findViewById(R.id.about_author_title)).setTypeface(boldFont);       
        ((TextView) findViewById(R.id.about_author_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content = (TextView) findViewById(R.id.about_author_content);
        content.setTypeface(regularFont);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(Html.fromHtml("Jamie Doe"));
                
        ((TextView) findViewById(R.id.about_email_title)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.about_email_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    content = (TextView) findViewById(R.id.about_email_content);
	    content.setTypeface(regularFont); 
	    content.setMovementMethod(LinkMovementMethod.getInstance());
	    // The mailto anchor becomes a URL span. With the link movement method set, tapping it
	    // hands the mailto URI to whatever app handles such links.
	    content.setText(Html.fromHtml("<a href=\"mailto:support@mail.example" +
	    									"\">support@mail.example</a>"));		    
	    
	    ((TextView) findViewById(R.id.about_compa_title)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.about_compa_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    content = (TextView) findViewById(R.id.about_compa_content);
	    content.setTypeface(regularFont);
	    content.setMovementMethod(LinkMovementMethod.getInstance());
	    content.setText(Html.fromHtml("Android 2.1+"));
	    
	    
	    ((TextView) findViewById(R.id.about_info_title)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.about_info_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    // The info content has no anchor, so its movement method has no visible effect.
	    content = (TextView) findViewById(R.id.about_info_content);
	    content.setTypeface(regularFont);
	    content.setMovementMethod(LinkMovementMethod.getInstance());
	    content.setText(Html.fromHtml("If you have any feedback, improvements or feature requests, contact me."));
	    
	    ((TextView) findViewById(R.id.title_about_terms)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.title_about_term_1)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.title_about_term_2)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.title_about_term_3)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.title_about_term_4)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.title_about_term_5)).setTypeface(boldFont);	    
	    ((TextView) findViewById(R.id.text_about_term_1)).setTypeface(regularFont);
	    ((TextView) findViewById(R.id.text_about_term_2)).setTypeface(regularFont);
	    ((TextView) findViewById(R.id.text_about_term_3)).setTypeface(regularFont);
	    ((TextView) findViewById(R.id.text_about_term_4)).setTypeface(regularFont);
	    ((TextView) findViewById(R.id.text_about_term_5)).setTypeface(regularFont);
	    ((TextView) findViewById(R.id.text_about_term_acceptance_remove)).setTypeface(boldFont);

	}
}
