package ads.internal;

import android.content.Context;

public class AppContext {
    /** The application context. */
    public static Context context;
}
