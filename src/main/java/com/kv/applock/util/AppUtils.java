/*
 * Builds app entries from the package manager and looks up single apps by package name.
 * getAppBeans queries either home-screen or launcher activities through queryActivities. It turns
 * every match outside this app's own package into an AppBean with icon, label and package. The
 * single-app lookups return null and log the error when the package is not installed.
 */
package com.kv.applock.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.kv.applock.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

public class AppUtils
{
    public static ArrayList<AppBean> getAppBeans(Context context, boolean home)
    {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = queryActivities(packageManager, home);
        ArrayList<AppBean> apps = new ArrayList<>();
        if (activities == null)
            return apps;
        // One bean is made per matching activity, so a package with two launcher activities
        // appears twice in the list.
        for (ResolveInfo resolveInfo : activities)
        {
            // skip entries without a package and this app itself
            if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null
                    && !resolveInfo.activityInfo.packageName.equalsIgnoreCase(context.getPackageName()))
            {
                AppBean appBean = new AppBean();
                appBean.setIcon(resolveInfo.activityInfo.loadIcon(packageManager));
                appBean.setAppName(resolveInfo.activityInfo.loadLabel(packageManager).toString());
                appBean.setPackageName(resolveInfo.activityInfo.packageName);
                apps.add(appBean);
            }
        }

        Logger.error("LM", "=========app num ======== " + apps.size());
        return apps;
    }

    /**
     * Returns the application icon, or null when no package with that name is installed.
     */
    public static Drawable getAppIcon(Context context, String packageName)
    {
        Drawable icon;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            icon = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.error("getAppIcon", "获取应用(" + packageName + ")图标失败！", e);
            icon = null;
        }
        return icon;
    }

    /**
     * Returns the application label as a string, or null when no package with that name is
     * installed.
     */
    public static String getAppName(Context context, String packageName)
    {
        String name;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            name = context.getPackageManager().getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.error("getAppName", "获取应用(" + packageName + ")名称失败！", e);
            name = null;
        }
        return name;
    }

    /**
     * Matches ACTION_MAIN with CATEGORY_HOME when home is true and CATEGORY_LAUNCHER otherwise, so
     * the caller picks launcher apps or home screens.
     */
    public static List<ResolveInfo> queryActivities(PackageManager packageManager, boolean home)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (home)
            intent.addCategory(Intent.CATEGORY_HOME);
        else
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
    }
}
