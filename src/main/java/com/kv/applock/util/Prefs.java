package com.kv.applock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Prefs
{
    public static boolean allLock = false;
    private static boolean initLockPwd = true;
    private static String pwd = "0000";
    private static boolean tvLock = false;
    private static boolean updated;
    private static int updateVersion;

    public static boolean checkPassword(String paramString)
    {
        return pwd.equals(paramString);
    }

    public static String getPassword()
    {
        return pwd;
    }

    public static boolean isPasswordSet()
    {
        return !initLockPwd;
    }

    public static boolean isUpdated()
    {
        return updated;
    }

    public static void load(Context paramContext)
    {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        tvLock = localSharedPreferences.getBoolean("tv_lock", false);
        initLockPwd = localSharedPreferences.getBoolean("init_lock_pwd", true);
        allLock = localSharedPreferences.getBoolean("all_lock", false);
        pwd = localSharedPreferences.getString("pwd", "0000");
        updateVersion = localSharedPreferences.getInt("______IS_UPDATE_APP______", 0);
        // a stored marker other than the current one means a fresh install or an update
        if (updateVersion != 20151)
        {
            SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
            localEditor.putInt("______IS_UPDATE_APP______", 20151);
            localEditor.apply();
            updated = true;
        }
        else
        {
            updated = false;
        }
        Logger.error("LM", "def_tv_lock=" + tvLock);
        Logger.error("LM", "def_init_lock_pwd=" + initLockPwd);
        Logger.error("LM", "def_all_lock=" + allLock);
        Logger.error("LM", "pwd_num=***");
    }

    public static boolean getBoolean2(Context paramContext, String paramString)
    {
        boolean bool = PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean(paramString, false);
        Logger.error("LM", "getOptionBoolean   " + paramString + "= " + bool);
        return bool;
    }

    public static String getString2(Context paramContext, String paramString)
    {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getString(paramString, null);
    }

    public static void saveBoolean(Context paramContext, String paramString, Boolean paramBoolean)
    {
        SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        localEditor.putBoolean(paramString, paramBoolean);
        localEditor.apply();
        Logger.error("LM", "saveOptionBoolean " + paramString + " =" + paramBoolean);
    }

    public static void saveInt(Context paramContext, String paramString, int paramInt)
    {
        SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        localEditor.putInt(paramString, paramInt);
        localEditor.apply();
        Logger.error("LM", "saveOptionString " + paramString + " =" + paramInt);
    }

    public static void saveString(Context paramContext, String paramString1, String paramString2)
    {
        SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        localEditor.putString(paramString1, paramString2);
        localEditor.apply();
        if (paramString1.equals("pwd"))
        {
            pwd = paramString2;
            localEditor.putBoolean("init_lock_pwd", false);
            localEditor.apply();
            initLockPwd = false;
        }
        Logger.error("LM", "saveOptionString " + paramString1 + " =" + (paramString1.equals("pwd") ? "***" : paramString2));
    }

}
