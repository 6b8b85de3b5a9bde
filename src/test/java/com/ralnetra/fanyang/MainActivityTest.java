/*
 * Runs MainActivity under Robolectric and tests the JavaScript bridge it registers. Results are
 * read back through shadows of the WebView, toasts, logs and started intents, with no real page
 * running. Each test resets the AdManager singleton, builds a new activity and fetches the bridge
 * registered as Android. Callbacks to the page are checked as the last script the bridge
 * evaluated, and the order of ad steps is checked through log lines under the WebViewJsBridge tag.
 */
package com.ralnetra.fanyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The guard lets the page leave the callback undefined without a script error. Tests compare
     * evaluated scripts to this exact text, so any change in the bridge's wording breaks them.
     */
    private static final String AD_SDK_INITIALIZED =
            "window.onAdSDKInitialized && window.onAdSDKInitialized()";

    private MainActivity activity;
    private WebView webView;
    private WebViewJsBridge bridge;

    @Before
    public void startApp() throws Exception {
        AdManagerTest.resetAdManager();
        openApp();
    }

    private void openApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        // The cast fails if the object registered as Android is not a WebViewJsBridge.
        bridge = (WebViewJsBridge) shadowOf(webView).getJavascriptInterface("Android");
    }

    private String lastScript() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static List<String> bridgeLogs() {
        return ShadowLog.getLogsForTag("WebViewJsBridge").stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startLoadsTheAppScreenWithJavaScriptOn() throws IOException {
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Opening the asset proves index.html is bundled, because a missing file throws
        // IOException.
        activity.getAssets().open("index.html").close();
    }

    @Test
    public void showToastShowsTheText() {
        bridge.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logWritesTheLineUnderTheBridgeTag() {
        bridge.log("页面加载完成");
        assertTrue(bridgeLogs().contains("JavaScript日志: 页面加载完成"));
    }

    @Test
    public void getAppVersionReturnsTheManifestVersionName() {
        // Keep 1.1 equal to the app's version name when the version changes.
        assertEquals("1.1", bridge.getAppVersion());
    }

    @Test
    public void openExternalBrowserStartsAViewIntentOrToastsWhenItFails() {
        bridge.openExternalBrowser("https://example.com");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com", intent.getDataString());

        // A null URL must end in the failure toast, not an exception.
        bridge.openExternalBrowser(null);
        assertEquals("无法打开浏览器", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initializeAdSDKCallsBackAfterOneSecondAndAtOnceWhenStarted() {
        bridge.initializeAdSDK();
        // The main looper is paused, so this advances fake time. 999 ms is one short of the
        // one-second delay, and the next 1 ms makes the callback fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNotEquals(AD_SDK_INITIALIZED, lastScript());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(AD_SDK_INITIALIZED, lastScript());

        // An empty script replaces the last-script record. The assertion that follows then passes
        // only if the second call calls back at once, without idling.
        webView.evaluateJavascript("", null);
        bridge.initializeAdSDK();
        assertEquals(AD_SDK_INITIALIZED, lastScript());
    }

    @Test
    public void showRewardVideoAdFailsBeforeInitializeAdSDKAndPlaysAfterIt() {
        bridge.showRewardVideoAd();
        assertEquals("window.onRewardVideoAdError && window.onRewardVideoAdError('广告SDK未初始化')",
                lastScript());

        bridge.initializeAdSDK();
        bridge.showRewardVideoAd();
        List<String> logs = bridgeLogs();
        int show = logs.indexOf("激励视频广告展示");
        int reward = logs.indexOf("激励视频奖励验证: 3 金币");
        int close = logs.indexOf("激励视频广告关闭");
        // A missing line gives -1 and fails the first bound; the message prints every log line.
        assertTrue(logs.toString(), 0 <= show && show < reward && reward < close);
        assertEquals("window.onRewardVideoAdClose && window.onRewardVideoAdClose()", lastScript());
    }

    @Test
    public void showRewardVideoAdPlaysOnTheActivityOpenedAgainAfterTheSdkStarted() {
        bridge.initializeAdSDK();
        activity.finish();
        // This builds a new activity and bridge while the AdManager singleton survives, so the ad
        // must play on the new activity, not the finished one.
        openApp();

        bridge.initializeAdSDK();
        bridge.showRewardVideoAd();
        assertEquals("window.onRewardVideoAdClose && window.onRewardVideoAdClose()", lastScript());
    }

    @Test
    public void fullscreenViewShowsInItsContainerAndLeavingHidesIt() {
        FrameLayout container = activity.findViewById(R.id.customViewContainer);
        WebChromeClient chromeClient = shadowOf(webView).getWebChromeClient();
        View video = new View(activity);

        // Passing a null callback is fine here because MainActivity's onShowCustomView never uses
        // it.
        chromeClient.onShowCustomView(video, null);
        assertSame(video, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());

        chromeClient.onHideCustomView();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }
}
