/*
 * Keeps one shared object that starts the openadsdk ad SDK and then loads and shows rewarded video
 * ads. init stores the current Activity, the application Context and a user ID, then configures
 * and starts the SDK. Only the start success callback sets isInitialized and creates mTTAdNative,
 * so showRewardVideoAd refuses every request until that callback has run. showRewardVideoAd builds
 * an ad request, loads it asynchronously, attaches listeners and shows the ad on the stored
 * Activity, passing show, close, verified reward and errors to the caller's RewardVideoAdListener.
 * Ads appear only on the Activity most recently given to init.
 */
package com.ralnetra.fanyang;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * AdManager - 穿山甲广告SDK管理器
 * <p>
 * 功能：
 * 1. 初始化穿山甲SDK
 * 2. 加载和展示激励视频广告
 * 3. 处理广告回调
 */
public class AdManager {

    private static final String TAG = "AdManager";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String REWARD_VIDEO_AD_ID = "YOUR_REWARD_VIDEO_AD_ID";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static AdManager instance;

    private Context mContext;
    /**
     * Replaced on every init call, including calls that return early. It is checked before a load
     * and again when the load finishes, because it may have finished in between.
     */
    private Activity mActivity;
    /**
     * Stays null until the SDK start callback reports success and createAdNative returns.
     */
    private TTAdNative mTTAdNative;
    /**
     * Written from the SDK start callbacks and read by showRewardVideoAd and by callers through
     * isInitialized().
     */
    private boolean isInitialized = false;
    /**
     * Sent as the user ID in every ad request. It is computed again on each full run of init.
     */
    private String mDeviceId;

    private AdManager() {
        // 私有构造函数，防止外部实例化
    }

