/*
 * Caches widget listings in the Widget table of the skin database and maps rows to WidgetInfo
 * objects. Each public method opens its own DBUtil, runs concatenated SQL, and closes the cursor
 * and connection in a finally block. Writes go through toInsertSql, which fills every column by
 * position, and reads go through readList, which copies the columns back into the same WidgetInfo
 * fields. PACKAGENAME is the primary key, so saving a package that is already present fails, and
 * replacing the whole cache needs clearAll before saveAll. Errors are logged and returned as an
 * empty list, null or false, except in hasWidgets.
 */
package com.nd.android.pandahome2.skin.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

public class WidgetInformationDao {

	/**
	 * 	android.content.Context
	 */
	private Context context;
	
	/**
	 * 	构造器
	 * 	@param context	android.content.Context
	 */
	public WidgetInformationDao(Context context) {
		this.context = context;
	}
	
	/**
	 * 	转义 SQL 字符串中的单引号
	 * 	@param value	原始值
	 * 	@return	转义后的字符串
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 	转换为 SQL 值，null 转换为 NULL
	 * 	@param value	原始值
	 * 	@return	带引号的转义字符串或 NULL
	 */
	private static String toSqlValue(Object value) {
		// Nullable columns get an unquoted NULL when the field is null and a quoted, escaped
		// literal otherwise; for example null gives NULL and 5 gives '5'.
		return value == null ? "NULL" : "'" + escapeSql(value) + "'";
	}
	
	/**
	 * 	转换为插入操作的 sql 语句
	 * 	@param widgetInfo
	 * 	@return
	 */
	private String toInsertSql(WidgetInfo widgetInfo) {
		// No column list is given, so the values must follow the table's column order from
		// DatabaseHelper: PACKAGENAME, NAME, ICON, WIDGET_ID, DOWNLOADURL, PREVIEWURL, SIZE,
		// DOWNNUM, RATE, PRICE, PUBLISHDATE. Reordering these appends moves data into the wrong
		// columns.
		StringBuilder sql = new StringBuilder("insert into Widget values('");
		// packageName and title go through escapeSql and not toSqlValue. A null in either is
		// written as the quoted text null, so the NOT NULL constraint does not reject it.
		sql.append(escapeSql(widgetInfo.packageName)).append("','");
		sql.append(escapeSql(widgetInfo.title)).append("',");
		sql.append(toSqlValue(widgetInfo.iconUrl)).append(",");
		sql.append(toSqlValue(widgetInfo.id)).append(",");
		sql.append(toSqlValue(widgetInfo.downloadUrl)).append(",");
		sql.append(toSqlValue(widgetInfo.previewUrl)).append(",");
		sql.append(toSqlValue(widgetInfo.size)).append(",");
		sql.append(toSqlValue(widgetInfo.downloadCount)).append(",");
		sql.append(toSqlValue(widgetInfo.rate)).append(",");
		sql.append(toSqlValue(widgetInfo.price)).append(",");
		sql.append(toSqlValue(widgetInfo.publishDate)).append(")");
		return sql.toString();		
	}
	
