/*
 * Names the SQLite tables and columns that DatabaseProvider uses. Some values coincide:
 * LP_USERNAME equals USERNAME, and LP_TIME and TIME are both "time", so several tables share
 * column names.
 */
package de.norvevia.android.puzzlestarbase.db;

import android.provider.BaseColumns;

public interface DBConstants extends BaseColumns {
    
    /**
     * Redeclares the BaseColumns constant with the same value, "_id".
     */
    String _ID = "_id";
    String USERNAME = "username";
    String VALUE = "value";    
    
    // table: lvl_progress
    String TABLE_LVL_PROGRESS = "lvl_progress";
    String LP_USERNAME = USERNAME;
    String LP_LVL = "lvl";
    String LP_TIME = "time";
    
    // table preferences
    String TABLE_PREFERENCES = "preferences";
    String KEY = "key";
    String TYPE = "type";
    
    // table highscores
    String TABLE_HIGHSCORE = "highscores";
    String GAMEMODE = "gamemode";
    String SCORE = "score";
    String TIME = "time";
}
