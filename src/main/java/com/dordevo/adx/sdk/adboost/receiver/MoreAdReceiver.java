package com.dordevo.adx.sdk.adboost.receiver;

import android.content.Context;

import ads.internal.AdStateListener;
import ads.internal.MoreAd;

/**
 * The more page sends the same events as an interstitial page.
 */
public class MoreAdReceiver extends InterstitialReceiver {
    public MoreAdReceiver(Context context, String uniqueId, MoreAd ad, AdStateListener listener) {
        super(context, uniqueId, ad, listener);
    }
}
