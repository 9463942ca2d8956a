/*
 * Makes a view for the first cached banner of any page and hands it to the listener on the main
 * looper. load fails at once through the listener when the network flag is down or no banner is
 * cached. Otherwise the view shows the banner's image, opens the store and tracks a click when
 * tapped, and AdViewShowTask delivers it.
 */
package ads.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The banner ad: builds an ImageView for the cached banner and delivers it through
 * AdViewShowTask posted to SdkRuntime.handler.
 */
public class AdViewHolder implements AdController {

    AdStateListener listener;
    View adView;

    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    public void load(final Context context) {
        final SelfAdData adData = AdCache.getAd(AdConfig.BANNER);
        if (!SdkState.networkAvailable || adData == null) {
            if (listener != null) {
                // The network flag is checked first, so with no network the error is NETWORK_ERROR
                // even when a banner is cached.
                listener.onAdFailed(this, SdkState.networkAvailable ? AdError.NO_FILL : AdError.NETWORK_ERROR);
            }
            return;
        }
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(adData.iconurl, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdOpener.open(context, adData, AdConfig.BANNER);
                if (listener != null) {
                    listener.onAdClicked(AdViewHolder.this);
                }
                if (SdkSettings.trackEnabled) {
                    AdTracker.track(AdConfig.BANNER, adData.res, AdTracker.CLICK, null, adData.pkgname);
                }
            }
        });
        adView = view;
        // Without a listener the view is still built and kept in adView, but nothing delivers it.
        if (listener != null) {
            SdkRuntime.handler.post(new AdViewShowTask(this));
        }
    }
}
