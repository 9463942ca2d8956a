package com.facebook;

import android.content.Context;

/**
 * Stand-in for the sign-in service's SDK: set-up only remembers that it was done.
 */
public final class FacebookSdk {

    private static volatile boolean initialized;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
