/*
 * Single host activity for the SDK's full-screen pages. onCreate locks the orientation in effect,
 * reads a ViewType from the "view_type" extra and builds the matching AdPage. Every later
 * lifecycle, activity-result, save-state and back event is forwarded to that page. ExitAd,
 * InterstitialAd, IconAd and MoreAd each set the extra when launching.
 */
package com.dordevo.adx.sdk.adboost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import ads.internal.AdPage;
import ads.internal.BrowserPage;
import ads.internal.InterstitialPage;
import ads.internal.MorePage;
import ads.internal.OfferDetailPage;
import ads.internal.OfferPage;

public class AdActivity extends Activity {

    /**
     * Sent as a Serializable extra; launchers and onCreate both use the INTERSTITAL spelling.
     */
    public enum ViewType {
        INTERSTITAL, OFFER, OFFER_DETAIL, MORE, BROWSER
    }

    private ViewType viewType;
    private AdPage page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to the current orientation keeps the device from rotating this activity while a
        // page is displayed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (this.getIntent() != null) {
            viewType = (ViewType) getIntent().getSerializableExtra("view_type");
        }

        // Each ViewType maps to exactly one page class. The extra must hold one of them, because
        // page is used unchecked from here on.
        if (viewType == ViewType.INTERSTITAL) {
            page = new InterstitialPage();
        } else if (viewType == ViewType.MORE) {
            page = new MorePage();
        } else if (viewType == ViewType.OFFER) {
            page = new OfferPage();
        } else if (viewType == ViewType.OFFER_DETAIL) {
            page = new OfferDetailPage();
        } else if (viewType == ViewType.BROWSER) {
            page = new BrowserPage();
        }
        page.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        page.onStop();
    }


    @Override
    protected void onDestroy() {
        // The page is torn down before the activity's own onDestroy runs.
        page.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        page.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The page decides: true lets the activity handle back normally, and false consumes the
        // event.
        if (page.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
