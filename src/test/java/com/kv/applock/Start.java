package com.kv.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, the host here: the host boots App, opens the app's launcher
 * screen from its launcher intent, and this prints what the screen lists. The installed apps are
 * made up. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InstalledApps.install(app, "com.example.tv.video", "视频");
        InstalledApps.install(app, "com.example.tv.music", "音乐");
        InstalledApps.install(app, "com.example.tv.browser", "浏览器");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String screenName = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(screenName);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.apps_grid);
        System.out.println(app.getClass().getSimpleName() + " started, " + screen.getSimpleName() + " lists:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            boolean locked = item.findViewById(R.id.lock_state).getVisibility() == View.VISIBLE;
            System.out.println("  " + ((TextView) item.findViewById(R.id.text)).getText() + (locked ? "  [locked]" : ""));
        }
    }
}
