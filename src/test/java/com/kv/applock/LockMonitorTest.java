/*
 * Runs the lock monitor end to end: with a locked app faked as the top task, an APPLOCK_CHANGED
 * broadcast makes App start LockAppService, and the service must then open PwdActivity for that
 * package. The monitor works off the main thread, so the test polls for the started activity
 * instead of asserting at once.
 */
package com.kv.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.kv.applock.activity.PwdActivity;
import com.kv.applock.db.LockManager;
import com.kv.applock.service.LockAppService;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class LockMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowActivityManager activityManager =
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));

    @Test
    public void lockedAppOnTopOpensThePasswordScreen() throws Exception {
        InstalledApps.install(app, "com.example.video", "Video");
        LockManager.getInstance().addLock("com.example.video");
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example.video", "com.example.video.Main");
        // The shadow activity manager reports this task as the one on top.
        activityManager.setTasks(Collections.singletonList(top));

        app.sendBroadcast(new Intent("android.intent.action.APPLOCK_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records startService, so the recorded intent is used to build and start
        // the service by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockAppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LockAppService.class, service).create().startCommand(0, 1);

        Intent started = null;
        // Polls up to 50 times at 100 ms each, about five seconds in all, for the monitor's
        // startActivity.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(PwdActivity.class.getName(), started.getComponent().getClassName());
        // The locked package is passed in the currentUnlockPkg extra.
        assertEquals("com.example.video", started.getStringExtra("currentUnlockPkg"));
    }

    /** The monitor thread lives on: leave it nothing on top. */
    @After
    public void clearTasks() {
        activityManager.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
    }
}
