package my.talnodor.storage;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the notebooks of a folder listing: ReloadTask and NoteFileSearcher add the notes from
 * the index, so notes listed here too would show twice.
 */
class NoteFilter implements FileFilter {
  public boolean accept(File file) {
    return file.isDirectory() && !file.getName().startsWith(".");
  }
}
