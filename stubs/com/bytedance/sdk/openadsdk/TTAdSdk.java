/*
 * Stand-in for the ad SDK, not the SDK itself: just what AdManager calls, working offline.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public final class TTAdSdk {

    private static TTAdConfig sConfig;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static void start(Callback callback) {
        if (sConfig == null) {
            callback.fail(4000, "init was not given a config");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return context -> (slot, listener) -> {
            if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                listener.onError(40006, "the slot has no code id");
                return;
            }
            // The SDK loads ads over the network and calls back later. This stub hands over the ad
            // at once.
            listener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                private RewardAdInteractionListener mListener;

                @Override
                public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                    mListener = listener;
                }

                @Override
                public void setDownloadListener(TTAppDownloadListener listener) {
                }

                @Override
                public void showRewardVideoAd(Activity activity) {
                    // The stub plays no video and fires show, complete, reward and close at once,
                    // in that order.
                    mListener.onAdShow();
                    mListener.onVideoComplete();
                    mListener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, null);
                    mListener.onAdClose();
                }
            });
        };
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
