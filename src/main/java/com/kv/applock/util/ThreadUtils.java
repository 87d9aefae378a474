/*
 * Sleeps the current thread and logs an interrupt instead of throwing, so the call may return
 * early.
 */
package com.kv.applock.util;

public final class ThreadUtils {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Logger.error("ThreadUtils", "run: ", e);
        }
    }
}
