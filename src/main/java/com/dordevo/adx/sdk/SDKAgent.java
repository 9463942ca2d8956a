/*
 * Starts the SDK from the app's first activity and routes each public call to the cache, the ad
 * objects or the task agent. onCreate fills the shared static state (contexts, main-looper
 * handler, density, network flag, server address). A background thread then loads the server's
 * document and posts back to the main looper to create the interstitial and exit ad objects. Until
 * that post runs, interstitialAd and exitAd are null and the calls that show them do nothing. Each
 * of those ad objects, and each banner and icon, gets a Relay, which turns its events into calls
 * on the app's listeners as they stand when the event fires.
 */
package com.dordevo.adx.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.SelfAgent;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.task.TaskAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rewardedvideo.RewardedVideo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import ads.internal.AdCache;
import ads.internal.AdCallback;
import ads.internal.AdConfig;
import ads.internal.AdController;
import ads.internal.AdTracker;
import ads.internal.AdViewHolder;
import ads.internal.AppContext;
import ads.internal.BannerSize;
import ads.internal.DisplayUtil;
import ads.internal.ExitAd;
import ads.internal.IconAd;
import ads.internal.InterstitialAd;
import ads.internal.SdkLog;
import ads.internal.SdkRuntime;
import ads.internal.SdkSettings;
import ads.internal.SdkState;
import ads.internal.ShowRecord;

/**
 * The SDK's face to the app: set-up, lifecycle, and one call for each kind of ad.
 */
public class SDKAgent {

    private static int umengAnalyticsType;
    private static float coinCurrency = 1f;
    private static boolean versionCheckEnable;
    /**
     * Relay reads this field when an event fires, so a later setAdListener also reaches ads that
     * are already loaded.
     */
    private static AdListener adListener;
    private static TaskActiveListener taskActiveListener;
    /**
     * Set by showExit and read by Relay's close and dismiss callbacks.
     */
    private static ExitListener exitListener;

    private static InterstitialAd interstitialAd;
    private static ExitAd exitAd;
    /**
     * The icon and banner views now on screen, kept so that hide and the next show can take them
     * down; at most one of each is held.
     */
    private static View iconView;
    private static View bannerView;

    public static void setUmengAnalyticsType(int type) {
        umengAnalyticsType = type;
    }

    public static void setCoinCurrency(float currency) {
        coinCurrency = currency;
    }

    public static void setVersionCheckEnable(boolean enable) {
        versionCheckEnable = enable;
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        taskActiveListener = listener;
    }

