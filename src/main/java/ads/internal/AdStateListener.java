package ads.internal;

import android.view.View;

import com.dordevo.adx.sdk.adboost.AdError;

/**
 * Events of an ad object. Every method is empty, so a listener overrides only what it needs.
 */
public abstract class AdStateListener {
    public void onAdReady(AdController ad) {
    }

    public void onAdFailed(AdController ad, AdError error) {
    }

    public void onAdShown(AdController ad) {
    }

    public void onAdClicked(AdController ad) {
    }

    public void onAdDismissed(AdController ad) {
    }

    public void onAdViewReady(AdController ad, View view) {
    }
}
