/*
 * Interstitial ad controller. load registers an InterstitialReceiver built with a random
 * per-instance id and reports ready. show uses ShowRecord's strategy for the page to choose how to
 * present the ad. It either starts AdActivity in interstitial mode with that id and the page name,
 * or shows a TaskAgent task view whose events reach the listener through one of four
 * TaskViewListener classes. load must run before show because only load sets the context.
 */
package ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.receiver.InterstitialReceiver;
import com.dordevo.adx.sdk.task.TaskAgent;

import java.util.UUID;

public class InterstitialAd implements AdController {

    /**
     * Package-private so the task view listeners can read it at event time.
     */
    AdStateListener listener;

    protected Context context;
    /**
     * Created once per instance and shared by the receiver and every launch intent.
     */
    protected String uniqueId = UUID.randomUUID().toString();
    protected InterstitialReceiver receiver;

    private String pageName;


    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        this.context = context;
        // With no network the receiver is not registered and no ready event fires.
        if (!SdkState.networkAvailable) {

            if (listener != null) {
                listener.onAdFailed(this, AdError.NETWORK_ERROR);
            }

        } else {
            if (receiver == null) {
                // Built on the first load and reused afterwards; it keeps the listener passed at
                // that moment.
                receiver = new InterstitialReceiver(context, uniqueId, this, listener);
            }
            // register runs on every load, including repeat loads on the same receiver.
            receiver.register();

            if (listener != null) {
                // Ready is reported without checking the cache; show checks the cache per page.
                listener.onAdReady(this);
            }
        }
    }

    public void show(String pageName) {

        // Stored so the task view calls below use the same page name.
        this.pageName = pageName;
        // -1, 3 and any unknown value show the cached ad when one exists. 1 shows the cached ad on
        // count 1 and prefers a task view later. 2 prefers a task view but requires a cached ad.
        // 3 falls back to a task view when no ad is cached.
        int showPageStrategy = ShowRecord.getInstance().getStrategy(AdConfig.INTERSTITIAL, pageName);

        // Strategy -1 behaves like the final unknown-value branch: launch only when a cached ad
        // exists, otherwise do nothing.
        if (showPageStrategy == -1) {

            boolean show = AdCache.hasAd(AdConfig.INTERSTITIAL, pageName);

            if (show) {

                Intent intent = new Intent(context, AdActivity.class);
                // unique_id matches the id given to this instance's receiver, and page passes the
                // page name to AdActivity.
                intent.putExtra("unique_id", uniqueId);
                intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                intent.putExtra("page", pageName);
                // Launching from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);

            }


        } else if (showPageStrategy == 1) {

            // The count comes from ShowRecord. For example, count 1 opens the cached ad, while
            // count 2 prefers a task view.
            int count = ShowRecord.getInstance().getShowCount(AdConfig.INTERSTITIAL, pageName);

            if (count == 1) {


                boolean show = AdCache.hasAd(AdConfig.INTERSTITIAL, pageName);

                if (show) {
                    Intent intent = new Intent(context, AdActivity.class);
                    intent.putExtra("unique_id", uniqueId);
                    intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                    intent.putExtra("page", pageName);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else {
                    boolean task = AdCache.hasAd(AdConfig.INTERSTITIAL, pageName) && TaskAgent.hasInterstitialTaskData();
                    if (task) {
                        // FirstShowTaskListener forwards this view's show and close events to the
                        // listener.
                        TaskAgent.showTaskInterstitialView(this.pageName, new FirstShowTaskListener(this));

                    }
                }

            } else {
                // For any count other than 1, including 0, a task view needs both task data and a
                // cached ad. Without task data, the cached ad opens in AdActivity instead.
                boolean task = TaskAgent.hasInterstitialTaskData();
                if (task) {
                    boolean show = AdCache.hasAd(AdConfig.INTERSTITIAL, pageName);
                    if (show) {
                        TaskAgent.showTaskInterstitialView(this.pageName, new RepeatShowTaskListener(this));
                    }

                } else {

                    boolean show = AdCache.hasAd(AdConfig.INTERSTITIAL, pageName);

                    if (show) {
                        Intent intent = new Intent(context, AdActivity.class);
                        intent.putExtra("unique_id", uniqueId);
                        intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                        intent.putExtra("page", pageName);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }

                }
            }

        } else if (showPageStrategy == 2) {

            // Strategy 2 shows nothing when no ad is cached, even if task data exists.
            boolean show = AdCache.hasAd(AdConfig.INTERSTITIAL, pageName);

            if (show) {

                boolean task = TaskAgent.hasInterstitialTaskData();
                if (task) {
                    // The task view wins when task data exists; otherwise the cached ad opens in
                    // AdActivity.
                    TaskAgent.showTaskInterstitialView(this.pageName, new TaskPreferredListener(this));

                } else {
                    Intent intent = new Intent(context, AdActivity.class);
                    intent.putExtra("unique_id", uniqueId);
                    intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                    intent.putExtra("page", pageName);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }

            }


        } else if (showPageStrategy == 3) {

            // Strategy 3 reverses strategy 2: the cached ad comes first, and a task view is shown
            // only when nothing is cached.
            boolean show = AdCache.hasAd(AdConfig.INTERSTITIAL, pageName);

            if (show) {
                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra("unique_id", uniqueId);
                intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                intent.putExtra("page", pageName);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            } else {
                boolean task = TaskAgent.hasInterstitialTaskData();
                if (task) {
                    TaskAgent.showTaskInterstitialView(this.pageName, new TaskFallbackListener(this));
                }
            }


        } else {

            // Any other strategy value gets the plain cached-ad launch.
            boolean show = AdCache.hasAd(AdConfig.INTERSTITIAL, pageName);

            if (show) {

                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra("unique_id", uniqueId);
                intent.putExtra("view_type", AdActivity.ViewType.INTERSTITAL);
                intent.putExtra("page", pageName);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);

            }


        }

    }

    /**
     * A true result from task data alone lets only strategy 3 show anything; every other branch of
     * show also needs a cached ad.
     */
    public static boolean isInterstitialReady(String adName) {
        return AdCache.hasAd(AdConfig.INTERSTITIAL, adName)
                || TaskAgent.hasInterstitialTaskData();
    }

    public void destroy() {
        // Nulling the field makes the next load build and register a new receiver.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

}
