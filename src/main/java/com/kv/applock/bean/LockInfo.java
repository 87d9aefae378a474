/*
 * Holds one row of the lock table: its integer id and the locked package name.
 */
package com.kv.applock.bean;

public final class LockInfo
{
    int id;
    String packageName;

    public String getPackageName()
    {
        return this.packageName;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
}
