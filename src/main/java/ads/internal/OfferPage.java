/*
 * Lists TaskAgent's tasks as tappable text rows in a scroll view. Each row opens AdActivity again
 * in its offer-detail view, with the task passed as a serializable extra. An empty task list gives
 * an empty scrolling page.
 */
package ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.task.TaskAgent;

/**
 * The offer wall: one row a task; a tap opens the task's detail page.
 */
public class OfferPage extends AdPage {

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final SelfAdData task : TaskAgent.getTasks()) {
            TextView row = new TextView(activity);
            // A task with pkgname com.x.y and 50 coins reads "com.x.y  +50 coins".
            row.setText(task.pkgname + "  +" + task.coins + " coins");
            // Padding is in pixels: 24 above and 24 below each row.
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // task is a new final variable on each pass of the loop, so each row's
                    // listener keeps its own task.
                    activity.startActivity(new Intent(activity, AdActivity.class)
                            .putExtra("view_type", AdActivity.ViewType.OFFER_DETAIL)
                            .putExtra("task", task));
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        activity.setContentView(scroll);
    }
}
