/*
 * More-apps ad controller. load checks the network and readiness, registers a MoreAdReceiver built
 * with a random per-instance id, and reports ready. show opens AdActivity in MORE mode with that
 * id. load must run first because only load sets the context.
 */
package ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.receiver.MoreAdReceiver;

import java.io.File;
import java.util.UUID;

public class MoreAd implements AdController {

    private Context context;

    private String uniqueId = UUID.randomUUID().toString();
    private MoreAdReceiver receiver = null;

    private AdStateListener listener;


    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;
        if (!SdkState.networkAvailable) {
            if (listener != null) {
                listener.onAdFailed(this, AdError.NETWORK_ERROR);
            }
        } else {
            // Readiness is checked at load time, so the receiver is registered only when content
            // exists.
            if (!isMoreReady()) {
                if (listener != null) {
                    listener.onAdFailed(this, AdError.NO_FILL);
                }
            } else {
                if (receiver == null) {
                    receiver = new MoreAdReceiver(context, uniqueId, this, listener);
                }
                receiver.register();

                if (listener != null) {
                    listener.onAdReady(this);
                }
            }
        }
    }

    public void show() {
        // show checks nothing itself: it launches even after load reported a failure, provided
        // load has set the context.
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("unique_id", uniqueId);
        intent.putExtra("view_type", AdActivity.ViewType.MORE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Ready only when the cache holds a MORE entry and the file at SdkSettings.moreFilePath
     * exists. Any exception, such as a null path rejected by File, is logged and yields false.
     */
    public static boolean isMoreReady() {
        boolean normalMore = false;
        try {
            normalMore = AdCache.hasAd(AdConfig.MORE, null)
                    && new File(SdkSettings.moreFilePath).exists();
        } catch (Exception e) {
            SdkLog.error("hasMore error", e);
        }
        return normalMore;
    }

    public void destroy() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }
}
