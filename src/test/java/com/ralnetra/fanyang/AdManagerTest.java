/*
 * Checks the reward-video path of the AdManager singleton against the offline ad SDK stub. A
 * listener records each callback as a string. The stub fires its callbacks synchronously, so the
 * list is complete as soon as showRewardVideoAd returns. Each test starts from a fresh singleton
 * and a newly built Robolectric activity.
 */
package com.ralnetra.fanyang;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final List<String> events = new ArrayList<>();
    private final AdManager.RewardVideoAdListener listener = new AdManager.RewardVideoAdListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onRewardVerify(int amount, String name) {
            events.add("reward " + amount + " " + name);
        }

        @Override
        public void onError(String message) {
            events.add("error " + message);
        }
    };
    private AdManager adManager;
    private Activity activity;

    /** Robolectric keeps static fields from test to test, so each test gets a fresh singleton. */
    static void resetAdManager() throws Exception {
        // Reflection ties this helper, which MainActivityTest also uses, to AdManager's static
        // field named instance; renaming that field makes these tests fail with
        // NoSuchFieldException.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The null target works because the field is static.
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetAdManager();
        adManager = AdManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initThenShowRewardVideoAdPlaysTheAdThrough() {
        adManager.init(activity, activity);
        adManager.showRewardVideoAd(listener);
        // The stub passes the slot's reward amount and name straight through, so this line checks
        // both the callback order and the values AdManager put into its AdSlot.
        assertEquals(List.of("show", "reward 3 金币", "close"), events);
    }

    @Test
    public void showRewardVideoAdBeforeInitReportsSdkNotInitialized() {
        adManager.showRewardVideoAd(listener);
        assertEquals(List.of("error SDK未初始化"), events);
    }

    @Test
    public void showRewardVideoAdWithFinishingActivityReportsActivityInvalid() {
        adManager.init(activity, activity);
        // After finish() the activity is finishing, so AdManager must reject it even though init
        // already succeeded.
        activity.finish();
        adManager.showRewardVideoAd(listener);
        assertEquals(List.of("error Activity无效"), events);
    }
}
