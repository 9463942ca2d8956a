/*
 * Runs on SdkRuntime.handler after IconAd renders. It detaches the icon view from any parent,
 * hands the view to the listener and records a show.
 */
package ads.internal;

import android.view.ViewGroup;

class IconAdShowTask implements Runnable {

    final IconAd owner;

    IconAdShowTask(IconAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Android rejects adding a view that already has a parent, so it is removed first.
        ViewGroup parent = (ViewGroup) owner.iconView.getParent();
        if (parent != null) {
            parent.removeView(owner.iconView);
        }

        if (owner.adData != null) {
            try {
                SdkLog.log(AdConfig.PLATFORM, AdConfig.ICON, null, "show==>" + owner.adData.pkgname);
                // IconAd posts this task only after checking listener, so it is not checked again
                // here.
                owner.listener.onAdViewReady(owner, owner.iconView);

                if (SdkSettings.trackEnabled) {
                    AdTracker.track(AdConfig.ICON,
                            owner.adData.res,
                            AdTracker.SHOW, null,
                            owner.adData.pkgname);
                }

            } catch (Exception e) {
                SdkLog.exception(e);
            }

        }

    }

}
