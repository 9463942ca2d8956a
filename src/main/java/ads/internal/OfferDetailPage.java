package ads.internal;

import android.app.Activity;
import android.os.Bundle;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.task.TaskAgent;

/**
 * One task of the offer wall, at the extra "task", with the Get of the task dialog.
 */
public class OfferDetailPage extends AdPage {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        SelfAdData task = (SelfAdData) activity.getIntent().getSerializableExtra("task");
        activity.setContentView(TaskAgent.taskView(activity, task, null));
    }
}
