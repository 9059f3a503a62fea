/*
 * Extends File with static copy helpers and bitmap saving. copy walks a directory tree depth
 * first, creating each destination directory and passing each plain file to copyFile. save
 * compresses a Bitmap into a file and reports success as a boolean, and the instance overloads
 * fill in PNG and quality 100 and save to this file.
 */
package my.talnodor.common.io;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.channels.FileChannel;

public class MyFile extends File {

  private static final long serialVersionUID = -7105130226413627796L;

  public MyFile(String path) {
    super(path);
  }

  public MyFile(File dir, String name) {
    super(dir, name);
  }

  public MyFile(String dirPath, String name) {
    super(dirPath, name);
  }

  public MyFile(URI uri) {
    super(uri);
  }

  /**
   * A directory is created only if it does not exist yet, so files go into an existing directory
   * and overwrite same-named files there.
   */
  public static void copy(File srcFile, File dstFile) throws IOException {
    if (srcFile.isDirectory()) {
      if (!dstFile.exists()) {
        dstFile.mkdir();
      }
      String files[] = srcFile.list();
      for (String file : files) {
        File srcChild = new File(srcFile, file);
        File dstChild = new File(dstFile, file);
        copy(srcChild, dstChild);
      }
    }
    else {
      copyFile(srcFile, dstFile);
    }
  }

  /**
   * FileOutputStream truncates dstFile, so an existing destination is overwritten. The whole source
   * is sent in one transferTo call.
   */
  public static void copyFile(File srcFile, File dstFile) throws IOException {
    // This is opened before the try, so if opening the destination fails, the finally block still
    // closes this source channel.
    FileChannel fci = new FileInputStream(srcFile).getChannel();
    FileChannel fco = null;
    try {
      fco = new FileOutputStream(dstFile).getChannel();
      fci.transferTo(0, fci.size(), fco);
    } finally {
      if (fci != null)
        fci.close();
      if (fco != null)
        fco.close();
    }
  }

  /**
   * Returns false when the file cannot be opened, because compressed stays false and the exception
   * is only printed; otherwise it returns what compress reported.
   */
  public static boolean save(File file, Bitmap bitmap, CompressFormat format, int quality) {
    FileOutputStream stream = null;
    boolean compressed = false;
    try {
      try {
        stream = new FileOutputStream(file);
        compressed = bitmap.compress(format, quality, stream);
      } catch (FileNotFoundException fnfe) {
        fnfe.printStackTrace();
      }
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          e.printStackTrace();
          // a failed close means the image may not have been written
          compressed = false;
        }
      }
    }
    return compressed;
  }

  public boolean save(Bitmap bitmap) {
    return save(bitmap, CompressFormat.PNG);
  }

  public boolean save(Bitmap bitmap, CompressFormat format) {
    return save(bitmap, format, 100);
  }

  public boolean save(Bitmap bitmap, CompressFormat format, int quality) {
    return save(this, bitmap, format, quality);
  }

}
