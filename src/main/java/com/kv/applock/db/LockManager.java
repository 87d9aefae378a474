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
        this.database = null;
        this.lockList = new ArrayList<LockInfo>();
        this.context = context;
        this.database = new LockDatabase(context);
        Logger.error("LM", "=======LockDB create=======");
    }
    
    public static synchronized LockManager getInstance() {
        return LockManager.instance;
    }
    
    public static void init(final Context context) {
        (LockManager.instance = new LockManager(context)).loadLockList();
    }
    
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
    
    public synchronized void deleteLock(final String s) {
        final String[] array = { s };
        Logger.error("LM", "deleteDbLock pgk=" + s);
        this.database.execSql("delete from lock_pkg where pkg=?", (Object[])array);
        final Iterator<LockInfo> iterator = this.lockList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPackageName().equals(s)) {
                iterator.remove();
            }
        }
    }
    
    public boolean containsLock(final String s) {
        final Iterator<LockInfo> iterator = this.lockList.iterator();
        do {
            if (iterator.hasNext()) {
                continue;
            }
            return false;
        } while (!iterator.next().getPackageName().equals(s));
        return true;
    }
    
    public synchronized void addLock(final String s) {
        this.insertLock(s, true);
    }
    
    public synchronized void insertLock(final String s, final boolean b) {
        final String[] array = { s };
        Logger.error("LM", "insertDbLock pgk=" + s);
        this.database.execSql("insert into lock_pkg (pkg) values(?)", (Object[])array);
        if (b) {
            this.loadLockList();
        }
    }
    
    public synchronized List<LockInfo> loadLockList() {
        this.lockList.clear();
        Cursor query = null;
        try {
            query = this.queryLocks();
            if (query != null) {
                final int count = query.getCount();
                Logger.error("LM", "getLockList  listLock =" + count);
                if (count > 0) {
                    query.moveToFirst();
                    for (boolean b = true; b; b = query.moveToNext()) {
                        final LockInfo lockInfo = new LockInfo();
                        lockInfo.setId(query.getInt(0));
                        lockInfo.setPackageName(query.getString(1));
                        Logger.error("LM", "getLockList pname  =" + lockInfo.getPackageName());
                        this.lockList.add(lockInfo);
                    }
                }
            }
            return this.lockList;
        }
        finally {
            if (query != null) {
                query.close();
            }
            Logger.error("LM", "getLockList mLockList num=" + this.lockList.size());
        }
    }
    
    public boolean isLocked(final String s) {
        boolean b = true;
        if (TextUtils.isEmpty((CharSequence)s)) {
            b = false;
        }
        else {
            for (int i = 0; i < this.lockList.size(); ++i) {
                if (this.lockList.get(i).getPackageName().equals(s)) {
                    return b;
                }
            }
            b = false;
        }
        return b;
    }
    
    private Cursor queryLocks() {
        return this.database.rawQuery("select * from lock_pkg");
    }
}
