/*
 * Keeps a SQLite index of note files in two tables: note_files holds path, short name, dates,
 * plain text and a trash flag, and labels links each label to a note row through _fid. One shared
 * instance is used; each operation opens the writable database, works under a private lock and
 * closes the database in a finally block. Path conditions are built as Query pieces, where folders
 * match by a LIKE prefix and files by exact name. Syncing takes two calls: needsSync compares
 * indexed paths with files on storage and keeps the differences, then syncAll applies them.
 */
package my.talnodor.notebookindex;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import my.talnodor.common.ArrayUtil;
import my.talnodor.common.CursorUtil;
import my.talnodor.common.StringJoiner;
import my.talnodor.common.comparators.FileNameComparator;
import my.talnodor.common.io.PathUtils;
import my.talnodor.files.FileSplitter;
import my.talnodor.newnote.Note2;
import my.talnodor.query.Query;
import my.talnodor.storage.NoteStorage;

public class NoteIndex {
	/**
	 * Used only for the name sort order, after the database's own name sort.
	 */
	private static final Comparator nameComparator = new FileNameComparator();
	private static NoteIndex instance = null;
	private NoteDbHelper dbHelper;
	/**
	 * Serializes the database work of this instance; the static getInstance uses the class lock
	 * instead.
	 */
	private Object lock = new Object();
	/**
	 * Set by needsSync and read by syncAll, so needsSync must run before syncAll.
	 */
	private ArrayList newFiles;
	private ArrayList missingFiles;

	private NoteIndex(Context context) {
		this.dbHelper = NoteDbHelper.getInstance(context);
	}

	/**
	 * Writes one note row keyed by full path and replaces its labels: an update by path comes
	 * first, and when no row matched a new row is inserted. Old label rows are deleted only on the
	 * update branch, since a new row has none.
	 */
	private void insertOrUpdate(String filePath, long created, long modified,
			String plainText, String[] tags) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				String displayName = PathUtils.getFileName(filePath, false);
				ContentValues values = new ContentValues();
				values.put("file_name", filePath);
				values.put("file_short_name", displayName);
				values.put("created", created);
				values.put("modified", modified);
				values.put("typed", plainText);

				long fileId = 0;
				Query query = fileNameWhere(filePath);
				int affected = db.update("note_files", values,
						query.expression, query.args);

