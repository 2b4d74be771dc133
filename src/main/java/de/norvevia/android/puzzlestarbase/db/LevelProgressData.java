/*
 * Opens progress.db at version 3 with a single lvl_progress table. Any upgrade drops that table
 * and recreates it empty, which discards the stored progress. DatabaseProvider reads it once, when
 * it moves progress into puzzlestar.db.
 */
package de.norvevia.android.puzzlestarbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LevelProgressData extends SQLiteOpenHelper {

	public LevelProgressData(Context context) {
		super(context, "progress.db", null, 3);
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createQuery = "CREATE TABLE lvl_progress ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ "username VARCHAR(255), "
			+ "lvl INTEGER, "
			+ "time INTEGER"
			+ ");";
		db.execSQL(createQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS lvl_progress");
		onCreate(db);
	}
}
