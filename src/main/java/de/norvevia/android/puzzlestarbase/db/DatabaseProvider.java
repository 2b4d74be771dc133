/*
 * Opens puzzlestar.db at schema version 4. A new install gets lvl_progress, preferences and
 * highscores from onCreate. A database at version 3 goes through onUpgrade instead: it creates
 * preferences and lvl_progress and then copies the progress rows out of the separate progress.db
 * that LevelProgressData manages. Other old versions get no schema change.
 */
package de.norvevia.android.puzzlestarbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.util.App;

public class DatabaseProvider extends SQLiteOpenHelper {
    
    /**
     * Kept so that importProgress can open the older progress database with the same context.
     */
    private Context context;
    
	public DatabaseProvider(Context context) {
		// Raising this version number is what makes SQLiteOpenHelper call onUpgrade on existing
		// installs.
		super(context, "puzzlestar.db", null, 4);
		this.context = context;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createQuery = "CREATE TABLE " + DBConstants.TABLE_LVL_PROGRESS + " ("
			+ DBConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ DBConstants.LP_USERNAME + " VARCHAR(255), "
			+ DBConstants.LP_LVL + " INTEGER, "
			+ DBConstants.LP_TIME + " INTEGER"
			+ ");";
		db.execSQL(createQuery);
		
		createQuery = "CREATE TABLE " + DBConstants.TABLE_PREFERENCES + " ("
			+ DBConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ DBConstants.KEY + " VARCHAR(255), "
			+ DBConstants.VALUE + " VARCHAR(255), "
			+ DBConstants.TYPE + " VARCHAR(255)"
			+ ");";
		db.execSQL(createQuery);
		
		createQuery = "CREATE TABLE " + DBConstants.TABLE_HIGHSCORE + " ("
			+ DBConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ DBConstants.USERNAME + " VARCHAR(255), "
			+ DBConstants.GAMEMODE + " VARCHAR(255), "
			+ DBConstants.SCORE + " INTEGER, "
			+ DBConstants.TIME + " INTEGER"
			+ ");";
		db.execSQL(createQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(App.getLogTag(),"DatabaseProvider onUpgrade: " + oldVersion + "->" + newVersion);
		if(oldVersion == 3) {
			String createQuery = "CREATE TABLE " + DBConstants.TABLE_PREFERENCES + " ("
				+ DBConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBConstants.KEY + " VARCHAR(255), "
				+ DBConstants.VALUE + " VARCHAR(255), "
				+ DBConstants.TYPE + " VARCHAR(255)"
				+ ");";
			db.execSQL(createQuery);
			
			createQuery = "CREATE TABLE " + DBConstants.TABLE_LVL_PROGRESS + " ("
				+ DBConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBConstants.LP_USERNAME + " VARCHAR(255), "
				+ DBConstants.LP_LVL + " INTEGER, "
				+ DBConstants.LP_TIME + " INTEGER"
				+ ");";
			db.execSQL(createQuery);
			// The import runs only after both tables exist, so its inserts have a target table.
			importProgress(db);
		}
	}
	
	private void importProgress(SQLiteDatabase db) {
		try {
			// LevelProgressData opens progress.db through its own helper and creates it empty if
			// it is missing, in which case nothing is copied.
			LevelProgressData oldLp = new LevelProgressData(context);
			SQLiteDatabase lpDb = oldLp.getReadableDatabase();
			Cursor cursor = lpDb.query(DBConstants.TABLE_LVL_PROGRESS, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    ContentValues insertValues = new ContentValues();
                    // Columns are read by position in progress.db's layout: 0 is _id, 1 is
                    // username, 2 is lvl and 3 is time. The old _id is not copied, so each row
                    // gets a new key.
                    insertValues.put(DBConstants.LP_USERNAME, cursor.getString(1));
                    insertValues.put(DBConstants.LP_LVL, cursor.getInt(2));
                    insertValues.put(DBConstants.LP_TIME, cursor.getLong(3));
                    
                    db.insertOrThrow(DBConstants.TABLE_LVL_PROGRESS, null, insertValues);
                }
                catch(Exception e) {
                    // A row that fails to insert is logged and skipped, and the loop continues
                    // with the next row.
                    Log.e(App.getLogTag(), "Helper -> import progress store", e);
                }
            }
            lpDb.close();
            cursor.close();
		}
		catch(Exception e) {
            // Any failure in opening or reading the old database is logged and the upgrade still
            // completes, leaving lvl_progress empty or only partly filled.
            Log.e(App.getLogTag(), "Helper -> import progress", e);
        }
	}
}
