/*
 * Runs ImplLogOfMainActivity under Robolectric, with a fresh activity for each test, and checks
 * the app's behaviour from outside. The tests drive lifecycle steps, back presses and the unity*
 * bridge calls, then advance the paused main looper so that delayed work runs. They read the
 * results from three places: ShadowLog lines under a tag and level, the activity's per-position
 * and per-id counters, and toasts. The static permission list is the only state that outlives a
 * test, so tearDown puts it back.
 */
package com.pritatec.sdk.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pritatec.sdk.AdCallback;
import com.pritatec.sdk.AdOption;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.ImplBaseMainActivity;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the launcher activity as Android and the game would, and reads what the app leaves
 * behind: the "Unity" and "UMGameAgent" log lines, toasts, the activity's counters and whether it
 * finished.
 */
@RunWith(RobolectricTestRunner.class)
public class ImplLogOfMainActivityTest {
    private ActivityController<ImplLogOfMainActivity> controller;
    private ImplLogOfMainActivity activity;

    @Before
    public void setUp() {
        // setup() carries the activity through resume. Every test therefore starts with one
        // "resume" Unity line and four UMGameAgent lines, which is why later checks skip the first
        // three or four agent entries.
        controller = Robolectric.buildActivity(ImplLogOfMainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // REQUEST_PERMISSIONS is static, so the CAMERA list set by the permission test would
        // otherwise make later tests find a missing permission.
        ImplBaseMainActivity.REQUEST_PERMISSIONS = new String[] {};
    }

    /**
     * Keeps only the messages logged at the given level, in the order they were logged.
     */
    private static List<String> logs(String tag, int type) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == type) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /**
     * The UnityPlayer stub logs each message the game would receive at INFO under this tag.
     */
    private static List<String> unity() {
        return logs("Unity", Log.INFO);
    }

    private static List<String> agent() {
        return logs("UMGameAgent", Log.INFO);
    }

