package com.dordevo.adx.sdk;

import android.content.Context;

public interface TaskActiveListener {
    /** A task's app was installed; coins are its coins times the coin currency. */
    void onReward(Context context, int coins);
}
