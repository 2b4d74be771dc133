/*
 * Shows the credits screen. After an optional Flurry event it inflates the credits layout, loads
 * the regular and bold typefaces from assets and fills five sections. Each section follows the
 * same steps: a bold title at 18 sp, then a content view in the regular face with
 * LinkMovementMethod and HTML text parsed by Html.fromHtml. This makes the anchors in each text
 * tappable. Only the top heading keeps the text size from the layout.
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

public class Credits extends Activity {
	/**
	 * Both faces are loaded once per onCreate, and only onCreate reads them.
	 */
	private Typeface regularFont;
	private Typeface boldFont;
		
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
  
	    if (App.isTrackingEnabled()) 
	    	FlurryAgent.onEvent("Credits");
	    
	    // Must precede the lookups below. Before the layout is set, findViewById returns null for
	    // every id.
	    setContentView(R.layout.credits);
	    regularFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Regular.otf");
	    boldFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");
	    
	    ((TextView) findViewById(R.id.credits_title)).setTypeface(boldFont);
	    
	    ((TextView) findViewById(R.id.credit_pic_title)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.credit_pic_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    TextView content = (TextView) findViewById(R.id.credit_pic_content);
	    content.setTypeface(regularFont);
	    // Without the link movement method, the anchor would still be drawn as a link but would
	    // not react to taps.
	    content.setMovementMethod(LinkMovementMethod.getInstance());
	    content.setText(Html.fromHtml("All background images have been published under " +
				"creative commons license by " +
				"<a href=\"http://photouser.example/\">photouser</a>" +
				" on flickr.com."));
	    
	    ((TextView) findViewById(R.id.credit_music_title)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.credit_music_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    content = (TextView) findViewById(R.id.credit_music_content);
	    content.setTypeface(regularFont);
	    content.setMovementMethod(LinkMovementMethod.getInstance());
	    // Html.fromHtml keeps the visible text, the br line break and the anchors. The namespace,
	    // about, property and rel attributes on the spans do not change what is shown.
	    content.setText(Html.fromHtml("<span xmlns:cc=\"http://creativecommons.org/ns#\" xmlns:dct=\"http://purl.org/dc/terms/\" about=\"http://music.example/black-monday\"><span property=\"dct:title\">\"SampleArtist - Black Monday\"</span> (<a rel=\"cc:attributionURL\" property=\"cc:attributionName\" href=\"http://music.example/\">SampleArtist</a>) / <a rel=\"license\" href=\"http://creativecommons.org/licenses/by/3.0/\">CC BY 3.0</a></span> " 
	    		+ "<br /><span xmlns:cc=\"http://creativecommons.org/ns#\" xmlns:dct=\"http://purl.org/dc/terms/\" about=\"http://music.example/dub-atao\"><span property=\"dct:title\">\"SampleArtist - DUB ATAO part 1 + part 2\"</span> (<a rel=\"cc:attributionURL\" property=\"cc:attributionName\" href=\"http://music.example/\">SampleArtist</a>) / <a rel=\"license\" href=\"http://creativecommons.org/licenses/by/3.0/\">CC BY 3.0</a></span>"));
	    
	    ((TextView) findViewById(R.id.credit_soundeffects_title)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.credit_soundeffects_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // From here the statements are indented differently, but each one still runs in order
        // inside onCreate.
        content = (TextView) findViewById(R.id.credit_soundeffects_content);
	    content.setTypeface(regularFont);
	    content.setMovementMethod(LinkMovementMethod.getInstance());
	    // The sound credit is built in temp across four appends and parsed once. All its anchors
	    // therefore end up in a single spanned text for one view.
	    String temp = "Sound effects used for \"clear\" and \"add line\" based on" +
	    		" \"systemrestore_soundmaker1.wav\" created by" +
	    		" <a href=\"http://soundmaker1.example/\">soundmaker1</a>. ";
	    temp += "Sound played after \"win\" bases on \"weird_loop_6.WAV\" created by " +
	    		"<a href=\"http://soundmaker2.example/\">soundmaker2</a> ";
	    temp += "Sound played in case of \"gameover\" bases on \"140bpm303slide2.wav\" " +
	    		"created by <a href=\"http://soundmaker2.example/\">soundmaker2</a>. ";
	    temp += "All sound effects were published on <a href=\"http://www.freesound.org/" +
	    		"\">freesound.org</a> under <a href=\"http://creativecommons.org/licenses/sampling+/1.0/" +
	    		"\">creative commons sampling+</a>.";
	    // The parsed result holds one tappable span per anchor in temp, so the two anchors with
	    // the same target are separate links.
	    content.setText(Html.fromHtml(temp));
        
        ((TextView) findViewById(R.id.credit_swipe_title)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.credit_swipe_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content = (TextView) findViewById(R.id.credit_swipe_content);
	    content.setTypeface(regularFont);
	    content.setMovementMethod(LinkMovementMethod.getInstance());
	    // Only the anchor text is tappable; the rest of the sentence is plain.
	    content.setText(Html.fromHtml("The SwipeView, used on arcade level" +
	    		" selection screen, has been developed by Chris Roe" +
	    		" and published on his <a href=\"http://blog.example/?id=23/\">blog</a>."));   
	    
	    ((TextView) findViewById(R.id.credit_font_title)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.credit_font_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content = (TextView) findViewById(R.id.credit_font_content);
	    content.setTypeface(regularFont);
	    content.setMovementMethod(LinkMovementMethod.getInstance());
	    // Html.fromHtml collapses runs of whitespace, so the trailing spaces in this source add at
	    // most one space to the shown text.
	    content.setText(Html.fromHtml("The font \"Laconic\", used all over the game," +
	    		" have been designed by Pat Smith and pubished on " +
	    		"<a href=\"http://www.fontsquirrel.com/fonts/laconic" +
	    		"\">fontsquirrel.com</a>.  "));          	
	}	
}
