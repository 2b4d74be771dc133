package de.norvevia.android.puzzlestarbase.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.BaseGame;
import de.norvevia.android.puzzlestarbase.PuzzleStarBase;
import de.norvevia.android.puzzlestarbase.ShapeModeEnum;
import de.norvevia.android.puzzlestarbase.ShapeTypeEnum;
import de.norvevia.android.puzzlestarbase.db.DBConstants;
import de.norvevia.android.puzzlestarbase.db.DatabaseProvider;
import de.norvevia.android.puzzlestarbase.export.DataExport;

/**
 * Pixel conversion and the one-time imports: the older version's saved game and, in the full
 * version, the free version's tables.
 */
public class Helper {

	public static int dpsToPx(Context context, int dps) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dps * scale + 0.5f);
	}

	/**
	 * Copies the game the older version saved in the default SharedPreferences (see its
	 * Game.onPause) into the PreferenceProvider, then marks the import done.
	 */
	public static void copyPrefsToDB(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		PreferenceProvider pp = PreferenceProvider.getInstance(context);
		if (prefs.contains("board")) {
			pp.setBoard(prefs.getString("board", BaseGame.EMPTY_BOARD));
			pp.setMode(prefs.getString("mode", ShapeModeEnum.Classic.toString()));
			pp.setGameMode(prefs.getString("gameMode", PuzzleStarBase.GameMode.NewClassicGame.toString()));
			pp.setScore(prefs.getLong("score", 0));
			pp.setSpeed(prefs.getInt("speed", 0));
			pp.setLineNum(prefs.getInt("lines", 0));
			pp.setArcadeLevel(prefs.getInt("arcadeLevel", 0));
			pp.setShape(prefs.getString("shape", ShapeTypeEnum.LineShape.toString()));
			pp.setShapeNext(prefs.getString("shapeNext", ShapeTypeEnum.LineShape.toString()));
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "Helper -> saved game copied");
			}
		}
		pp.setImportDone(true);
	}

	/**
	 * Reads the free version's preferences, highscores and level progress through its DataExport
	 * provider and writes them into this version's database, then marks the import done. A table
	 * whose provider is missing is skipped.
	 */
	public static void importFreeVersionData(Context context) {
		ContentResolver resolver = context.getContentResolver();
		PreferenceProvider pp = PreferenceProvider.getInstance(context);

		Cursor cursor = resolver.query(DataExport.URI_PREF, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				pp.setValue(cursor.getString(cursor.getColumnIndex(DBConstants.KEY)),
						cursor.getString(cursor.getColumnIndex(DBConstants.VALUE)));
			}
			cursor.close();
		}

		DatabaseProvider db = new DatabaseProvider(context);
		try {
			SQLiteDatabase sqldb = db.getWritableDatabase();
			copyRows(resolver, DataExport.URI_HSCORE, sqldb, DBConstants.TABLE_HIGHSCORE,
					new String[] { DBConstants.USERNAME, DBConstants.GAMEMODE, DBConstants.SCORE, DBConstants.TIME });
			copyRows(resolver, DataExport.URI_PROGRESS, sqldb, DBConstants.TABLE_LVL_PROGRESS,
					new String[] { DBConstants.LP_USERNAME, DBConstants.LP_LVL, DBConstants.LP_TIME });
		} finally {
			db.close();
		}
		pp.setImportFullVersionDone(true);
	}

	private static void copyRows(ContentResolver resolver, Uri uri, SQLiteDatabase sqldb, String table, String[] columns) {
		Cursor cursor = resolver.query(uri, columns, null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < columns.length; i++) {
				values.put(columns[i], cursor.getString(i));
			}
			sqldb.insert(table, null, values);
		}
		cursor.close();
	}
}
