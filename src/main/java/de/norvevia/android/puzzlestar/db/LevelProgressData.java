/*
 * Opens the progress.db SQLite database, whose single lvl_progress table has an autoincrement id
 * plus username, level and time columns. SQLiteOpenHelper calls onCreate when the database file is
 * first made and onUpgrade when the stored version is below DATABASE_VERSION.
 */
package de.norvevia.android.puzzlestar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LevelProgressData extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "progress.db";
	
	public LevelProgressData(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + Constants.TABLE_LVL_PROGRESS + " (" 
					+ Constants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
					+ Constants.LP_USERNAME + " VARCHAR(255), "
					+ Constants.LP_LVL + " INTEGER, " 
					+ Constants.LP_TIME + " INTEGER);");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade keeps no data: the table and every stored progress row are dropped, then
		// onCreate rebuilds the table empty.
		db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_LVL_PROGRESS);
		onCreate(db);
	}
}
