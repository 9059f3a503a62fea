package my.talnodor.storage;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts note files and the folders that may hold them, for a recursive listing.
 */
class NoteFileFilter implements FileFilter {
  public boolean accept(File file) {
    return file.isDirectory() || file.getName().endsWith(".note");
  }
}
