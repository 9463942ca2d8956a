package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the more page that the SDK saved at SdkSettings.moreFilePath. A tapped link opens
 * outside the page and counts as a click.
 */
public class MorePage extends BrowserPage {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        send("shown");
    }

    @Override
    protected String getUrl() {
        return Uri.fromFile(new java.io.File(SdkSettings.moreFilePath)).toString();
    }

    @Override
    protected WebViewClient createClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                send("clicked");
                return true;
            }
        };
    }

    @Override
    public void onDestroy() {
        send("dismissed");
    }
}
