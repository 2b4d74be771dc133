package de.norvevia.android.puzzlestar;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class Copyright extends Activity {
	/**
	 * Set in onCreate and used for the content text of every section.
	 */
	private Typeface tf_norm;
	/**
	 * Used for the screen title and for every section title.
	 */
	private Typeface tf_bold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Flurry
		FlurryAgent.onEvent("Copyright");

		setContentView(R.layout.copyright);

		// load fonts
		tf_norm = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Regular.otf");
		// Both typefaces are read from the APK assets on every onCreate, so recreating the
		// activity loads them again.
		tf_bold = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");

		((TextView) findViewById(R.id.about_title)).setTypeface(tf_bold);

		// version
		((TextView) findViewById(R.id.about_version_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.about_version_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		// Content views are kept in locals because three calls are made on each, while title views
		// are looked up again for every call.
		TextView tv_version_c = (TextView) findViewById(R.id.about_version_content);
		tv_version_c.setTypeface(tf_norm);
		// make links clickable
		tv_version_c.setMovementMethod(LinkMovementMethod.getInstance());

		String version = "0.4";
		// Html.fromHtml returns a Spanned; a string without tags is shown as its plain text.
		tv_version_c.setText(Html.fromHtml(version));

		// date
		((TextView) findViewById(R.id.about_date_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.about_date_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv_date_c = (TextView) findViewById(R.id.about_date_content);
		tv_date_c.setTypeface(tf_norm);
		// make links clickable
		tv_date_c.setMovementMethod(LinkMovementMethod.getInstance());

		String date = "2011-09-07";
		tv_date_c.setText(Html.fromHtml(date));

		// author
		((TextView) findViewById(R.id.about_author_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.about_author_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		// The author section follows the same title-and-content pattern as the other sections,
		// with plain text and no anchor.
		TextView tv_author_c = (TextView) findViewById(R.id.about_author_content);
		tv_author_c.setTypeface(tf_norm);
		// make links clickable
		tv_author_c.setMovementMethod(LinkMovementMethod.getInstance());

		String author = "Sam Carter";
		tv_author_c.setText(Html.fromHtml(author));

		// email
		((TextView) findViewById(R.id.about_email_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.about_email_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv_email_c = (TextView) findViewById(R.id.about_email_content);
		tv_email_c.setTypeface(tf_norm);
		// make links clickable
		tv_email_c.setMovementMethod(LinkMovementMethod.getInstance());

		// After parsing, the anchor becomes a URLSpan. With LinkMovementMethod set above, tapping
		// it fires a view intent for the mailto address.
		String email = "<a href=\"mailto:support@mail.example\">support@mail.example</a>";
		tv_email_c.setText(Html.fromHtml(email));

		// compatibility
		((TextView) findViewById(R.id.about_compa_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.about_compa_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv_compa_c = (TextView) findViewById(R.id.about_compa_content);
		tv_compa_c.setTypeface(tf_norm);
		// make links clickable
		tv_compa_c.setMovementMethod(LinkMovementMethod.getInstance());

		// Plain text without tags, so the movement method set on this view finds no link to act
		// on.
		String compatibility = "Android 2.1+";
		tv_compa_c.setText(Html.fromHtml(compatibility));

		// extra information
		((TextView) findViewById(R.id.about_info_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.about_info_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv_info_c = (TextView) findViewById(R.id.about_info_content);
		tv_info_c.setTypeface(tf_norm);
		// make links clickable
		tv_info_c.setMovementMethod(LinkMovementMethod.getInstance());

		String information = "If you have any feedback, improvements or feature requests, contact me.";
		tv_info_c.setText(Html.fromHtml(information));

		// disclaimer
		((TextView) findViewById(R.id.about_disclaimer_title)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.about_disclaimer_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv_disclaimer_c = (TextView) findViewById(R.id.about_disclaimer_content);
		tv_disclaimer_c.setTypeface(tf_norm);
		// make links clickable
		tv_disclaimer_c.setMovementMethod(LinkMovementMethod.getInstance());

		// The two literals are joined into one sentence without tags. LinkMovementMethod still
		// lets the view scroll but finds no link to act on.
		String disclaimer = "Puzzle-Star is provided by Sam Carter without warranties. The author is not liable for any kinds of data loss or damages, "
				+ "that maybe caused by Puzzle-Star.";
		tv_disclaimer_c.setText(Html.fromHtml(disclaimer));
	}
}
