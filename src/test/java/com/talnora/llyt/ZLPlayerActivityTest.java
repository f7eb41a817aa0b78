/*
 * Checks behavior that both game builds must share: window setup and SDK language, the
 * record-audio request and its denial toast, input held back until InitFinish, and the crash
 * handler chained to the earlier default. Each test loops over BUILDS, so a failure points to the
 * build that broke. Assertions read Robolectric shadows and log tags.
 */
package com.talnora.llyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.res.EfunResConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZLPlayerActivityTest {
    /**
     * Every test runs against each build listed here.
     */
    private static final List<Class<? extends Activity>> BUILDS = Arrays.asList(
            com.talnora.llyt.tw.tw.ZLPlayerActivity.class, com.talnora.llyt.hk.hk.ZLPlayerActivity.class);

    @Test
    public void eachBuildStartsFullScreenWithoutTitleInZhHk() {
        for (Class<? extends Activity> build : BUILDS) {
            Activity activity = Robolectric.setupActivity(build);
            assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertEquals("zh_HK", EfunResConfiguration.getSDKLanguage(activity));
            // The resource configuration must hold the application context, not the activity
            // itself.
            assertSame(activity.getApplicationContext(), EfunResConfiguration.mContext);
        }
    }

    @Test
    public void recordAudioIsRequestedOnlyWhenNotGranted() {
        for (Class<? extends Activity> build : BUILDS) {
            ShadowActivity.PermissionsRequest request = shadowOf(Robolectric.setupActivity(build))
                    .getLastRequestedPermission();
            // The request uses code 10000, the same code that the result test below passes back.
            assertEquals(10000, request.requestCode);
            assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        }
        // Once the permission is granted, a new activity makes no request at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (Class<? extends Activity> build : BUILDS) {
            assertNull(shadowOf(Robolectric.setupActivity(build)).getLastRequestedPermission());
        }
    }

    @Test
    public void denialAndEmptyResultShowTheToastAndGrantDoesNot() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        for (Class<? extends Activity> build : BUILDS) {
            Activity activity = Robolectric.setupActivity(build);
            activity.onRequestPermissionsResult(10000, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
            // A grant shows no toast.
            assertNull(ShadowToast.getLatestToast());
            activity.onRequestPermissionsResult(10000, permissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("當前您拒絕使用錄音功能，將無法使用遊戲內語音功能", ShadowToast.getTextOfLatestToast());
            // Reset so the next check cannot pass on the earlier toast.
            ShadowToast.reset();
            // An empty result array, which Android delivers when the request is interrupted, must
            // be treated like a denial.
            activity.onRequestPermissionsResult(10000, permissions, new int[0]);
            assertEquals("當前您拒絕使用錄音功能，將無法使用遊戲內語音功能", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    @Test
    public void inputIsConsumedBeforeInitFinishAndReachesUnityAfter() throws Exception {
        for (Class<? extends Activity> build : BUILDS) {
            Activity activity = Robolectric.setupActivity(build);
            // Cleared so that only logs from this build's input are counted.
            ShadowLog.clear();
            sendInput(activity);
            // Before InitFinish, key, touch and scroll events are all reported as handled, yet
            // none of them reaches the Unity tag.
            assertFalse(reachedUnity());
            // Called by reflection because each build declares its own InitFinish.
            build.getMethod("InitFinish").invoke(activity);
            sendInput(activity);
            // Afterwards the three events give three log entries under the Unity tag.
            assertEquals(3, ShadowLog.getLogsForTag("Unity").size());
        }
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedToThePreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handed = new ArrayList<>();
        try {
            for (Class<? extends Activity> build : BUILDS) {
                handed.clear();
                // Installed before the activities are created, so they chain onto this recording
                // handler as the previous default.
                Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
                Robolectric.setupActivity(build);
                // Created twice to check that a second creation does not wrap the handler again.
                Robolectric.setupActivity(build);
                final RuntimeException crash = new RuntimeException("crash");
                Thread thread = new Thread(() -> {
                    throw crash;
                });
                thread.start();
                thread.join();
                // The crash must reach the previous handler exactly once.
                assertEquals(Collections.singletonList(crash), handed);
                int logged = 0;
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("efunsdk")) {
                    // Compared by identity, so only log entries for this very exception are
                    // counted.
                    logged += item.throwable == crash ? 1 : 0;
                }
                assertEquals("logged once though created twice", 1, logged);
            }
        } finally {
            // Restored so that later tests keep the runner's own handler.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    private static void sendInput(Activity activity) {
        long now = SystemClock.uptimeMillis();
        // Every dispatch must return true, both while input is being held back and after
        // InitFinish.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(activity.dispatchTouchEvent(touch));
        MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 10, 10, 0);
        // The mouse source makes the scroll a pointer event, which goes through generic motion
        // dispatch.
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        assertTrue(activity.dispatchGenericMotionEvent(scroll));
    }

    private static boolean reachedUnity() {
        // Any entry under the Unity tag counts as input having reached it.
        return !ShadowLog.getLogsForTag("Unity").isEmpty();
    }
}
