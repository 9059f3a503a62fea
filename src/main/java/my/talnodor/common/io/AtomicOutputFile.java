/*
 * Writes a file through a temporary sibling so that the target path only receives a finished file.
 * The object itself is the temporary file, and the caller writes to it. One of the close methods
 * then syncs and closes the given stream or channel, renames the temporary file onto the target,
 * and finally deletes whatever temporary file is left. Calling abort first skips the sync and the
 * rename, so only the deletion happens.
 */
package my.talnodor.common.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class AtomicOutputFile extends File {

  private static final long serialVersionUID = -325967205175129932L;

  private static String tempSuffix = null;
  private static int tempSequence;
  private File target;
  private File temp;
  private boolean aborted = false;

  public AtomicOutputFile(Context context, String path) {
    super(tempPath(context, path));
    target = new File(path);
    temp = this;
  }

  private static synchronized int nextSequence() {
    if (tempSequence < Integer.MAX_VALUE)
      return tempSequence++;
    else
      return 0;
  }

  private static String tempPath(Context context, String path) {
    if (tempSuffix == null) {
      tempSuffix = context.getApplicationContext().getPackageName()
          + ".temp";
    }
    // For path "a.txt", sequence 3 and package "x.y", this gives "a.txt.3x.y.temp".
    return path + "." + nextSequence() + tempSuffix;
  }

  private void finishWrite(FileChannel fileChannel, FileOutputStream fos) throws IOException {
    try {
      boolean shouldMove = true;
      if (aborted) {
        shouldMove = false;
      } else if (fileChannel != null) {
        fileChannel.force(true);
        fileChannel.close();
      } else if (fos != null) {
        fos.flush();
        fos.getFD().sync();
        fos.close();
      } else {
        throw new IllegalArgumentException("To close a writing file, you need to pass in a file output stream or a channel");
      }
      if (shouldMove) {
        temp.renameTo(target);
      }
    } finally {
      temp.delete();
    }
  }

  public void abort() {
    aborted = true;
  }

  /**
   * This only works after abort; otherwise it throws IllegalArgumentException, though the finally
   * block still deletes the temporary file.
   */
  public void close() throws IOException {
    finishWrite(null, null);
  }

  public void close(FileOutputStream fos) throws IOException {
    finishWrite(null, fos);
  }

  public void close(FileChannel fileChannel) throws IOException {
    finishWrite(fileChannel, null);
  }

}
