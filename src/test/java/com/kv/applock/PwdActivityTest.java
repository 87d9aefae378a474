/*
 * Exercises PwdActivity, the lock screen opened with the package to unlock in the currentUnlockPkg
 * extra. Each test starts from untouched digits, which this lock screen accepts. The right code
 * launches the package and finishes the screen, a wrong one shows a toast and resets the digits,
 * and Back goes home.
 */
package com.kv.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.kv.applock.activity.PwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdActivityTest {

    private Application app;
    private PwdActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        InstalledApps.install(app, "com.example.video", "Video");
        screen = lockScreenFor("com.example.video");
    }

    @Test
    public void rightPasswordLaunchesTheAppAndCloses() {
        // Untouched digits are the right code here, so OK alone unlocks.
        screen.findViewById(R.id.buttonok).performClick();
        assertEquals("com.example.video", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rightPasswordStartsTheMainActivityOfAnAppWithoutLaunchIntent() throws Exception {
        // The app is installed only under the leanback launcher category, so
        // getLaunchIntentForPackage finds no intent for it and the screen must start its main
        // activity by class name instead.
        InstalledApps.install(app, "com.example.tv", "TV", Intent.CATEGORY_LEANBACK_LAUNCHER);
        screen = lockScreenFor("com.example.tv");
        screen.findViewById(R.id.buttonok).performClick();
        assertEquals("com.example.tv.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordToastsAndResetsTheDigits() {
        // button1 goes from 0 to 1, so the code no longer matches.
        screen.findViewById(R.id.button1).performClick();
        assertEquals("1", digit(R.id.button1));
        screen.findViewById(R.id.buttonok).performClick();

        assertEquals(app.getString(R.string.app_lock_error_pwd), ShadowToast.getTextOfLatestToast());
        // The wrong attempt resets the digit and keeps the screen open for another try.
        assertEquals("0", digit(R.id.button1));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backGoesHome() {
        // Back is handled in onKeyDown, which starts a HOME-category intent and finishes the
        // screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void upFromZeroGivesNineAndDownFromNineGivesZero() {
        screen.findViewById(R.id.button0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("9", digit(R.id.button0));
        screen.findViewById(R.id.button0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("0", digit(R.id.button0));
    }

    private PwdActivity lockScreenFor(String pkg) {
        Intent intent = new Intent(app, PwdActivity.class).putExtra("currentUnlockPkg", pkg);
        // setup runs the activity through create, start and resume, so its views are ready to
        // click.
        return Robolectric.buildActivity(PwdActivity.class, intent).setup().get();
    }

    private String digit(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
