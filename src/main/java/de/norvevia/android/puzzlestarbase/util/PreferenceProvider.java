/*
 * Stores the game's settings and saved game state as text rows in a "preferences" table of an
 * SQLite database, with one row per key. Callers get the shared object from getInstance and then
 * use the typed getters and setters. These convert numbers and flags to strings and back, and all
 * of them go through getValue and saveValue. The static instance, helper and database handle are
 * shared state. close releases them, and the next getInstance call opens a new connection.
 */
package de.norvevia.android.puzzlestarbase.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.norvevia.android.puzzlestarbase.BaseGame;
import de.norvevia.android.puzzlestarbase.PuzzleStarBase;
import de.norvevia.android.puzzlestarbase.ShapeModeEnum;
import de.norvevia.android.puzzlestarbase.ShapeTypeEnum;
import de.norvevia.android.puzzlestarbase.db.DatabaseProvider;

import java.util.UUID;

public class PreferenceProvider {
	/**
	 * The constant's name is written to the row's type column when a key is first inserted;
	 * setValue always passes Undefined.
	 */
	public enum DataType
	{
		String, Integer, Long, Boolean, Double, Undefined
	}

	/**
	 * These three statics are set together by the constructor and cleared together by close.
	 */
	private static PreferenceProvider instance = null;
	private static DatabaseProvider databaseProvider = null;
	private static SQLiteDatabase database = null;

	public static final String TERMS_AND_CONDITIONS = "terms_conditions";

	public static final String RATE_LATER = "rate_later";
	public static final String RATE_NO = "rate_no";
	public static final String RATE_NOW = "rate_now";
	protected static final String USER_ID = "user_id";
	protected static final String UID = "uuid";
	protected static final String USERNAME = "username";
	protected static final String SCORE = "score";
	protected static final String LINE_NUM = "lines";
	protected static final String MODE = "mode";
	protected static final String GAME_MODE = "gameMode";
	protected static final String SHAPE = "shape";
	protected static final String SHAPE_NEXT = "shapeNext";
	protected static final String SPEED = "speed";
	protected static final String BOARD = "board";
	protected static final String APP_STARTS = "app_starts";
	protected static final String RATE_LAST_REQUEST = "rate_last_request";
	protected static final String LAST_FULL_ADVISE = "last_full_advise";
	protected static final String IMPORT_DONE = "import_done";
	protected static final String IMPORT_FULL_VERSION_DONE = "import_full_version_done";
	protected static final String BETA_INFO = "beta_info";
	protected static final String ARCADE_LEVEL = "arcadeLevel";

	/**
	 * Assigns the shared static helper and the writable handle; it is only called from
	 * getInstance.
	 */
	private PreferenceProvider(Context context) {
		Log.d(App.getLogTag(), "PreferenceProvider -> construct");
		databaseProvider = new DatabaseProvider(context);
		database = databaseProvider.getWritableDatabase();
	}

	public static synchronized PreferenceProvider getInstance(Context context)
	{
		Log.d(App.getLogTag(), "PreferenceProvider -> getInstance");
		// The object is rebuilt on first use, after close, and whenever the database handle has
		// been closed, so a caller holding an old reference should fetch it again.
		if (instance == null || databaseProvider == null || database == null || !database.isOpen())
		{
			instance = new PreferenceProvider(context);
		}
		return instance;
	}	

