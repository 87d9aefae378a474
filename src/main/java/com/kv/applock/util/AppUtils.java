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
    public static ArrayList<AppBean> getAppBeans(Context paramContext, boolean paramBoolean)
    {
        PackageManager localPackageManager = paramContext.getPackageManager();
        List<ResolveInfo> localList = queryActivities(localPackageManager, paramBoolean);
        ArrayList localArrayList = new ArrayList();
        if (localList == null)
            return localArrayList;
        for (ResolveInfo localResolveInfo : localList)
        {
            // skip entries without a package and this app itself
            if (localResolveInfo.activityInfo != null && localResolveInfo.activityInfo.packageName != null
                    && !localResolveInfo.activityInfo.packageName.equalsIgnoreCase(paramContext.getPackageName()))
            {
                AppBean localAppBean = new AppBean();
                localAppBean.setIcon(localResolveInfo.activityInfo.loadIcon(localPackageManager));
                localAppBean.setAppName(localResolveInfo.activityInfo.loadLabel(localPackageManager).toString());
                localAppBean.setPackageName(localResolveInfo.activityInfo.packageName);
                localArrayList.add(localAppBean);
            }
        }

        Logger.error("LM", "=========app num ======== " + localArrayList.size());
        return localArrayList;
    }

    public static Drawable getAppIcon(Context paramContext, String paramString)
    {
        Drawable localDrawable;
        try
        {
            PackageManager localPackageManager = paramContext.getPackageManager();
            localDrawable = localPackageManager.getApplicationInfo(paramString, 0).loadIcon(localPackageManager);
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            Logger.error("getAppIcon", "获取应用(" + paramString + ")图标失败！", localNameNotFoundException);
            localDrawable = null;
        }
        return localDrawable;
    }

    public static String getAppName(Context paramContext, String paramString)
    {
        String str;
        try
        {
            PackageManager localPackageManager = paramContext.getPackageManager();
            str = paramContext.getPackageManager().getApplicationInfo(paramString, 0).loadLabel(localPackageManager).toString();
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            Logger.error("getAppName", "获取应用(" + paramString + ")名称失败！", localNameNotFoundException);
            str = null;
        }
        return str;
    }

    public static List<ResolveInfo> queryActivities(PackageManager paramPackageManager, boolean paramBoolean)
    {
        Intent localIntent = new Intent("android.intent.action.MAIN");
        if (paramBoolean)
            localIntent.addCategory("android.intent.category.HOME");
        else
            localIntent.addCategory("android.intent.category.LAUNCHER");
        return paramPackageManager.queryIntentActivities(localIntent, 32);
    }
}
