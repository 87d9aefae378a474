/*
 * Background service that sets the shared storage directories in Config and runs a PushManager
 * while it lives. onCreate picks a root path (external storage, otherwise the app's default path),
 * derives the phone, phoneres, tvres and icon subdirectories, then starts the manager. onDestroy
 * stops the manager. isRunning is set on each start request and cleared on destroy.
 */
package com.kv.applock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kv.applock.util.Config;
import com.kv.applock.util.LogUtil;
import com.kv.applock.util.PushManager;
import com.kv.applock.util.StorageUtil;

public class PushService extends Service {
	PushManager pushManager = new PushManager();
	public static boolean isRunning = false;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.log( "", "PushService =========onCreate=============" );
		String sdcardPath = StorageUtil.getSdcardPath();
		Config.rootDir = sdcardPath;
		// Fall back to the app's own storage when no external path is available
		if (Config.rootDir == null) {
			Config.rootDir = StorageUtil.getDefaultPath( getApplicationContext() );
		}
		LogUtil.log( "", Config.rootDir + "" );
		Config.phoneDir = Config.rootDir + "/phone";
		Config.phoneResDir = Config.rootDir + "/phoneres";
		Config.tvResDir = Config.rootDir + "/tvres";
		Config.iconDir = Config.rootDir + "/icon";
		Config.baseDir = Config.rootDir + "";
		// Started only after every Config path has been assigned.
		pushManager.start( getApplicationContext() );
	}

	@Override
	public void onStart( Intent intent, int startId ) {
		super.onStart( intent, startId );
		isRunning = true;
	}

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind( Intent intent ) {
		return null;
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		pushManager.stop();
		LogUtil.log( "", "PushService =onDestroy===" );
	}

}