	/**
	 * 	从游标中读取的到数据
	 * 	@param cursor
	 * 	@return	java.util.List<WidgetInfo>
	 */
	private List<WidgetInfo> readList(Cursor cursor) {
		List<WidgetInfo> list = new ArrayList<WidgetInfo>();
		if (cursor == null) {
			return list;
		}
		// Indexes are resolved by name once, so reading does not depend on column order, unlike
		// toInsertSql.
		int packageNameIndex = cursor.getColumnIndex("PACKAGENAME");
		int nameIndex = cursor.getColumnIndex("NAME");
		int iconIndex = cursor.getColumnIndex("ICON");
		int downloadUrlIndex = cursor.getColumnIndex("DOWNLOADURL");
		int downloadNumIndex = cursor.getColumnIndex("DOWNNUM");
		int previewUrlIndex = cursor.getColumnIndex("PREVIEWURL");
		int widgetIdIndex = cursor.getColumnIndex("WIDGET_ID");
		int publishDateIndex = cursor.getColumnIndex("PUBLISHDATE");
		int rateIndex = cursor.getColumnIndex("RATE");
		int priceIndex = cursor.getColumnIndex("PRICE");
		int sizeIndex = cursor.getColumnIndex("SIZE");
		for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
			WidgetInfo w = new WidgetInfo();
			String packageName = cursor.getString(packageNameIndex);
			String name = cursor.getString(nameIndex);
			String icon = cursor.getString(iconIndex);
			String downloadUrl = cursor.getString(downloadUrlIndex);
			String downloadNum = cursor.getString(downloadNumIndex);
			String previewUrl = cursor.getString(previewUrlIndex);
			String widgetId = cursor.getString(widgetIdIndex);
			String publishDate = cursor.getString(publishDateIndex);
			String rate = cursor.getString(rateIndex);
			String size = cursor.getString(sizeIndex);
			String price = cursor.getString(priceIndex);
			// PACKAGENAME varchar(64) PRIMARY KEY  NOT NULL ,
			// NAME varchar(32) NOT NULL , ICON varchar(128),
			// WIDGET_ID varchar(32), DOWNLOADURL varchar(128), PREVIEWURL varchar(128),
			// SIZE varchar(16), DOWNNUM varchar(16), RATE varchar(16), PRICE varchar(16), PUBLISHDATE varchar(32),
			w.packageName = packageName;
			w.title = name;
			w.iconUrl = icon;
			w.downloadUrl = downloadUrl;
			w.downloadCount = downloadNum;
			w.previewUrl = previewUrl;
			w.id = widgetId;
			w.publishDate = publishDate;
			w.rate = rate;
			w.size = size;
			w.price = price;
			list.add(w);
		}
		return list;
	}
	
	/**
	 * 	查询所有 Widget
	 * 	@return	java.util.List<WidgetInfo>	返回 Widget List
	 */
	public List<WidgetInfo> queryAll() {
		List<WidgetInfo> list = new ArrayList<WidgetInfo>();
		DBUtil util = null;
		Cursor cursor = null;
		try {
			util = new DBUtil(this.context);
			String sql = "select * from Widget";
			cursor = util.query(sql);
			list = readList(cursor);
			return list;
		} catch (Exception e) {
			Log.e("WidgetInformationDao", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (util != null) {
				util.close();
			}
		}
		return list;
	}
	
	/**
	 * 	保存所有的 Widget 信息
	 * 	@param widgets	所有的 Widget 信息
	 */
	public void saveAll(List<WidgetInfo> widgets) {
		DBUtil util = null;
		try {
			util = new DBUtil(this.context);
			// One insert statement is built per widget, in list order. A null widgets list throws
			// here, and the exception is only logged.
			String[] sqlStrings = new String[widgets.size()];
			int index = 0;
			for (WidgetInfo widgetInfo : widgets) {
				sqlStrings[index] = toInsertSql(widgetInfo);
				index++;
			}
			// With transaction set to true, executeBatch ends the transaction without marking it
			// successful if any insert fails, so SQLite rolls back the whole batch. For example,
			// one duplicate PACKAGENAME leaves none of the widgets saved.
			util.executeBatch(sqlStrings, true);
		} catch (Exception e) {
			Log.e("WidgetInformationDao", e.getMessage());
		} finally {
			if (util != null) {
				util.close();
			}
		}
	}
	
	/**
	 * 	清空 Widget 信息
	 */
	public void clearAll() {
		DBUtil util = null;
		try {
			util = new DBUtil(this.context);
			String sql = "delete from Widget";
			// Removes every cached row but leaves the table in place.
			util.execute(sql);
		} catch (Exception e) {
			Log.e("WidgetInformationDao", e.getMessage());
		} finally {
			if (util != null) {
				util.close();
			}
		}
	}
	
	/**
	 * 	根据包名查询 Widget
	 * 	@return	WidgetInfo	未找到时返回 null
	 */
	public WidgetInfo queryByPackageName(String packagename) {
		List<WidgetInfo> list = new ArrayList<WidgetInfo>();
		DBUtil util = null;
		Cursor cursor = null;
		try {
			util = new DBUtil(this.context);
			String sql = "select * from Widget where PACKAGENAME='";
			sql += escapeSql(packagename) + "'";
			cursor = util.query(sql);
			list = readList(cursor);
			if (list != null && !list.isEmpty()) {
				// PACKAGENAME is the primary key, so at most one row matches, and that row is the
				// result.
				return list.get(0);
			}
		} catch (Exception e) {
			Log.e("WidgetInformationDao", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (util != null) {
				util.close();
			}
		}
		return null;
	}

	/**
	 * 	确定是否有缓存的 Widget 信息
	 * 	@return	true	存在或查询出错 false	不存在
	 */
	public boolean hasWidgets() {
		DBUtil util = null;
		Cursor cursor = null;
		try {
			util = new DBUtil(this.context);
			// The count is aliased as a so it can be read through getColumnIndex. count(*) returns
			// one row even for an empty table, giving 0 and falling through to false.
			String sql = "select count(*) as a from Widget";
			cursor = util.query(sql);
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(cursor.getColumnIndex("a"));
				if (count > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			Log.e("WidgetInformationDao", e.getMessage());
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (util != null) {
				util.close();
			}
		}
		return false;
	}
}
