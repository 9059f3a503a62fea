/*
 * Static helpers for the app's note storage on external storage and in the internal files
 * directory. Paths under the external root are fixed when the class loads. hasStorageDirs creates
 * the directories when missing and shows a message on failure. listAllNotes gathers the absolute
 * paths of note files found recursively in both places, skipping external storage when it is not
 * mounted.
 */
package my.talnodor.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;

import my.talnodor.StringIds;
import my.talnodor.common.ArrayUtil;
import my.talnodor.common.MessageUtils;
import my.talnodor.common.io.PathUtils;

/**
 * 
 * Provides helper functions for internal and external directories, and file 
 * operations.
 */
public class NoteStorage {

  public static final String externalRoot = Environment
      .getExternalStorageDirectory()
      + "/talnodor";
  public static final String hiddenDir = externalRoot + "/.talnodor";

  // color of the empty background image
  private static final int backgroundColor = Color.parseColor("#ffffcc");

  public static final File exportDir = new File(externalRoot, "export");

  static File rootDir = new File(externalRoot);
  private static File dataDir = new File(hiddenDir);

  private static NoteFileFilter fileFilter = new NoteFileFilter();

  public static boolean isMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public static boolean hasStorageDirs(Context context) {
    // The root is checked first because the data directory lies inside it and mkdir creates only
    // the last path element. The && skips the second check, and its message, once the first one
    // fails.
    return ensureDir(context, rootDir) && ensureDir(context, dataDir);
  }

  private static boolean ensureDir(Context context, File dir) {
    boolean hasDir = false;
    if (!dir.exists() && !dir.mkdir()) {
      MessageUtils.show(context, StringIds.mkdir_error);
    } else if (!dir.canWrite()) {
      MessageUtils.show(context, StringIds.permission_error);
    } else {
      hasDir = true;
    }
    return hasDir;
  }

  private static String[] listNotePaths(File dir) {
    File[] files = PathUtils.listFilesRecursive(dir, fileFilter);
    return PathUtils.toPaths(files);
  }

  public static Bitmap createBackgroundBitmap() {
    // A 1x1 bitmap holding only the background color.
    return Bitmap.createBitmap(new int[] { backgroundColor }, 1, 1,
        Bitmap.Config.RGB_565);
  }

  public static boolean checkStorageMounted(Context context) {
    boolean mounted = isMounted();
    if (!mounted) {
      MessageUtils.show(context, StringIds.sd_card_error);
    }
    return mounted;
  }

  private static String[] listExternalNotes() {
    return (isMounted() ? listNotePaths(rootDir) : new String[0]);
  }

  public static String[] listAllNotes(Context context) {
    // Internal paths come first, then external ones.
    return ArrayUtil.concatStrings(listInternalNotes(context),
        listExternalNotes());
  }

  private static String[] listInternalNotes(Context context) {
    return listNotePaths(context.getFilesDir());
  }

}
