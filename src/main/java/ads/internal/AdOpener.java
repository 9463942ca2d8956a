/*
 * Sends the user to the app store listing of an ad's package, logging the open first.
 */
package ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;

/**
 * Opens the store page of an ad's package.
 */
public class AdOpener {
    public static void open(Context context, SelfAdData ad, String type) {
        SdkLog.log(AdConfig.PLATFORM, type, ad.page, "open " + ad.pkgname);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.pkgname));
        // Starting an activity from a context that isn't an Activity, such as the application
        // context, needs a new task, or the start throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
