/*
 * Shows the credits screen in the same way as the about screen. It logs a Flurry event, inflates
 * the credits layout, loads two Laconic typefaces from assets and fills three sections. Each
 * section has a bold 18 sp title and a content view whose HTML text goes through Html.fromHtml.
 * Each of the three content strings carries an anchor, and LinkMovementMethod on the content views
 * lets a tap on that anchor open its target.
 */
package de.norvevia.android.puzzlestar;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class Credits extends Activity {
	private Typeface tf_norm;
	private Typeface tf_bold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Flurry
		FlurryAgent.onEvent("Credits");

		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.credits);

		// load fonts
		tf_norm = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Regular.otf");
		// Both typefaces are loaded before any view is styled, since every setTypeface call below
		// uses them.
		tf_bold = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");

		// title
		((TextView) findViewById(R.id.credits_title)).setTypeface(tf_bold);

		// picture
		((TextView) findViewById(R.id.credit_pic_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.credit_pic_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv_pic_c = (TextView) findViewById(R.id.credit_pic_content);
		tv_pic_c.setTypeface(tf_norm);
		// make links clickable
		tv_pic_c.setMovementMethod(LinkMovementMethod.getInstance());

		// Built from three literals; only the last holds an anchor, which becomes a clickable span
		// once parsed.
		String pic_credit = "All background images have been published under "
				+ "creative commons license by " + "<a href=\"http://photos.example/people/photouser/\">photouser</a> on flickr.com.";
		tv_pic_c.setText(Html.fromHtml(pic_credit));

		// swipe
		((TextView) findViewById(R.id.credit_swipe_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.credit_swipe_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv_swipe_c = (TextView) findViewById(R.id.credit_swipe_content);
		tv_swipe_c.setTypeface(tf_norm);
		// make links clickable
		tv_swipe_c.setMovementMethod(LinkMovementMethod.getInstance());

		// The anchor in the second literal is the only tappable part of this credit.
		String swipe_credit = "The SwipeView, used on arcade level selection screen, " + "has been developed by Jordan Blake and published on his "
				+ "<a href=\"http://blog.example/?id=23/\">blog</a>.";
		tv_swipe_c.setText(Html.fromHtml(swipe_credit));

		// fonts
		((TextView) findViewById(R.id.credit_font_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.credit_font_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv_font_c = (TextView) findViewById(R.id.credit_font_content);
		tv_font_c.setTypeface(tf_norm);
		// make links clickable
		tv_font_c.setMovementMethod(LinkMovementMethod.getInstance());

		// The escaped quotes show as ordinary quotation marks around the font name, and the
		// trailing anchor is the only clickable part.
		String font_credit = "The font \"Laconic\", used all over the game, "
				+ "have been designed by Casey Morgan and pubished on "
				+ "<a href=\"http://www.fontsquirrel.com/fonts/laconic\">fontsquirrel.com</a>.  ";
		tv_font_c.setText(Html.fromHtml(font_credit));
	}
}