				if (affected > 0) {
					// The row id is read back with the same path condition because update returns
					// only a count.
					Cursor idCursor = db.rawQuery(
							"SELECT _id FROM note_files WHERE "
									+ query.expression, query.args);
					idCursor.moveToFirst();
					fileId = idCursor.getLong(0);
					idCursor.close();
					db.delete("labels", "_fid=?",
							new String[] { String.valueOf(fileId) });
				} else {
					fileId = db.insert("note_files", null, values);
				}
				// Each tag becomes its own labels row; an empty array leaves the note without
				// labels, and a repeated tag gives repeated rows.
				for (String tag : tags) {
					ContentValues tagValues = new ContentValues();
					tagValues.put("_fid", fileId);
					tagValues.put("label", tag);
					db.insert("labels", null, tagValues);
				}

			} finally {
				db.close();
			}
		}
	}

	/**
	 * Swaps the old prefix in the stored path for the new one and saves the record, which rewrites
	 * its labels too; the row under the old path is removed first, so no duplicate stays.
	 * String.replace changes every occurrence of the old path.
	 */
	private void replacePathPrefix(String id, File oldPath, File newPath) {
		NoteRecord record = loadRecord(id);
		removeFile(record.path);
		record.path = record.path.replace(oldPath.getAbsolutePath(),
				newPath.getAbsolutePath());
		saveRecord(record);
	}

	/**
	 * Sets the trash column to 1 or 0 for the given paths in a single update; FileSplitter divides
	 * the collection into its folders and files fields.
	 */
	private void setTrashed(Collection files, boolean flag) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("trash", flag ? 1 : 0);
				FileSplitter splitter = new FileSplitter(files);
				// Folders match every row below them, files their own row.
				Query query = anyOfWhere(splitter.folders).or(
						fileNamesWhere(splitter.files));
				db.update("note_files", values,
						query.expression, query.args);
			} finally {
				db.close();
			}
		}
	}

	private void saveRecord(NoteRecord record) {
		insertOrUpdate(record.path, record.created, record.modified,
				record.typed, record.labels);
	}

	/**
	 * Returns the ids of the row for a file, or of every row beneath a folder. The directory test
	 * asks the file system, so a path that no longer exists is treated as a file.
	 */
	private String[] getNoteIdsUnder(File path) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				String absolutePath = path.getAbsolutePath();
				Query query;
				if (path.isDirectory()) {
					query = anyOfWhere(Arrays.asList(new String[] { absolutePath }));
				} else {
					query = fileNameWhere(absolutePath);
				}
				Cursor cursor = db.rawQuery(
						"SELECT _id FROM note_files WHERE "
								+ query.expression, query.args);
				String[] ids = CursorUtil.getStringColumn(cursor, 0);
				cursor.close();
				return ids;
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Reads columns by position, 1 path, 3 created, 4 modified, 5 typed, and column 2 of labels
	 * for the label text, so these indexes follow the table layout. An unknown id gives null.
	 */
	private NoteRecord loadRecord(String id) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				Cursor main = db.rawQuery(
						"SELECT * FROM note_files WHERE _id = ?",
						new String[] { id });
				if (!main.moveToFirst()) {
					main.close();
					return null;
				}
				Cursor labels = db.rawQuery(
						"SELECT * FROM labels WHERE _fid = ?",
						new String[] { id });
				NoteRecord record = new NoteRecord(main.getString(1),
						main.getLong(3), main.getLong(4), main.getString(5),
						CursorUtil.getStringColumn(labels, 2));
				main.close();
				labels.close();
				return record;
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Changes the path and short name of one row; its labels stay attached because the row id is
	 * kept.
	 */
	private void renameFile(String oldPath, String newPath) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				String name = PathUtils.getFileName(newPath, false);
				ContentValues values = new ContentValues();
				values.put("file_name", newPath);
				values.put("file_short_name", name);
				Query query = fileNameWhere(oldPath);
				db.update("note_files", values,
						query.expression, query.args);
			} finally {
				db.close();
			}
		}
	}

	private static Query fileNameWhere(String filePath) {
		Query query = new Query();
		query.expression = "file_name=? ";
		query.args = new String[] { filePath };
		return query;
	}

	/**
	 * Rewrites every path under oldPath with SQLite replace, e.g. old /a/b and new /a/c turn
	 * /a/b/x into /a/c/x. SQLite replace swaps every occurrence of oldPath within the string.
	 */
	private void renamePrefix(String oldPath, String newPath) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				Query query = directoryWhere(oldPath);
				db.execSQL(
						"UPDATE note_files SET file_name=replace(file_name,?,?) WHERE "
								+ query.expression,
						ArrayUtil.concatStrings(new String[] { oldPath,
								newPath }, query.args));
			} finally {
				db.close();
			}
		}
	}

	private static Query directoryWhere(String path) {
		// The pattern is the path from withTrailingSeparator followed by %, so rows whose
		// file_name starts with it match.
		String[] args = new String[] { PathUtils.withTrailingSeparator(path)
				+ "%" };
		return new Query("file_name LIKE ? ", args);
	}

	private static Query fileNamesWhere(Collection filePaths) {
		// One placeholder per path joined by commas, e.g. three paths give IN (?,?,?); the args
		// follow the collection's iteration order.
		String series = StringJoiner.repeatString("?", ",", filePaths.size());

		Query query = new Query();
		query.expression = "file_name IN (" + series + ")";
		query.args = CursorUtil.toStringArray(filePaths);
		return query;
	}

	private static Query anyOfWhere(Collection folders) {
		Query query = new Query();
		// Each folder adds one prefix condition, joined by or onto an initially empty Query.
		for (Object o : folders) {
			String folder = (String) o;
			query = query.or(directoryWhere(folder));
		}
		return query;
	}

	/**
	 * Matches labels rows whose note row has one of the given exact paths.
	 */
	private static Query labelWhere(Collection files) {
		Query file = fileNamesWhere(files);
		Query query = new Query();
		query.expression = "_fid IN (SELECT _id FROM note_files WHERE "
				+ file.expression + ")";
		query.args = file.args;
		return query;
	}

	/**
	 * Synchronized on the class so concurrent first calls create one instance; the application
	 * context is stored, not the caller's.
	 */
	public static synchronized NoteIndex getInstance(Context context) {
		if (instance == null) {
			instance = new NoteIndex(context.getApplicationContext());
		}
		return instance;
	}

	public void emptyTrash() {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// Labels of trashed rows go first, while the subquery can still find their note
				// rows; deleting note_files first would leave those labels behind.
				db.delete("labels",
						"_fid IN (SELECT _id FROM note_files WHERE trash=1)",
						null);
				db.delete("note_files", "trash=1", null);
			} finally {
				db.close();
			}
		}
	}

	public void replacePath(File oldPath, File newPath) {
		// Ids are gathered before any row is removed, then each is moved on its own.
		String[] ids = getNoteIdsUnder(oldPath);
		for (String id : ids) {
			replacePathPrefix(id, oldPath, newPath);
		}
	}

	public void removeFile(String filePath) {
		removeFiles(Arrays.asList(new String[] { filePath }));
	}

	public void renameNote(String oldPath, String newPath) {
		// The directory test runs on newPath, so the move on disk must already be done: a folder
		// gets the prefix rewrite, anything else the single-row rename.
		if (PathUtils.isDirectory(newPath)) {
			renamePrefix(oldPath, newPath);
		} else {
			renameFile(oldPath, newPath);
		}
	}

	public void removeFiles(Collection files) {
		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// Labels are deleted first because their condition finds note rows by path.
				Query labels = labelWhere(files);
				Query notes = fileNamesWhere(files);
				db.delete("labels", labels.expression, labels.args);
				db.delete("note_files", notes.expression, notes.args);
			} finally {
				db.close();
			}
		}
	}

	public void saveNote(Note2 note) {
		this.saveRecord(new NoteRecord(note));
	}

	public String[] queryFileNames(int sortOrder, NotebookIndexQuery query) {

		// Builds one SELECT from optional pieces and appends arguments in the order their
		// placeholders appear: label, then dates, then keywords, then the two folder patterns. A
		// specific label joins the labels table so label=? can be tested per row.
		String tag = query.getLabel();
		Date after = query.getStartDate();
		Date before = query.getEndDate();
		String keywords = query.getKeywords();

		ArrayList queryArgs = new ArrayList();

		String tagTable = "";
		String tagCondition = "";

		if (tag == null) {

		} else if (tag.equals("\n")) {
			// "\n" selects the notes without any label
			tagCondition = " AND _id NOT IN (SELECT DISTINCT _fid FROM labels)";

		} else {
			queryArgs.add(tag);
			tagCondition = " AND label=? ";
			tagTable = " JOIN labels ON labels._fid=note_files._id";

		}

		String dateCondition = "";
		// Dates compare as epoch milliseconds; one bound matches when either created or modified
		// is past it, two bounds when either falls between them.
		if (before == null && after == null) {

		} else if (after == null && before != null) {
			queryArgs.add(String.valueOf(before.getTime()));
			queryArgs.add(String.valueOf(before.getTime()));
			dateCondition = " AND(created <? OR modified <?) ";
		} else if (after != null && before == null) {
			queryArgs.add(String.valueOf(after.getTime()));
			queryArgs.add(String.valueOf(after.getTime()));
			dateCondition = " AND(created >? OR modified >?)";
		} else {
			queryArgs.add(String.valueOf(after.getTime()));
			queryArgs.add(String.valueOf(before.getTime()));
			queryArgs.add(String.valueOf(after.getTime()));
			queryArgs.add(String.valueOf(before.getTime()));

			dateCondition = " AND(created BETWEEN ? AND ? OR modified BETWEEN ? AND ?)";
		}

		String textCondition = "";
		if (keywords == null || keywords.length() == 0) {

		} else {
			textCondition = " AND (typed LIKE ? OR file_short_name LIKE ?)";
			// The keywords are wrapped in % so they match anywhere in the plain text or the short
			// name.
			queryArgs.add("%" + keywords + "%");
			queryArgs.add("%" + keywords + "%");
		}
		// only the direct children of the folder
		String folder = query.getFolderPath();
		// Example: folder /n gives /n/% and /n/%/%, so /n/a.note matches while /n/sub/b.note is
		// excluded by the NOT LIKE.
		queryArgs.add(folder + File.separatorChar + "%");
		queryArgs.add(folder + File.separatorChar + "%" + File.separatorChar
				+ "%");

		String sort;
		// 0 sorts by modified and 1 by created, newest first; 2 by short name; any other value
		// leaves SQLite's own order.
		switch (sortOrder) {
		case 0:
			sort = " ORDER BY modified DESC";
			break;
		case 1:
			sort = " ORDER BY created DESC";
			break;
		case 2:
			sort = " ORDER BY file_short_name ASC ";
			break;
		default:
			sort = "";
			break;
		}

		String[] args = CursorUtil.toStringArray(queryArgs);

		synchronized (lock) {
			String[] files;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				Cursor cursor = db
						.rawQuery("SELECT file_name FROM note_files"
								+ tagTable + " WHERE NOT TRASH " + tagCondition
								+ dateCondition + textCondition
								+ " AND file_name LIKE ? AND file_name NOT LIKE ? "
								+ sort, args);
				files = CursorUtil.getStringColumn(cursor, 0);
				cursor.close();
			} finally {
				db.close();
			}
			// Name order is applied again with FileNameComparator on the full paths returned.
			if (sortOrder == 2) {
				Arrays.sort(files, nameComparator);
			}
			return files;
		}
	}

	public void moveToTrash(Collection filePaths) {
		setTrashed(filePaths, true);
	}

	public boolean needsSync(Context context) {
		// When storage is not mounted, rows under the external storage directory are left out, so
		// notes there are not reported missing.
		String condition = "";
		String[] args = new String[0];

		if (!NoteStorage.isMounted()) {
			String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			condition = " WHERE file_name NOT LIKE ? ";
			args = new String[] { extDir + "%" };

		}
		ArrayList indexedEntries = new ArrayList();

		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			try {

				Cursor cursor = db.rawQuery("SELECT file_name FROM note_files"
						+ condition, args);
				while (cursor.moveToNext()) {
					indexedEntries.add(cursor.getString(0));
				}
				// Both differences are kept in fields for syncAll; true means at least one of them
				// is non-empty.
				List actualFiles = Arrays.asList(NoteStorage
						.listAllNotes(context));
				newFiles = new ArrayList(actualFiles);
				newFiles.removeAll(indexedEntries);
				missingFiles = new ArrayList(indexedEntries);
				missingFiles.removeAll(actualFiles);

				cursor.close();
			} finally {
				db.close();
			}
			return !missingFiles.isEmpty() || !newFiles.isEmpty();
		}
	}

	public File[] queryFiles(int sortOrder, NotebookIndexQuery query) {
		// Same query as queryFileNames, wrapped as File objects in the same order.
		String[] names = queryFileNames(sortOrder, query);
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(names[i]);
		}
		return files;
	}

	public String[] getAllLabels() {
		synchronized (lock) {
			String[] labels;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// Distinct over the whole labels table, labels of trashed notes included.
				Cursor cursor = db.rawQuery("SELECT DISTINCT label FROM labels", null);
				labels = CursorUtil.getStringColumn(cursor, 0);
				cursor.close();
			} finally {
				db.close();
			}
			return labels;
		}

	}

	/** The path of the most recently modified note out of the trash, or null with none. */
	public String getLatestNote() {
		synchronized (lock) {
			String[] files;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				Cursor cursor = db.rawQuery(
						"SELECT file_name FROM note_files WHERE NOT TRASH ORDER BY modified DESC LIMIT 1", null);
				files = CursorUtil.getStringColumn(cursor, 0);
				cursor.close();
			} finally {
				db.close();
			}
			return files.length > 0 ? files[0] : null;
		}
	}

	/**
	 * Uses the lists from the last needsSync: missing rows are deleted, then each new path is
	 * indexed. A note that fails to load is still indexed as an empty note carrying its path.
	 */
	public void syncAll(Context context) {
		removeFiles(missingFiles);
		int totalFiles = newFiles.size();
		int processedFiles = 0;
		int lastProgress = 0;
		for (Object entry : newFiles) {
			String filePath = (String) entry;
			Note2 note;
			try {
				note = new Note2(context, filePath);
			} catch (Throwable e) {
				note = new Note2(context);
				note.setFilePath(filePath);
			}
			saveNote(note);
			processedFiles++;
			// Progress is broadcast only on a new value that is a multiple of 5, e.g. with 40
			// files file 2 gives 5 and is sent, file 3 gives 7 and is not.
			int progress = (int) ((processedFiles * 100f) / totalFiles);
			if (progress != lastProgress) {
				lastProgress = progress;
				if (progress % 5 == 0) {
					Intent intent = new Intent(
							"my.talnodor.service.FileIndexSyncService.updated");
					intent.putExtra(
							"my.talnodor.service.FileIndexSyncService.updating.progress",
							progress);
					context.sendBroadcast(intent);
				}
			}
		}
	}

	public void restoreFromTrash(Collection filePaths) {
		// Uses the same folder and file matching as moveToTrash.
		setTrashed(filePaths, false);
	}

	/**
	 * Returns each label once, even when several of the given notes share it.
	 */
	public String[] getLabelsFor(Collection filePaths) {
		synchronized (lock) {

			String[] labels;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				Query query = labelWhere(filePaths);
				Cursor cursor = db.rawQuery("SELECT DISTINCT label FROM labels WHERE "
						+ query.expression, query.args);
				labels = CursorUtil.getStringColumn(cursor, 0);
				cursor.close();
			} finally {
				db.close();
			}
			return labels;
		}
	}
}
