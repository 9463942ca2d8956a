package com.rewardedvideo;

/**
 * Stand-in for the rewarded-video ad network: it plays nothing and reports each video as watched
 * to its end.
 */
public final class RewardedVideo {

    public interface Listener {
        void onCompleted();
    }

    public static void play(String placement, Listener listener) {
        listener.onCompleted();
    }
}
