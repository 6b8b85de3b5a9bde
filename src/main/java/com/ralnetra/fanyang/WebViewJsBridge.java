/*
 * Exposes methods to page JavaScript in a WebView for toasts, logging, the app version, closing
 * the app, opening URLs and showing rewarded video ads through the shared AdManager. Results go
 * back to the page as evaluated scripts that call optional window callbacks. Each callback is
 * guarded with window.x && window.x(...), so a handler the page does not define is skipped. Bridge
 * calls arrive off the UI thread, so UI work and every script evaluation are posted with
 * runOnUiThread. The page is expected to call initializeAdSDK and wait for onAdSDKInitialized
 * before calling showRewardVideoAd.
 */
package com.ralnetra.fanyang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

public class WebViewJsBridge {
    
    private static final String TAG = "WebViewJsBridge";
    /**
     * This Activity is used for UI posting, toasts and intents. It is also handed to AdManager as
     * the Activity that shows ads.
     */
    private Activity mActivity;
    private WebView mWebView;
    private AdManager mAdManager;
    
    public WebViewJsBridge(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mAdManager = AdManager.getInstance();
    }
    
    @JavascriptInterface
    public void showToast(String message) {
        // Toasts must be created on the UI thread, so the call is posted there.
        mActivity.runOnUiThread(() -> 
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show()
        );
    }
    
    @JavascriptInterface
    public void showRewardVideoAd() {
        Log.d(TAG, "JavaScript调用showRewardVideoAd");
        // 检查SDK是否已初始化
        if (!mAdManager.isInitialized()) {
            Log.e(TAG, "广告SDK未初始化，无法显示广告");
            // 通知JavaScript初始化失败
            executeJavaScript("window.onRewardVideoAdError && window.onRewardVideoAdError('广告SDK未初始化')");
            return;
        }
        
        // The show call is posted to the UI thread because AdManager checks the Activity and
        // starts the load there.
        mActivity.runOnUiThread(() -> {
            try {
                mAdManager.showRewardVideoAd(new AdManager.RewardVideoAdListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "激励视频广告展示");
                        executeJavaScript("window.onRewardVideoAdShow && window.onRewardVideoAdShow()");
                    }
                    
                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "激励视频广告关闭");
                        executeJavaScript("window.onRewardVideoAdClose && window.onRewardVideoAdClose()");
                    }
                    
                    @Override
                    public void onRewardVerify(int amount, String name) {
                        Log.d(TAG, "激励视频奖励验证: " + amount + " " + name);
                        // The amount goes in as a number, while the name is escaped to fit inside
                        // single quotes.
                        executeJavaScript(String.format(
                            "window.onRewardVideoReward && window.onRewardVideoReward(%d, '%s')",
                            amount, escapeJs(name)
                        ));
                    }
                    
                    @Override
                    public void onError(String message) {
                        Log.e(TAG, "激励视频广告错误: " + message);
                        executeJavaScript(String.format(
                            "window.onRewardVideoAdError && window.onRewardVideoAdError('%s')",
                            escapeJs(message)
                        ));
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "展示广告时发生异常", e);
                // The message is a fixed literal, so it is not escaped.
                executeJavaScript(String.format(
                    "window.onRewardVideoAdError && window.onRewardVideoAdError('%s')",
                    "广告展示异常"
                ));
            }
        });
    }
    
    @JavascriptInterface
    public void log(String message) {
        Log.d(TAG, "JavaScript日志: " + message);
    }
    
    @JavascriptInterface
    public String getAppVersion() {
        try {
            return mActivity.getPackageManager()
                    .getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure in the package lookup returns the fixed string "1.0".
            return "1.0";
        }
    }
    
    @JavascriptInterface
    public void closeApp() {
        Log.d(TAG, "JavaScript调用closeApp，关闭应用");
        mActivity.runOnUiThread(() -> {
            // 完全关闭应用
            mActivity.finish();
            // The process is ended right after finish() is called.
            System.exit(0);
        });
    }
    
    @JavascriptInterface
    public void openExternalBrowser(String url) {
        Log.d(TAG, "JavaScript调用openExternalBrowser，打开URL: " + url);
        mActivity.runOnUiThread(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // If no app can handle the URI, or the URL is null, the throw is caught and the
                // user gets a toast.
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "打开外部浏览器失败: " + e.getMessage());
                Toast.makeText(mActivity, "无法打开浏览器", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    @JavascriptInterface
    public void initializeAdSDK() {
        Log.d(TAG, "JavaScript调用initializeAdSDK，初始化广告SDK");
        mActivity.runOnUiThread(() -> {
            try {
                // 检查是否已经初始化
                if (!mAdManager.isInitialized()) {
                    Log.d(TAG, "开始初始化广告SDK...");
                    // 初始化广告SDK
                    mAdManager.init(mActivity.getApplicationContext(), mActivity);
                    
                    // 延迟一秒后通知JavaScript
                    mActivity.runOnUiThread(() -> {
                        // The notice is sent on a fixed 1000 ms delay, not from the SDK start
                        // result. If start has not succeeded by then, a following
                        // showRewardVideoAd reports 广告SDK未初始化.
                        mWebView.postDelayed(() -> {
                            executeJavaScript("window.onAdSDKInitialized && window.onAdSDKInitialized()");
                        }, 1000);
                    });
                } else {
                    Log.d(TAG, "广告SDK已经初始化");
                    // 已初始化时只把当前Activity交给AdManager
                    mAdManager.init(mActivity.getApplicationContext(), mActivity);
                    executeJavaScript("window.onAdSDKInitialized && window.onAdSDKInitialized()");
                }
            } catch (Exception e) {
                Log.e(TAG, "初始化广告SDK失败", e);
                // If the exception has no message, escapeJs turns it into the text null.
                executeJavaScript("window.onAdSDKInitError && window.onAdSDKInitError('" + escapeJs(e.getMessage()) + "')");
            }
        });
    }
    
    /**
     * 转义字符串，以便放入JavaScript单引号字符串
     */
    private static String escapeJs(String value) {
        if (value == null) {
            // This is returned as text, so the page receives the string 'null' inside quotes.
            return "null";
        }
        // Backslashes are doubled first so that the backslashes added before quotes are not
        // doubled again. For example, it's becomes it\'s, and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
    
    /**
     * 执行JavaScript代码
     */
    private void executeJavaScript(String code) {
        // Callers include SDK callbacks and the bridge thread, so every evaluation is posted to
        // the UI thread. Nothing runs once mWebView is null.
        mActivity.runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.evaluateJavascript(code, null);
            }
        });
    }
}
