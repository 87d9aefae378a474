/*
 * Holds one installed app for the lock screen lists: its icon, display label, package name and
 * whether it is locked. The Gson annotations mark the name, package and lock flag for JSON under
 * the keys "appname", "packageName" and "bIsLock". The icon is excluded both ways.
 */
package com.kv.applock.bean;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppBean extends BaseBean
{
    @Expose(serialize = false, deserialize = false)
    Drawable icon;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("appname")
    String appName;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("packageName")
    String packageName;

    /**
     * The JSON key keeps the "bIsLock" spelling, which toString mirrors.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("bIsLock")
    boolean isLock;

    public Drawable getIcon()
    {
        return this.icon;
    }

    public String getAppName()
    {
        return this.appName;
    }

    public String getPackageName()
    {
        return this.packageName;
    }

    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public boolean isLock()
    {
        return isLock;
    }

    public void setLock(boolean isLock)
    {
        this.isLock = isLock;
    }

    @Override
    public String toString()
    {
        return "AppBean [packageName=" + this.packageName + ", bIsLock=" + this.isLock + "]";
    }
}
