/*
 * Exercises MainLockActivity, the grid where apps are locked and unlocked. Taps toggle a lock in
 * LockManager, and the activity keeps a JSON list of apps and their lock flags under "apps" in the
 * "net_manager" preferences. Pausing broadcasts APPLOCK_CHANGED. Other tests cover unlock-all, the
 * refusal to lock the home app, and twelve-item pages with dot indicators and arrow buttons.
 */
package com.kv.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.kv.applock.activity.MainLockActivity;
import com.kv.applock.db.LockManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainLockActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void tapLocksAndUnlocksAndPauseReportsTheList() throws Exception {
        InstalledApps.install(app, "com.example.music", "Music");
        ActivityController<MainLockActivity> controller = Robolectric.buildActivity(MainLockActivity.class).setup();
        GridView grid = (GridView) controller.get().findViewById(R.id.app_grid_new);

        // The first tap locks Music, which the test expects at position 0.
        tap(grid, 0);
        assertTrue(LockManager.getInstance().isLocked("com.example.music"));
        // Each entry is a JSON object with appname, packageName and bIsLock, and here bIsLock is
        // true.
        assertTrue(reportedApps().contains("{\"appname\":\"Music\",\"packageName\":\"com.example.music\",\"bIsLock\":true}"));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.applock_lock_icons).getVisibility());

        // A second tap on the same item unlocks it.
        tap(grid, 0);
        assertFalse(LockManager.getInstance().isLocked("com.example.music"));

        controller.pause();
        assertTrue(reportedApps().contains("\"packageName\":\"com.example.music\",\"bIsLock\":false"));
        // Pausing broadcasts APPLOCK_CHANGED, which App turns into a start of LockAppService.
        assertEquals("android.intent.action.APPLOCK_CHANGED", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void unlockAllClearsEveryLock() throws Exception {
        InstalledApps.install(app, "com.example.music", "Music");
        InstalledApps.install(app, "com.example.video", "Video");
        LockManager.getInstance().addLock("com.example.music");
        LockManager.getInstance().addLock("com.example.video");
        MainLockActivity activity = Robolectric.buildActivity(MainLockActivity.class).setup().get();

        activity.findViewById(R.id.unlock_all_button).performClick();
        // Idles the main looper so that the work posted by the click has run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // Both the stored list and each cell's badge must show no locks.
        assertTrue(LockManager.getInstance().loadLockList().isEmpty());
        GridView grid = (GridView) activity.findViewById(R.id.app_grid_new);
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.applock_lock_icons).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.applock_lock_icons).getVisibility());
    }

    @Test
    public void lockingTheDefaultHomeAppIsRefused() throws Exception {
        InstalledApps.install(app, "com.example.launcher", "Launcher");
        // A HOME plus DEFAULT filter makes the fake launcher resolve as a home app.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.launcher", "com.example.launcher.Main"), home);
        MainLockActivity activity = Robolectric.buildActivity(MainLockActivity.class).setup().get();

        tap((GridView) activity.findViewById(R.id.app_grid_new), 0);
        // The tap is refused: nothing is locked, and an alert dialog is shown instead.
        assertFalse(LockManager.getInstance().isLocked("com.example.launcher"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's negative button leads to the system home settings.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void pagesOfTwelveWithDotsAndArrows() throws Exception {
        // Twenty-five apps, numbered 10 to 34, fill pages of 12, 12 and 1, which gives three dots.
        for (int i = 10; i < 35; i++) {
            InstalledApps.install(app, "com.example.app" + i, "App " + i);
        }
        MainLockActivity activity = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.app_grid_new);
        LinearLayout dots = (LinearLayout) activity.findViewById(R.id.main_pagination);
        assertEquals(3, dots.getChildCount());
        assertEquals(0, selectedDot(dots));

        // The right arrow jumps one page ahead, so the selection moves to position 12 and the
        // second dot lights up.
        activity.findViewById(R.id.app_grid_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, grid.getSelectedItemPosition());
        assertEquals(1, selectedDot(dots));

        // The left arrow returns to position 0 on the first page.
        activity.findViewById(R.id.app_grid_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getSelectedItemPosition());
    }

    private int selectedDot(LinearLayout dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot is selected when its background was built from tvlock_page_select, and -1
            // means no dot is selected.
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.tvlock_page_select) {
                return i;
            }
        }
        return -1;
    }

    private void tap(GridView grid, int position) {
        // Uses the grid's laid-out child at that position, so the grid must already have laid out
        // its items.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String reportedApps() {
        // Returns an empty string when nothing has been stored yet.
        return app.getSharedPreferences("net_manager", Context.MODE_PRIVATE).getString("apps", "");
    }
}
