package com.tencent.bugly.crashreport;

/**
 * Stand-in for the Bugly crash reporting SDK, which isn't available here: caught exceptions are
 * not sent anywhere.
 */
public final class CrashReport {

    public static void postCatchedException(Throwable throwable) {
    }
}
