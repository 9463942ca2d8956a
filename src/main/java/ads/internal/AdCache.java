package ads.internal;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of the ad server's document. An ad without a page serves every page, and a null page
 * asks for any ad of the type.
 */
public class AdCache {

    private static volatile List<SelfAdData> ads = new ArrayList<>();

    public static void setAds(List<SelfAdData> loaded) {
        ads = loaded;
    }

    public static boolean hasAd(String type, String page) {
        return getAd(type, page) != null;
    }

    public static SelfAdData getAd(String type) {
        return getAd(type, null);
    }

    public static SelfAdData getAd(String type, String page) {
        for (SelfAdData ad : ads) {
            if (type.equals(ad.type) && (page == null || ad.page == null || page.equals(ad.page))) {
                return ad;
            }
        }
        return null;
    }
}
