/*
 * Forwards a task interstitial view's show and close events to the owning InterstitialAd's
 * listener as onAdShown and onAdDismissed. InterstitialAd uses it under strategy 3 when no ad is
 * cached.
 */
package ads.internal;

import com.dordevo.adx.sdk.task.TaskViewListener;

class TaskFallbackListener implements TaskViewListener {

    final InterstitialAd owner;

    TaskFallbackListener(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        // The listener is read at event time, so the current one, or none, applies.
        if (owner.listener != null) {
            owner.listener.onAdShown(owner);
        }
    }

    @Override
    public void onClose() {
        if (owner.listener != null) {
            owner.listener.onAdDismissed(owner);
        }
    }

}
