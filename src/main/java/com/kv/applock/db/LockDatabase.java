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
    
    public void execSql(final String s) {
        this.database.execSQL(s);
    }
    
    public void execSql(final String s, final Object[] array) {
        this.database.execSQL(s, array);
    }
    
    public void open() {
        if (this.helper != null) {
            return;
        }
        this.helper = new OpenHelper(this.context);
        this.database = this.helper.getWritableDatabase();
    }
    
    public Cursor rawQuery(final String s) {
        return this.database.rawQuery(s, null);
    }
    
    public class OpenHelper extends SQLiteOpenHelper
    {
        OpenHelper(final Context context) {
            super(context, "lock.db", (SQLiteDatabase.CursorFactory)null, 1);
        }
        
        @Override
        public void onCreate(final SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("create table if not exists lock_pkg ( _id  INTEGER PRIMARY KEY,  pkg text) ");
        }
        
        @Override
        public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS lock_pkg");
            this.onCreate(sqLiteDatabase);
        }
    }
}
