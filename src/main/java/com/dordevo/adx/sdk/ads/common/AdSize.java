package com.dordevo.adx.sdk.ads.common;

public class AdSize {
    /** The display density, set when the SDK starts. */
    public static float density = 1f;
}
