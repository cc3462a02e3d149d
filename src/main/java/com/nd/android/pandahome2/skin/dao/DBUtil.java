package com.nd.android.pandahome2.skin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 	SQLiteOpenHelper 辅助类
 */
public class DBUtil {

	/** android.database.sqlite.SQLiteDatabase */
	private SQLiteDatabase database;
	/** android.database.sqlite.SQLiteOpenHelper */
	private DatabaseHelper helper;
	/** android.content.Context */
	private Context context;

	/**
	 * 	构造方法
	 */
	public DBUtil(Context context) {
		this.context = context;
		createHelper();
	}
	
	/**
	 * 	创建数据库操作帮助类
	 */
	private void createHelper() {
		// Each DBUtil gets its own helper, so separate DBUtil instances never share a connection.
		helper = new DatabaseHelper(this, this.context);
	}

	/**
	 * 	根据 SQL 语句查询
	 * 	@param sql	SQL 查询语句
	 * 	@return	android.database.Cursor
	 */
	public Cursor query(String sql) {
		// The database opens lazily and is reopened if an earlier close left it shut.
		if (database == null || !database.isOpen()) {
			database = helper.getReadableDatabase();
		}
		return database.rawQuery(sql, null);
	}

	/**
	 * 	关闭连接
	 * 	@return true	关闭成功 false	关闭失败
	 */
	public boolean close() {
		try {
			// Returns false only for SQLException; other exceptions propagate.
			helper.close();
			if (database != null) {
				database.close();
			}
			return true;
		} catch (SQLException e) {
			Log.e("DBUtil", "close db error" + e.toString());
		}
		return false;
	}

	/**
	 * 	执行批量操作 sql 语句执行
	 * 	@param sqlArray	sql 语句数组
	 * 	@param transaction	是否需要事务
	 * 	@return true	执行成功 false	执行失败
	 */
	public boolean executeBatch(String[] sqlArray, boolean transaction) {
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		} else if (database.isReadOnly()) {
			database.close();
			database = helper.getWritableDatabase();
		}

		if (transaction) {
			database.beginTransaction();
		}
		for (String sql : sqlArray) {
			// Null entries are skipped, not treated as failures.
			if (sql == null) {
				continue;
			}
			try {
				database.execSQL(sql);
			} catch (Exception e) {
				Log.e("DBUtil", "execSQL:[" + sql + "] ex:" + e);
				// Ending without setTransactionSuccessful rolls back every earlier statement in
				// the batch. Without a transaction, statements already run stay applied.
				if (transaction) {
					database.endTransaction();
				}
				return false;
			}
		}
		if (transaction) {
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		return true;
	}

	/**
	 * 	执行 SQL 语句
	 * 	@param sql	SQL 语句
	 * 	@return true	执行成功 false	执行失败
	 */
	public boolean execute(String sql) {
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		} else if (database.isReadOnly()) {
			database.close();
			database = helper.getWritableDatabase();
		}

		try {
			database.execSQL(sql);
			return true;
		} catch (SQLException e) {
			Log.e("DBUtil", "execSQL:" + sql + " ex:" + e.toString());
		}
		return false;
	}
}
