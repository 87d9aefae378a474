/*
 * Wraps one installed application for the app list and caches its label, its icon, and whether the
 * lock list contains its package. The lock flag is read from LockManager at construction and again
 * on refreshLockState. Label and icon are loaded lazily from the APK path. If the APK file is
 * gone, they fall back to the package name or the system default icon. The loaded flag records
 * whether the last load found the file.
 */
package com.kv.applock.ui.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.kv.applock.db.LockManager;

import java.io.File;

public class AppInfoItem {
    private final Context context;
    private final ApplicationInfo appInfo;
    private final File apkFile;
    private String label;
    private Drawable icon;
    private boolean locked;
    private boolean loaded;

    public AppInfoItem(Context context, ApplicationInfo appInfo) {
        super();
        this.context = context;
        this.appInfo = appInfo;
        // The APK path is kept so that later loads can check whether the file still exists.
        this.apkFile = new File(appInfo.sourceDir);
        this.refreshLockState();
    }

    public ApplicationInfo getAppInfo() {
        return this.appInfo;
    }

    public String getPackageName() {
        return getAppInfo().packageName;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * If the icon is not cached and the APK exists, the icon is loaded without setting loaded.
     * Unless loadLabel has already set loaded, the next call takes the last branch, reloads the
     * icon and sets loaded to true. Calls after that return the cached icon.
     */
    public Drawable getIcon() {
        if (icon == null) {
            if (this.apkFile.exists()) {
                icon = this.appInfo.loadIcon(context.getPackageManager());
                return icon;
            } else {
                loaded = false;
            }
        } else if (loaded) {
            return icon;
        } else {
            if (apkFile.exists()) {
                loaded = true;
                this.icon = this.appInfo.loadIcon(context.getPackageManager());
                return icon;
            } 
        }
        // Reached when the APK file is missing. The icon stays null, so the next call checks the
        // file again.
        return this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }

    public void loadLabel(Context context) {
        // A label is reloaded whenever loaded is false, so an app whose APK is missing is
        // rechecked on every call. The context passed in is used here, not the stored one.
        if (this.label == null || !loaded) {
            if (!this.apkFile.exists()) {
                loaded = false;
                this.label = this.appInfo.packageName;
            } else {
                loaded = true;
                CharSequence label = this.appInfo.loadLabel(context.getPackageManager());
                this.label = (label != null) ? label.toString() : this.appInfo.packageName;
            }
        }
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void refreshLockState() {
        // Call this after the lock list changes, because locked is otherwise fixed at
        // construction.
        this.locked = (LockManager.getInstance().containsLock(this.getPackageName()));
    }

}
