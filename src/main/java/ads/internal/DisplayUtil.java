/*
 * Reads the screen density, e.g. 2.0 when one dp is two pixels.
 */
package ads.internal;

import android.content.Context;

public class DisplayUtil {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
