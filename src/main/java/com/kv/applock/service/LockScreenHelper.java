/*
 * Finds the package in the foreground and opens the password screen for a given package.
 * getForegroundPackage first reads this process's activity records from ActivityThread through
 * reflection. If that finds nothing or throws, it asks ActivityManager for the top running task.
 * Any failure on that second path ends in null. showLockScreen launches the password activity in a
 * new task and passes the target package as an extra.
 */
package com.kv.applock.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.kv.applock.activity.PwdActivity;
import com.kv.applock.application.App;
import com.kv.applock.util.Logger;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public final class LockScreenHelper {

    /**
     * Walks the values of the hidden mActivities map and returns the activity of the first record
     * whose paused field is false. It returns null when no such record exists.
     */
    private static Activity getCurrentActivity() throws Exception {
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        if (activityThreadClass == null) return null;
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        if (activityThread == null) return null;
        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
        if (activitiesField == null) return null;
        activitiesField.setAccessible(true);
        Map activities = (Map) activitiesField.get(activityThread);
        if (activities == null) return null;
        for (Object activityRecord : activities.values()) {
            Class activityRecordClass = activityRecord.getClass();
            // A missing field throws NoSuchFieldException. getForegroundPackage catches it and
            // falls back to ActivityManager.
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if (!pausedField.getBoolean(activityRecord)) {
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                return (Activity) activityField.get(activityRecord);
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getForegroundPackage(App app) {
        //通过反射获取
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                // Every activity in this map belongs to the current process, so this branch yields
                // this application's own package name.
                return currentActivity.getApplication().getPackageName();
            }
        } catch (Throwable e) {
            Logger.error("getCurAppPKG", "通过反射获取Activity失败！", e);
        }

        // Fall back to the top task reported by ActivityManager
        try {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested. An empty list makes get(0) throw, and the catch
            // below turns that into a null result.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo info = runningTasks.get(0);
            ComponentName componentName = info.topActivity;
            if (componentName == null) {
                return null;
            }
            return componentName.getPackageName();
        } catch (Throwable e) {
            Logger.error("getCurAppPKG", "由ActivityManager获取pkg失败！", e);
        }
        return null;
    }

    public static boolean showLockScreen(Context context, String pkg) {
        // A null or empty package returns false without launching anything.
        if (TextUtils.isEmpty(pkg)) return false;
        Logger.debug("LM", "pwd app display======= " + pkg);
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required because the context may be the App or a service
        // rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target package travels in the intent under the key currentUnlockPkg.
        intent.putExtra("currentUnlockPkg", pkg);
        intent.setClass(context, PwdActivity.class);
        context.startActivity(intent);
        return true;
    }
}
