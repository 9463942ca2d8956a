/*
 * Connects an ad page to its owner through broadcasts kept inside this app. The page calls send
 * with its unique id and an event name. A receiver registered for the same id turns the event into
 * a listener call. Every ad uses the one action, so the id alone tells receivers apart. register
 * and unregister each check a flag, so calling either one twice does nothing.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ads.internal.AdController;
import ads.internal.AdStateListener;

/**
 * Turns the events that an ad page broadcasts for this unique id into listener calls.
 */
public class InterstitialReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.dordevo.adx.sdk.AD_EVENT";

    private final Context context;
    private final String uniqueId;
    protected final AdController ad;
    protected final AdStateListener listener;
    private boolean registered;

    public InterstitialReceiver(Context context, String uniqueId, AdController ad, AdStateListener listener) {
        this.context = context;
        this.uniqueId = uniqueId;
        this.ad = ad;
        this.listener = listener;
    }

    /** Sends an event of the page with this unique id. */
    public static void send(Context context, String uniqueId, String event) {
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("unique_id", uniqueId).putExtra("event", event));
    }

    public void register() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast for another id is ignored, and so is every broadcast when there is no
        // listener. A missing id extra gives null, which equals rejects.
        if (listener != null && uniqueId.equals(intent.getStringExtra("unique_id"))) {
            onEvent(intent.getStringExtra("event"));
        }
    }

    /**
     * Unknown or null events are dropped. Subclasses handle their own events first and call this
     * for the rest.
     */
    protected void onEvent(String event) {
        if ("shown".equals(event)) {
            listener.onAdShown(ad);
        } else if ("clicked".equals(event)) {
            listener.onAdClicked(ad);
        } else if ("dismissed".equals(event)) {
            listener.onAdDismissed(ad);
        }
    }
}
