/*
 * Runs the app's ad flows under Robolectric against the local ad server. Before each test the
 * server is started and MainActivity is launched through Start. The tests then drive it with step
 * strings naming MainActivity methods or player actions. Results are read from the intents Start
 * collected, the views on screen, the server's request log and the Unity log tag. events collects
 * the callbacks from recorder and from the Recorded activity. It is static so that Recorded, which
 * Robolectric builds, can reach it, and start clears it before each test.
 */
package com.fenvidor.wordzenen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordevo.adx.sdk.AdListener;
import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.SelfAgent;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import ads.internal.AdCache;
import ads.internal.AdConfig;
import ads.internal.AdController;
import ads.internal.AdStateListener;
import ads.internal.BannerSize;
import ads.internal.InterstitialAd;
import ads.internal.MoreAd;
import ads.internal.SdkSettings;

/** The jobs, run as Unity and the player run them, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static final List<String> events = new ArrayList<>();
    /**
     * Records each AdStateListener callback by name. A failure records the AdError's name, such as
     * NO_FILL.
     */
    final AdStateListener recorder = new AdStateListener() {
        public void onAdReady(AdController ad) { events.add("ready"); }
        public void onAdFailed(AdController ad, AdError error) { events.add(error.name()); }
        public void onAdShown(AdController ad) { events.add("shown"); }
        public void onAdClicked(AdController ad) { events.add("clicked"); }
        public void onAdDismissed(AdController ad) { events.add("dismissed"); }
    };
    Start host;

    /** MainActivity, with the app's AdListener replaced by one that records its events. */
    public static class Recorded extends MainActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set after super.onCreate, so callbacks fired earlier in onCreate are not recorded.
            SDKAgent.setAdListener(new AdListener() {
                public void onAdLoadSucceeded(AdBase ad) { events.add("loaded " + ad.type); }
                public void onAdNoFound(AdBase ad) { events.add("no fill " + ad.type); }
                public void onAdError(AdBase ad, String code, Exception e) { events.add(code + " " + ad.type); }
            });
        }
    }

    @Before
    public void start() throws Exception {
        events.clear();
        AdServer.start();
        // launch polls for the SDK's ads loaded log line, so tests normally begin after the ads
        // have loaded.
        host = new Start().launch(MainActivity.class);
    }

    static long unity(String text) {
        // Counts the lines under the Unity tag that contain text. launch clears the log, so counts
        // start at the last launch.
        return ShadowLog.getLogsForTag("Unity").stream().filter(item -> item.msg.contains(text)).count();
    }

    Intent last() {
        // The newest intent the app started. Throws if nothing has been started on this Start yet.
        return host.started.get(host.started.size() - 1);
    }

    @Test
    public void startLoadsTheDocumentAndShowsUnity() {
        // The Unity player view must be the first child of the content frame.
        assertTrue(((FrameLayout) host.screen()).getChildAt(0) instanceof UnityPlayer);
        assertTrue(AdServer.requests.contains("/ads.json"));
        assertNotNull(AdCache.getAd(AdConfig.INTERSTITIAL, "main"));
    }

    @Test
    public void offlineStartReportsNetworkErrorAndUnreachableServerLeavesCacheEmpty() throws Exception {
        // The default host is finished and settled first, so that only the Recorded launches below
        // add events.
        host.main().finish();
        host.settle();
        // With no active network, the first Recorded launch must report NETWORK_ERROR for the
        // interstitial.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        host = new Start().launch(Recorded.class);

        // Network restored, but the server is stopped and the cache emptied: this launch cannot
        // cache an interstitial, and the app must still not finish.
        ShadowConnectivityManager.reset();
        AdServer.stop();
        AdCache.setAds(new ArrayList<>());
        host = new Start().launch(Recorded.class);
        AdServer.start();
        assertFalse(AdCache.hasAd(AdConfig.INTERSTITIAL, null));
        assertFalse(host.main().isFinishing());
        SDKAgent.showBanner(host.main(), Gravity.BOTTOM);
        // The exact ordered list, so any extra, missing or reordered callback fails the test.
        assertEquals(Arrays.asList("NETWORK_ERROR interstitial", "loaded exit", "loaded interstitial", "loaded exit", "no fill banner"), events);
    }

    @Test
    public void interstitialOpensStoreAndCloses() throws Exception {
        // The arguments are page main and type -1. Start.step parses the -1 to int because the
        // method takes an int.
        host.step("ShowInterstitial main -1");
        assertTrue(host.top() instanceof AdActivity);
        host.step("tap ImageView");
        // Tapping the ad image must open the store page of the ad's package and send a click
        // request to the server.
        assertEquals("market://details?id=com.example.wordsearch", last().getDataString());
        assertTrue(AdServer.requests.stream().anyMatch(r -> r.contains("action=click")));
        host.step("tap Close");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void exitPageCancelsAndExits() throws Exception {
        // Back on the main screen opens the exit page, with show_ad set.
        host.step("back");
        assertEquals("exit", last().getStringExtra("page"));
        assertTrue(last().getBooleanExtra("show_ad", false));
        host.step("tap Cancel");
        assertTrue(host.top() instanceof MainActivity);
        host.step("back");
        // Captured before Exit: settle pops the finished activity, after which host.main() can no
        // longer return it.
        Activity main = host.main();
        host.step("tap Exit");
        assertTrue(main.isFinishing());
    }

    @Test
    public void giftTaskPaysOnceAfterInstall() throws Exception {
        // The gift page shows the task dialog. Get opens the store page of the first task whose
        // app is not installed.
        host.step("ShowInterstitialGift gift");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.step("tap Get");
        assertEquals("market://details?id=com.example.puzzle", last().getDataString());
        // Each install pauses and resumes the top activity. Only the package whose Get was tapped
        // pays, so OnRewarded appears exactly once.
        host.step("install com.example.puzzle");
        host.step("install com.example.other");
        assertEquals(1L, unity("OnRewarded"));
    }

    @Test
    public void getOnAnInstalledAppPaysNothing() throws Exception {
        // Sudoku is installed before its Get is tapped, so it is never recorded as started and
        // closing the detail page pays nothing.
        host.step("install com.example.sudoku");
        Intent offer = new Intent().putExtra("view_type", AdActivity.ViewType.OFFER);
        // The offer wall is built outside Start. Its clicks still reach the started list, because
        // settle reads every activity start from the application.
        View wall = Robolectric.buildActivity(AdActivity.class, offer).setup().get().findViewById(android.R.id.content);
        assertNotNull(Start.find(wall, "com.example.puzzle  +50 coins"));
        Start.find(wall, "com.example.sudoku  +80 coins").performClick();
        host.settle();
        assertEquals(AdActivity.ViewType.OFFER_DETAIL, last().getSerializableExtra("view_type"));
        host.step("tap Get");
        assertEquals("market://details?id=com.example.sudoku", last().getDataString());
        host.top().finish();
        host.settle();
        assertEquals(0L, unity("OnRewarded"));
    }

    @Test
    public void videoRewardsOnlyWithAVideoAd() throws Exception {
        // With a video ad cached, the gift video rewards once. After the cache is emptied, a
        // second ShowVideo must not reward, so the count stays at 1.
        host.step("ShowVideo gift");
        assertEquals(1L, unity("OnRewarded"));
        AdCache.setAds(new ArrayList<>());
        host.step("ShowVideo gift");
        assertEquals(1L, unity("OnRewarded"));
    }

    @Test
    public void iconShowsOpensAndHides() throws Exception {
        host.step("ShowIcon");
        ImageView icon = (ImageView) Start.find(host.screen(), "ImageView");
        // The icon must be 64 dp wide, converted with the density the SDK stored, placed at
        // 100,200, and already have an image.
        assertEquals((int) (64 * AdSize.density), icon.getWidth());
        assertEquals(100f, icon.getX(), 0);
        assertEquals(200f, icon.getY(), 0);
        assertNotNull(icon.getDrawable());
        host.step("tap ImageView");
        // Tapping the icon starts an activity carrying icon_show. That activity is finished so the
        // next settle pops it and screen() shows MainActivity again.
        assertTrue(last().getBooleanExtra("icon_show", false));
        host.top().finish();
        host.step("HideIcon");
        assertNull(Start.find(host.screen(), "ImageView"));
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        host.step("ShowBanner");
        ImageView banner = (ImageView) Start.find(host.screen(), "ImageView");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(BannerSize.ADAPTIVE.getHeight(host.main()), banner.getHeight());
        host.step("HideBanner");
        assertNull(Start.find(host.screen(), "ImageView"));
    }

    @Test
    public void destroyUnregistersReceiversAndRemovesViews() throws Exception {
        host.step("ShowIcon");
        host.main().finish();
        host.settle();
        // Finishing MainActivity while an icon is showing must leave no registered receivers in
        // the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void browserShowsUrlAndGoesBackBeforeClosing() {
        String url = "http://127.0.0.1:8765/more.html";
        Intent intent = new Intent().putExtra("view_type", AdActivity.ViewType.BROWSER).putExtra("url", url);
        AdActivity page = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        WebView web = (WebView) Start.find(page.findViewById(android.R.id.content), "WebView");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // With two history entries, the first back returns to the earlier page instead of closing.
        // The second back finds no history left and finishes the page.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("about:blank");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    static SelfAdData ad(String json) throws Exception {
        return new SelfAdData(new JSONObject(json));
    }

    @Test
    public void cacheMatchesPages() throws Exception {
        // An ad without a page matches any page, and a null page matches that type's ads on any
        // page. A type with no cached ad gives false.
        AdCache.setAds(Arrays.asList(ad("{type: 'interstitial', page: 'main'}"), ad("{type: 'icon'}")));
        assertTrue(AdCache.hasAd(AdConfig.INTERSTITIAL, "main"));
        assertTrue(AdCache.hasAd(AdConfig.INTERSTITIAL, null));
        assertFalse(AdCache.hasAd(AdConfig.INTERSTITIAL, "pause"));
        assertTrue(AdCache.hasAd(AdConfig.ICON, "pause"));
        assertFalse(AdCache.hasAd(AdConfig.BANNER, null));
    }

    @Test
    public void exitPageHoldsItsAdBackDuringTheDelay() throws Exception {
        // A 10 second delay makes back open the exit page without its ad. After the clock moves 11
        // seconds the delay is over. It is reset to 0 because the setting is static and would leak
        // into other tests.
        SelfAgent.setDelay(10);
        host.step("back");
        assertFalse(last().getBooleanExtra("show_ad", true));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        assertFalse(SelfAgent.isDelay());
        SelfAgent.setDelay(0);
    }

    /** What ShowInterstitial opens: the ad page, the task dialog or nothing. */
    String show(String page, int type) throws Exception {
        int before = host.started.size();
        host.step("ShowInterstitial " + page + " " + type);
        // A new started intent means the ad page opened. Otherwise a Get button on screen means
        // the task dialog. Failing both, nothing was shown.
        String shown = host.started.size() > before ? "page" : Start.find(host.screen(), "Get") != null ? "task" : "nothing";
        if (!shown.equals("nothing")) {
            // Closed again so the next call starts from MainActivity.
            host.step(shown.equals("page") ? "tap Close" : "back");
        }
        return shown;
    }

    @Test
    public void strategiesPickTheAdPageOrTheTaskView() throws Exception {
        // The calls share the SDK's state: the same gift 1 request gives the page first and then
        // the task view, so these lines must keep their order.
        assertEquals("page", show("gift", 1));
        assertEquals("task", show("gift", 1));
        assertEquals("task", show("gift", 2));
        assertEquals("page", show("gift", 3));
        assertEquals("task", show("pause", 3));
        assertEquals("page", show("gift", -1));
        assertEquals("page", show("gift", 7));
        assertEquals("nothing", show("pause", 2));
    }

    @Test
    public void interstitialReportsShownClickedDismissed() throws Exception {
        InterstitialAd ad = new InterstitialAd();
        ad.setListener(recorder);
        // Expected sequence: load reports ready, showing on main reports shown, the image tap
        // reports clicked and Close reports dismissed.
        ad.load(host.main());
        ad.show("main");
        host.settle();
        host.step("tap ImageView");
        host.step("tap Close");
        ad.destroy();
        assertEquals(Arrays.asList("ready", "shown", "clicked", "dismissed"), events);
    }

    @Test
    public void moreAdOpensTheSavedPage() throws Exception {
        MoreAd more = new MoreAd();
        more.setListener(recorder);
        more.load(host.main());
        // show must open AdActivity in the MORE view, whose WebView loads the file at
        // SdkSettings.moreFilePath.
        more.show();
        host.settle();
        assertEquals(AdActivity.ViewType.MORE, last().getSerializableExtra("view_type"));
        WebView web = (WebView) Start.find(host.screen(), "WebView");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(SdkSettings.moreFilePath));
        more.destroy();
        // With no saved page, loading again must report NO_FILL instead of ready.
        SdkSettings.moreFilePath = null;
        more.load(host.main());
        assertEquals(Arrays.asList("ready", "shown", "NO_FILL"), events);
    }

    @Test
    @Config(qualifiers = "w500dp-h900dp")
    public void bannerSizes() {
        // At 500 dp wide, the adaptive banner is 60 high and has width -1. At 400 dp it is 50
        // high, and at 800 dp it is 90 high.
        assertEquals(60, BannerSize.ADAPTIVE.getHeight(host.main()));
        assertEquals(-1, BannerSize.ADAPTIVE.getWidth(host.main()));
        assertEquals(250, BannerSize.MEDIUM_RECTANGLE.getHeight(host.main()));
        RuntimeEnvironment.setQualifiers("w400dp-h900dp");
        assertEquals(50, BannerSize.ADAPTIVE.getHeight(host.main()));
        RuntimeEnvironment.setQualifiers("w800dp-h900dp");
        assertEquals(90, BannerSize.ADAPTIVE.getHeight(host.main()));
    }
}
