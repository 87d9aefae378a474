/*
 * Exercises HomeScreen against two fake installed apps, with Music unlocked and Video locked,
 * checking the grid contents, direct launches, the password dialog and the options menu. The lock
 * is added before the activity is built, so the first onResume already sees it. Views are read by
 * asking the adapter for fresh item views. The dialog is reached through its fragment tag after
 * the main looper is idled, since fragment transactions and posted clicks are processed there.
 */
package com.kv.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.kv.applock.activity.AboutActivity;
import com.kv.applock.activity.ChangePwdActivity;
import com.kv.applock.activity.MainLockActivity;
import com.kv.applock.db.LockManager;
import com.kv.applock.ui.launcher.HomeScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Application app;
    private ActivityController<HomeScreen> controller;
    private HomeScreen screen;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        InstalledApps.install(app, "com.example.music", "Music");
        InstalledApps.install(app, "com.example.video", "Video");
        LockManager.getInstance().addLock("com.example.video");
        controller = Robolectric.buildActivity(HomeScreen.class).setup();
        screen = controller.get();
        grid = (GridView) screen.findViewById(R.id.apps_grid);
    }

    @Test
    public void listsAppsWithBadgeOnLockedOnlyAndLaunchesUnlocked() {
        // There are two entries, not three, because HomeScreen leaves out its own package.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Music", label(0));
        assertFalse(locked(0));
        assertEquals("Video", label(1));
        assertTrue(locked(1));

        open(0);
        // An unlocked app starts straight away, with no dialog.
        assertEquals("com.example.music", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        LockManager.getInstance().addLock("com.example.music");
        // Pausing and resuming reruns onResume, which rebuilds the list, so the new lock on Music
        // appears.
        controller.pause().resume();
        assertTrue(locked(0));
    }

    @Test
    public void lockedAppLaunchesOnlyAfterRightPassword() {
        open(1);
        AlertDialog dialog = passwordDialog();
        // One click turns this digit to 1, which makes the code wrong.
        dialog.findViewById(R.id.button0).performClick();
        confirm(dialog);
        assertEquals(app.getString(R.string.app_lock_error_pwd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        open(1);
        // A fresh attempt with untouched digits is accepted, and only then is Video started.
        confirm(passwordDialog());
        assertEquals("com.example.video", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void dialogDigitsRollUpFromZeroToNineAndDownFromNineToZero() {
        open(1);
        View digit = passwordDialog().findViewById(R.id.button2);
        digit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("9", ((TextView) digit).getText().toString());
        digit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("0", ((TextView) digit).getText().toString());
    }

    @Test
    public void dialogRestoredAfterRecreationTakesTheRightCodeWithoutCrashing() {
        open(1);
        passwordDialog();
        // recreate destroys the activity and builds a new one; the fragment manager restores the
        // password dialog, which is looked up again from the new screen.
        screen = controller.recreate().get();
        View digit = passwordDialog().findViewById(R.id.button0);
        // Up then down must come back to 0, which shows that key handling on the restored dialog
        // works without a crash.
        digit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        digit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("0", ((TextView) digit).getText().toString());
    }

    @Test
    public void menuOpensEachScreen() {
        shadowOf(screen).clickMenuItem(R.id.id_action_help);
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Help and change-password open immediately.
        shadowOf(screen).clickMenuItem(R.id.id_action_password);
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(screen).clickMenuItem(R.id.id_action_lock);
        // The lock screen waits behind the password dialog, so nothing has started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        confirm(passwordDialog());
        assertEquals(MainLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void open(int position) {
        // Clicks with the adapter's view for that position, using the position as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private AlertDialog passwordDialog() {
        // Lets the pending fragment transaction run so that findFragmentByTag sees the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) screen.getFragmentManager().findFragmentByTag("InputPasswordDialogFragment");
        return (AlertDialog) fragment.getDialog();
    }

    /** The dialog's confirming button is its negative one. */
    private void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Flushes the work posted by the button click, so callbacks such as the launch or the
        // toast have run before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String label(int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.text)).getText().toString();
    }

    private boolean locked(int position) {
        // A visible badge means the app is locked; unlocked items keep it INVISIBLE.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.lock_state).getVisibility() == View.VISIBLE;
    }
}
