package com.kv.applock.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.kv.applock.application.App;

import java.util.List;

public final class DeviceIdUtil {

    /**
     * The device's ethernet MAC, else its Wi-Fi MAC.
     */
    public static String getDeviceId(Application app) {
        String mac = MacUtils.getEthernetMac();
        return mac != null ? mac : MacUtils.getWifiMac(app);
    }

    /**
     * The package of the top running task, or null when it can't be told.
     */
    public static String getCurrentPackage(App app) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getPackageName();
    }
}
