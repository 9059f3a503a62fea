/*
 * Shows one web page whose address is the launching intent's data string, and keeps the activity
 * title matching that page's title.
 */
package my.talnodor.help;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import my.talnodor.LayoutRes;
import my.talnodor.ViewIds2;

public class SimpleBrowser extends Activity {

	@Override protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.simple_browser);

		WebView wv = (WebView)findViewById(ViewIds2.webView);
		wv.setWebViewClient(new BrowserPageClient(this, wv));
		wv.loadUrl(getIntent().getDataString());
	}
}
