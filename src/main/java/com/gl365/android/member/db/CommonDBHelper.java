/*
 * Opens the gl_member_common database at version 1 and, on first creation, builds a system message
 * table whose columns come by reflection from SystemMessageEntity's fields, plus an image table of
 * fid and url text. Both CREATE statements are built once in static initialisers. getTableName
 * maps a type name to a table and getFid composes fid keys.
 */
package com.gl365.android.member.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gl365.android.member.annotation.NotNeed;
import com.gl365.android.member.entity.SystemMessageEntity;

import java.lang.reflect.Field;

/**
 * 用户公共表
 * 存于gl_member_common中
 */
public class CommonDBHelper extends BaseDBHelper {

    private static final String DBNAME = BaseDBHelper.DB_NAME_PREFIX + "common";
    private static final int VERSION = 1;

    public static final String IMG_TABLE_NAME = "common_talbe_imgs";
    private static final String SYSTEM_TABLE_NAME = "message_table_system";

    private static final String CREATE_SYSTEM_TABLE = createSystemTable();
    private static final String CREATE_IMGS_TABLE = createImgTable();

    public CommonDBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 建立系统消息表
        db.execSQL(CREATE_SYSTEM_TABLE);

        // 建立图片表
        db.execSQL(CREATE_IMGS_TABLE);

    }

    /**
     * With VERSION at 1 nothing upgrades; raising it would call this, which leaves the existing
     * tables untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     *  动态创建系统消息表
     */
    private static String createSystemTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append(SYSTEM_TABLE_NAME);
        sb.append(" (");
        sb.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT,");

        Class<?> clazz = SystemMessageEntity.class;
        Field[] fields = clazz.getDeclaredFields();
        // Each declared field without @NotNeed becomes an NVARCHAR column after _id, e.g. fields
        // title and content give [_id] INTEGER PRIMARY KEY AUTOINCREMENT,[title]
        // NVARCHAR,[content] NVARCHAR, before the trim below.
        for(Field f : fields){
            f.setAccessible(true);
            NotNeed notNeed = f.getAnnotation(NotNeed.class);
            if(notNeed != null) continue; // 该字段不需要生成数据库

            sb.append("[").append(f.getName()).append("] NVARCHAR,");
        }
        // Removes the comma after the last column; if every field were skipped it would remove the
        // one after the _id definition instead.
        sb.deleteCharAt(sb.lastIndexOf(","));
        sb.append(");");

        return sb.toString();
    }

    private static String createImgTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(IMG_TABLE_NAME);
        sb.append(" (");
        sb.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append("[fid] TEXT, ");
        sb.append("[url] TEXT");
        sb.append(");");
        return sb.toString();

    }



    /**
     * Only "system" maps to a table; any other value, including null, returns null.
     */
    public static String getTableName(String tableType) {
        String tableName = null;
        if("system".equals(tableType)) {
            tableName = SYSTEM_TABLE_NAME;
        }
        return tableName;
    }


    /**
     * 生成fid
     *
     * @param type
     * @param id
     * @return
     */
    public static String getFid(String type, int id) {
        // Joins type and id with '#', e.g. ("img", 12) gives "img#12"; the String overload yields
        // the same text for the same id.
        return type + "#" + id;
    }
    public static String getFid(String type, String id) {
        return type + "#" + id;
    }


}
