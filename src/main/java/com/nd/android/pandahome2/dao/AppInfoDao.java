/*
 * Reads and writes rows of the APPLICATION table and converts each row to and from an AppInfo.
 * Every public method opens its own DataCenterDb, runs one query or a set of statements, and
 * closes what it opened in a finally block, so calls share no connection or state. Exceptions are
 * caught, printed and logged, and the method then falls back to its default: an empty list, zero,
 * false or no change. Reads go through cursorToList. The batch insert and delete build literal SQL
 * strings with buildInsertSql and buildDeleteSql, while the other writes bind their values as
 * parameters.
 */
package com.nd.android.pandahome2.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.model2.AppOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * app的数据库操作
 */
public class AppInfoDao {

	/**
	 * 获取所有app信息，并按分类排序
	 */
	public static List<AppInfo> queryAll(Context context) {
		DataCenterDb db = null;
		Cursor cursor = null;
		// Starts as an empty list, so if anything in the try throws, this empty list is what is
		// returned rather than null.
		List<AppInfo> list = new ArrayList<AppInfo>();
		String sql = "select * from  APPLICATION order by app_catagory asc";
		try
		{
			db = new DataCenterDb(context);
			cursor = db.query(sql);
			list = cursorToList(cursor);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			DataCenterDb.closeCursor(cursor);
			if (db != null) db.close();
		}
		
		return list;
	}

	/**
	 * 将记录集转换为appinfo列表
	 */
	private static List<AppInfo> cursorToList(Cursor cursor) {
		// Returns a new list in every case, and a null or empty cursor yields an empty list
		// without any column lookup.
		List<AppInfo> list;

		if (cursor == null || cursor.getCount() == 0) {
			list = new ArrayList<AppInfo>();
		} else {
			list = new ArrayList<AppInfo>();
			// Column positions are looked up once by name, so the loop does not depend on the
			// column order that select * produces.
			final int idIndex = cursor.getColumnIndex("_id");
			final int labelIndex = cursor.getColumnIndex("label");
			final int pkIndex = cursor.getColumnIndex("app_package");
			final int classIndex = cursor.getColumnIndex("app_class");
			final int appCategoryIndex = cursor.getColumnIndex("app_catagory");
			final int bitmapIndex = cursor.getColumnIndex("icon");
			final int useCountIndex = cursor.getColumnIndex("use_count");
			final int updateTimeIndex = cursor.getColumnIndex("update_time");
			final int systemAppIndex = cursor.getColumnIndex("is_system_app");
			
			// moveToFirst and then moveToNext visit each row once, and the loop ends when
			// moveToNext returns false after the last row.
			boolean flag = cursor.moveToFirst();
			while (flag) 
			{
				AppInfo info = new AppInfo();
				info.setAppId(cursor.getInt(idIndex));
				info.setLabel(cursor.getString(labelIndex));
				info.setPackageName(cursor.getString(pkIndex));
				info.setClassName(cursor.getString(classIndex));
				info.setIconBytes(cursor.getBlob(bitmapIndex));
				// use_count goes into order and app_catagory into useCount; buildInsertSql writes
				// them back crossed the same way, so a row that is read and inserted again keeps
				// its column values.
				info.setOrder(cursor.getInt(useCountIndex));
				// 分类序号
				info.setUseCount(cursor.getInt(appCategoryIndex));
				info.setUpdateTime(cursor.getLong(updateTimeIndex));
				// is_system_app为1表示非系统软件
				if (cursor.getInt(systemAppIndex) == 1)
				{
					info.setSystemApp(false);
				}
				else
				{
					info.setSystemApp(true);
				}
				list.add(info);
				
				flag = cursor.moveToNext();
			}
		}
		return list;
	}
	
	/**
	 * 按包名查询app
	 */
	public static List<AppInfo> queryByPackage(Context context, String packageName) {
		DataCenterDb db = null;
		Cursor cursor = null;
		// The package is bound as a parameter, so quotes in it need no escaping, and every row of
		// that package is returned, one per class.
		String sql = "select * from  APPLICATION where app_package=? ";
		List<AppInfo> list;

		try 
		{
			db = new DataCenterDb(context);
			cursor = db.query(sql, new String[] { packageName });
			list = cursorToList(cursor);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
			// Needed because list is otherwise unassigned when the try throws; the caller then
			// gets an empty list.
			list = new ArrayList<AppInfo>();
		}
		finally
		{
			DataCenterDb.closeCursor(cursor);
			if (db != null) db.close();
		}

		return list;
	}
	
	/**
	 * 批量插入app
	 */
	public static void insertAll(Context context, List<AppInfo> list) {
		DataCenterDb db = null;
		try 
		{
			db = new DataCenterDb(context);
			// One statement per app, in list order, and an empty list gives an empty batch.
			String[] sqls = new String[list.size()];
			int i = 0;
			for (AppInfo appInfo : list) 
			{

				// If building any statement throws, for example on a null label, execBatch is
				// skipped and nothing from the list is inserted.
				sqls[i++] = buildInsertSql(appInfo);
			}
			db.execBatch(sqls, true);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			if (db != null) db.close();
		}
	}

