/*
 * Shows the online highscore list and links to the offline one. onCreate styles the title, the two
 * switch buttons and the column headers. onStart starts the multiplayer service and creates a
 * Messenger whose handler is given this activity. onResume and onPause bind and unbind that
 * service, and the ad view, in matching pairs. populateTable rebuilds the score table from a list
 * of Highscore objects; it is static and takes the activity as an argument, which is how it
 * reaches the private regular typeface.
 */
package de.norvevia.android.puzzlestarbase;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Messenger;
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
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Highscore;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.HighscoreMessageHandler;

public class HighscoreMulti extends ServiceActivity implements
		OnClickListener {

	/**
	 * Regular face for the table cells, which populateTable reads through its argument; tfBold is
	 * used for the title, buttons and headers.
	 */
	private Typeface typeface;
	private Typeface tfBold;
	
	private LinearLayout adContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(App.isTrackingEnabled()) FlurryAgent.onEvent("HighscoreMulti");
		// The layout must be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.highscore_multi);

		typeface = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Regular.otf");
		tfBold = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");
		
		adContainer = (LinearLayout) findViewById(R.id.adContainer);

		TextView titleView = (TextView) findViewById(R.id.highscore_title);
		titleView.setTypeface(tfBold);
		titleView.setShadowLayer(5, 0, 0, Color.argb(255, 0, 50, 0));

		Button button = (Button) findViewById(R.id.btn_highscore_offline);
		button.setOnClickListener(this);
		button.setTypeface(tfBold);
		button.getBackground().setAlpha(150);

		button = (Button) findViewById(R.id.btn_highscore_online);
		button.setOnClickListener(this);
		button.setTypeface(tfBold);
		button.getBackground().setAlpha(150);
		// This screen already shows the online list, so its own button is disabled; the online
		// branch of onClick would only reopen this activity.
		button.setEnabled(false);

		TextView pos = (TextView) findViewById(R.id.score_head_pos);
		pos.setTypeface(tfBold);
		pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView username = (TextView) findViewById(R.id.score_head_username);
		username.setTypeface(tfBold);
		username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView win = (TextView) findViewById(R.id.score_head_win);
		win.setTypeface(tfBold);
		win.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

	}

	@Override
	public void onStart() {
		super.onStart();
		// A new Messenger is made on each start, so its handler refers to the current activity
		// instance; it exists before onResume binds to the service.
		mMessenger = new Messenger(new HighscoreMessageHandler(this));
		// den MultiplayerService starten
		startService(new Intent(this, MultiPlayerService.class));
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		doBindService();
		// Ads einblenden
		if(!App.isFullVersion()) AdProvider.getInstance().bindAdView(HighscoreMulti.this, adContainer, this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with doBindService in onResume, so each resume and pause cycle binds exactly
		// once.
		doUnbindService();
		// Ads ausblenden
		if(!App.isFullVersion()) AdProvider.getInstance().unbindAdView();
	}

	@SuppressWarnings("unchecked")
	public static void populateTable(HighscoreMulti context,
			ArrayList highscores) {
		TableLayout table = (TableLayout) context.findViewById(R.id.table_score);
		// Clearing first makes a repeated call replace the rows instead of appending to them.
		table.removeAllViews();
		int count = 1;

		// Any row whose id equals this stored user id gets the highlight below.
		int userID = PreferenceProvider.getInstance(context).getUserId();

		for (Iterator<Highscore> it = highscores
				.iterator(); it.hasNext();) {
			TableRow row = new TableRow(context);
			row.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			Highscore score = it.next();

			// highlight the current user's row
			if (score.getId() == userID) {
				// An alpha of 51 out of 255 gives a faint tint behind the row's text.
				row.setBackgroundColor(Color.argb(51, 235, 244, 250));
			}

			TextView c = new TextView(context);
			c.setTypeface(context.typeface);
			// The rank is the 1-based position in the list as given; populateTable does no sorting
			// of its own.
			c.setText(count + "");
			c.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT, // width
					LayoutParams.WRAP_CONTENT, // height
					1.0f // weight
			));
			c.setGravity(Gravity.CENTER);
			row.addView(c);

			c = new TextView(context);
			c.setTypeface(context.typeface);
			c.setText(score.getUsername());
			c.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT, // width
					LayoutParams.WRAP_CONTENT, // height
					1.0f // weight
			));
			c.setGravity(Gravity.CENTER);
			row.addView(c);

			c = new TextView(context);
			c.setTypeface(context.typeface);
			c.setText(score.getWin());
			c.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT, // width
					LayoutParams.WRAP_CONTENT, // height
					1.0f // weight
			));
			c.setGravity(Gravity.CENTER);
			row.addView(c);

			table.addView(row, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			// count is raised before the check, so after the 100th row it is 101 and the loop
			// stops; at most 100 rows are shown.
			count++;

			if (count > 100) {
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch finishes this activity after starting the target, so switching between lists
		// does not stack screens.
		if (v.getId() == R.id.btn_highscore_offline) {
			startActivity(new Intent(this, HighscoreSingle.class));
			finish();
		} else if (v.getId() == R.id.btn_highscore_online) {
			startActivity(new Intent(this, HighscoreMulti.class));
			finish();

		}

	}

}
