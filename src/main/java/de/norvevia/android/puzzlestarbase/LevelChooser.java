/*
 * Lets the player pick an arcade level and starts a single-player game at it. onCreate sets up the
 * title, a SwipeView with its page indicator and the ad container, then runs a LevelLoaderTask
 * with this activity. The static setupLevelButton wires each level button: it sets this activity
 * as click listener, marks solved levels from the solved array, and records the button id with its
 * level in levelButtonMap. onClick reads that map to find the level to start. setSolved replaces
 * the solved array, so the marks show only for buttons set up after it is called.
 */
package de.norvevia.android.puzzlestarbase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.ad.AdProvider;
import de.norvevia.android.puzzlestarbase.util.App;

import java.util.HashMap;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

import unnamed.LevelLoaderTask;

public class LevelChooser extends Activity implements OnClickListener {

	/**
	 * Indexed by level number; it holds 100 unsolved entries until setSolved replaces the whole
	 * array.
	 */
	private boolean[] solved = new boolean[100];

	private SwipeView swipeView;
	/**
	 * Maps a button's view id to its level number; setupLevelButton fills it and onClick reads it.
	 */
	private HashMap<Integer, Integer> levelButtonMap;

	private LinearLayout adContainer;

	public static void setSolved(LevelChooser context, boolean[] solved) {
		// The reference is stored directly, so the passed array's length decides which level
		// indices are valid.
		context.solved = solved;
	}

	private Typeface tf;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (App.isTrackingEnabled())
			FlurryAgent.onEvent("LevelChooser");
		if (App.isDebug())
			Log.d("info", "enter LEVEL_CHOOSER");
		super.onCreate(savedInstanceState);
		// The map is created before the loader task is started, so it exists before any button is
		// registered.
		levelButtonMap = new HashMap<Integer, Integer>();
		tf = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");
		this.setContentView(R.layout.level_chooser);

		TextView titleView = (TextView) this.findViewById(R.id.titleChooserMsg);
		titleView.setTypeface(tf);
		titleView.setShadowLayer(5, 0, 0, Color.argb(255, 0, 50, 0));

		PageControl pageControl = (PageControl) findViewById(R.id.page_control);
		pageControl.setIndicatorSize(20);

		swipeView = (SwipeView) findViewById(R.id.swipe_view);
		swipeView.setPageControl(pageControl);

		adContainer = (LinearLayout) findViewById(R.id.adContainer);

		new LevelLoaderTask(this).execute();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Ads einblenden
		if (!App.isFullVersion())
			AdProvider.getInstance().bindAdView(LevelChooser.this, adContainer,
					this.getClass().getSimpleName());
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
		// Unboxing throws NullPointerException if the clicked view was not registered by
		// setupLevelButton, so only such buttons may use this listener.
		int level = levelButtonMap.get(v.getId());
		if (App.isDebug())
			Log.d(App.getLogTag(), "enter startGame");
		Intent newGame = new Intent(this, SinglePlayerGame.class);
		// The mode is passed as its enum name string and the level as an int extra.
		newGame.putExtra("GameMode", PuzzleStarBase.GameMode.NewArcadeGame
				.toString());
		newGame.putExtra("GameLevel", level);
		try {
			startActivity(newGame);
			// finish runs only if startActivity did not throw; otherwise the error is logged and
			// this screen stays open.
			finish();
		} catch (Exception e) {
			Log.e(App.getLogTag(), "LevelChooser -> startGame()", e);
		}

	}

	/**
	 * Sets up a level button with typeface and onClickListener, marks it
	 * when the level is solved and remembers its level
	 * 
	 * @param context
	 *            the level chooser holding the button
	 * @param id
	 *            the button's Id
	 * @param level
	 *            the level number
	 */
	public static void setupLevelButton(LevelChooser context, int id, int level) {
		Button button = (Button) context.findViewById(id);

		button.setOnClickListener(context);
		button.setTypeface(context.tf);
		try {
			// A level outside the solved array's range throws ArrayIndexOutOfBoundsException here;
			// it is caught and logged, and the button keeps its default look.
			if (context.solved[level]) {
				button.setBackgroundResource(R.drawable.arrow_done);
				button.setTextColor(Color.WHITE);
			}
		} catch (Exception e) {
			Log.e(App.getLogTag(), "LevelChooser -> handleButton()", e);
		}
		// The button is registered even when the solved lookup failed, so clicking it still starts
		// its level.
		context.levelButtonMap.put(id, level);
	}
}
