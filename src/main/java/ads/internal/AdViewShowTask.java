/*
 * Runnable that detaches an AdViewHolder's ad view from any current parent and then hands the view
 * to the holder's listener through onAdViewReady.
 */
package ads.internal;

import android.view.ViewGroup;

class AdViewShowTask implements Runnable {

    final AdViewHolder owner;

    AdViewShowTask(AdViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Android rejects adding a view that already has a parent, so it is removed first and the
        // listener can attach it anywhere.
        ViewGroup parent = (ViewGroup) owner.adView.getParent();
        if (parent != null) {
            parent.removeView(owner.adView);
        }
        owner.listener.onAdViewReady(owner, owner.adView);
    }

}
