package ads.internal;

/**
 * Settings that the ad server's document and the manifest give the SDK.
 */
public class SdkSettings {
    public static volatile boolean trackEnabled;
    /** Where the more page of the document was saved, or null. */
    public static volatile String moreFilePath;
    /** The ad server, from the manifest's meta-data "adx_server_url". */
    public static volatile String serverUrl;
}