    /**
     * 获取AdManager单例实例
     */
    public static AdManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化穿山甲SDK
     *
     * @param context  应用上下文
     * @param activity 当前Activity（用于展示广告）
     */
    public void init(Context context, Activity activity) {
        // A second call returns here only after a start has succeeded, because the flag is set
        // inside the success callback; calls made while start is still pending run the whole setup
        // again. It still takes the given Activity, so ads show on the current one after the old
        // one finished.
        if (isInitialized) {
            Log.w(TAG, "SDK已经初始化，跳过重复初始化");
            mActivity = activity;
            return;
        }

        try {
            mActivity = activity;
            // The application context outlives the Activity, so it is what the SDK receives. The
            // Activity is kept separately only for showing ads.
            mContext = context.getApplicationContext();

            // 获取设备ID作为用户ID
            mDeviceId = getDeviceId(context);

            // 配置穿山甲SDK
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .appName("深空探索者")
                    .debug(false)
                    .allowShowNotify(true)
                    .directDownloadNetworkType(4, 3) // WiFi、3G网络下直接下载
                    .supportMultiProcess(false)
                    .build();

            // 初始化SDK
            TTAdSdk.init(context.getApplicationContext(), config);

            // 启动SDK
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.d(TAG, "SDK初始化成功");
                    // The flag is set before the AdNative is created. If creation throws, the flag
                    // is reset so showRewardVideoAd keeps refusing requests.
                    isInitialized = true;

                    // 创建AdNative实例
                    try {
                        mTTAdNative = TTAdSdk.getAdManager()
                                .createAdNative(context.getApplicationContext());
                    } catch (Exception e) {
                        Log.e(TAG, "创建AdNative失败", e);
                        isInitialized = false;
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    Log.e(TAG, "SDK初始化失败: " + code + ", " + msg);
                    // A failed start leaves the flag false, so the next init call runs the whole
                    // setup again.
                    isInitialized = false;
                }
            });

        } catch (Exception e) {
            // A throw from config, init or start is only logged. The caller gets no callback and
            // learns the outcome only by polling isInitialized().
            Log.e(TAG, "SDK初始化异常", e);
            isInitialized = false;
        }
    }

    /**
     * 检查SDK是否已初始化完成
     */
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * 展示激励视频广告
     *
     * @param listener 广告回调监听器
     */
    public void showRewardVideoAd(final RewardVideoAdListener listener) {
        // 检查初始化状态
        if (!isInitialized || mTTAdNative == null) {
            // Both values are tested because the flag becomes true a moment before mTTAdNative is
            // assigned. It also stays true if mTTAdNative was never set.
            Log.e(TAG, "SDK未初始化");
            if (listener != null) {
                listener.onError("SDK未初始化");
            }
            return;
        }

        // 检查Activity是否有效
        if (mActivity == null || mActivity.isFinishing()) {
            // Rejecting here avoids starting a load for an Activity that could not show the ad.
            Log.e(TAG, "Activity无效或已结束");
            if (listener != null) {
                listener.onError("Activity无效");
            }
            return;
        }

        // The slot asks for a portrait 1080x1920 ad with a reward of 3 金币 for mDeviceId. This try
        // covers only building the request and starting the load, not the callbacks that run
        // later.
        try {
            // 创建广告请求参数
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(REWARD_VIDEO_AD_ID)
                    .setImageAcceptedSize(1080, 1920) // 竖屏视频尺寸
                    .setRewardName("金币") // 奖励名称
                    .setRewardAmount(3) // 奖励数量
                    .setUserID(mDeviceId) // 用户ID
                    .setOrientation(1) // 竖屏展示
                    .build();

            // 加载广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "激励视频广告加载失败: " + code + ", " + message);
                    if (listener != null) {
                        // Only the message reaches the caller; the SDK error code is logged.
                        listener.onError(message);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.d(TAG, "激励视频广告加载成功");

                    // 设置广告交互监听
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "激励视频广告展示");
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            // Clicks, completion, playback errors and skips are only logged, so
                            // the caller sees none of them.
                            Log.d(TAG, "激励视频广告被点击");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d(TAG, "激励视频广告关闭");
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d(TAG, "激励视频播放完成");
                        }

                        @Override
                        public void onVideoError() {
                            Log.e(TAG, "激励视频播放错误");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                                   String rewardName, int errorCode, String errorMsg) {
                            Log.d(TAG, "激励视频奖励验证: " + rewardVerify + ", " + rewardAmount + " " + rewardName);
                            // A reward is passed on only when rewardVerify is true. The caller
                            // receives the amount and name reported by the SDK, for example (3,
                            // "金币"). A false result is logged and dropped, so the caller then sees
                            // onAdClose without any reward.
                            if (listener != null && rewardVerify) {
                                listener.onRewardVerify(rewardAmount, rewardName);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d(TAG, "激励视频跳过");
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                            // 奖励通过onRewardVerify处理
                        }
                    });

                    // 设置下载监听（可选）
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Every download event is ignored; the listener has empty bodies.
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });

                    // 展示广告
                    if (mActivity != null && !mActivity.isFinishing()) {
                        // This uses mActivity as it is when the load finishes. That may be a newer
                        // Activity if init was called again during the load.
                        ad.showRewardVideoAd(mActivity);
                    } else {
                        Log.e(TAG, "无法播放广告，Activity无效");
                        if (listener != null) {
                            listener.onError("Activity无效");
                        }
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    // Both cache callbacks only log. The ad is shown as soon as it loads, not when
                    // it is cached.
                    Log.d(TAG, "激励视频广告已缓存");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    Log.d(TAG, "激励视频广告已缓存");
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "展示激励视频广告异常", e);
            if (listener != null) {
                listener.onError("广告展示异常: " + e.getMessage());
            }
        }
    }

    /**
     * 获取设备ID
     */
    private String getDeviceId(Context context) {
        try {
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );
            if (androidId != null && !androidId.isEmpty()) {
                // ANDROID_ID is used whenever it is non-empty.
                return androidId;
            }
        } catch (Exception e) {
            Log.e(TAG, "获取设备ID失败", e);
        }
        // 以当前时间戳生成ID
        return "device_" + System.currentTimeMillis();
    }

    /**
     * 激励视频广告回调接口
     */
    public interface RewardVideoAdListener {
        /**
         * 广告展示
         */
        void onAdShow();

        /**
         * 广告关闭
         */
        void onAdClose();

        /**
         * 奖励验证通过
         *
         * @param amount 奖励数量
         * @param name   奖励名称
         */
        void onRewardVerify(int amount, String name);

        /**
         * 广告错误
         *
         * @param message 错误信息
         */
        void onError(String message);
    }
}