    /** Sets up the SDK; loads the ad server's document off the main thread, then the ad objects on it. */
    public static void onCreate(final Activity activity) {
        // The application context is stored first, since the image loader setup below reads it.
        AppContext.context = activity.getApplicationContext();
        SdkRuntime.context = activity;
        // The handler must exist before the loading thread starts, because that thread posts to
        // it.
        SdkRuntime.handler = new Handler(Looper.getMainLooper());
        AdSize.density = DisplayUtil.getDensity(activity);
        // The start time is taken before the document sets the delay, so the delay counts from
        // here.
        SelfAgent.start();
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Checked only here: if the network comes back later, the document isn't reloaded.
        SdkState.networkAvailable = network != null && network.isConnected();
        // The image loader is a process-wide singleton, so a second onCreate skips its setup.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(AppContext.context));
        }
        // If the app has no meta-data at all, metaData is null and the NullPointerException lands
        // in the catch; if only the key is missing, serverUrl becomes null.
        try {
            SdkSettings.serverUrl = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("adx_server_url");
        } catch (Exception e) {
            SdkLog.error("no adx_server_url", e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without network the document isn't fetched, yet the ad objects below are still
                // created over the cache as it stands.
                if (SdkState.networkAvailable) {
                    loadDocument(activity);
                }
                // Posting back creates the ad objects on the main looper, and only after the
                // document has filled AdCache.
                SdkRuntime.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAd interstitial = new InterstitialAd();
                        interstitial.setListener(new Relay(AdConfig.INTERSTITIAL));
                        interstitial.load(activity);
                        // The field is assigned only after load, so show calls see the object once
                        // its load has started.
                        interstitialAd = interstitial;
                        ExitAd exit = new ExitAd();
                        exit.setListener(new Relay("exit"));
                        exit.load(activity);
                        exitAd = exit;
                        SdkLog.log(AdConfig.PLATFORM, null, null, "ads loaded");
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches ads.json from the server and spreads it over the SDK's settings, ad cache and task
     * list, plus the more page saved to files/more.html. Missing keys fall back: track to false,
     * delay to 0, and an absent ads or tasks array replaces the cache or list with an empty one.
     * An exception stops the remaining steps, but steps already done stay; moreFilePath is set
     * only after the file was written.
     */
    private static void loadDocument(Context context) {
        try {
            JSONObject document = new JSONObject(read(SdkSettings.serverUrl + "ads.json"));
            SdkSettings.trackEnabled = document.optBoolean("track");
            SelfAgent.setDelay(document.optLong("delay"));
            AdCache.setAds(parse(document.optJSONArray("ads")));
            TaskAgent.setTasks(parse(document.optJSONArray("tasks")));
            // The more value is a second URL, and what gets saved is the body it returns.
            if (document.has("more")) {
                File file = new File(context.getFilesDir(), "more.html");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(read(document.getString("more")).getBytes("UTF-8"));
                }
                SdkSettings.moreFilePath = file.getPath();
            }
        } catch (Exception e) {
            SdkLog.error("load ads error", e);
        }
    }

    /**
     * Reads a whole response as one string: the \\A delimiter matches only at the start of input,
     * so the first token is the full text. An empty body gives "", which the JSON parse in
     * loadDocument then rejects.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Turns a JSON array into ad records in order, logging each one; a null array gives an empty
     * list.
     */
    private static List<SelfAdData> parse(JSONArray array) {
        List<SelfAdData> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            SelfAdData ad = new SelfAdData(array.optJSONObject(i));
            SdkLog.log(AdConfig.PLATFORM, ad.type, ad.page, "loaded " + ad.pkgname);
            list.add(ad);
        }
        return list;
    }

    public static void onResume(Activity activity) {
        // The resumed activity becomes the SDK's current activity, and each resume has TaskAgent
        // check installs with the latest task listener and coin currency.
        SdkRuntime.context = activity;
        TaskAgent.checkInstalls(activity, taskActiveListener, coinCurrency);
    }

    public static void onPause(Activity activity) {
        SdkLog.log(AdConfig.PLATFORM, null, null, "pause");
    }

    /**
     * Destroys both ad objects if they exist and takes the icon and banner off screen.
     */
    public static void onDestroy(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (exitAd != null) {
            exitAd.destroy();
        }
        hideIcon(activity);
        hideBanner(activity);
    }

    public static boolean hasInterstitial(String page) {
        return InterstitialAd.isInterstitialReady(page);
    }

    public static void showInterstitial(String page, int type) {
        // The strategy and count are recorded even when the interstitial object doesn't exist yet.
        // Two calls for page main with type 2 leave getShowCount at 2 and getStrategy at 2.
        ShowRecord.getInstance().record(AdConfig.INTERSTITIAL, page, type);
        if (interstitialAd != null) {
            interstitialAd.show(page);
        }
    }

    public static boolean hasInterstitialGift(String page) {
        return TaskAgent.hasInterstitialTaskData();
    }

    public static void showInterstitialGift(String page) {
        TaskAgent.showTaskInterstitialView(page, null);
    }

    public static boolean hasVideo(String page) {
        return AdCache.hasAd(AdConfig.VIDEO, page);
    }

    public static void showVideo(final String page) {
        final SelfAdData ad = AdCache.getAd(AdConfig.VIDEO, page);
        // With no video for the page, the call returns without telling the listener.
        if (ad == null) {
            return;
        }
        if (SdkSettings.trackEnabled) {
            // The show is tracked before playback starts, so it counts even if the video never
            // finishes.
            AdTracker.track(AdConfig.VIDEO, ad.res, AdTracker.SHOW, page, ad.pkgname);
        }
        RewardedVideo.play(ad.res, new RewardedVideo.Listener() {
            @Override
            public void onCompleted() {
                if (adListener != null) {
                    // Only a completed video rewards; the AdBase carries the video type and the
                    // requested page.
                    adListener.onRewarded(new AdBase(AdConfig.VIDEO, page));
                }
            }
        });
    }

