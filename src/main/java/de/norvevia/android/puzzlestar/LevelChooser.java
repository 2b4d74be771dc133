/*
 * Level selection screen. It reads finished level numbers from the lvl_progress table into a
 * boolean cache of MAX_LEVEL entries, then wires 100 buttons, each mapped to a zero-based level.
 * Finished levels get a different background and white text. The layout's SwipeView is linked to
 * its PageControl for paging. A tap looks up the button's level in lvlMap, starts the Game
 * activity in arcade mode with that level and closes this screen. The cache must be filled before
 * any handleButton call, since each call reads it.
 */
package de.norvevia.android.puzzlestar;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestar.db.LevelProgressData;
import de.norvevia.android.puzzlestarbase.PuzzleStarBase;

import java.util.HashMap;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class LevelChooser extends Activity implements View.OnClickListener {

	private static final String TAG = "Tetris";
	private static final int MAX_LEVEL = 100;

	/**
	 * Index i is true when level i appears in the progress table.
	 */
	private boolean lvlList[] = new boolean[MAX_LEVEL];
	private Typeface tf;
	/**
	 * Maps each button's view id to its zero-based level; handleButton fills it and onClick reads
	 * it.
	 */
	private HashMap<Integer, Integer> lvlMap = new HashMap<Integer, Integer>();
	private LevelProgressData progress;

	private SwipeView mSwipeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FlurryAgent.onEvent("LevelChooser");

		Log.d("info", "enter LEVEL_CHOOSER");
		super.onCreate(savedInstanceState);

		// load font
		tf = Typeface.createFromAsset(this.getAssets(), "fonts/Laconic_Bold.otf");

		setContentView(R.layout.level_chooser);

		// title
		TextView tv = (TextView) findViewById(R.id.titleChooserMsg);
		tv.setTypeface(tf);
		// add blur
		tv.setShadowLayer(5.0F, 0.0F, 0.0F, Color.argb(0xff, 0x00, 0x32, 0x00));

		// pager
		final PageControl mPageControl = (PageControl) findViewById(R.id.page_control);
		mPageControl.setIndicatorSize(20);

		mSwipeView = (SwipeView) findViewById(R.id.swipe_view);
		mSwipeView.setPageControl(mPageControl);

		// get lvl progress from db
		progress = new LevelProgressData(this);
		try {
			Cursor cur = getProgress();

			// init array
			for (int i = 0; i < MAX_LEVEL; i++) {
				lvlList[i] = false;
			}

			// fill cache
			while (cur.moveToNext()) {
				int lvl = cur.getInt(0);
				Log.d("lvl ", lvl + "");
				// check if lvl is out of range
				if (lvl >= 0 && lvl < MAX_LEVEL) {
					lvlList[lvl] = true;
				}
			}
			cur.close();
		} finally {
			progress.close();
		}

		// create buttons
		handleButton(R.id.btn_1, 0);
		handleButton(R.id.btn_2, 1);
		handleButton(R.id.btn_3, 2);
		handleButton(R.id.btn_4, 3);
		handleButton(R.id.btn_5, 4);
		handleButton(R.id.btn_6, 5);
		handleButton(R.id.btn_7, 6);
		handleButton(R.id.btn_8, 7);
		handleButton(R.id.btn_9, 8);
		handleButton(R.id.btn_10, 9);
		handleButton(R.id.btn_11, 10);
		handleButton(R.id.btn_12, 11);
		handleButton(R.id.btn_13, 12);
		handleButton(R.id.btn_14, 13);
		handleButton(R.id.btn_15, 14);
		handleButton(R.id.btn_16, 15);
		handleButton(R.id.btn_17, 16);
		handleButton(R.id.btn_18, 17);
		handleButton(R.id.btn_19, 18);
		handleButton(R.id.btn_20, 19);
		handleButton(R.id.btn_21, 20);
		handleButton(R.id.btn_22, 21);
		handleButton(R.id.btn_23, 22);
		handleButton(R.id.btn_24, 23);
		handleButton(R.id.btn_25, 24);
		handleButton(R.id.btn_26, 25);
		handleButton(R.id.btn_27, 26);
		handleButton(R.id.btn_28, 27);
		handleButton(R.id.btn_29, 28);
		handleButton(R.id.btn_30, 29);
		handleButton(R.id.btn_31, 30);
		handleButton(R.id.btn_32, 31);
		handleButton(R.id.btn_33, 32);
		handleButton(R.id.btn_34, 33);
		handleButton(R.id.btn_35, 34);
		handleButton(R.id.btn_36, 35);
		handleButton(R.id.btn_37, 36);
		handleButton(R.id.btn_38, 37);
		handleButton(R.id.btn_39, 38);
		handleButton(R.id.btn_40, 39);
		handleButton(R.id.btn_41, 40);
		handleButton(R.id.btn_42, 41);
		handleButton(R.id.btn_43, 42);
		handleButton(R.id.btn_44, 43);
		handleButton(R.id.btn_45, 44);
		handleButton(R.id.btn_46, 45);
		handleButton(R.id.btn_47, 46);
		handleButton(R.id.btn_48, 47);
		handleButton(R.id.btn_49, 48);
		handleButton(R.id.btn_50, 49);
		handleButton(R.id.btn_51, 50);
		handleButton(R.id.btn_52, 51);
		handleButton(R.id.btn_53, 52);
		handleButton(R.id.btn_54, 53);
		handleButton(R.id.btn_55, 54);
		handleButton(R.id.btn_56, 55);
		handleButton(R.id.btn_57, 56);
		handleButton(R.id.btn_58, 57);
		handleButton(R.id.btn_59, 58);
		handleButton(R.id.btn_60, 59);
		handleButton(R.id.btn_61, 60);
		handleButton(R.id.btn_62, 61);
		handleButton(R.id.btn_63, 62);
		handleButton(R.id.btn_64, 63);
		handleButton(R.id.btn_65, 64);
		handleButton(R.id.btn_66, 65);
		handleButton(R.id.btn_67, 66);
		handleButton(R.id.btn_68, 67);
		handleButton(R.id.btn_69, 68);
		handleButton(R.id.btn_70, 69);
		handleButton(R.id.btn_71, 70);
		handleButton(R.id.btn_72, 71);
		handleButton(R.id.btn_73, 72);
		handleButton(R.id.btn_74, 73);
		handleButton(R.id.btn_75, 74);
		handleButton(R.id.btn_76, 75);
		handleButton(R.id.btn_77, 76);
		handleButton(R.id.btn_78, 77);
		handleButton(R.id.btn_79, 78);
		handleButton(R.id.btn_80, 79);
		handleButton(R.id.btn_81, 80);
		handleButton(R.id.btn_82, 81);
		handleButton(R.id.btn_83, 82);
		handleButton(R.id.btn_84, 83);
		handleButton(R.id.btn_85, 84);
		handleButton(R.id.btn_86, 85);
		handleButton(R.id.btn_87, 86);
		handleButton(R.id.btn_88, 87);
		handleButton(R.id.btn_89, 88);
		handleButton(R.id.btn_90, 89);
		handleButton(R.id.btn_91, 90);
		handleButton(R.id.btn_92, 91);
		handleButton(R.id.btn_93, 92);
		handleButton(R.id.btn_94, 93);
		handleButton(R.id.btn_95, 94);
		handleButton(R.id.btn_96, 95);
		handleButton(R.id.btn_97, 96);
		handleButton(R.id.btn_98, 97);
		handleButton(R.id.btn_99, 98);
		handleButton(R.id.btn_100, 99);
	}

	/**
	 * Every button registered by handleButton uses this activity as its listener and finds its
	 * level in lvlMap under its own id.
	 */
	@Override
	public void onClick(View v) {
		// start game with level
		startGame(lvlMap.get(v.getId()));
	}

	/**
	 * Styles one button, marks it if its level is finished and records the id-to-level pair.
	 */
	private void handleButton(int button, int level) {
		Button btn = (Button) findViewById(button);
		btn.setOnClickListener(this);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		btn.setTypeface(tf);

		try {
			// set finished
			if (lvlList[level]) {
				btn.setBackgroundResource(R.drawable.arrow_done);
				btn.setTextColor(Color.WHITE);
			}
		} catch (Exception e) {
			// keep default look
		}
		// The map entry is added even when the styling check threw, so the button still opens its
		// level.
		lvlMap.put(button, level);
	}

	/**
	 * Returns a cursor over the lvl column of lvl_progress in ascending order; onCreate reads only
	 * column 0.
	 */
	private Cursor getProgress() {
		// get all level from db ordered ASC
		String[] from = new String[] { "lvl" };
		String order = "lvl ASC";

		SQLiteDatabase db = progress.getReadableDatabase();
		Cursor cur = db.query("lvl_progress", from, null, null, null, null, order);
		startManagingCursor(cur);
		return cur;
	}

	/**
	 * Builds an explicit intent for Game carrying the arcade mode as a string and the level as an
	 * int. finish runs only if startActivity returns without throwing, so on failure the chooser
	 * stays open.
	 */
	private void startGame(int level) {
		// open game activity with specific level
		Log.d(TAG, "enter startGame");
		Intent i = new Intent(this, Game.class);
		i.putExtra("GameMode", PuzzleStarBase.GameMode.NewArcadeGame.toString());
		i.putExtra("GameLevel", level);
		try {
			// start game
			startActivity(i);
			// close chooser
			finish();
		} catch (Exception e) {
			// for debugging
			Log.d(TAG, e.toString());
		}
	}
}
