/*
 * Builds a track URL from the server address and the event's fields, then fires it on a new
 * thread, so the caller never waits on the network. Each call starts its own thread.
 */
package ads.internal;

import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports a show or a click to the ad server with one GET, off the main thread.
 */
public class AdTracker {
    public static final String SHOW = "show";
    public static final String CLICK = "click";

    public static void track(String type, String res, String action, String page, String pkgname) {
        // The builder escapes each value into the query string under the server's track path.
        final String url = Uri.parse(SdkSettings.serverUrl + "track").buildUpon()
                .appendQueryParameter("type", type)
                .appendQueryParameter("res", res)
                .appendQueryParameter("action", action)
                .appendQueryParameter("page", page)
                .appendQueryParameter("pkgname", pkgname)
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Asking for the response code is what sends the request; the body is never
                    // read.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure is only logged; the event is lost and no retry follows.
                    SdkLog.error("track error", e);
                }
            }
        }).start();
    }
}
