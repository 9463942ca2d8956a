/*
 * Writes debug and error lines to logcat under one tag.
 */
package ads.internal;

import android.util.Log;

public class SdkLog {
    public static final String TAG = "AdxSdk";

    public static void log(String platform, String type, String page, String msg) {
        // Fields are joined with spaces and null prints as null, so log("adboost", null, null,
        // "pause") gives "adboost null null pause".
        Log.d(TAG, platform + " " + type + " " + page + " " + msg);
    }

    public static void error(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }

    public static void exception(Exception e) {
        Log.e(TAG, "exception", e);
    }
}
