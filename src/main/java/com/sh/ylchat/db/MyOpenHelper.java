package com.sh.ylchat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

//创建及管理数据库
public class MyOpenHelper extends SQLiteOpenHelper {

    /**
     * BaseDB supplies the name and version, and passes no cursor factory.
     */
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //这里利用db 来执行一条简单的数据库创建语句来创建一个表
        db.execSQL(DynamicTable.DB_CREATE);
    }

    /**
     * Runs when DB_VERSION is raised above the version stored in the file, and re-runs DB_CREATE
     * on the existing database, keeping a table that already exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //升级时直接调用onCreate
        try {
            onCreate(db);
        } catch (SQLiteException e) {
            if (e.getMessage() == null || !e.getMessage().contains("already exists")) {
                throw e;
            }
        }
    }
}
