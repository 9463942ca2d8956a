/*
 * Extends AdStateListener with loaded and closed callbacks; ExitAd accepts only this listener
 * type.
 */
package ads.internal;

public abstract class AdCallback extends AdStateListener {
    public abstract void onAdLoaded(AdController ad);

    public abstract void onAdClosed(AdController ad);
}
