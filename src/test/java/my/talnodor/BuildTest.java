/*
 * Robolectric tests checking two things. The id constants in StringIds, LayoutRes and ViewIds2
 * must resolve to the app's real resources. AtomicOutputFile must replace its target only when it
 * is closed without abort.
 */
package my.talnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import my.talnodor.common.io.AtomicOutputFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pinnedIdsReachTheirResources() {
        // Both the app name string and the editionInfo view inside the account layout have to be
        // reachable through the id classes.
        assertEquals("Talnodor", context.getString(StringIds.app_name));
        View account = LayoutInflater.from(context).inflate(LayoutRes.account, null);
        assertNotNull(account.findViewById(ViewIds2.editionInfo));
    }

    @Test
    public void atomicFileReplacesTargetOnlyWhenClosed() throws Exception {
        File target = new File(context.getFilesDir(), "a.note");
        Files.write(target.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // First round: abort then close must keep the old bytes at the target and leave no file at
        // the AtomicOutputFile's own path, the file the stream wrote to.
        AtomicOutputFile aborted = new AtomicOutputFile(context, target.getPath());
        FileOutputStream out = new FileOutputStream(aborted);
        out.write("half".getBytes(StandardCharsets.UTF_8));
        aborted.abort();
        aborted.close(out);
        assertEquals("old", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        assertFalse(aborted.exists());

        // Second round: a close without abort puts the new bytes at the target.
        AtomicOutputFile written = new AtomicOutputFile(context, target.getPath());
        out = new FileOutputStream(written);
        out.write("new".getBytes(StandardCharsets.UTF_8));
        written.close(out);
        assertEquals("new", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
