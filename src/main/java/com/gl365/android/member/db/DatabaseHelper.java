/*
 * Owns the member database file and answers lookups on its Area table. The constructor passes
 * DatabaseService the file name, version 2 and five CREATE TABLE IF NOT EXISTS statements, then
 * opens the file at dbPath plus that name. Every query method reads through the inherited database
 * field, copies rows into AreaEntry objects by projection index and closes its cursor in finally.
 * Caught exceptions are printed and leave null or whatever rows were read; only findAreaByAreaName
 * and queryAreaByOrder are synchronized on the instance.
 */
package com.gl365.android.member.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.gl365.android.member.entity.AreaEntry;
import com.gl365.android.member.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地数据库操作类
 */
public class DatabaseHelper extends DatabaseService {
    // 数据库文件名称
    public static final String DB_NAME = "GivePleasureMember2.db";

    // 城市信息
    private static final String AREA_TABLE_NAME = "Area";// table name
    /**
     * parentAreaId links an area to its parent and areaLevel gives its tier; queryArea filters on
     * both, and nameSort is the ordering key for queryAreaByOrder.
     */
    private static final String CreateAreaTableStatement = "create table if not exists " + AREA_TABLE_NAME + " " + // Statement
            " (areaId integer primary key, parentAreaId integer not null, areaName vchar(30), areaLevel varchar, nameSort varchar );";

    // 电影院区域信息
    private static final String MOVIE_AREA_TABLE_NAME = "MovieArea";// table name
    /**
     * Keyed by text codes rather than integers, unlike the other tables.
     */
    private static final String CreateMovieAreaTableStatement = "create table if not exists " + MOVIE_AREA_TABLE_NAME + " " + // Statement
            " (areaNo vchar(10) primary key, pAreaNo vchar(10) not null, areaName vchar(30), areaLevel varchar, isSellTicket integer, pingYin vchar(30) );";

    // 行业信息
    private static final String INDUSTRY_TABLE_NAME = "Industry";// table name
    private static final String CreateIndustryTableStatement = "create table if not exists " + INDUSTRY_TABLE_NAME + " " + // Statement
            " (industryId integer primary key, parentIndustryId integer not null, industryName vchar(30), industryLevel varchar, flag varchar );";

    // 品牌信息
    private static final String BRAND_TABLE_NAME = "Brand";
    private static final String CreateBrandTableStatement = "create table if not exists " + BRAND_TABLE_NAME + " " + // Statement
            " (brandId integer primary key, brandName vchar(30));";

    // 品类信息
    private static final String CATEGORY_TABLE_NAME = "Category";
    private static final String CreateCategoryTableStatement = "create table if not exists " + CATEGORY_TABLE_NAME + " " + // Statement
            " (categoryId integer primary key, parentCategoryId integer not null, categoryName vchar(30));";

    /**
     * @param context context
     */
    public DatabaseHelper(Context context, String dbPath) {
        // Because every statement uses IF NOT EXISTS, running them against a file that already has
        // a table leaves that table and its rows as they are.
        super(context, DB_NAME, 2, Arrays.asList(new String[] {

                CreateCategoryTableStatement, CreateAreaTableStatement, CreateBrandTableStatement, CreateIndustryTableStatement, CreateMovieAreaTableStatement

        }));

        // Opening is immediate, so dbPath must end with a separator; MemberSession supplies one by
        // appending '/'.
        open(dbPath + DB_NAME);
    }