    public static boolean hasIcon() {
        return IconAd.isIconReady();
    }

    /** parent null means the activity's content. */
    public static void showIcon(final Activity activity, final int width, final int height, final int x, final int y,
                                final ViewGroup parent) {
        // Taking down the old icon first keeps only one on screen.
        hideIcon(activity);
        IconAd icon = new IconAd();
        icon.setListener(new Relay(AdConfig.ICON) {
            @Override
            public void onAdViewReady(AdController ad, View view) {
                // A null parent puts the icon in the activity's content frame; x and y then set
                // its position in pixels.
                ViewGroup group = parent != null ? parent : (ViewGroup) activity.findViewById(android.R.id.content);
                group.addView(view, width, height);
                view.setX(x);
                view.setY(y);
                iconView = view;
            }
        });
        // The view arrives later through onAdViewReady, so iconView stays null until then.
        icon.load(activity);
    }

    public static void hideIcon(Activity activity) {
        remove(iconView);
        iconView = null;
    }

    public static boolean hasBanner(String page) {
        return AdCache.hasAd(AdConfig.BANNER, page);
    }

    public static void showBanner(final Activity activity, final int gravity) {
        hideBanner(activity);
        AdViewHolder banner = new AdViewHolder();
        banner.setListener(new Relay(AdConfig.BANNER) {
            @Override
            public void onAdViewReady(AdController ad, View view) {
                // The banner is laid over the content with the given gravity, e.g. Gravity.BOTTOM
                // to sit at the bottom edge.
                activity.addContentView(view, new FrameLayout.LayoutParams(BannerSize.ADAPTIVE.getWidth(activity),
                        BannerSize.ADAPTIVE.getHeight(activity), gravity));
                bannerView = view;
            }
        });
        banner.load(activity);
    }

    public static void hideBanner(Activity activity) {
        remove(bannerView);
        bannerView = null;
    }

    /**
     * Does nothing for null or for a view with no parent, so hide can be called any number of
     * times.
     */
    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void showExit(Activity activity, ExitListener listener) {
        // The listener is stored even when the exit ad isn't created yet, in which case nothing is
        // shown.
        exitListener = listener;
        if (exitAd != null) {
            exitAd.showExit();
        }
    }

    public static void exit(Activity activity) {
        activity.finish();
    }

    /** Ad objects keep the listener of their first load: this one forwards to the app's latest listeners. */
    private static class Relay extends AdCallback {
        /**
         * The ad type put into every AdBase this relay builds.
         */
        private final String type;

        Relay(String type) {
            this.type = type;
        }

        /**
         * The end of a load is ignored; the app hears of success only through onAdReady.
         */
        @Override
        public void onAdLoaded(AdController ad) {
        }

        @Override
        public void onAdReady(AdController ad) {
            if (adListener != null) {
                adListener.onAdLoadSucceeded(new AdBase(type, null));
            }
        }

        @Override
        public void onAdFailed(AdController ad, AdError error) {
            // NO_FILL becomes onAdNoFound. Any other error goes to onAdError by name, e.g.
            // NETWORK_ERROR, with a null exception.
            if (adListener != null && error == AdError.NO_FILL) {
                adListener.onAdNoFound(new AdBase(type, null));
            } else if (adListener != null) {
                adListener.onAdError(new AdBase(type, null), error.name(), null);
            }
        }

        @Override
        public void onAdClosed(AdController ad) {
            if (exitListener != null) {
                exitListener.onExit();
            }
        }

        @Override
        public void onAdDismissed(AdController ad) {
            // Only the exit ad's dismiss means the player said no; dismisses of other ads aren't
            // passed on.
            if (ad instanceof ExitAd && exitListener != null) {
                exitListener.onNo();
            }
        }
    }
}
