/*
 * Exit-screen ad controller. load registers an ExitReceiver built with a random per-instance id
 * and reports ready. showExit then launches AdActivity for the "exit" page with that same id. load
 * must run before showExit because only load sets the context.
 */
package ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.SelfAgent;
import com.dordevo.adx.sdk.adboost.receiver.ExitReceiver;

import java.util.UUID;

public class ExitAd implements AdController {

    private AdCallback listener;
    protected Context context;
    /**
     * Generated once per instance; the receiver and each launch intent both carry it.
     */
    protected String uniqueId = UUID.randomUUID().toString();
    protected ExitReceiver receiver;


    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;
        if (receiver == null) {
            // The receiver is built once and keeps the listener passed here, so a later
            // setListener does not reach it.
            receiver = new ExitReceiver(context, uniqueId, this, listener);
        }
        receiver.register();
        if (listener != null) {
            // No network or cache check is made here, so ready is reported whenever a listener is
            // set.
            listener.onAdReady(this);
        }
    }

    public void showExit() {
        // The activity is started either way. This flag only tells it, through show_ad, whether a
        // cached exit ad exists and SelfAgent reports no delay.
        boolean show = AdCache.hasAd(AdConfig.INTERSTITIAL, "exit")
                && !SelfAgent.isDelay();

        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
        intent.putExtra("page", "exit");
        intent.putExtra("show_ad", show);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

    }

    /**
     * Unregisters the receiver. A later load builds and registers a new one.
     */
    public void destroy() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}
