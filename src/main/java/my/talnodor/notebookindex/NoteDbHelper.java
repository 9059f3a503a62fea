package my.talnodor.notebookindex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the index database. NoteIndex.loadRecord reads note_files and labels by column position,
 * so the column order below must stay.
 */
public class NoteDbHelper extends SQLiteOpenHelper {
	private static NoteDbHelper instance;

	private NoteDbHelper(Context context) {
		super(context, "note_index.db", null, 1);
	}

	public static synchronized NoteDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NoteDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE note_files (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT UNIQUE,"
				+ " file_short_name TEXT, created INTEGER, modified INTEGER, typed TEXT, trash INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE labels (_id INTEGER PRIMARY KEY AUTOINCREMENT, _fid INTEGER, label TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
