package com.dordevo.adx.sdk;

import com.dordevo.adx.sdk.ads.model.AdBase;

/**
 * The app's view of ad events. onRewarded has a body, so overriding it is optional.
 */
public abstract class AdListener {
    public abstract void onAdLoadSucceeded(AdBase ad);

    /** No ad fills the request. */
    public abstract void onAdNoFound(AdBase ad);

    /** code is the AdError's name, such as NETWORK_ERROR. */
    public abstract void onAdError(AdBase ad, String code, Exception e);

    /** A rewarded video was watched to its end. */
    public void onRewarded(AdBase ad) {
    }
}
