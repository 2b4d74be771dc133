/*
 * Exposes the app's stored preferences, high scores and level progress to other apps as a
 * read-only content provider. A caller picks the data set by URI. The static matcher turns the
 * path into a code, and query maps that code to a database helper and one table. It then runs the
 * caller's projection, selection and sort order against that table. Insert, update and delete all
 * throw, so nothing can be written through this provider.
 */
package de.norvevia.android.puzzlestarbase.export;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import de.norvevia.android.puzzlestarbase.db.DatabaseProvider;

public class DataExport extends ContentProvider {

	/**
	 * One helper per exposed table, each built the same way from the provider's context in
	 * onCreate; query reads from the one that matches the URI.
	 */
	private DatabaseProvider prefDatabase;
	private DatabaseProvider highscoreDatabase;
	private DatabaseProvider progressDatabase;
	public static final Uri URI_PREF = Uri
			.parse("content://de.norvevia.android.puzzlestarbase.export/pref");
	public static final Uri URI_HSCORE = Uri
			.parse("content://de.norvevia.android.puzzlestarbase.export/hscore");
	public static final Uri URI_PROGRESS = Uri
			.parse("content://de.norvevia.android.puzzlestarbase.export/progress");
	/**
	 * Maps the authority plus path to 10 for pref, 20 for hscore and 30 for progress; any other
	 * URI yields NO_MATCH, which query rejects.
	 */
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("de.norvevia.android.puzzlestarbase.export", "pref",
				10);
		uriMatcher.addURI("de.norvevia.android.puzzlestarbase.export", "hscore",
				20);
		uriMatcher.addURI("de.norvevia.android.puzzlestarbase.export",
				"progress", 30);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		prefDatabase = new DatabaseProvider(context);
		highscoreDatabase = new DatabaseProvider(context);
		progressDatabase = new DatabaseProvider(context);
		return false;
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		// Strict mode makes the builder check the caller's selection before running it, since the
		// selection text comes from another app.
		queryBuilder.setStrict(true);

		SQLiteDatabase db;
		// Example: URI_HSCORE matches code 20, so the query runs on the highscores table through
		// highscoreDatabase.
		switch (uriMatcher.match(uri)) {
		case 10:
			db = prefDatabase.getReadableDatabase();
			queryBuilder.setTables("preferences");
			break;
		case 20:
			db = highscoreDatabase.getReadableDatabase();
			queryBuilder.setTables("highscores");
			break;
		case 30:
			db = progressDatabase.getReadableDatabase();
			queryBuilder.setTables("lvl_progress");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// No GROUP BY or HAVING is applied; only the caller's projection, selection, arguments and
		// sort order reach the database.
		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Registers the cursor to watch this URI, so a change notified on it tells the cursor's
		// observers to re-query.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
