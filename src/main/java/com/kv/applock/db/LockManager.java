/*
 * Keeps the set of locked packages both in the lock_pkg table and in an in-memory list of LockInfo
 * that mirrors it. Writes go to the database first, then the list is patched or rebuilt from a
 * full query. Lookups such as isLocked read only the list. init must run before getInstance
 * returns anything but null. It creates the single instance and loads the list.
 */
package com.kv.applock.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.kv.applock.bean.LockInfo;
import com.kv.applock.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LockManager
{
    private static LockManager instance;
    private Context context;
    private LockDatabase database;
    private List<LockInfo> lockList;
    
    private LockManager(final Context context) {
        this.lockList = new ArrayList<LockInfo>();
        this.context = context;
        this.database = new LockDatabase(context);
        Logger.error("LM", "=======LockDB create=======");
    }
    
    /**
     * Returns null until init has been called, and always the same instance afterwards.
     */
    public static synchronized LockManager getInstance() {
        return LockManager.instance;
    }
    
    public static void init(final Context context) {
        (LockManager.instance = new LockManager(context)).loadLockList();
    }
    
    /**
     * Inserts each name without reloading and then rebuilds the list once. For three names that is
     * three inserts and one query. A null or empty list changes nothing.
     */
    public void addLocks(final List<String> list) {
        if (list != null) {
            if (list.isEmpty()) {
                return;
            }
            for (int size = list.size(), i = 0; i < size; ++i) {
                this.insertLock(list.get(i), false);
            }
            this.loadLockList();
        }
    }
    
    public synchronized void clearLocks() {
        this.database.execSql("delete from lock_pkg");
        this.lockList.clear();
    }
    
    public synchronized void deleteLock(final String pkg) {
        Logger.error("LM", "deleteDbLock pgk=" + pkg);
        this.database.execSql("delete from lock_pkg where pkg=?", new Object[] { pkg });
        final Iterator<LockInfo> iterator = this.lockList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPackageName().equals(pkg)) {
                iterator.remove();
            }
        }
    }
    
    /**
     * Walks the cached list. When the iterator runs out the loop returns false, otherwise it
     * advances and stops on the first package equal to pkg, returning true.
     */
    public boolean containsLock(final String pkg) {
        final Iterator<LockInfo> iterator = this.lockList.iterator();
        do {
            if (iterator.hasNext()) {
                continue;
            }
            return false;
        } while (!iterator.next().getPackageName().equals(pkg));
        return true;
    }
    
    public synchronized void addLock(final String pkg) {
        this.insertLock(pkg, true);
    }
    
    /**
     * With reload false the cached list stays stale until loadLockList runs. Duplicate names are
     * inserted again rather than rejected.
     */
    public synchronized void insertLock(final String pkg, final boolean reload) {
        Logger.error("LM", "insertDbLock pgk=" + pkg);
        this.database.execSql("insert into lock_pkg (pkg) values(?)", new Object[] { pkg });
        if (reload) {
            this.loadLockList();
        }
    }
    
    /**
     * Clears and refills the manager's own list from the table, reading column 0 as the id and
     * column 1 as the package, which follows the table's column order.
     */
    public synchronized List<LockInfo> loadLockList() {
        this.lockList.clear();
        Cursor cursor = null;
        try {
            cursor = this.queryLocks();
            if (cursor != null) {
                final int count = cursor.getCount();
                Logger.error("LM", "getLockList  listLock =" + count);
                if (count > 0) {
                    cursor.moveToFirst();
                    for (boolean hasRow = true; hasRow; hasRow = cursor.moveToNext()) {
                        final LockInfo lockInfo = new LockInfo();
                        lockInfo.setId(cursor.getInt(0));
                        lockInfo.setPackageName(cursor.getString(1));
                        Logger.error("LM", "getLockList pname  =" + lockInfo.getPackageName());
                        this.lockList.add(lockInfo);
                    }
                }
            }
            // Hands back the internal list itself, so the caller sees later inserts and deletes.
            // The closing log in finally runs after this value is chosen.
            return this.lockList;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            Logger.error("LM", "getLockList mLockList num=" + this.lockList.size());
        }
    }
    
    /**
     * Null or empty names count as unlocked. Otherwise the result is true only if some cached
     * entry has an equal package name.
     */
    public boolean isLocked(final String pkg) {
        boolean locked = true;
        if (TextUtils.isEmpty(pkg)) {
            locked = false;
        }
        else {
            for (int i = 0; i < this.lockList.size(); ++i) {
                if (this.lockList.get(i).getPackageName().equals(pkg)) {
                    return locked;
                }
            }
            locked = false;
        }
        return locked;
    }
    
    private Cursor queryLocks() {
        return this.database.rawQuery("select * from lock_pkg");
    }
}
