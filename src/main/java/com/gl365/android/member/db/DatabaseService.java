/*
 * Opens a database file at a given path and runs the create statements when the file's stored
 * version is lower than the one passed to the constructor. open closes any database that is still
 * open first, and close can be called again with no effect.
 */
package com.gl365.android.member.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 打开一个指定路径的数据库文件；文件不存在时新建，并执行建表语句
 */
public class DatabaseService {
    protected int version;
    protected List<String> createSql;
    protected SQLiteDatabase database;

    public DatabaseService(Context context, String dbName, int version, List<String> createSql) {
        this.version = version;
        this.createSql = createSql;
    }

    /**
     * 打开数据库
     *
     * @param fullPath 数据库文件的完整路径
     */
    public void open(String fullPath) {
        close();
        database = SQLiteDatabase.openOrCreateDatabase(fullPath, null);
        // A new file reports version 0, so a version of 1 or more runs every statement. A file at
        // version 1 opened with version 2 runs them all again, so the statements must work when
        // the tables already exist.
        if (database.getVersion() < version) {
            for (String sql : createSql) {
                database.execSQL(sql);
            }
            // Saving the version makes later opens at the same version skip the statements.
            database.setVersion(version);
        }
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