    /**
     * Moves the main looper's clock forward by millis and runs every posted task that falls due by
     * then; delayed ads appear only through this.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A press needs both the down and up events. The return value is what dispatching the up event
     * reported: the back test expects false while an exit ad is shown and true when the press is
     * handled by finishing.
     */
    private boolean pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsTheUnityPlayerAndSetsUpUmeng() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals(Arrays.asList("init()", "setPageCollectionMode(MANUAL)",
                "onProfileSignIn(" + UMConfigure.getUMIDString(activity) + ")", "onResume()"), agent());
    }

    @Test
    public void pauseAndResumeReachUnityAndUmeng() {
        controller.pause().resume();
        // The first "resume" comes from setup; pause and resume then add one line each.
        assertEquals(Arrays.asList("resume", "pause", "resume"), unity());
        // Index 3 is the onResume from setup, so these three entries are that call followed by
        // this pause and resume.
        assertEquals(Arrays.asList("onResume()", "onPause()", "onResume()"), agent().subList(3, 6));
    }

    @Test
    public void resumeAdComesAfterTheResumeDelayAndThenItsOwnDelay() {
        controller.pause();
        // Being away exactly AD_INSERT_RESUME_DELAY is not enough: no resume ad follows, even 1000
        // ms later.
        idle(ImplBaseMainActivity.AD_INSERT_RESUME_DELAY);
        controller.resume();
        idle(1000);
        assertEquals(0, activity.getAdCount(AdResult.CREATE, ImplBaseMainActivity.AD_RESUME));

        controller.pause();
        // One millisecond longer qualifies. The ad is then created after a further 500 ms, not at
        // 499.
        idle(ImplBaseMainActivity.AD_INSERT_RESUME_DELAY + 1);
        controller.resume();
        idle(499);
        assertEquals(0, activity.getAdCount(AdResult.CREATE, ImplBaseMainActivity.AD_RESUME));
        idle(1);
        assertEquals(1, activity.getAdCount(AdResult.CREATE, ImplBaseMainActivity.AD_RESUME));
    }

    @Test
    public void backShowsTheExitAdThenASecondPressWithinTheDelayFinishes() {
        assertFalse(pressBack());
        // Waiting past AD_INSERT_EXIT_DELAY makes the next press count as a first press again, so
        // it shows a second exit ad instead of finishing.
        idle(ImplBaseMainActivity.AD_INSERT_EXIT_DELAY + 1);
        assertFalse(pressBack());
        assertEquals(2, activity.getAdCount(AdResult.CREATE, ImplBaseMainActivity.AD_EXIT));
        assertFalse(activity.isFinishing());

        // This press comes within the delay, so it finishes the activity without creating a third
        // ad.
        idle(ImplBaseMainActivity.AD_INSERT_EXIT_DELAY - 1);
        assertTrue(pressBack());
        assertEquals(2, activity.getAdCount(AdResult.CREATE, ImplBaseMainActivity.AD_EXIT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showAdAnswersUnity() {
        activity.unityShowAd("Banner", "Ads", "OnAd");
        // The test expects a single answer carrying the asked position and 0. The permission test
        // below expects 1 when the ad fails.
        assertEquals(Arrays.asList("resume", "Ads.OnAd(Banner|0)"), unity());
    }

    /** A banner that opens at once, as an ad network's subclass would report it. */
    public static class OpeningBannerActivity extends ImplLogOfMainActivity {
        @Override
        protected void createAdBanner(String position, AdOption option, AdCallback callback) {
            // Reports OPEN at once instead of creating anything, which is what triggers the banner
            // reload being tested.
            callback.result(AdResult.OPEN);
        }
    }

    @Test
    public void bannerReloadsAfterOpeningUntilTheActivityIsDestroyed() {
        ActivityController<OpeningBannerActivity> banner = Robolectric.buildActivity(OpeningBannerActivity.class).setup();
        banner.get().unityShowAd("Banner", "Ads", "OnAd");
        // One reload period after opening, the id has been counted twice: the first show and one
        // reload.
        idle(ImplBaseMainActivity.AD_BANNER_TIME_RELOAD);
        assertEquals(2, banner.get().getAdIdCount("Banner"));
        banner.pause().stop().destroy();
        // After destroy, a full reload period passes without any further count.
        idle(ImplBaseMainActivity.AD_BANNER_TIME_RELOAD);
        assertEquals(2, banner.get().getAdIdCount("Banner"));
    }

    @Test
    public void askAboutAPosition() {
        // These answers follow the test app's string resources: "Nothing" has none, and each other
        // position's type field decides banner, insert or video.
        assertTrue(activity.unityIsEnabledAd("Banner"));
        assertFalse(activity.unityIsEnabledAd("Nothing"));
        assertTrue(activity.isAdBanner("Banner"));
        assertFalse(activity.isAdBanner("HeroBorn"));
        assertTrue(activity.isAdInsert("MonsterDie"));
        assertTrue(activity.isAdVideo("OfflineProfit"));
        assertFalse(activity.isAdVideo("Banner"));
    }

    @Test
    public void countersCountEachIdAndResult() {
        activity.unityShowAd("OfflineProfit", "Ads", "OnAd");
        activity.unityShowAd("OfflineProfit", "Ads", "OnAd");
        assertEquals(2, activity.getAdIdCount("OfflineProfit"));
        assertEquals(2, activity.getAdCount(AdResult.CREATE, "OfflineProfit"));
        // The test expects UNDEFINED to be counted once for each created ad in this activity.
        assertEquals(2, activity.getAdCount(AdResult.UNDEFINED, "OfflineProfit"));
        assertEquals(0, activity.getAdCount(AdResult.ERROR, "OfflineProfit"));
    }

    @Test
    public void logEventRoutesLevelsAndEvents() {
        activity.unityLogEvent("levelstart", "3");
        activity.unityLogEvent("levelend", "3");
        activity.unityLogEvent("levelfail", "4");
        activity.unityLogEvent("playerlevel", "7");
        activity.unityLogEvent("MyEvent", "x");
        // Level keys go to the matching level calls, and playerlevel's value becomes an int. Any
        // other key becomes a plain onEvent.
        assertEquals(Arrays.asList("startLevel(3)", "finishLevel(3)", "failLevel(4)", "setPlayerLevel(7)",
                "onEvent(MyEvent, x)"), agent().subList(4, 9));
    }

    @Test
    public void logEventSendsTheMapThatUnityFilled() {
        // put returns the map itself, so Unity can chain its pairs before sending them.
        activity.unityLogEvent("MyEvent", activity.unityLogEventMap().put("a", "1").put("b", "2"));
        assertEquals("onEvent(MyEvent, {a=1, b=2})", agent().get(4));
    }

    @Test
    public void counterCreatesTheAdOnEveryThirdCall() {
        for (int i = 0; i < 3; i++) {
            activity.unityShowAd("HeroBorn", "Ads", "OnAd");
        }
        // Each call counts the id, so three calls give 3. The test also expects exactly two
        // "counterEnabled:3" debug lines.
        assertEquals(3, activity.getAdIdCount("HeroBorn"));
        assertEquals(Arrays.asList("counterEnabled:3", "counterEnabled:3"),
                logs("MiliLog", Log.DEBUG).stream().filter(s -> s.startsWith("counterEnabled")).toList());
    }

    @Test
    public void positionRedirectsToAnotherPositionAndAnswersOnce() {
        activity.unityShowAd("ShopLucky", "Ads", "OnAd");
        assertEquals(1, activity.getAdCount(AdResult.CREATE, "ShopLucky"));
        // Asking for ShopLucky also creates the ad of ShopLuckyWheel, yet Unity receives only one
        // answer, named after the asked position.
        assertEquals(1, activity.getAdCount(AdResult.CREATE, "ShopLuckyWheel"));
        assertEquals(2, activity.getAdIdCount("ShopLuckyWheel"));
        assertEquals(Arrays.asList("resume", "Ads.OnAd(ShopLucky|0)"), unity());
    }

    @Test
    public void missingPermissionToastsAndReportsAnError() {
        // The Robolectric app does not hold CAMERA, so the check finds it missing.
        ImplBaseMainActivity.REQUEST_PERMISSIONS = new String[] {Manifest.permission.CAMERA};
        activity.unityShowAd("OfflineProfit", "Ads", "OnAd");
        assertEquals("Video is not ready", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("resume", "Ads.OnAd(OfflineProfit|1)"), unity());
        // The failing call never reaches the point where the id is counted.
        assertEquals(0, activity.getAdIdCount("OfflineProfit"));
    }

    @Test
    public void logKeyIsLookedUpAsAStringResourceFirst() {
        activity.unityLogEvent("Banner", "x");
        // The key is first replaced by the value of the string resource of that name, here the
        // Banner position's resource, and that value becomes the event id.
        assertEquals("onEvent(banner|Banner, x)", agent().get(4));
    }

    @Test
    public void playerLevelThatIsNoNumberLogsAnErrorAndSendsZero() {
        activity.unityLogEvent("playerlevel", "abc");
        // A value that is not a number logs one error line and sends level 0 instead of throwing.
        assertEquals(Arrays.asList("logPlayerLevelEvent key:playerlevel value:abc"), logs("MiliLog", Log.ERROR));
        assertEquals("setPlayerLevel(0)", agent().get(4));
    }
}