	/**
	 * 生成插入sql
	 */
	private static String buildInsertSql(AppInfo appInfo) {
		// For label Tom's, package a.b, class a.b.C, useCount 2, no icon, order 5, update time 100
		// and a non-system app, the statement ends values('Tom''s','a.b','a.b.C',2,null,5,100,1).
		StringBuilder buf = new StringBuilder("insert into APPLICATION(label, app_package, app_class, app_catagory, icon, use_count, update_time, is_system_app ) values('");
		String temp;

		// A null label makes the replaceAll below throw a NullPointerException.
		temp = appInfo.getLabel();
		// 转义单引号
		temp = temp.replaceAll("'", "''");
		buf.append(temp);
		// escapeQuotes returns null for a null name, and appending a null String writes the four
		// characters null between the quotes.
		buf.append("','").append(escapeQuotes(appInfo.getPackageName())).append("','").append(escapeQuotes(appInfo.getClassName())).append("',");
		// useCount fills the app_catagory column, and the icon goes in as a hex blob literal or
		// the bare keyword null.
		buf.append(appInfo.getUseCount()).append(",").append(toBlobLiteral(appInfo.getIconBytes())).append(",");
		
		
		// order fills the use_count column, the reverse of how cursorToList reads it.
		buf.append(appInfo.getOrder()).append(",").append(appInfo.getUpdateTime()).append(",");
		buf.append(toVisibilityValue(appInfo)).append(")");
		
		
		return buf.toString();
	}
	
