/*
 * On application start, points Logger at this context, loads Prefs and initialises LockManager,
 * then registers a receiver for the custom APPLOCK_CHANGED action. Registration comes last, after
 * the shared state is set up.
 */
package com.kv.applock.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.kv.applock.db.LockManager;
import com.kv.applock.service.LockAppService;
import com.kv.applock.util.Logger;
import com.kv.applock.util.Prefs;

public final class App extends Application {

    /**
     * Starts the lock monitor whenever the locks or the password change.
     */
    private final BroadcastReceiver lockChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // startService on a service that is already running delivers another start command
            // rather than creating a second instance, so repeated broadcasts don't start
            // duplicates.
            startService(new Intent(context, LockAppService.class));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setContext(this);
        Prefs.load(this);
        LockManager.init(this);
        registerReceiver(lockChangedReceiver, new IntentFilter("android.intent.action.APPLOCK_CHANGED"));
    }
}
