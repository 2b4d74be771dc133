/*
 * Lists saved scores. After the Flurry event, layout and typefaces, it opens ScoresData and
 * queries the highscores table for game mode and score, highest score first. It adds one TableRow
 * per result holding rank, mode and points. The listing stops after 100 rows, and the database
 * helper is closed in a finally block.
 */
package de.norvevia.android.puzzlestar;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestar.db.ScoresData;
import de.norvevia.android.puzzlestarbase.util.Helper;

public class Highscore extends Activity {

	private Typeface tf_norm;
	private Typeface tf_bold;

	private ScoresData scores;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Flurry
		FlurryAgent.onEvent("Highscore");

		setContentView(R.layout.highscore_single);

		// load fonts
		tf_norm = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Regular.otf");
		tf_bold = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");

		TextView tv = (TextView) findViewById(R.id.highscore_title);
		tv.setTypeface(tf_bold);
		// add blur
		tv.setShadowLayer(5.0F, 0.0F, 0.0F, Color.argb(0xff, 0x00, 0x32, 0x00));

		// head of table
		((TextView) findViewById(R.id.score_head_pos)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.score_head_pos)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((TextView) findViewById(R.id.score_head_mode)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.score_head_mode)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		((TextView) findViewById(R.id.score_head_points)).setTypeface(tf_bold);
		((TextView) findViewById(R.id.score_head_points)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		// get and show scores
		TableLayout table = (TableLayout) findViewById(R.id.table_score);

		// scores must be assigned before getScores runs, since that method reads the field to open
		// its database.
		scores = new ScoresData(this);
		try {
			Cursor cur = getScores();

			// scores have been made -> list entries
			int padding_in_px = Helper.dpsToPx(getApplicationContext(), 25);
			int rank = 1;

			// For an empty table, moveToNext returns false at once and only the header views stay
			// visible.
			while (cur.moveToNext()) {
				// create table elements
				TableRow row = new TableRow(this);
				row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				row.setGravity(Gravity.CENTER);

				// row number
				TextView score_pos = new TextView(this);
				score_pos.setTypeface(tf_norm);
				// The rank comes from the loop counter, not from the database, so equal scores
				// still get distinct consecutive ranks in query order.
				score_pos.setText(rank + "");
				score_pos.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				score_pos.setPadding(0, 0, padding_in_px, 0);
				row.addView(score_pos);

				// game mode
				TextView score_mode = new TextView(this);
				score_mode.setTypeface(tf_norm);
				// Column indexes follow the projection in getScores: 0 is gamemode, 1 is score.
				score_mode.setText(cur.getString(0));
				score_mode.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				score_mode.setPadding(0, 0, padding_in_px, 0);
				row.addView(score_mode);

				// points
				TextView score_points = new TextView(this);
				score_points.setTypeface(tf_norm);
				score_points.setText(cur.getLong(1) + "");
				score_points.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				score_points.setGravity(Gravity.RIGHT);
				row.addView(score_points);

				// add row to table
				table.addView(row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				rank++;
				// only 100 rows
				if (rank > 100) {
					break;
				}
			}
			cur.close();
		} finally {
			scores.close();
		}
	}

	/**
	 * Returns a cursor over every highscores row, with gamemode then score, highest first, and
	 * hands it to the activity via startManagingCursor.
	 */
	private Cursor getScores() {
		// get all scores from db ordered by points
		String[] from = new String[] { "gamemode", "score" };
		String order = "score DESC";

		SQLiteDatabase db = scores.getReadableDatabase();
		Cursor cur = db.query("highscores", from, null, null, null, null, order);
		startManagingCursor(cur);
		return cur;
	}
}
