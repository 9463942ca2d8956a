/*
 * A WebView page whose start URL and client come from two hooks that onCreate calls, and that
 * MorePage overrides.
 */
package ads.internal;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the extra "url" in a WebView. Back goes back in its history first.
 */
public class BrowserPage extends AdPage {

    protected WebView webView;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // super.onCreate must run first, since getUrl and the subclass hooks read activity.
        super.onCreate(activity, savedInstanceState);
        webView = new WebView(activity);
        webView.setWebViewClient(createClient());
        webView.loadUrl(getUrl());
        activity.setContentView(webView);
    }

    protected String getUrl() {
        return activity.getIntent().getStringExtra("url");
    }

    protected WebViewClient createClient() {
        return new WebViewClient();
    }

    @Override
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            // Returning false keeps AdActivity open while the WebView steps back one page.
            return false;
        }
        return true;
    }
}
