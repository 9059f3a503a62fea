/*
 * Tests that the help browser activity is registered for a file VIEW intent, loads the given page
 * and lets the WebView itself follow the page's links. A small HTML page with one relative link is
 * written to the app's files folder first.
 */
package my.talnodor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import my.talnodor.help.SimpleBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtrasHelpTest {
    @Test
    public void showsTheGivenPageAndKeepsLinksInside() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(app.getFilesDir(), "help.html");
        Files.write(page.toPath(), "<html><title>Help</title><a href='more.html'>More</a></html>".getBytes());
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.fromFile(page), app, SimpleBrowser.class);
        // A non-null resolve shows that the manifest registers the activity for this intent.
        assertNotNull(app.getPackageManager().resolveActivity(open, 0));

        SimpleBrowser browser = Robolectric.buildActivity(SimpleBrowser.class, open).setup().get();
        WebView web = (WebView) browser.findViewById(ViewIds2.webView);
        assertEquals(Uri.fromFile(page).toString(), shadowOf(web).getLastLoadedUrl());
        // A WebViewClient that returns false lets the WebView load the link itself, so the link
        // stays in this browser.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///more.html"));
    }
}
