/*
 * Wraps a single SQLite file, "lock.db", that holds the locked package names in table lock_pkg.
 * The constructor opens it writable at once, and the methods pass SQL straight through. The table
 * has an auto id column followed by pkg, and pkg carries no uniqueness constraint, so the same
 * package can be stored more than once.
 */
package com.kv.applock.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LockDatabase
{
    private Context context;
    private SQLiteDatabase database;
    private OpenHelper helper;
    
    public LockDatabase(final Context context) {
        this.context = context;
        this.open();
    }
    
    public void execSql(final String sql) {
        this.database.execSQL(sql);
    }
    
    public void execSql(final String sql, final Object[] bindArgs) {
        this.database.execSQL(sql, bindArgs);
    }
    
    /**
     * Runs only once: the helper being non-null marks the database as already open, so repeat
     * calls keep the same connection.
     */
    public void open() {
        if (this.helper != null) {
            return;
        }
        this.helper = new OpenHelper(this.context);
        this.database = this.helper.getWritableDatabase();
    }
    
    public Cursor rawQuery(final String sql) {
        return this.database.rawQuery(sql, null);
    }
    
    public class OpenHelper extends SQLiteOpenHelper
    {
        OpenHelper(final Context context) {
            super(context, "lock.db", null, 1);
        }
        
        @Override
        public void onCreate(final SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("create table if not exists lock_pkg ( _id  INTEGER PRIMARY KEY,  pkg text) ");
        }
        
        /**
         * Any version change drops the table and recreates it empty, so every stored lock is lost.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS lock_pkg");
            this.onCreate(sqLiteDatabase);
        }
    }
}
