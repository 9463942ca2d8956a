/*
 * Forwards a task interstitial view's show and close events to the owning InterstitialAd's
 * listener as onAdShown and onAdDismissed. InterstitialAd uses it under strategy 1 once the show
 * count is not 1.
 */
package ads.internal;

import com.dordevo.adx.sdk.task.TaskViewListener;

class RepeatShowTaskListener implements TaskViewListener {

    final InterstitialAd owner;

    RepeatShowTaskListener(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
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
