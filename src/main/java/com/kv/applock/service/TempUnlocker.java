/*
 * Runs one background thread that checks the foreground package about every two seconds and opens
 * the password screen when that package is locked. init creates the process-wide instance, and
 * start launches the thread at most once. Each pass is skipped when this app is current, when no
 * foreground package is known, or when a process recorded for the foreground package still has the
 * same pid. Otherwise the pass clears all recorded processes and shows the lock screen for a
 * locked package. monitorPackage records a package's running processes so that later passes leave
 * it alone while those processes live.
 */
package com.kv.applock.service;

import android.text.TextUtils;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.kv.applock.application.App;
import com.kv.applock.db.LockManager;
import com.kv.applock.util.DeviceIdUtil;
import com.kv.applock.util.Logger;
import com.kv.applock.util.ThreadUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TempUnlocker extends Thread {

    private final App app;
    /**
     * The state is set to INPUT_PASSWORD when a lock screen is about to be shown, and back to
     * MONITOR by monitorPackage.
     */
    private MonitorState state = MonitorState.MONITOR;

    private static TempUnlocker instance;

    /**
     * The monitor thread and callers of monitorPackage share this map through a synchronized
     * wrapper. An entry lasts until the next clear.
     */
    private static Map<String, List<AndroidAppProcess>> processesByPackage = Collections.synchronizedMap(new HashMap<String, List<AndroidAppProcess>>());
    /**
     * Calling Thread.start a second time would throw IllegalThreadStateException, so the
     * synchronized start checks this flag first.
     */
    private boolean started = false;

    private TempUnlocker(App app) {
        this.app = app;
        setName("LockMonitorThread");
    }

    /**
     * Only the first call creates the instance; later calls keep the first App.
     */
    public static void init(App app) {
        if (instance == null) {
            instance = new TempUnlocker(app);
        }
    }

    public static TempUnlocker getInstance() {
        return instance;
    }

    /**
     * Does nothing before init. Otherwise it records the package's running processes, if any, and
     * resets the state to MONITOR.
     */
    public static void monitorPackage(String pkg) {
        if (instance == null) return;
        instance.setStateForPackage(MonitorState.MONITOR, pkg);
    }

    /**
     * Processes are matched by substring, so pkg "com.a" also matches a process of "com.ab".
     */
    private List<AndroidAppProcess> findProcesses(String pkg) {
        List<AndroidAppProcess> list = AndroidProcesses.getRunningAppProcesses();
        List<AndroidAppProcess> res = new ArrayList<>();
        for (AndroidAppProcess p : list) {
            if (p.getPackageName().contains(pkg)) {
                res.add(p);
            }
        }
        return res;
    }

    private void setStateForPackage(MonitorState state, String pkg) {
        List<AndroidAppProcess> androidAppProcesses = findProcesses(pkg);
        // An empty lookup keeps any earlier entry for the package, but the state is still updated.
        if (!androidAppProcesses.isEmpty()) {
            processesByPackage.put(pkg, androidAppProcesses);
        }
        this.state = state;
    }

    private boolean isOwnPackage(String pkg) {
        return app.getPackageName().equals(pkg);
    }

    private void showLock(String pkg) {
        // Clearing first means no package stays exempt once a lock screen appears.
        processesByPackage.clear();
        LockScreenHelper.showLockScreen(app, pkg);
    }

    /**
     * True only if a recorded entry for this package and a current one share the same pid. Returns
     * false when nothing was recorded.
     */
    private boolean isSameProcessAlive(String foreground) {
        List<AndroidAppProcess> currentProcesses = findProcesses(foreground);
        List<AndroidAppProcess> androidAppProcesses = processesByPackage.get(foreground);
        if (androidAppProcesses == null || androidAppProcesses.isEmpty()) {
            return false;
        }
        // Compares every recorded pid with every current pid. A single match counts as alive.
        for (AndroidAppProcess androidAppProcess : androidAppProcesses) {
            for (AndroidAppProcess applicationProcess : currentProcesses) {
                if (applicationProcess.pid == androidAppProcess.pid) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public synchronized void start() {
        if (started) return; // 只启动一次
        super.start();
        started = true;
    }

    @Override
    public void run() {

        while (true) {
            try {
                // While DeviceIdUtil reports this app as current, the pass only sleeps.
                String currentPackage = DeviceIdUtil.getCurrentPackage(app);
                if (!TextUtils.isEmpty(currentPackage) && currentPackage.equals(app.getPackageName())) {
                    ThreadUtils.sleep(1900L);
                    continue;
                }

                String foreground = LockScreenHelper.getForegroundPackage(app);
                //当前APP可判定前台APP
                if (TextUtils.isEmpty(foreground)) {
                    ThreadUtils.sleep(1900L);
                    continue;
                }
                //忽略自己
                if (isOwnPackage(foreground)) {
                    ThreadUtils.sleep(1900L);
                    continue;
                }
                //忽略之前输入密码还在的进程
                if (isSameProcessAlive(foreground)) {
                    ThreadUtils.sleep(1900L);
                    continue;
                }

                // Reaching this line means the foreground package has no live recorded process, so
                // every package's exemption is dropped, not only this one's.
                processesByPackage.clear();

                if (LockManager.getInstance().isLocked(foreground)) {
                    if (state == MonitorState.MONITOR) {
                        state = MonitorState.INPUT_PASSWORD;
                    }
                    // A 100 ms pause comes before the lock screen and 1900 ms after it, so a
                    // locking pass lasts about two seconds.
                    ThreadUtils.sleep(100L);
                    showLock(foreground);
                }
                ThreadUtils.sleep(1900L);
            } catch (Throwable e) {
                Logger.error("LockMonitorThread", "应用监控失败！", e);
                CrashReport.postCatchedException(e);
                ThreadUtils.sleep(1900L);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Clearing the static reference lets a later init build a fresh instance.
        instance = null;
        super.finalize();
    }

}
