/*
 * Opens the puzzlestar.db SQLite database, holding one highscores table with an autoincrement id
 * plus username, game mode, score and time columns. SQLiteOpenHelper runs onCreate for a new
 * database file and onUpgrade when the stored version is older than DATABASE_VERSION.
 */
package de.norvevia.android.puzzlestar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoresData extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "puzzlestar.db";
	
	public ScoresData(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + Constants.TABLE_HIGHSCORE+ " (" 
				+ Constants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Constants.USERNAME + " VARCHAR(255), "
				+ Constants.GAMEMODE + " VARCHAR(255), "
				+ Constants.SCORE + " INTEGER, "
				+ Constants.TIME + " INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing is migrated: all stored scores are dropped with the table before onCreate
		// recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_HIGHSCORE);
		onCreate(db);
	}
}
