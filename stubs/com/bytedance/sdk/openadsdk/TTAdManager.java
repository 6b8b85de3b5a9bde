/*
 * Stand-in for the ad SDK, not the SDK itself: just what AdManager calls, working offline.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