	/**
	 * Returns the stored text from the first matching row, or defaultValue when the row is
	 * missing, the database is null or closed, or the query throws; the error is logged, not
	 * rethrown.
	 */
	private synchronized String getValue(String key, String defaultValue)
	{
		String returnValue = defaultValue;
		try
		{
			Log.d(App.getLogTag(), "PreferenceProvider -> getValue - "+key);

			if (database==null || !database.isOpen()){
				Log.d(App.getLogTag(), "PreferenceProvider -> DB NOT OPEN");
				return returnValue;
			}

			String fields[] = { "value" };
			String where[] = { key };
			// The key is passed as a bound argument to the "key=?" selection instead of being
			// spliced into the SQL.
			Cursor cursor = database.query("preferences", fields, "key=?", where, null, null, null);
			if (cursor.moveToFirst())
			{
				returnValue = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e)
		{
			Log.e(App.getLogTag(),getClass().getSimpleName(),e);
		}
		return returnValue;
	}

	/**
	 * Works as an upsert: it tries an update first and inserts only when no row matched. Failures
	 * are logged and swallowed, so a caller cannot tell whether the write happened.
	 */
	private synchronized void saveValue(String key, String value, DataType datatype) {
		try
		{
			ContentValues values = new ContentValues();
			values.put("value", value);
			int id = database.update("preferences", values, "key=?", new String[] {key});
			// Zero affected rows means the key is new, so key and type are added to the same
			// ContentValues and the insert writes all three columns. The type is set only at
			// insert and is never changed by later updates.
			if (id == 0)
			{
				values.put("key", key);
				values.put("type", datatype.toString());
				database.insertOrThrow("preferences", null, values);
			}
		}
		catch(Exception e)
		{
			Log.e(App.getLogTag(),getClass().getSimpleName(),e);
		}
	}
	
	public void setValue(String key, String value)
	{
		saveValue(key, value, DataType.Undefined);
	}
	
	/**
	 * After this runs, getValue returns defaults until getInstance is called again.
	 */
	public static synchronized void close()
	{
		Log.d(App.getLogTag(), "PreferenceProvider -> close");
		if (instance!=null){
			databaseProvider.close();
			database = null;
			databaseProvider = null;
			instance = null;				
		}
	}

	public boolean isImportDone()
	{
		// Boolean.valueOf gives true only for "true" in any letter case; any other stored text
		// reads as false.
		String value = getValue(IMPORT_DONE, Boolean.toString(false));
		return Boolean.valueOf(value);
	}

	public void setImportDone(boolean value)
	{
		setValue(IMPORT_DONE, Boolean.toString(value));
	}

	public boolean isTermsAndConditions()
	{
		String value = getValue(TERMS_AND_CONDITIONS, Boolean.toString(false));
		return Boolean.valueOf(value);
	}

	public void setTermsAndConditions(boolean value)
	{
		setValue(TERMS_AND_CONDITIONS, Boolean.toString(value));
	}

	public boolean isImportFullVersionDone()
	{
		String value = getValue(IMPORT_FULL_VERSION_DONE, Boolean.toString(false));
		return Boolean.valueOf(value);
	}

	public void setImportFullVersionDone(boolean value)
	{
		setValue(IMPORT_FULL_VERSION_DONE, Boolean.toString(value));
	}

	public int getUserId()
	{
		String value = getValue(USER_ID, Integer.toString(-1));
		// Integer.valueOf throws NumberFormatException when the stored text is not a whole number,
		// such as "abc", and nothing here catches it; the other numeric getters behave the same
		// way.
		return Integer.valueOf(value);
	}
	
	public void setUserId(int value)
	{
		setValue(USER_ID, Integer.toString(value));
	}

	/**
	 * The id is created lazily: an empty stored value or a missing row gives a new random UUID,
	 * which is saved so later calls return the same string.
	 */
	public String getUid()
	{
		String value = getValue(UID, "");
		if (value.length()==0){
			try
			{
				value = UUID.randomUUID().toString();
				setUid(value);
			} catch (Exception e)
			{
				Log.d(App.getLogTag(), e.getMessage());
			}
		}
		
		return value;
	} 
	
	public void setUid(String value)
	{
		setValue(UID, value);
	}

	public String getUsername()
	{
		return getValue(USERNAME, "");
	} 
	
	public void setUsername(String value)
	{
		setValue(USERNAME, value);
	}

	public int getAppStarts()
	{
		String value = getValue(APP_STARTS, Integer.toString(0));
		return Integer.valueOf(value);
	}
	
	public void setAppStarts(int value)
	{
		setValue(APP_STARTS, Integer.toString(value));
	}

	public boolean isRateNow()
	{
		String value = getValue(RATE_NOW, Boolean.toString(false));
		return Boolean.valueOf(value);
	}

	public void setRateNow(boolean value)
	{
		setValue(RATE_NOW, Boolean.toString(value));
	}

	public boolean isRateNo()
	{
		String value = getValue(RATE_NO, Boolean.toString(false));
		return Boolean.valueOf(value);
	}

	public void setRateNo(boolean value)
	{
		setValue(RATE_NO, Boolean.toString(value));
	}

	public boolean isRateLater()
	{
		// Unlike the other flags this one defaults to true, so it reads true until
		// setRateLater(false) stores otherwise.
		String value = getValue(RATE_LATER, Boolean.toString(true));
		return Boolean.valueOf(value);
	}

	public void setRateLater(boolean value)
	{
		setValue(RATE_LATER, Boolean.toString(value));
	}

	public int getLastRateRequest()
	{
		String value = getValue(RATE_LAST_REQUEST, Integer.toString(0));
		return Integer.valueOf(value);
	}
	
	public void setLastRateRequest(int value)
	{
		setValue(RATE_LAST_REQUEST, Integer.toString(value));
	}

	public int getLastFullAdvise()
	{
		String value = getValue(LAST_FULL_ADVISE, Integer.toString(0));
		return Integer.valueOf(value);
	}
	
	public void setLastFullAdvise(int value)
	{
		setValue(LAST_FULL_ADVISE, Integer.toString(value));
	}

	public boolean isBetaInfo()
	{
		String value = getValue(BETA_INFO, Boolean.toString(false));
		return Boolean.valueOf(value);
	}

	public void setBetaInfo(boolean value)
	{
		setValue(BETA_INFO, Boolean.toString(value));
	}
	
	public String getBoard(){
		// With no saved board, this returns BaseGame.EMPTY_BOARD.
		String value = getValue(BOARD, BaseGame.EMPTY_BOARD);
		return value;
	}
	public void setBoard(String value){
		setValue(BOARD, value);
	}
	
	public int getSpeed()
	{
		String value = getValue(SPEED, Integer.toString(0));
		return Integer.valueOf(value);
	}
	
	public void setSpeed(int value)
	{
		setValue(SPEED, Integer.toString(value));
	}
	
	public long getScore()
	{
		String value = getValue(SCORE, Long.toString(0));
		// The score is parsed with Long.valueOf, so a stored "3000000000", which is too large for
		// an int, still reads correctly.
		return Long.valueOf(value);
	}
	
	public void setScore(long value)
	{
		setValue(SCORE, Long.toString(value));
	}
	
	public int getLineNum()
	{
		String value = getValue(LINE_NUM, Integer.toString(0));
		return Integer.valueOf(value);
	}
	
	public void setLineNum(int value)
	{
		setValue(LINE_NUM, Integer.toString(value));
	}
	
	public String getMode(){
		// These string getters return raw text, and turning it back into an enum is left to the
		// caller; the defaults are the enum constants' toString values.
		return getValue(MODE, ShapeModeEnum.Classic.toString());
	}
	public void setMode(String mode){
		setValue(MODE, mode);
	}
	
	public String getGameMode(){
		return getValue(GAME_MODE, PuzzleStarBase.GameMode.NewClassicGame.toString());
	}
	public void setGameMode(String mode){
		setValue(GAME_MODE, mode);
	}

	public String getShape(){
		return getValue(SHAPE, ShapeTypeEnum.LineShape.toString());
	}
	public void setShape(String value){
		setValue(SHAPE, value);
	}
	
	public String getShapeNext(){
		return getValue(SHAPE_NEXT, ShapeTypeEnum.LineShape.toString());
	}
	public void setShapeNext(String value){
		setValue(SHAPE_NEXT, value);
	}

	public int getArcadeLevel()
	{
		String value = getValue(ARCADE_LEVEL, Integer.toString(0));
		return Integer.valueOf(value);
	}
	
	public void setArcadeLevel(int value)
	{
		setValue(ARCADE_LEVEL, Integer.toString(value));
	}
}
