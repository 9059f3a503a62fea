package my.talnodor.storage;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts note files only.
 */
class NoteFilter implements FileFilter {
  public boolean accept(File file) {
    return file.isFile() && file.getName().endsWith(".note");
  }
}
