/*
 * Copies the page title into the hosting activity's title each time a page finishes loading in the
 * stored WebView.
 */
package my.talnodor.help;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserPageClient extends WebViewClient {
	final SimpleBrowser browser;
	final WebView view;

	BrowserPageClient(SimpleBrowser browser, WebView view) {
		this.browser = browser;
		this.view = view;
	}

	@Override
	public void onPageFinished(WebView v, String url) {
		super.onPageFinished(v, url);
		browser.setTitle(view.getTitle());
	}
}
