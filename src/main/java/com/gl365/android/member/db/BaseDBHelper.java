package com.gl365.android.member.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *  数据表处理基类
 */
public abstract class BaseDBHelper extends SQLiteOpenHelper {

    static final String DB_NAME_PREFIX = "gl_member_";

    BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    /**
     * 查询指定表中所有字段
     *
     * @param db
     * @param tableName
     * @return
     */
    public static String[] getColumnNames(SQLiteDatabase db, String tableName) {
        // Stays null if the query throws or the result lacks a name column; otherwise holds one
        // entry per returned row.
        String[] columnNames = null;

        Cursor cursor = null;
        try {
            cursor  = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (null != cursor) {
                int count = cursor.getCount();
                int nameColumn = cursor.getColumnIndex("name");
                if (nameColumn != -1) {
                    columnNames = new String[count];
                    int index  = 0;
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), index++) {
                        columnNames[index] = cursor.getString(nameColumn);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columnNames;
    }

}
