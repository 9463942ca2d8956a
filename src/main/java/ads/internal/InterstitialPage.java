/*
 * Builds a vertical layout of an optional ad image over its buttons and reports shown, clicked and
 * a closing result to the opener's receiver through send. onCreate picks the ad and the starting
 * result. onClick either opens the store or finishes the activity. onDestroy sends the result once
 * the page goes away, however it closed.
 */
package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The interstitial page: the page's cached ad, or the icon ad given with icon_show, and Close.
 * The "exit" page shows its ad only when show_ad is true and has Exit and Cancel instead; back
 * cancels it.
 */
public class InterstitialPage extends AdPage implements View.OnClickListener {

    private SelfAdData adData;
    private String type;
    private String page;
    private ImageView adView;
    private Button exitButton;
    /** What the page reports when it closes: dismissed, or for the exit page cancel or exit. */
    private String result;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        Intent intent = activity.getIntent();
        page = intent.getStringExtra("page");
        boolean exit = "exit".equals(page);
        // This default covers every close except the Exit button, back included: on the exit page
        // both Cancel and back report cancel.
        result = exit ? "cancel" : "dismissed";
        // icon_show wins over show_ad. With both off, or with no cached ad for the page, adData
        // stays null and only the buttons show.
        if (intent.getBooleanExtra("icon_show", false)) {
            type = AdConfig.ICON;
            adData = (SelfAdData) intent.getSerializableExtra("icon_data");
        } else if (intent.getBooleanExtra("show_ad", true)) {
            type = AdConfig.INTERSTITIAL;
            adData = AdCache.getAd(type, page);
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (adData != null) {
            adView = new ImageView(activity);
            ImageLoader.getInstance().displayImage(adData.iconurl, adView);
            adView.setOnClickListener(this);
            // Height 0 with weight 1 lets the image take all the height the buttons leave over.
            layout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            // shown and the show track go out only when an ad is actually on screen.
            send("shown");
            SdkLog.log(AdConfig.PLATFORM, type, page, "show==>" + adData.pkgname);
            if (SdkSettings.trackEnabled) {
                AdTracker.track(type, adData.res, AdTracker.SHOW, page, adData.pkgname);
            }
        }
        if (exit) {
            exitButton = addButton(layout, "Exit");
            addButton(layout, "Cancel");
        } else {
            addButton(layout, "Close");
        }
        activity.setContentView(layout);
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == adView) {
            AdOpener.open(activity, adData, type);
            send("clicked");
            if (SdkSettings.trackEnabled) {
                AdTracker.track(type, adData.res, AdTracker.CLICK, page, adData.pkgname);
            }
        } else {
            // On a non-exit page exitButton is null, so every button there just finishes with the
            // default result.
            if (v == exitButton) {
                result = "exit";
            }
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Sent from onDestroy, so the result reaches the receiver on every way out.
        send(result);
    }
}
