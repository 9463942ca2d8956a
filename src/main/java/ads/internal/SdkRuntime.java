package ads.internal;

import android.app.Activity;
import android.os.Handler;

public class SdkRuntime {
    /** Runs work on the main looper. */
    public static Handler handler;
    /** The activity that started the SDK. */
    public static Activity context;
}
