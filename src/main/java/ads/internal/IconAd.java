/*
 * Icon ad controller. load checks the network and the icon cache, builds an ImageView from the
 * cached icon ad, and posts an IconAdShowTask that hands the view to the listener. Failures reach
 * onAdFailed as NETWORK_ERROR or NO_FILL. Taps on the view reach onIconClick, which opens the ad,
 * then reports and tracks the click. handleIconClick is a static click path that works from the
 * cache without an instance.
 */
package ads.internal;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IconAd implements AdController {

    /**
     * Package-private so IconAdShowTask and the click listener can reach it.
     */
    AdStateListener listener;

    private Context context;
    //IconView
    ImageView iconView;
    //广告数据
    SelfAdData adData;

    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;

        if (!SdkState.networkAvailable) {
            if (listener != null) {
                listener.onAdFailed(this, AdError.NETWORK_ERROR);
            }
        } else {
            // isIconReady only checks presence; renderIcon fetches again and can still find
            // nothing.
            if (!isIconReady()) {
                if (listener != null) {
                    listener.onAdFailed(this, AdError.NO_FILL);
                }
            } else {
                renderIcon();
            }
        }
    }

    /**
     * 展示Icon
     */
    private void renderIcon() {
        try {
            // A new view is made on every render, replacing the one from the previous load.
            iconView = new ImageView(context);
            this.adData = AdCache.getAd(AdConfig.ICON);
            if (this.adData == null) {
                if (listener != null) {
                    listener.onAdFailed(this, AdError.NO_FILL);
                }
            } else {
                // Sets res from the icon field, because the click and show tracking calls read
                // res.
                adData.res = adData.icon;

                SdkLog.log(AdConfig.PLATFORM, AdConfig.ICON, null, "show " + adData.pkgname);
                // Image loading is asynchronous, so the view may be handed out before its bitmap
                // appears.
                ImageLoader.getInstance().displayImage(adData.iconurl, iconView);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                iconView.setLayoutParams(params);

                iconView.setOnClickListener(new IconAdClickListener(this));

                // Without a listener nothing is posted, so the view is never delivered or tracked
                // as shown. IconAdShowTask depends on this check for a non-null listener.
                if (listener != null) {
                    SdkRuntime.handler.post(new IconAdShowTask(this));
                }
            }

        } catch (Exception e) {
            // A failure here is only logged; the listener receives no onAdFailed.
            SdkLog.error("cache Icon error", e);

        }
    }

    /**
     * Works on the adData kept by renderIcon, so before a successful render it does nothing.
     */
    public void onIconClick() {
        try {
            if (adData != null) {
                adData.res = adData.icon;
                // On supported devices the icon ad opens inside AdActivity's interstitial view
                // with the record attached; otherwise AdOpener opens it directly.
                if (CapabilityChecker.isSupported()) {
                    Intent intent = new Intent(AppContext.context, AdActivity.class);
                    intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                    intent.putExtra("icon_show", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("icon_data", adData);
                    AppContext.context.startActivity(intent);
                } else {

                    AdOpener.open(SdkRuntime.context, adData,
                            AdConfig.ICON);
                }

                // Reporting and tracking happen after either open path; an exception while opening
                // skips both.
                if (listener != null) {
                    listener.onAdClicked(this);
                }
                if (SdkSettings.trackEnabled) {
                    AdTracker.track(AdConfig.ICON,
                            adData.res,
                            AdTracker.CLICK, null,
                            adData.pkgname);
                }
                SdkLog.log(AdConfig.PLATFORM, AdConfig.ICON, null, "click==>" + adData.pkgname);
            }
        } catch (Exception e) {
            SdkLog.error("IconManager adClick e", e);
        }
    }

    /**
     * Static click path. It fetches the currently cached icon ad itself and opens it the same way
     * as onIconClick, but fires no listener event and no click tracking.
     */
    public static void handleIconClick() {
        try {

            SelfAdData adrec = AdCache
                    .getAd(AdConfig.ICON);
            if (adrec != null) {
                SdkLog.log(AdConfig.PLATFORM, AdConfig.ICON, null, "clicked");
                if (CapabilityChecker.isSupported()) {
                    Intent intent = new Intent(AppContext.context, AdActivity.class);
                    intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                    intent.putExtra("icon_show", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("icon_data", adrec);
                    AppContext.context.startActivity(intent);
                } else {
                    // Here res is set only on the AdOpener path, whereas onIconClick sets it
                    // before either path.
                    adrec.res = adrec.icon;
                    AdOpener.open(SdkRuntime.context, adrec, AdConfig.ICON);
                }
            }
        } catch (Exception e) {
            SdkLog.error("IconManager adClick e", e);
        }
    }

    public static boolean isIconReady() {
        return AdCache.hasAd(AdConfig.ICON, null);
    }

}
