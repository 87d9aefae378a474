package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

/**
 * Stand-in for the Tencent MTA statistics SDK, which isn't available here: it records nothing.
 * Only the members the app calls; a null context is accepted.
 */
public final class StatService {

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
    }
}
