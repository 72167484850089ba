/*
 * Keeps one SQLite connection for the whole app in a static field. getDb opens it through
 * MyOpenHelper on first use or after close, and the table classes reuse it. close drops the
 * reference so the next getDb reopens it. closeCursor releases a cursor and tolerates null.
 */
package com.sh.ylchat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sh.ylchat.common.AppRunData;

public class BaseDB {

    private static  String DB_NAME = "kklive_data.db";  //数据库名
    private static final int DB_VERSION = 1;        //数据库版本

    private static SQLiteDatabase mDB = null;           //声明数据库

    //用于创建及打开数据库
    public static SQLiteOpenHelper getSqLiteOpenHelper() {
        return new MyOpenHelper(AppRunData.getmContext(), DB_NAME, null, DB_VERSION);
    }

    //获取数据库连接，已打开则直接复用
    public static SQLiteDatabase getDb() {
        // A new helper is built for each open. If the writable open throws SQLiteException, a
        // read-only connection is tried instead, so a caller may get a connection that rejects
        // writes.
        if (mDB == null || !mDB.isOpen()) {
            try {
                //若能获取可写数据库连接
                mDB = getSqLiteOpenHelper().getWritableDatabase();
            } catch (SQLiteException ex) {
                //若获取可写数据库失败就改为获取一个可读数据库连接
                mDB = getSqLiteOpenHelper().getReadableDatabase();
            }
        }
        return mDB;
    }

    //关闭数据库
    public static void close() {
        //判断数据库是否已经关闭
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
            mDB = null;
        }
    }

    //关闭Cursor
    public static void closeCursor(Cursor c) {
        //判断Cursor是否已经关闭
        if (c != null && !c.isClosed())
            c.close();
    }
}
