package my.talnodor.storage;

import java.io.File;
import java.util.Comparator;

/**
 * Orders notes by modification time, newest first, and then by the list's name order.
 */
class NoteComparator implements Comparator {
  final NoteFileList list;

  NoteComparator(NoteFileList list) {
    this.list = list;
  }

  public int compare(Object a, Object b) {
    long diff = ((File) b).lastModified() - ((File) a).lastModified();
    return diff != 0 ? (diff > 0 ? 1 : -1) : NoteFileList.nameComparator.compare(a, b);
  }
}
