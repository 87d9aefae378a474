/*
 * Runs as a foreground service that sets up the single lock-monitoring thread when it is created
 * and asks that thread to start on every start command. The isRunning flag becomes true when the
 * lock list is non-empty and becomes false again when the service is destroyed.
 */
package com.kv.applock.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kv.applock.application.App;
import com.kv.applock.db.LockManager;
import com.kv.applock.util.Logger;

public final class LockAppService extends Service {

    public static boolean isRunning = false;
    final String tag = "LockAppService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service.
        return null;
    }

    @Override
    public void onCreate() {
        // The service is moved to the foreground with an empty notification before the monitor
        // exists.
        startForeground(273, new Notification());
        // The monitor singleton must be created here, because onStart calls getInstance().start(),
        // which would fail on a null instance.
        TempUnlocker.init((App) getApplication());
        Logger.debug("LM", "=======lock service   create========");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        Logger.debug("LM", "=lockservice=========onDestroy= ");
        stopForeground(true);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // isRunning is set only when at least one package is locked; only onDestroy clears it.
        int count = LockManager.getInstance().loadLockList().size();
        if (count > 0) {
            isRunning = true;
        }
        Logger.debug("LM", "===lock service===onStart===== " + count);
        // TempUnlocker.start checks whether the thread has already started, so repeated start
        // commands run only one thread.
        TempUnlocker.getInstance().start();
    }
}
