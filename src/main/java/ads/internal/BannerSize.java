/*
 * Describes a banner size in dp and converts it to pixels for layout. A width of -1 becomes
 * MATCH_PARENT. A height of -2 becomes a height chosen from the screen's shorter side. Every other
 * value is scaled by the DisplayUtil density factor.
 */
package ads.internal;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public final class BannerSize {
    public static final BannerSize BANNER = new BannerSize(320, 50);
    /**
     * Full width plus adaptive height; the getters below handle both sentinel values.
     */
    public static final BannerSize ADAPTIVE = new BannerSize(-1, -2);
    public static final BannerSize MEDIUM_RECTANGLE = new BannerSize(320, 250);
    private final int width;
    private final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight(Context context) {
        switch (this.height) {
            case -2:
                return computeAdaptiveHeight(context);
            default:
                // With a factor of 3.0, BANNER's 50 dp becomes 150 px; the int cast drops any
                // fraction.
                return (int) (this.height * DisplayUtil.getDensity(context));
        }
    }

    public int getWidth(Context context) {
        switch (this.width) {
            case -1:// 屏幕宽度
                // This is the layout constant, not a pixel count, so callers must use it as a
                // LayoutParams width.
                return FrameLayout.LayoutParams.MATCH_PARENT;
            default:
                return (int) (this.width * DisplayUtil.getDensity(context));
        }
    }

    private static int computeAdaptiveHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Taking the shorter side makes landscape give the same result as portrait.
        int width = (displayMetrics.widthPixels > displayMetrics.heightPixels) ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        // Converts pixels to dp. For example, 1080 px at density 2.0 is 540 dp, which selects 60
        // dp and returns 120 px. Below 320 dp the default of 50 stays.
        int density = (int) (width / displayMetrics.density);
        int adaptiveHeight = 50;
        if (density >= 320 && density < 468) {
            adaptiveHeight = 50;
        } else if (density >= 468 && density < 728) {
            adaptiveHeight = 60;
        } else if (density >= 728) {
            adaptiveHeight = 90;
        }

        return (int) (adaptiveHeight * displayMetrics.density);
    }

}
