package ads.internal;

/**
 * Ad types as the ad server's document names them, and the platform name used in logs.
 */
public final class AdConfig {
    public static final String PLATFORM = "adboost";
    public static final String INTERSTITIAL = "interstitial";
    public static final String ICON = "icon";
    public static final String MORE = "more";
    public static final String BANNER = "banner";
    public static final String VIDEO = "video";
}
