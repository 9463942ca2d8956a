/*
 * Extends the interstitial event dispatch with the exit page's two events: exit goes to the
 * listener's onAdClosed and cancel to onAdDismissed. Any other event falls back to the shown,
 * clicked and dismissed handling.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.Context;

import ads.internal.AdCallback;
import ads.internal.ExitAd;

/**
 * The exit page adds "exit", reported as onAdClosed, and "cancel", reported as onAdDismissed.
 */
public class ExitReceiver extends InterstitialReceiver {
    public ExitReceiver(Context context, String uniqueId, ExitAd ad, AdCallback listener) {
        super(context, uniqueId, ad, listener);
    }

    @Override
    protected void onEvent(String event) {
        if ("exit".equals(event)) {
            ((AdCallback) listener).onAdClosed(ad);
        } else if ("cancel".equals(event)) {
            listener.onAdDismissed(ad);
        } else {
            super.onEvent(event);
        }
    }
}
