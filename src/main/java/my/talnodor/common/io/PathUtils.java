/*
 * String and File helpers for building and splitting paths on File.separatorChar, plus recursive
 * listing and deletion of directory trees. The extension helpers keep the dot as part of the
 * extension, and withSuffix rebuilds a path from parentDirectory, getFileName and getExtension.
 */
package my.talnodor.common.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

import my.talnodor.common.ArrayUtil;
import my.talnodor.common.ByteCodec;

public class PathUtils {

  /**
   * Builds a fourteen-digit local time stamp: a four-digit year, then month, day, hour, minute and
   * second, each padded to two digits. Date counts years from 1900 and months from 0, hence the
   * additions.
   */
  private static String currentTimestamp() {
    Date date = new Date();
    return String.valueOf(date.getYear() + 1900)
      + twoDigits(date.getMonth() + 1)
      + twoDigits(date.getDate())
      + twoDigits(date.getHours())
      + twoDigits(date.getMinutes())
      + twoDigits(date.getSeconds());
  }

  private static String twoDigits(int i) {
    // Pads single digits only: 7 gives "07" and 12 gives "12".
    return (i / 10 == 0) ? "0" + i : "" + i;
  }

  public static String resolvePath(File dir, String name) {
    return new File(dir, name).getAbsolutePath();
  }

  public static String timestampedPath(File dir, String name, String extension) {
    String fileName = currentTimestamp() + extension;
    return new File(dir, fileName).getAbsolutePath();
  }

  public static String getExtension(String path) {
    String fileName = getFileName(path, true);
    // Only the file name is searched, so "a.d/b" gives "" rather than ".d/b", and "a/b.txt" gives
    // ".txt".
    return fileName.lastIndexOf('.') > -1 ? fileName.substring(fileName.lastIndexOf('.')) : "";
  }
  
  /**
   * The extension should carry its own dot: "a/b.txt" with ".png" gives "a/b.png". Without a dot
   * in the file name, the extension is appended: "a.d/b" gives "a.d/b.png".
   */
  public static String replaceExtension(String path, String extension) {
    int dropFrom = path.lastIndexOf('.');
    String name = (dropFrom > path.lastIndexOf(File.separatorChar)) ? path.substring(0, dropFrom) : path;
    return name + extension;
  }
  
  public static String getFileName(String path, boolean includeExtension) {
    String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
    if (!includeExtension) {
      int dot = name.lastIndexOf('.');
      if (dot > -1) {
        name = name.substring(0, dot);
      }
    }
    return name;
  }
  
  /**
   * Children are deleted before the directory itself, since delete only removes an empty
   * directory. The first failure stops the walk and returns false, leaving the remaining entries
   * in place.
   */
  public static boolean deleteRecursively(File dir) {
    if (dir.isDirectory()) {
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++) {
        boolean success = deleteRecursively(new File(dir, children[i]));
        if (!success) {
          return false;
        }
      }
    }
    return dir.delete();
  }
  
  /**
   * Returns the files of all subdirectories first, then this directory's own files. Directories
   * themselves never appear in the result, and a directory rejected by fileFilter is not entered.
   * A directory whose path is too long yields an empty array.
   */
  public static File[] listFilesRecursive(File directory, FileFilter fileFilter) {
    File[] result = new File[0];
    if (!isNameTooLong(directory.getAbsolutePath())) {
      File[] files = directory.listFiles(fileFilter);
      // Starts as the number of all entries and drops by one per directory, which leaves the size
      // needed for leafFiles.
      int leaves = files.length;
      for (File file : files) {
        if (file.isDirectory()) {
          result = ArrayUtil.concatFiles(new File[][] { result, listFilesRecursive(file, fileFilter) });
          leaves--;
        }
      }
      File[] leafFiles = new File[leaves];
      int i = 0;
      for (File file : files) {
        if (!file.isDirectory()) {
          leafFiles[i++] = file;
        }
      }
      result = ArrayUtil.concatFiles(new File[][] { result, leafFiles });
    }
    return result;
  }
  
  public static String[] toPaths(File[] files) {
    String[] result = new String[files.length];
    for (int i = 0; i < files.length; i++) {
      result[i] = files[i].getAbsolutePath();
    }
    return result;
  }
  
  public static String parentDirectory(String filePath) {
    // Keeps the trailing separator, so "a/b.txt" gives "a/"; a path with no separator gives "".
    return filePath.substring(0, filePath.lastIndexOf(File.separatorChar) + 1);
  }

  public static String withSuffix(String path, String suffix) {
    return parentDirectory(path) + getFileName(path, false) + suffix + getExtension(path);
  }
  
  public static String withTrailingSeparator(String dir) {
    return dir.endsWith("" + File.separatorChar) ? dir : (dir + File.separatorChar);
  }

  public static boolean isUnderDirectory(String filePath, String directoryPath) {
    // Both sides get a trailing separator so that "/a/bc" is not under "/a/b", while a directory
    // counts as under itself.
    return withTrailingSeparator(filePath).startsWith(withTrailingSeparator(directoryPath));
  }

  public static boolean isDirectory(String path) {
    File file = new File(path);
    return file.isDirectory();
  }
  
  public static boolean isNameTooLong(String path) {
    return ByteCodec.encode(path).length > 126;
  }

}
