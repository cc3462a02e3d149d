/*
 * Reads and writes rows of the APPLICATION_CATALOG table, turning each row into an AppOrder and
 * back. Every public method opens its own DataCenterDb, runs its statements, and closes the cursor
 * and the database in finally, so no connection is shared between calls. Exceptions are caught,
 * printed and logged, and the method then returns whatever its result variable held. The same
 * column-to-getter mapping is used for insert, update and read. The exception is catalog_key,
 * which is read into position but never written here.
 */
package com.nd.android.pandahome2.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.nd.android.pandahome2.model2.AppOrder;

import java.util.ArrayList;
import java.util.List;

/*
 * 提供对应用分类的访问接口
 */
public class AppCatalogDao {

	// 插入一个新的应用分类并返回插入后的自动递增键值
	public static int insertCatalog(Context context, AppOrder appOrder) {
		// Stays -1 if the insert or the follow-up query throws, or if the query returns no row.
		int id = -1;
		DataCenterDb db = null;
		Cursor c = null;
		try {
			db = new DataCenterDb(context);
			// Values are bound by position: useCount goes to res_type, className to
			// res_package_name, packageName to res_name and priority to type. readCatalogs and
			// getCatalog reverse this same mapping, so all three must change together.
			db.execute("insert into APPLICATION_CATALOG(label, res_type, res_package_name, res_name, orderno, type) values(?,?,?,?,?,?)", new Object[] {
					appOrder.getLabel(), appOrder.getUseCount(), appOrder.getClassName(), appOrder.getPackageName(), appOrder.getSortOrder(), appOrder.getPriority() });
			// The new key is taken as the largest _id. _id is INTEGER PRIMARY KEY and is left out
			// of the insert, so SQLite assigns it. For example, after the default rows 0–12 the
			// first insert gets 13, and this query returns 13.
			c = db.query("select max(_id) from APPLICATION_CATALOG");
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				id = c.getInt(0);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Log.e("AppCatalogDao", ex.getMessage());
		}
		finally {
			DataCenterDb.closeCursor(c);
			if (db != null) {
				db.close();
			}
		}
		return id;
	}