	/**
	 * 转义字符串中的单引号
	 */
	private static String escapeQuotes(String value)
	{
		// Doubles each single quote, which is how SQL puts a quote inside a quoted literal, so
		// O'Neil becomes O''Neil; replace matches literally, and for a lone quote it acts the same
		// as the replaceAll used on the label.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 将字节数组转换为SQL的blob字面量，null返回null
	 */
	private static String toBlobLiteral(byte[] bytes)
	{
		// The keyword is returned unquoted, so the column gets SQL NULL rather than text.
		if (bytes == null) return "null";
		// Capacity is two hex digits per byte plus the three characters X, ' and '.
		StringBuilder sb = new StringBuilder(bytes.length * 2 + 3);
		sb.append("X'");
		for (byte b : bytes)
		{
			// The & 0xF masks undo the sign extension of negative bytes: byte 0xA0 is -96,
			// shifting it right by 4 gives -6, and masking gives 10, so it prints a; the digits
			// are lowercase, so the bytes 0x1F, 0xA0 give X'1fa0'.
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		sb.append("'");
		return sb.toString();
	}

	/**
	 * 系统软件返回0，否则返回1
	 */
	private static int toVisibilityValue(AppInfo appInfo)
	{
		// Same encoding that cursorToList reads back: 1 in is_system_app means not a system app.
		return appInfo.isSystemApp() ? 0 : 1;
	}

	/**
	 * 批量删除
	 */
	public static void deleteAll(Context context, List<AppInfo> list) {
		DataCenterDb db = null;
		try 
		{
			db = new DataCenterDb(context);
			// Mirrors insertAll: one literal statement per app, all passed to a single execBatch
			// call, and a failure while building skips the whole batch.
			String[] sqls = new String[list.size()];
			int i = 0;
			for (AppInfo appInfo : list) 
			{

				sqls[i++] = buildDeleteSql(appInfo);
			}
			db.execBatch(sqls, true);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			if (db != null) db.close();
		}
	}

	/**
	 * 生成删除sql
	 */
	private static String buildDeleteSql(AppInfo appInfo) {
		// Matches on package and class together, so package a.b with class a.b.C removes only that
		// row and keeps the other classes of a.b.
		StringBuilder buf = new StringBuilder("delete from APPLICATION where app_package='");

		buf.append(escapeQuotes(appInfo.getPackageName())).append("' and app_class='");
		buf.append(escapeQuotes(appInfo.getClassName())).append("'");

		return buf.toString();
	}
	
	

	/**
	 * 按包名删除
	 */
	public static void deleteByPackage(Context context, String packageName) {
		// Unlike deleteAll, this removes every row of the package whatever its class.
		String sql = "delete from APPLICATION where app_package=?";
		DataCenterDb db = null;
		try 
		{
			db = new DataCenterDb(context);
			db.execSql(sql, new Object[] { packageName });
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			if (db != null) db.close();
		}
	}
	
	/**
	 * Runs one bound update per app, keyed by package and class, so apps with no matching row
	 * change nothing; an exception stops the loop, and the later apps in the list are not updated.
	 */
	public static void updateLabels(Context context, List<AppInfo> list) {
		DataCenterDb db = null;
		try
		{
			db = new DataCenterDb(context);
			for (AppInfo app : list) 
			{
				db.execSql(
						"update APPLICATION set label=? where app_package=? and app_class=?", 
						new Object[] { 
								app.getLabel(), 
								app.getPackageName(), 
								app.getClassName() 
						}
					);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			if (db != null) db.close();
		}
	}

	public static void incrementUseCount(Context context, int id) {

		DataCenterDb db = null;
		try 
		{
			db = new DataCenterDb(context);
			// The increment happens inside the statement, so no prior read is needed; an id with
			// no row changes nothing, and this column is the one cursorToList reads into order.
			db.execSql("update APPLICATION set use_count=use_count+1  where _id=?", new Object[] { id });
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			if (db != null) db.close();
		}

	}

	public static void clearAll(Context context) {

		DataCenterDb db = null;
		try 
		{
			db = new DataCenterDb(context);
			db.execRawSql("delete from APPLICATION");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			if (db != null) db.close();
		}

	}
	

	
	public static int countAll(Context context)
	{
		int count = 0;
		Cursor cursor = null;
		
		DataCenterDb db = null;
		try
		{
			db = new DataCenterDb(context);
			cursor = db.query("select count(*) from  APPLICATION");
			
			// count(*) yields one row, and the check guards a null cursor; count stays 0 in that
			// case or when a step throws.
			if(cursor!=null && cursor.getCount() != 0){
				
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			DataCenterDb.closeCursor(cursor);
			if (db != null) db.close();
		}
		return count;
	}
	
	/**
	 * Returns true only when some row matches both package and class, and false when none does or
	 * a step throws.
	 */
	public static boolean existsComponent(Context context, String pkg, String claz){
		boolean flag = false;
		Cursor cursor = null;
		
		DataCenterDb db = null;
		try
		{
			db = new DataCenterDb(context);
			cursor = db.query("select count(*) from  APPLICATION where app_package=? and app_class=?",
					new String[]{pkg, claz}
					);
			
			// count(*)总是返回一行，需要读取计数
			if(cursor!=null && cursor.getCount() != 0 && cursor.moveToFirst() && cursor.getInt(0) > 0){
				flag = true;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			DataCenterDb.closeCursor(cursor);
			if (db != null) db.close();
		}
		return flag;
	}
	
	public static boolean existsInCategory(Context context, AppInfo info, int categoryId){
		boolean flag = false;
		Cursor cursor = null;
		
		DataCenterDb db = null;
		try
		{
			db = new DataCenterDb(context);
			// categoryId is bound as text, so 3 is passed as "3", and the test only asks whether
			// any row came back.
			cursor = db.query("select * from  APPLICATION where app_catagory=? and app_package=? and app_class=?", 
					new String[]{"" + categoryId, info.getPackageName(), info.getClassName()}
					);
			
			if(cursor!=null && cursor.getCount() > 0){
				flag = true;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			DataCenterDb.closeCursor(cursor);
			if (db != null) db.close();
		}
		return flag;
	}
	
	/**
	 * Like updateLabels, but it also stores each app's update time, and an exception likewise
	 * leaves the rest of the list unchanged.
	 */
	public static void updateLabelsAndTime(Context context, List<AppInfo> list)
	{
		DataCenterDb db = null;
		try
		{
			db = new DataCenterDb(context);
			for (AppInfo app : list) 
			{
				db.execSql(
						"update APPLICATION set label=?, update_time=? where app_package=? and app_class=?", 
						new Object[] { 
								app.getLabel(), 
								app.getUpdateTime(),
								app.getPackageName(), 
								app.getClassName() 
						}
					);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			if (db != null) db.close();
		}
	}
	
	public static void updateCategory(Context context, AppInfo appInfo, AppOrder categoryInfo)
	{
		DataCenterDb db = null;
		try
		{
			db = new DataCenterDb(context);
			// The value written as the category is the appId of the AppOrder argument.
			db.execSql(
					"update APPLICATION set app_catagory=? where app_package=? and app_class=?", 
					new Object[] { 
							categoryInfo.getAppId(), 
							appInfo.getPackageName(), 
							appInfo.getClassName() 
					}
				);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			if (db != null) db.close();
		}
	}
	
	public static void resetCategory(Context context, int oldCategoryId){
		DataCenterDb db = null;
		try
		{
			db = new DataCenterDb(context);
			// Moves every app of the old category into category 0; with oldCategoryId 0, each row
			// keeps its value.
			db.execSql(
					"update APPLICATION set app_catagory=? where app_catagory=?", 
					new Object[] { 0, oldCategoryId }
				);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(AppInfoDao.class.getSimpleName(), e.getMessage());
		}
		finally
		{
			if (db != null) db.close();
		}
	}

}
