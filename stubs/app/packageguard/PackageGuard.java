// Replacement for the packageguard library's file helper (not served by any registry): does the real call.
package app.packageguard;

import java.io.File;

public class PackageGuard {
    public static long getFileModifiedTime(File file) {
        return file.lastModified();
    }
}
