/*
 * Names of the two SQLite tables and their columns, shared by both database helpers so their
 * CREATE statements and any queries use identical strings. _ID restates the BaseColumns column
 * name.
 */
package de.norvevia.android.puzzlestar.db;

import android.provider.BaseColumns;

public interface Constants extends BaseColumns {
	public static final String TABLE_HIGHSCORE = "highscores";
	public static final String USERNAME = "username";
	public static final String GAMEMODE = "gamemode";
	public static final String SCORE = "score";
	public static final String TIME = "time";
	public static final String _ID = "_id";
	public static final String TABLE_LVL_PROGRESS = "lvl_progress";
	public static final String LP_USERNAME = "username";
	public static final String LP_LVL = "lvl";
	public static final String LP_TIME = "time";
}
