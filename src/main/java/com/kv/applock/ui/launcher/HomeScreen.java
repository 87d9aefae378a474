/*
 * Shows the device's launchable apps other than this one in a grid, marks each locked app with a
 * badge, and launches them on click. A locked app opens only after InputPasswordDialog reports the
 * right code, and the menu guards the lock-management screen the same way. The list is rebuilt
 * from the package manager on every resume, so lock changes made elsewhere show up on return. A
 * click goes to onItemClick and, when a password is needed, to askPassword, whose callback runs
 * the given Runnable only on success.
 */
package com.kv.applock.ui.launcher;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kv.applock.R;
import com.kv.applock.activity.AboutActivity;
import com.kv.applock.activity.BaseActivity;
import com.kv.applock.service.TempUnlocker;
import com.kv.applock.ui.applist.AppInfoItem;
import com.kv.applock.ui.password.InputPasswordDialog;
import com.kv.applock.util.AppUtils;

import java.util.ArrayList;

/** 桌面：列出可启动的应用，加锁的应用需先输入密码 */
public final class HomeScreen extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The backing list is shared with the adapter, which holds this same instance, so onResume
     * refills it in place and then only needs notifyDataSetChanged.
     */
    private final ArrayList<AppInfoItem> apps = new ArrayList<AppInfoItem>();
    private ArrayAdapter<AppInfoItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void setupViews() {
        adapter = new ArrayAdapter<AppInfoItem>(this, R.layout.launcher_list_item_icon_text, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the grid passes one, so rows are inflated only when
                // no recycled view is given.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.launcher_list_item_icon_text, parent, false);
                AppInfoItem item = getItem(position);
                ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(item.getIcon());
                ((TextView) view.findViewById(R.id.text)).setText(item.getLabel());
                // INVISIBLE rather than GONE keeps the badge's space, so locked and unlocked cells
                // keep the same layout.
                view.findViewById(R.id.lock_state).setVisibility(item.isLocked() ? View.VISIBLE : View.INVISIBLE);
                return view;
            }
        };
        GridView grid = (GridView) findViewById(R.id.apps_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到桌面都重新读取应用和加锁状态
        apps.clear();
        for (ResolveInfo info : AppUtils.queryActivities(getPackageManager(), false)) {
            // Skips this app's own package so the home screen never lists itself; HomeScreenTest
            // expects just the two fake apps.
            if (!info.activityInfo.packageName.equals(getPackageName())) {
                AppInfoItem item = new AppInfoItem(this, info.activityInfo.applicationInfo);
                // Labels are loaded here, once per resume, rather than in getView.
                item.loadLabel(this);
                apps.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AppInfoItem item = apps.get(position);
        if (!item.isLocked()) {
            launchApp(item.getPackageName());
            return;
        }
        // For a locked app, the package is handed to TempUnlocker and launched only from the
        // success callback; a wrong code leaves the dialog open and starts nothing.
        askPassword(item.getPackageName(), new Runnable() {
            @Override
            public void run() {
                TempUnlocker.monitorPackage(item.getPackageName());
                launchApp(item.getPackageName());
            }
        });
    }

    private void launchApp(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null for a package with no launcher entry, and such an
        // app is silently not started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void askPassword(String packageName, final Runnable onCorrect) {
        new InputPasswordDialog().showForPackage(packageName, getFragmentManager(),
                new InputPasswordDialog.PasswordCallback() {
                    @Override
                    public void onPasswordCorrect(InputPasswordDialog dialog, int which) {
                        // The dialog is dismissed only on the right code; on a wrong one it stays
                        // up so the user can retry.
                        dialog.dismiss();
                        onCorrect.run();
                    }

                    @Override
                    public void onPasswordWrong(InputPasswordDialog dialog, int which) {
                        showToast(getString(R.string.app_lock_error_pwd));
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.id_action_lock:
                // No package is given here, because the password guards the lock-management screen
                // rather than an app launch.
                askPassword(null, new Runnable() {
                    @Override
                    public void run() {
                        startMainLockActivity();
                    }
                });
                return true;
            case R.id.id_action_password:
                // Changing the password opens directly, without a prompt at this point.
                startChangePwdActivity();
                return true;
            case R.id.id_action_help:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
