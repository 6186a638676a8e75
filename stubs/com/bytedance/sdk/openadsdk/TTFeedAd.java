/*
 * Stand-in for the ad mediation SDK's TTFeedAd (not served here): a feed ad, and the reporter of a
 * custom-played video's progress.
 */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    void destroy();

    interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoStart();

        void reportVideoPause(long current);

        void reportVideoContinue(long current);

        void reportVideoFinish();

        void reportVideoBreak(long current);

        void reportVideoAutoStart();

        void reportVideoStartError(int errorCode, int extra);

        void reportVideoError(long current, int errorCode, int extra);
    }
}
