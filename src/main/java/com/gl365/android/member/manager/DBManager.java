/*
 * Static helpers that run SQLite reads and writes against databases opened through
 * SQLiteOpenHelper subclasses. Each call builds its own helper by reflection, does its work and
 * closes the database in a finally block. Entity objects are filled and read by reflection,
 * matching table column names to declared String fields of the same name. A mixed message feed is
 * built from a union over three message tables sorted by time, and image URLs are kept per message
 * key in a separate table. Failures are printed and become 0, null, an empty list or a partial
 * list instead of being thrown.
 */
package com.gl365.android.member.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.gl365.android.member.GLApplication;
import com.gl365.android.member.db.BaseDBHelper;
import com.gl365.android.member.db.CommonDBHelper;
import com.gl365.android.member.db.UserDBHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBManager {

    /**
     * 根据sqlite帮助类获取数据库实例
     *
     * @param clazz
     * @return
     */
    private static SQLiteDatabase getDatabase(Class<? extends SQLiteOpenHelper> clazz) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper helper;
        Constructor<? extends SQLiteOpenHelper> constructor;
        try {
            // Looks up a constructor taking only a Context, made accessible so a private one works
            // too, and builds a fresh helper with the application instance on every call. Any
            // failure, such as a helper with no such constructor, is printed and yields null,
            // which every caller has to expect.
            constructor = clazz.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            helper = constructor.newInstance(GLApplication.getInstance());
            // The database is opened writable even for read-only queries, and the caller owns this
            // handle and must close it.
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }


    /**
     * 添加数据
     *
     * @param clazz     数据库操作助手类
     * @param tableName 表名
     * @param values    数据
     * @return int 数据主键_id
     */
    public static int insert(Class<? extends SQLiteOpenHelper> clazz, String tableName, ContentValues values) {
        // Stays 0 when the database could not be opened or any step throws, so 0 also serves as
        // the failure result.
        int id = 0;
        SQLiteDatabase db = getDatabase(clazz);
        try {
            assert db != null;
            // The row id that db.insert returns is not used; the id is read back with the query
            // below instead.
            db.insert(tableName, null, values);
            /* query the id of last data */
            String sql = "select last_insert_rowid() from " + tableName;
            // last_insert_rowid() is evaluated once per row of the table, so with three rows the
            // query returns three identical values and only the first is read.
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return id;
    }


    /**
     * 【安全】修改数据
     *
     * @param clazz     数据库操作助手类
     * @param tableName 表名
     * @param values    根据tableName和values组合SQL
     * @param id        String型的数据主键_id
     * @return int 受影响的行数
     */
    public static int update(Class<? extends SQLiteOpenHelper> clazz, String tableName, ContentValues values, String id) {
        // Delegates with a null key name, so the match is made on the _id column.
        return update(clazz, tableName, values, id, null);
    }

    /**
     * 【不安全】修改数据
     *
     * @param clazz     数据库操作助手类
     * @param tableName 表名
     * @param values    根据tableName和values组合SQL
     * @param id        String型的数据主键_id
     * @param pk        主键字段名(默认为_id)
     * @return int 受影响的行数
     */
    public static int update(Class<? extends SQLiteOpenHelper> clazz, String tableName, ContentValues values, String id, String pk) {
        int rows = 0;
        SQLiteDatabase db = getDatabase(clazz);
        try {
            assert db != null;
            // Builds "_id = ?" when pk is null, or "<pk> = ?" otherwise. Only the id is bound;
            // table and key names go into the SQL as given, so they must be real identifiers.
            // Returns 0 if opening or updating fails.
            rows = db.update(tableName, values, (pk == null ? "_id" : pk) + " = ?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return rows;
    }

    /**
     * 删除数据
     *
     * @param clazz     数据库操作助手类
     * @param tableName 表名
     * @param ids       String型的数据主键_id
     * @return int 被删除的行数
     */
    public static int delete(Class<? extends SQLiteOpenHelper> clazz, String tableName, String ids) {
        // Delegates with a null key name, so the _id column is matched.
        return delete(clazz, tableName, ids, null);
    }

    /**
     * 删除数据
     *
     * @param clazz     数据库操作助手类
     * @param tableName 表名
     * @param ids       String型,逗号隔开,批量删除时传入多个id
     *                  <br>例如传入"1,42,356,9313"生成的SQL <br>
     *                  delete from table where _id in(?,?,?,?) 各id作参数
     * @param pk        主键字段名(默认为_id)
     * @return int 被删除的行数
     */
    public static int delete(Class<? extends SQLiteOpenHelper> clazz, String tableName, String ids, String pk) {
        int rows = 0;
        SQLiteDatabase db = getDatabase(clazz);
        try {
            assert db != null;
            // Each comma-separated id is bound as an argument, one "?" per id, so text ids such as
            // "system#3" match too.
            String[] args = ids.split(",");
            // For ids "1,42" this builds "_id in(?,?)" with args ["1","42"]. A null ids string
            // throws inside the try, and the method then returns 0.
            rows = db.delete(tableName, (pk == null ? "_id" : pk) + " in(" + TextUtils.join(",", Collections.nCopies(args.length, "?")) + ")", args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return rows;
    }


    /**
     * 获取未读的消息数量
     *
     * @param clazz
     * @param tableName
     * @return int 未读的消息数量
     */
    public static int getUnreadMessageCount(Class<? extends SQLiteOpenHelper> clazz, String tableName) {
        int count = 0;
        SQLiteDatabase db = getDatabase(clazz);
        try {
            assert db != null;
            // Counts rows whose status equals "0" by fetching every matching row and taking the
            // cursor's size.
            Cursor cursor = db.rawQuery("select * from " + tableName + " where status = ?", new String[]{"0"});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Forces 0 even if the count had already been read before the exception.
            count = 0;
        } finally {
            if (db != null) db.close();
        }
        return count;
    }

    /**
     * 根据消息数据主键_id获取消息
     *
     * @param clazz      数据库操作助手类
     * @param tableName  表名
     * @param _id        数据主键
     * @param entityClazz entityClazz, 根据这个T返回相应类型的Message结果集
     * @return T
     */
    public static <T> T getMessageById(Class<? extends SQLiteOpenHelper> clazz, String tableName, String _id, Class<T> entityClazz) {
        T message = null;
        SQLiteDatabase db = getDatabase(clazz);
        try {
            assert db != null;
            String sql = "select * from " + tableName + " where _id = ?";
            String selectionArgs[] = new String[]{_id};
            Cursor c = db.rawQuery(sql, selectionArgs);
            String[] columnNames = BaseDBHelper.getColumnNames(db, tableName);
            // The instance is created before the row check, so a missing _id returns an empty
            // object rather than null. Null comes only from an exception, such as a class without
            // an accessible no-argument constructor.
            message = entityClazz.newInstance();
            if (c.moveToNext()) {
                assert columnNames != null;
                for (String columnName : columnNames) {
                    try {
                        // Only fields declared on entityClazz itself are found, not inherited
                        // ones; a column with no matching field is printed and skipped.
                        Field f = entityClazz.getDeclaredField(columnName);
                        f.setAccessible(true);
                        // Every value is set as a String, so a matching field of another type
                        // throws IllegalArgumentException, which escapes these catches and makes
                        // the method return null.
                        f.set(message, c.getString(c.getColumnIndex(columnName)));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            message = null;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return message;
    }

    /**
     * 分页获取消息列表
     *
     * @param clazz       数据库操作助手类
     * @param tableName   表名
     * @param page
     * @param rows
     * @param entityClazz 根据这个T返回相应类型的Message结果集
     * @return List<T>
     */
    public static <T> List<T> getMessageList(Class<? extends SQLiteOpenHelper> clazz, String tableName, int page, int rows, Class<T> entityClazz) {
        List<T> messageList = new ArrayList<T>();
        SQLiteDatabase db = getDatabase(clazz);
        try {
            assert db != null;
            // Pages start at 1: page 3 with rows 10 gives offset 20, so SQLite's "limit 20, 10"
            // returns the 21st to 30th rows in descending _id order.
            int index = (page - 1) * rows;
            String sql = "select * from " + tableName + " order by _id desc limit ? , ?";
            String selectionArgs[] = new String[]{index + "", rows + ""};
            Cursor c = db.rawQuery(sql, selectionArgs);
            String[] columnNames = BaseDBHelper.getColumnNames(db, tableName);
            while (c.moveToNext()) {
                T message = entityClazz.newInstance();
                assert columnNames != null;
                for (String columnName : columnNames) {
                    try {
                        Field f = entityClazz.getDeclaredField(columnName);
                        f.setAccessible(true);
                        // A non-String field throws IllegalArgumentException to the outer catch,
                        // ending the loop; the list then keeps only the entities added before it.
                        f.set(message, c.getString(c.getColumnIndex(columnName)));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                messageList.add(message);
            }
            c.close();
        } catch (Exception e) {
            // On failure the list built so far is returned, possibly empty.
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return messageList;

    }

    /**
     * 获取混合类型的消息列表
     *
     * @return
     */
    public static List<String> getMixedMessageList(int page, int rows) {
        // Always reads the database of UserDBHelper; if it cannot be opened, rawQuery throws
        // inside the try and an empty list is returned.
        SQLiteDatabase db = getDatabase(UserDBHelper.class);
        List<String> fidList = new ArrayList<>();
        try {
            String sql_union = "";
            // Each row becomes a key made of a type prefix, '#' and its _id, such as 'system#7'.
            // Each table's own time column is renamed to time so the three selects line up.
            sql_union = sql_union.concat("select 'payment_app#'||_id as fid, tranTime as time from message_table_payment");
            sql_union = sql_union.concat(" union all ");
            sql_union = sql_union.concat("select 'system#'||_id as fid, time from message_table_system");
            sql_union = sql_union.concat(" union all ");
            sql_union = sql_union.concat("select 'monthly_bills#'||_id as fid, sendTime as time from message_table_monthbill");

            // strftime('%s', time) turns each time into Unix seconds for sorting. A value it
            // cannot parse gives NULL, which SQLite places after all others in descending order.
            String sql = "select fid from (" + sql_union + ") order by strftime('%s',time) desc limit ?,?;";

            // Paging works as in getMessageList: skip (page - 1) * rows entries, then take rows
            // entries.
            int index = (page - 1) * rows;
            String selectionArgs[] = new String[]{index + "", rows + ""};
            Cursor c = db.rawQuery(sql, selectionArgs);
            while (c.moveToNext()) {
                fidList.add(c.getString(c.getColumnIndex("fid")));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return fidList;
    }


    /**
     * 插入消息Image
     *
     * @param fid 消息序列号
     * @param img Image
     */
    public static void insertImgs(String fid, List<String> img) {
        // Each URL becomes its own row keyed by fid, inserted one at a time with no transaction. A
        // failure part way leaves the earlier rows in place, and an empty list inserts nothing.
        SQLiteDatabase db = getDatabase(CommonDBHelper.class);
        String tableName = "common_talbe_imgs";
        try {
            for (String url : img) {
                ContentValues value = new ContentValues();
                value.put("fid", fid);
                value.put("url", url);
                db.insert(tableName, null, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 根据消息序列号获取Image
     *
     * @param fid
     * @return List<String>
     */
    public static List<String> getImgs(String fid) {
        SQLiteDatabase db = getDatabase(CommonDBHelper.class);
        String tableName = "common_talbe_imgs";
        List<String> list = new ArrayList<>();
        try {
            // With no order by clause, the URLs come back in whatever order SQLite scans them.
            Cursor c = db.rawQuery("select * from " + tableName + " where fid =?", new String[]{fid});
            while (c.moveToNext()) {
                list.add(c.getString(c.getColumnIndex("url")));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    // 删除表中所有数据
    public static void deleteAll(Class<? extends SQLiteOpenHelper> clazz, String tableName) {
        SQLiteDatabase db = getDatabase(clazz);
        try {
            // A null where clause removes every row in the table; a null db throws inside the try
            // and is only printed.
            db.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    public static <T> void copyTable(Class<? extends SQLiteOpenHelper> src, Class<? extends SQLiteOpenHelper> dist, String tableName, Class<T> entityClazz) {
        // Reads the source table through getMessageList with page 1 and a very large page size, so
        // it takes all rows up to that limit, in descending _id order.
        List<T> messageList = getMessageList(src, tableName, 1, 10000000, entityClazz);
        SQLiteDatabase db = getDatabase(dist);
        // Columns come from the destination table, so a source field with no matching destination
        // column is not copied.
        String[] columnNames = BaseDBHelper.getColumnNames(db, tableName);
        assert columnNames != null;
        for (T t : messageList) {
            ContentValues values = new ContentValues();
            for (String columnName : columnNames) {
                try {
                    Field f = entityClazz.getDeclaredField(columnName);
                    f.setAccessible(true);
                    // Each field value is cast to String; a missing field or one of another type
                    // is printed, and that column is left out of the row.
                    values.put(columnName, (String) f.get(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Each entity is written as one row. If the destination database could not be opened,
            // nothing is inserted.
            if (db != null) db.insert(tableName, null, values);
        }
        if (db != null) db.close();

    }
}
