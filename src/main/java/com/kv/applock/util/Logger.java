/*
 * Sends log messages to the Bugly crash log and to Umeng error reporting, and also to Android
 * logcat when enabled is true. Every level except wtf reports through MobclickAgent with the
 * static context, so setContext should run before the first call. wtf writes only to logcat.
 */
package com.kv.applock.util;

import android.content.Context;

import com.tencent.bugly.crashreport.BuglyLog;
import com.umeng.analytics.MobclickAgent;

public final class Logger
{

    private static Context context;
    
    /**
     * Gates only the logcat output. The Bugly and Umeng calls happen regardless.
     */
    private static boolean enabled;
    
    public static void setContext(Context context) {
        Logger.context = context;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, msg);
        }
        BuglyLog.d(tag, msg);
        MobclickAgent.reportError(context, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
        BuglyLog.i(tag, msg);
        MobclickAgent.reportError(context, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            android.util.Log.w(tag, msg);
        }
        BuglyLog.w(tag, msg);
        MobclickAgent.reportError(context, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (enabled) {
            android.util.Log.w(tag, msg, tr);
        }
        // Bugly receives only the message here, while the throwable is reported to Umeng
        // separately.
        BuglyLog.w(tag, msg);
        MobclickAgent.reportError(context, msg);
        MobclickAgent.reportError(context, tr);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            android.util.Log.e(tag, msg);
        }
        BuglyLog.e(tag, msg);
        MobclickAgent.reportError(context, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) {
            android.util.Log.e(tag, msg, tr);
        }
        BuglyLog.e(tag, msg, tr);
        MobclickAgent.reportError(context, msg);
        MobclickAgent.reportError(context, tr);
    }

    /**
     * Writes nothing unless enabled, since it has no Bugly or Umeng call.
     */
    public static void wtf(String tag, String msg) {
        if (enabled) {
            android.util.Log.wtf(tag, msg);
        }
    }
}
