/*
 * Lists the note files in one directory, sorted by NoteComparator and cut to at most maxCount
 * entries. The starting directory comes either from the caller or from defaultDirectory.
 * defaultDirectory picks internal app storage or the shared external note root according to a
 * preference.
 */
package my.talnodor.storage;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

import my.talnodor.StringIds;
import my.talnodor.common.PrefsUtil;
import my.talnodor.common.comparators.FileNameComparator;

public class NoteFileList {

  static final Comparator nameComparator = new FileNameComparator();

  File rootDirectory;
  File currentDirectory;
  FileFilter folderFilter = new FolderFilter();
  FileFilter noteFilter = new NoteFilter();

  private int maxCount = Integer.MAX_VALUE;

  public NoteFileList(Context context) {
    this(defaultDirectory(context));
  }

  public NoteFileList(File dir) {
    setDirectory(dir);
  }

  /**
   * When external storage is preferred (the default) but not mounted, this shows a toast and falls
   * back to the internal files directory.
   */
  public static File defaultDirectory(Context context) {
    File dir = context.getFilesDir();
    if (shouldUseExternal(context)) {
      if (NoteStorage.isMounted()) {
        dir = NoteStorage.rootDir;
      }
      else {
        Toast.makeText(context, StringIds.sd_card_error_switch_external, Toast.LENGTH_SHORT).show();
      }
    }
    return dir;
  }

  private File[] listSorted(Comparator comparator) {
    File[] files = currentDirectory.listFiles(noteFilter);
    // listFiles returns null when the directory cannot be read as one, and that case becomes an
    // empty list.
    if (files == null) {
      return new File[0];
    }
    Arrays.sort(files, comparator);
    return truncate(files);
  }

  private File[] truncate(File[] files) {
    if (files.length > maxCount) {
      File[] top = new File[maxCount];
      System.arraycopy(files, 0, top, 0, maxCount);
      return top;
    }
    return files;
  }

  private static boolean shouldUseExternal(Context context) {
    return PrefsUtil.getBooleanPref(context, "navigatorPrefs",
        "useExternal", true);
  }

  public File getCurrentDirectory() {
    return currentDirectory;
  }

  public void setMaxCount(int maxCount) {
    this.maxCount = maxCount;
  }

  public void setDirectory(File dir) {
    this.currentDirectory = this.rootDirectory = dir;
  }

  public File getParentDirectory() {
    return currentDirectory.getParentFile();
  }

  public File[] listNotes() {
    return listSorted(new NoteComparator(this));
  }

  public boolean isFull() {
    // Lists and sorts the directory again on each call; because listNotes truncates, this is true
    // exactly when the count reaches maxCount.
    return listNotes().length >= maxCount;
  }

}