    /**
     * 根据地址查询地址
     *
     * @param areaName
     * @return
     */
    public synchronized AreaEntry findAreaByAreaName(String areaName) {
        // Returns null when nothing matches or the query fails.
        Cursor cursor = null;
        AreaEntry areaEntry = null;
        try {
            // Prefix match on level-2 areas only: the argument "Hang" becomes "Hang%"; only the
            // first returned row is used, and % or _ inside the name act as wildcards.
            String whereStatement = "areaName like ? and areaLevel=2";
            cursor = database.query(AREA_TABLE_NAME, new String[] {"areaId", "parentAreaId", "areaName", "areaLevel"}, whereStatement, new String[] {areaName + "%"}, null, null, null, null);
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                areaEntry = new AreaEntry();
                // Indexes follow the projection array, not the table's column order.
                areaEntry.setAreaId(cursor.getInt(0));
                areaEntry.setParentAreaId(cursor.getInt(1));
                areaEntry.setAreaName(cursor.getString(2));
                areaEntry.setAreaLevel(cursor.getInt(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return areaEntry;
    }

    /**
     * Lists every area of one level sorted by nameSort, with a pinyin string added from each name.
     */
    public synchronized List<AreaEntry> queryAreaByOrder(Integer areaLevel) {
        List<AreaEntry> list = new ArrayList<AreaEntry>();
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            // The level is appended as text, so a null argument gives "areaLevel = null", which
            // matches no rows.
            builder.append("areaLevel = ").append(areaLevel);
            cursor = database.query(AREA_TABLE_NAME, new String[] {"areaId", "parentAreaId", "areaName", "areaLevel", "nameSort"}, builder.toString(), null, null, null, "nameSort", null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                AreaEntry area = new AreaEntry();
                area.setAreaId(cursor.getInt(0));
                area.setParentAreaId(cursor.getInt(1));
                area.setAreaName(cursor.getString(2));
                area.setAreaLevel(cursor.getInt(3));
                area.setNameSort(cursor.getString(4));
                // Pinyin is computed here by TextUtil from the name, not stored in the table.
                area.setPinyin(TextUtil.getPingYin(cursor.getString(2)));

                list.add(area);

                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        // Logs the whole list at error level on every call.
        Log.e("wwwwwww", list.toString());
        return list;
    }

    /**
     * 根据AreaId查询地址
     *
     * @param areaId
     * @return
     */
    public AreaEntry findArea(Integer areaId) {
        // Not synchronized, unlike findAreaByAreaName and queryAreaByOrder.
        Cursor cursor = null;
        AreaEntry areaEntry = null;
        try {
            // The id is quoted, e.g. areaId = '42'; SQLite converts that text to an integer for
            // the integer key, so it still matches 42, while a null id gives 'null' and matches
            // nothing.
            String areaIdStr = "'" + areaId + "'";
            String whereStatement = "areaId = " + areaIdStr;
            cursor = database.query(AREA_TABLE_NAME, new String[] {"areaId", "parentAreaId", "areaName", "areaLevel"}, whereStatement, null, null, null, null, null);
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                areaEntry = new AreaEntry();
                areaEntry.setAreaId(cursor.getInt(0));
                areaEntry.setParentAreaId(cursor.getInt(1));
                areaEntry.setAreaName(cursor.getString(2));
                areaEntry.setAreaLevel(cursor.getInt(3));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return areaEntry;
    }

    /**
     * 查询某一级别的Area
     *
     * @param areaLevel
     * @return
     */
    public List<AreaEntry> queryArea(Integer areaLevel, Integer parentAreaId) {
        // parentAreaId is optional: null lists the whole level, otherwise only that parent's
        // children, e.g. (3, 440300) builds "areaLevel = 3 and parentAreaId=440300". Rows come in
        // the order the database returns them.
        List<AreaEntry> list = new ArrayList<AreaEntry>();
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("areaLevel = ").append(areaLevel);
            if (parentAreaId != null) {
                builder.append(" and parentAreaId=").append(parentAreaId);
            }
            cursor = database.query(AREA_TABLE_NAME, new String[] {"areaId", "parentAreaId", "areaName", "areaLevel"}, builder.toString(), null, null, null, null, null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                AreaEntry area = new AreaEntry();
                area.setAreaId(cursor.getInt(0));
                area.setParentAreaId(cursor.getInt(1));
                area.setAreaName(cursor.getString(2));
                area.setAreaLevel(cursor.getInt(3));

                list.add(area);

                cursor.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    /**
     * 查询所有的Area
     * <p/>
     * return
     */
    public List<AreaEntry> queryAreaAll() {
        // Returns every Area row without pinyin or nameSort; an empty table returns an empty list.
        List<AreaEntry> list = new ArrayList<AreaEntry>();
        Cursor cursor = null;
        try {
            cursor = database.query(AREA_TABLE_NAME, new String[] {"areaId", "parentAreaId", "areaName", "areaLevel"}, null, null, null, null, null, null);
            int count = cursor.getCount();
            // On an empty result moveToFirst finds no row, and the loop never runs because count
            // is 0.
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                AreaEntry area = new AreaEntry();
                area.setAreaId(cursor.getInt(0));
                area.setParentAreaId(cursor.getInt(1));
                area.setAreaName(cursor.getString(2));
                area.setAreaLevel(cursor.getInt(3));

                list.add(area);

                cursor.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

}
