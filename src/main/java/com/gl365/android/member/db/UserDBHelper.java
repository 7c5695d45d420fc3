/*
 * Sets up one SQLite database per logged-in member, with three message tables: payment, system and
 * monthly bill. The columns of each table are built at class load by reflecting over the declared
 * fields of an entity class, and almost all of them are stored as NVARCHAR. A fresh install runs
 * onCreate, which makes all three tables at schema version 5. An older database runs onUpgrade
 * instead, which applies one migration step for each version between the old and the new.
 * getTableName maps a systemType string to the table that holds those rows.
 */
package com.gl365.android.member.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gl365.android.member.annotation.NotNeed;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.entity.MonthlyBillEntity;
import com.gl365.android.member.entity.PaymentEntity;
import com.gl365.android.member.entity.SystemMessageEntity;

import java.lang.reflect.Field;

/**
 * Helper whose database file name depends on the member who is logged in when it is constructed,
 * so two members get separate databases.
 */
public class UserDBHelper extends BaseDBHelper {
	/**
	 * Public table names, shared by the create builders, the ALTER statements and getTableName.
	 */
	public static final String PAYMENT_TABLE_NAME = "message_table_payment";
	public static final String SYSTEM_TABLE_NAME = "message_table_system";
	public static final String MONTHLY_BILL_TABLE_NAME = "message_table_monthbill";
	/**
	 * Any raise of this value needs a matching case in onUpgrade, or an existing database skips
	 * the new step.
	 */
	private static final int VERSION = 5;
	/**
	 * Static fields start in textual order, so these reflection-built CREATE statements are fixed
	 * once, when the class loads, from the entity fields present at that time.
	 */
	private static final String CREATE_PAYMENT_TABLE = createPaymentTable(PAYMENT_TABLE_NAME);
	private static final String CREATE_SYSTEM_TABLE = createSystemTable();
	private static final String CREATE_MONTHBILL_TABLE = createMonthBillTable();

