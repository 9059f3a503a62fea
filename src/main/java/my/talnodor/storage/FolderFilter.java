package my.talnodor.storage;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts notebooks: folders that are not hidden, so attachment folders are left out.
 */
class FolderFilter implements FileFilter {
  public boolean accept(File file) {
    return file.isDirectory() && !file.getName().startsWith(".");
  }
}
