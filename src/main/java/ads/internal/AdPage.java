package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordevo.adx.sdk.adboost.receiver.InterstitialReceiver;

/**
 * One screen of AdActivity, which hands its lifecycle calls on to the page.
 */
public abstract class AdPage {

    protected Activity activity;
    protected String uniqueId;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.uniqueId = activity.getIntent().getStringExtra("unique_id");
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** True lets AdActivity close; false keeps the key for the page. */
    public boolean onBackPressed() {
        return true;
    }

    /** Tells the receiver of the ad that opened this page about an event. */
    protected void send(String event) {
        if (uniqueId != null) {
            InterstitialReceiver.send(activity, uniqueId, event);
        }
    }
}