	public UserDBHelper(Context context) {
		// When no member is logged in, getDBName returns null, and SQLiteOpenHelper then uses an
		// in-memory database that is not kept on disk.
		super(context, getDBName(), null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database gets the full current schema here, so none of the update_from methods run
		// for it.
		db.execSQL(CREATE_PAYMENT_TABLE);
		db.execSQL(CREATE_SYSTEM_TABLE);
		db.execSQL(CREATE_MONTHBILL_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each i applies the step from version i to i+1. For example, old 2 and new 5 give i = 2,
		// 3, 4, which run 2→3, 3→4 and 4→5 in that order.
		for (int i = oldVersion; i < newVersion; i++) {
			switch (i) {
				case 1:
					update_from_1_to_2(db);
					break;
				case 2:
					update_from_2_to_3(db);
					break;
				case 3:
					update_from_3_to_4(db);
					break;
				case 4:
					// This case has no break and falls into default, which only breaks, so it adds
					// no extra step.
					update_from_4_to_5(db);
				default:
					break;
			}
		}
	}

	/**
	 * 数据库从1升级到2，添加字段orderType
	 *
	 * @param db
	 */
	private void update_from_1_to_2(SQLiteDatabase db) {
		// Payment rows created before this step get NULL in the new orderType column.
		db.execSQL("alter table " + PAYMENT_TABLE_NAME + " add column orderType text;");
	}

	/**
	 * 数据库从2升级到3，添加字段payTypeName
	 *
	 * @param db
	 */
	private void update_from_2_to_3(SQLiteDatabase db) {
		db.execSQL("alter table " + PAYMENT_TABLE_NAME + " add column payTypeName text;");
	}

	/**
	 * 数据库从3升级到4，添加字段systemType
	 *
	 * @param db
	 */
	private void update_from_3_to_4(SQLiteDatabase db) {
		// Both tables are first created at this step, using the current reflection-built
		// statements, not a version-4 snapshot.
		db.execSQL(CREATE_SYSTEM_TABLE);
		db.execSQL(CREATE_MONTHBILL_TABLE);
		// The default 'payment_app' gives old payment rows the systemType value that getTableName
		// maps to the payment table.
		db.execSQL("alter table " + PAYMENT_TABLE_NAME + " add column systemType text default 'payment_app';");
	}

	/**
	 * 数据库从4升级到5，添加字段refundOperatorName
	 *
	 * @param db
	 */
	private void update_from_4_to_5(SQLiteDatabase db) {
		db.execSQL("alter table " + PAYMENT_TABLE_NAME + " add column refundOperatorName text;");
	}

	/**
	 * Builds the name from the prefix and the user id when a member is logged in; otherwise it
	 * returns null. The chosen name is logged.
	 */
	private static String getDBName() {
		String name = null;
		if (MemberSession.getSession().isLogin()) {
			name = BaseDBHelper.DB_NAME_PREFIX + MemberSession.getSession().getMemberEntity().getUser_id();
		}
		Log.i(UserDBHelper.class.getName(), "JPush-->DBName:" + name);
		return name;
	}

	/**
	 * Columns are _id (autoincrement), systemType, tranType, one NVARCHAR column for each declared
	 * field of TranBodyBean, then status INTEGER. getDeclaredFields returns fields in no set order
	 * and includes static fields, so the column order can vary and static fields become columns
	 * too.
	 */
	private static String createPaymentTable(String tablename) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table ");
		builder.append(tablename);
		builder.append(" (");
		builder.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("[systemType] NVARCHAR,");
		builder.append("[tranType] NVARCHAR,");
		final Class<PaymentEntity.SystemBodyBean.TranBodyBean> clazz = PaymentEntity.SystemBodyBean.TranBodyBean.class;
		final Field[] fields = clazz.getDeclaredFields();
		for (final Field f : fields) {
			f.setAccessible(true);
			builder.append("[").append(f.getName()).append("] NVARCHAR,");//仅设置string参数，但是数据库里面的属性为数值型，也存为字符串
		}
		// status is appended last without a comma, so this builder needs no trailing-comma
		// removal.
		builder.append("[status] INTEGER");
		builder.append(");");
		return builder.toString();
	}

	private static String createSystemTable() {
		StringBuilder builder = new StringBuilder();
		builder.append("create table ");
		builder.append(SYSTEM_TABLE_NAME);
		builder.append(" (");
		builder.append("[_id] INTEGER PRIMARY KEY,");
		final Class<SystemMessageEntity> clazz = SystemMessageEntity.class;
		final Field[] fields = clazz.getDeclaredFields();
		for (final Field f : fields) {
			f.setAccessible(true);
			final NotNeed notNeed = f.getAnnotation(NotNeed.class);
			if (notNeed == null) {//查询有注解，则跳过
				builder.append("[").append(f.getName()).append("] NVARCHAR,");
			}
		}
		// Removes the comma after the last column. If every field were annotated, the comma
		// removed is the one after PRIMARY KEY, which still gives valid SQL.
		builder.deleteCharAt(builder.lastIndexOf(","));

		builder.append(");");
		return builder.toString();
	}

	private static String createMonthBillTable() {
		StringBuilder builder = new StringBuilder();
		builder.append("create table ");
		builder.append(MONTHLY_BILL_TABLE_NAME);
		builder.append(" (");
		builder.append("[_id] INTEGER PRIMARY KEY,");
		final Class<MonthlyBillEntity> clazz = MonthlyBillEntity.class;
		final Field[] fields = clazz.getDeclaredFields();
		for (final Field f : fields) {
			f.setAccessible(true);
			final NotNeed notNeed = f.getAnnotation(NotNeed.class);
			if (notNeed == null) {//查询有注解，则跳过
				builder.append("[").append(f.getName()).append("] NVARCHAR,");
			}
		}
		builder.deleteCharAt(builder.lastIndexOf(","));

		builder.append(");");
		return builder.toString();
	}

	/**
	 * Calling equals on the literal makes a null systemType safe. "payment_app" gives the payment
	 * table, "monthly_bills" gives the month bill table, and any other value, null included, gives
	 * null; the system table is never returned.
	 */
	public static String getTableName(String systemType) {
		String name = null;
		if ("payment_app".equals(systemType)) {
			name = PAYMENT_TABLE_NAME;
		} else if ("monthly_bills".equals(systemType)) {
			name = MONTHLY_BILL_TABLE_NAME;
		}
		return name;
	}
}
