/*
 * Checks that the manifest declares AdActivity; AppContext.context must be set before the call.
 */
package ads.internal;

import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;

public class CapabilityChecker {
    /** True when the app's manifest declares AdActivity. */
    public static boolean isSupported() {
        return AppContext.context.getPackageManager()
                .resolveActivity(new Intent(AppContext.context, AdActivity.class), 0) != null;
    }
}
