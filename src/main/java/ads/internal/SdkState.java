package ads.internal;

public class SdkState {
    /** Set from ConnectivityManager when the SDK starts. */
    public static volatile boolean networkAvailable;
}
