/*
 * Shows the locally stored highscores and links to the online list. onCreate does all the work. It
 * styles the header and buttons, then reads gamemode and score from the highscores table, highest
 * score first. It adds one table row per record with its rank, up to 100 rows. The database helper
 * is closed in a finally block, so it is released even if the query throws. onResume and onPause
 * attach and detach the ad view when the app is not the full version.
 */
package de.norvevia.android.puzzlestarbase;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.ad.AdProvider;
import de.norvevia.android.puzzlestarbase.db.DatabaseProvider;
import de.norvevia.android.puzzlestarbase.util.App;

public class HighscoreSingle extends Activity implements OnClickListener {

	/**
	 * Background alpha out of 255 for both switch buttons; it is set once in onCreate.
	 */
	private int buttonAlpha;

	private LinearLayout adContainer;

	private Typeface typeface;
	private Typeface tfBold;

	/**
	 * The helper is opened and closed within onCreate and is not used after that method returns.
	 */
	private DatabaseProvider dbProv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (App.isTrackingEnabled())
			FlurryAgent.onEvent("HighscoreSingle");
		buttonAlpha = 150;
		setContentView(R.layout.highscore_single);

		typeface = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Regular.otf");
		tfBold = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");

		// init title
		TextView titleView = (TextView) findViewById(R.id.highscore_title);
		titleView.setTypeface(tfBold);
		titleView.setShadowLayer(5, 0, 0, Color.argb(255, 0, 50, 0));

		// init view
		Button button = (Button) findViewById(R.id.btn_highscore_offline);
		button.setOnClickListener(this);
		button.setTypeface(tfBold);
		button.getBackground().setAlpha(buttonAlpha);
		// This screen is the offline list, so its own button is disabled.
		button.setEnabled(false);

		button = (Button) findViewById(R.id.btn_highscore_online);
		button.setOnClickListener(this);
		button.setTypeface(tfBold);
		button.getBackground().setAlpha(buttonAlpha);

		TextView pos = (TextView) findViewById(R.id.score_head_pos);
		pos.setTypeface(tfBold);
		pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView username = (TextView) findViewById(R.id.score_head_mode);
		username.setTypeface(tfBold);
		username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView win = (TextView) findViewById(R.id.score_head_points);
		win.setTypeface(tfBold);
		win.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		// The loop below fills this table, and nothing clears it first; since onCreate runs once
		// per instance, each record appears only once.
		TableLayout table = (TableLayout) findViewById(R.id.table_score);

		adContainer = (LinearLayout) findViewById(R.id.adContainer);

		dbProv = new DatabaseProvider(this);
		try {

			// The column order here fixes the indices read below: index 0 is gamemode and index 1
			// is score.
			String[] from = new String[] { "gamemode", "score" };
			SQLiteDatabase adb = dbProv.getReadableDatabase();

			// The query has no selection, grouping or limit, so all records are read, sorted by
			// score descending; the 100-row cap is applied in the loop instead.
			Cursor c = adb.query("highscores", from, null,
					null, null, null, "score DESC");

			// Ties the cursor to this activity's lifecycle until the explicit close below.
			startManagingCursor(c);

			int count = 1;

			// The cursor starts before the first record, so an empty table adds no rows and raises
			// no error.
			while (c.moveToNext()) {
				TableRow row = new TableRow(this);
				row.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				TextView ct = new TextView(this);
				ct.setTypeface(typeface);
				ct.setText(count + "");
				ct.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT, // width
						LayoutParams.WRAP_CONTENT, // height
						1.0f // weight
				));
				ct.setGravity(Gravity.CENTER);
				row.addView(ct);

				ct = new TextView(this);
				ct.setTypeface(typeface);
				ct.setText(c.getString(0));
				ct.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT, // width
						LayoutParams.WRAP_CONTENT, // height
						1.0f // weight
				));
				ct.setGravity(Gravity.CENTER);
				row.addView(ct);

				ct = new TextView(this);
				ct.setTypeface(typeface);
				// score is read as a long and shown as its decimal text.
				ct.setText(c.getLong(1) + "");
				ct.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT, // width
						LayoutParams.WRAP_CONTENT, // height
						1.0f // weight
				));
				ct.setGravity(Gravity.CENTER);
				row.addView(ct);
				table.addView(row, new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				count++;

				// count has just been raised, so after the 100th row it is 101 and the loop ends.
				if (count > 100) {
					break;
				}
			}

			// A closed cursor must not be requeried when the screen comes back.
			stopManagingCursor(c);
			c.close();

		} finally {
			// This runs whether or not the query and loop complete, releasing the database helper.
			dbProv.close();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Ads einblenden
		if (!App.isFullVersion())
			AdProvider.getInstance().bindAdView(HighscoreSingle.this,
					adContainer, this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ads ausblenden
		if (!App.isFullVersion())
			AdProvider.getInstance().unbindAdView();
	}

	@Override
	public void onClick(View v) {
		// The offline button is disabled on this screen, so in practice only the online branch is
		// reached.
		if (v.getId() == R.id.btn_highscore_offline) {
			startActivity(new Intent(this, HighscoreSingle.class));
			finish();
		} else if (v.getId() == R.id.btn_highscore_online) {
			startActivity(new Intent(this, HighscoreMulti.class));
			finish();

		}
	}
}