	// 删除应用分类
	public static void deleteCatalog(Context context, int id) {
		DataCenterDb db = null;
		try {
			db = new DataCenterDb(context);
			// Deleting an id that has no row changes nothing and raises no error.
			db.execute("delete from APPLICATION_CATALOG where _id=?", new Object[] { id });
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Log.e("AppCatalogDao", ex.getMessage());
		}
		finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * appId carries the row's _id for objects read through readCatalogs or getCatalog.
	 */
	public static void deleteCatalogItem(Context context, AppOrder appOrder) {
		deleteCatalog(context, appOrder.getAppId());
	}

	public static void updateCatalog(Context context, AppOrder appOrder) {
		DataCenterDb db = null;
		try {
			db = new DataCenterDb(context);
			// Rewrites every mapped column of the row whose _id equals appId; catalog_key is left
			// as it was.
			db.execute("update APPLICATION_CATALOG set label=?, res_type=?, res_package_name=?, res_name=?, orderno=?, type=?  where _id=?", new Object[] {
					appOrder.getLabel(), appOrder.getUseCount(), appOrder.getClassName(), appOrder.getPackageName(), appOrder.getSortOrder(), appOrder.getPriority(), appOrder.getAppId() });
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Log.e("AppCatalogDao", ex.getMessage());
		}
		finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 更改应用重新排序之后的排序号
	public static void updateOrderNo(Context context, List<AppOrder> app_catalogs) {
		DataCenterDb db = null;
		try {
			db = new DataCenterDb(context);
			// Each item is a separate statement on the one open connection; the first exception
			// ends the loop, so later items are not updated.
			for (AppOrder appOrder : app_catalogs) {
				db.execute("update APPLICATION_CATALOG set orderno=? where _id=?", new Object[] { appOrder.getSortOrder(), appOrder.getAppId() });
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Log.e("AppCatalogDao", ex.getMessage());
		}
		finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 获取所有已定义的分类,按排序号排列;没有记录时返回null
	public static List<AppOrder> getAllCatalogs(Context context) {
		DataCenterDb db = null;
		List<AppOrder> list = new ArrayList<AppOrder>();
		Cursor c = null;
		try {
			db = new DataCenterDb(context);
			c = db.query("select * from APPLICATION_CATALOG order by orderno");
			// readCatalogs returns null for an empty table, so callers get null there rather than
			// the empty list created above. That list is returned only if the query throws before
			// this assignment.
			list = readCatalogs(c);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Log.e("AppCatalogDao", ex.getMessage());
		}
		finally {
			DataCenterDb.closeCursor(c);
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	public static int getMaxOrderNo(Context context) {
		int id = 0;
		DataCenterDb db = null;
		Cursor c = null;
		try {
			db = new DataCenterDb(context);
			c = db.query("select max(orderno) from  APPLICATION_CATALOG");
			// An aggregate query yields one row even on an empty table, so this guard mainly
			// covers a null cursor; the early return still runs the finally block.
			if (c == null || c.getCount() == 0) {
				return 0;
			}
			c.moveToFirst();
			id = c.getInt(0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Log.e("AppCatalogDao", ex.getMessage());
		}
		finally {
			DataCenterDb.closeCursor(c);
			if (db != null) {
				db.close();
			}
		}
		return id;
	}

	// 获取指定Id的分类对象实体,如果没有那么返回null
	public static AppOrder getCatalog(Context context, int id) {
		AppOrder appOrder = null;
		DataCenterDb db = null;
		Cursor c = null;
		try {
			db = new DataCenterDb(context);
			// id is an int, so only digits and a minus sign can enter the SQL text.
			String sql = "select * from  APPLICATION_CATALOG where _id=" + id;
			c = db.query(sql);
			if (c == null || c.getCount() == 0) {
				return null;
			}
			appOrder = new AppOrder();
			// The key comes from the argument rather than the row, which is why _id is not read
			// below.
			appOrder.setAppId(id);
			int col_label = c.getColumnIndex("label");
			int col_res_type = c.getColumnIndex("res_type");
			int col_res_package_name = c.getColumnIndex("res_package_name");
			int col_res_name = c.getColumnIndex("res_name");
			int col_orderno = c.getColumnIndex("orderno");
			int col_catalog_key = c.getColumnIndex("catalog_key");
			int col_type = c.getColumnIndex("type");

			// _id is the primary key, so at most one row is visited and its values fill the
			// object.
			for (boolean flag = c.moveToFirst(); flag; flag = c.moveToNext()) {
				appOrder.setLabel(c.getString(col_label));
				appOrder.setUseCount(c.getInt(col_res_type));
				appOrder.setClassName(c.getString(col_res_package_name));
				appOrder.setPackageName(c.getString(col_res_name));
				appOrder.setSortOrder(c.getInt(col_orderno));
				appOrder.setPosition(c.getInt(col_catalog_key));
				appOrder.setPriority(c.getInt(col_type));
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Log.e("AppCatalogDao", ex.getMessage());
		}
		finally {
			DataCenterDb.closeCursor(c);
			if (db != null) {
				db.close();
			}
		}
		return appOrder;
	}

	// 从数据库记录游标中读取应用的分类
	private static List<AppOrder> readCatalogs(Cursor c) {
		// A null cursor and an empty result both give null, not an empty list.
		if (c == null || c.getCount() == 0) { return null; }

		List<AppOrder> list = new ArrayList<AppOrder>();

		// Indexes are looked up by name once, because select * leaves column positions to the
		// table definition.
		int col_id = c.getColumnIndex("_id");
		int col_label = c.getColumnIndex("label");
		int col_res_type = c.getColumnIndex("res_type");
		int col_res_package_name = c.getColumnIndex("res_package_name");
		int col_res_name = c.getColumnIndex("res_name");
		int col_orderno = c.getColumnIndex("orderno");
		int col_catalog_key = c.getColumnIndex("catalog_key");
		int col_type = c.getColumnIndex("type");

		for (boolean flag = c.moveToFirst(); flag; flag = c.moveToNext()) {
			AppOrder appOrder = new AppOrder();
			appOrder.setAppId(c.getInt(col_id));
			appOrder.setLabel(c.getString(col_label));
			appOrder.setUseCount(c.getInt(col_res_type));
			appOrder.setClassName(c.getString(col_res_package_name));
			appOrder.setPackageName(c.getString(col_res_name));
			appOrder.setSortOrder(c.getInt(col_orderno));
			// catalog_key fills position; none of the inserts or updates in this class write that
			// column.
			appOrder.setPosition(c.getInt(col_catalog_key));
			appOrder.setPriority(c.getInt(col_type));
			list.add(appOrder);
		}
		return list;
	}

	// 获取已定义分类的个数
	public static int countCatalogs(Context context) {
		int count = 0;
		DataCenterDb db = null;
		Cursor c = null;
		try {
			db = new DataCenterDb(context);
			// count(*) always returns one row, so on an empty table the result is 0 from the row
			// itself.
			c = db.query("select count(*) from  APPLICATION_CATALOG");
			if (c == null || c.getCount() == 0) {
				return 0;
			}
			c.moveToFirst();
			count = c.getInt(0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Log.e("AppCatalogDao", ex.getMessage());
		}
		finally {
			DataCenterDb.closeCursor(c);
			if (db != null) {
				db.close();
			}
		}
		return count;
	}

}
