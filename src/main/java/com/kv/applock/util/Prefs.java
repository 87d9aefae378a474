/*
 * Caches the lock settings and password in static fields loaded from default SharedPreferences,
 * and offers generic read and write helpers on the same store. load must run first, or the fields
 * keep their built-in defaults. load also compares a stored marker with a fixed value, writes that
 * value back and records in updated whether they differed. Saving under the key "pwd" also updates
 * the cached password and marks it as set.
 */
package com.kv.applock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Prefs
{
    /**
     * Public and mutable, mirrored from the "all_lock" preference by load.
     */
    public static boolean allLock = false;
    /**
     * True until a password has been saved under "pwd", and isPasswordSet reports its inverse.
     */
    private static boolean initLockPwd = true;
    private static String pwd = "0000";
    private static boolean tvLock = false;
    private static boolean updated;
    private static int updateVersion;

    /**
     * Compares against the cached value, so it reflects preferences only after load or saveString.
     */
    public static boolean checkPassword(String password)
    {
        return pwd.equals(password);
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

    public static void load(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        tvLock = preferences.getBoolean("tv_lock", false);
        initLockPwd = preferences.getBoolean("init_lock_pwd", true);
        allLock = preferences.getBoolean("all_lock", false);
        pwd = preferences.getString("pwd", "0000");
        // Reads 0 when the key has never been written, which differs from the marker and so counts
        // as updated.
        updateVersion = preferences.getInt("______IS_UPDATE_APP______", 0);
        // a stored marker other than the current one means a fresh install or an update
        if (updateVersion != 20151)
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("______IS_UPDATE_APP______", 20151);
            editor.apply();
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

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key)
    {
        boolean value = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        Logger.error("LM", "getOptionBoolean   " + key + "= " + value);
        return value;
    }

    public static String getString(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void saveBoolean(Context context, String key, Boolean value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
        Logger.error("LM", "saveOptionBoolean " + key + " =" + value);
    }

    public static void saveInt(Context context, String key, int value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
        Logger.error("LM", "saveOptionString " + key + " =" + value);
    }

    public static void saveString(Context context, String key, String value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
        // Besides storing the value, a password save refreshes the cached copy and persists
        // init_lock_pwd as false. The second apply commits that flag, and checkPassword sees the
        // new value at once without reloading.
        if (key.equals("pwd"))
        {
            pwd = value;
            editor.putBoolean("init_lock_pwd", false);
            editor.apply();
            initLockPwd = false;
        }
        Logger.error("LM", "saveOptionString " + key + " =" + (key.equals("pwd") ? "***" : value));
    }

}
