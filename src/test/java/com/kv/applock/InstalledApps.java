/*
 * Registers a fake package with Robolectric's package manager, giving it a label, an empty temp
 * file as its APK path, and one activity named after the package plus ".Main" that answers
 * ACTION_MAIN in a chosen category.
 */
package com.kv.applock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.IOException;

import org.robolectric.shadows.ShadowPackageManager;

/** The host's part: made-up apps installed on the device, each with one main activity. */
public final class InstalledApps {

    public static void install(Context context, String packageName, String label) throws IOException {
        // Uses the launcher category by default, so the app shows up where launchable activities
        // are queried.
        install(context, packageName, label, Intent.CATEGORY_LAUNCHER);
    }

    public static void install(Context context, String packageName, String label, String category) throws IOException {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // sourceDir points at a real, empty file that is deleted when the JVM exits.
        File apk = File.createTempFile(packageName, ".apk");
        apk.deleteOnExit();
        packageInfo.applicationInfo.sourceDir = apk.getPath();
        packageManager.installPackage(packageInfo);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // Adds the activity only when it is absent, so installing the same package twice does not
        // duplicate it.
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        packageManager.addIntentFilterForActivity(main, filter);
    }
}
