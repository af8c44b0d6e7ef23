package com.galrania.ca.babyjournal.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galrania.ca.babyjournal.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens babyJournalDB.db at version 1. The schema comes from a raw SQL resource when the database
 * is first created.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "babyJournalDB.db";

	private Context myContext;

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			createDataBase(db);
		} catch (IOException e) {
			Log.e("SQLiteHelper", e.getMessage());
		}
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,	final int newVersion) {
		// Do nothing at this time
	}

	/**
	 * Create the database by running each statement of the raw SQL script.
	 */
	public void createDataBase(SQLiteDatabase db) throws IOException {
		InputStream in_s;
		byte[] b;
		try {
			in_s = myContext.getResources().openRawResource(
					R.raw.create_baby_journal_db);
			b = new byte[in_s.available()];
			in_s.read(b);
			in_s.close();
			// The script is split on every semicolon, so no statement may contain ';' inside a
			// literal or trigger body. Any failure stops the remaining statements and fails the
			// creation, so the database is created again on the next open.
			String[] splitSql = new String(b).split(";");
			for (String s : splitSql) {
				db.execSQL(s + ";");
			}

		} catch (Exception e) {
			Log.e("SQLiteHelper","createDataBase: " + e.getMessage());
			throw new SQLException("createDataBase: " + e.getMessage(), e);
		}
	}

}
