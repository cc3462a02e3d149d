/*
 * Stores and reads local skin records in the WidgetLocalSkin table of the skin database. Each
 * public method creates its own DBUtil, builds a SQL string by concatenation, runs it, and closes
 * the cursor and the DBUtil in a finally block, so no connection outlives a call. Text values pass
 * through escapeSql before they are quoted. readList turns result rows back into WidgetItem
 * objects, using a column-to-setter mapping that mirrors toInsertSql. Failures are logged and come
 * back to the caller as an empty list, null, false or zero instead of being thrown.
 */
package com.nd.android.pandahome2.skin.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.nd.android.pandahome2.skin.model.WidgetItem;

import java.util.ArrayList;
import java.util.List;

public class LocalSkinDao {

	/**
	 * 	android.content.Context
	 */
	private Context context;
	
	/**
	 * 	构造器
	 * 	@param context	android.content.Context
	 */
	public LocalSkinDao(Context context) {
		this.context = context;
	}
	
	/**
	 * 	转义 SQL 字符串中的单引号
	 * 	@param value	原始值
	 * 	@return	转义后的字符串
	 */
	private static String escapeSql(Object value) {
		// Doubles each single quote so the value can sit inside a '...' literal; for example
		// O'Neil becomes O''Neil. String.valueOf turns a null argument into the text null, so a
		// null field is stored as that four-letter string and not as SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 	从游标中读取的到数据
	 * 	@param cursor
	 * 	@return	java.util.List<WidgetItem>
	 */
	private List<WidgetItem> readList(Cursor cursor) {
		List<WidgetItem> list = new ArrayList<WidgetItem>();
		if (cursor == null) {
			return list;
		}
		// Column indexes are looked up by name once, before the loop. The names match the
		// WidgetLocalSkin columns created by DatabaseHelper, and the select * queries in this
		// class return all of them.
		int idIndex = cursor.getColumnIndex("_ID");
		int packageNameIndex = cursor.getColumnIndex("packagename");
		int titleIndex = cursor.getColumnIndex("title");
		int authorIndex = cursor.getColumnIndex("author");
		int sizeIndex = cursor.getColumnIndex("size");
		int skinFileIndex = cursor.getColumnIndex("skinfile");
		int previewIconIndex = cursor.getColumnIndex("previewicon");
		int thumbnailIndex = cursor.getColumnIndex("thumbnail");
		// moveToFirst returns false on an empty result, so the body never runs and an empty list
		// is returned.
		for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
			WidgetItem w = new WidgetItem();
			int id = cursor.getInt(idIndex);
			String packageName = cursor.getString(packageNameIndex);
			String title = cursor.getString(titleIndex);
			String author = cursor.getString(authorIndex);
			String size = cursor.getString(sizeIndex);
			String skinFile = cursor.getString(skinFileIndex);
			String previewIcon = cursor.getString(previewIconIndex);
			String thumbnail = cursor.getString(thumbnailIndex);
			// The column-to-setter pairing is the inverse of toInsertSql. packagename goes back to
			// title, title to iconUrl, size to localPath, skinfile to previewPath, previewicon to
			// sizeText and thumbnail to downloadsText, so an item written by save reads back with
			// the same getter values.
			w.setId(id);
			w.setTitle(packageName);
			w.setIconUrl(title);
			w.setAuthor(author);
			w.setLocalPath(size);
			w.setPreviewPath(skinFile);
			w.setSizeText(previewIcon);
			w.setDownloadsText(thumbnail);
			list.add(w);
		}
		return list;
	}
	
	/**
	 * 	将 WidgetItem 对象转为插入 WidgetLocalSkin 表中的 Sql 语句
	 * 	@param widgetItem	WidgetItem 对象
	 * 	@return		插入 Sql 语句
	 */
	private String toInsertSql(WidgetItem widgetItem) {
		// _ID is left out so SQLite assigns it as the INTEGER PRIMARY KEY. The values below must
		// follow this column list, which is why previewPath is appended last to fill skinfile.
		StringBuilder sql = new StringBuilder("insert into WidgetLocalSkin(packagename,title,author,size,previewicon,thumbnail,skinfile) values('");
		sql.append(escapeSql(widgetItem.getTitle())).append("','");
		sql.append(escapeSql(widgetItem.getIconUrl())).append("','");
		sql.append(escapeSql(widgetItem.getAuthor())).append("','");
		sql.append(escapeSql(widgetItem.getLocalPath())).append("','");
		sql.append(escapeSql(widgetItem.getSizeText())).append("','");
		sql.append(escapeSql(widgetItem.getDownloadsText())).append("','");
		sql.append(escapeSql(widgetItem.getPreviewPath())).append("')");
		return sql.toString();		
	}
	
	/**
	 * 	根据包名查询相应 WidgetItem 信息
	 * 	@param packageName
	 * 	@return	java.util.List<WidgetItem>
	 */
	public List<WidgetItem> queryByPackageName(String packageName) {
		List<WidgetItem> list = new ArrayList<WidgetItem>();
		DBUtil util = null;
		Cursor cursor = null;
		try {
			util = new DBUtil(this.context);
			String sql = "select * from WidgetLocalSkin where ";
			sql += "packagename='" + escapeSql(packageName) + "'";
			cursor = util.query(sql);
			// readList builds every item from the cursor before the finally block closes it, so
			// the returned list does not depend on the open cursor.
			list = readList(cursor);
		} catch (Exception e) {
			Log.e("LocalSkinDao", e.getMessage());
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
	 * 	根据 ID 查询相应 WidgetItem 信息
	 * 	@param id
	 * 	@return	WidgetItem
	 */
	public WidgetItem queryById(int id) {
		List<WidgetItem> list = new ArrayList<WidgetItem>();
		DBUtil util = null;
		Cursor cursor = null;
		try {
			util = new DBUtil(this.context);
			String sql = "select * from WidgetLocalSkin where ";
			// The id is an int, so it is appended without quotes or escaping.
			sql += "_ID=" + id;
			cursor = util.query(sql);
			list = readList(cursor);
			if (list != null && !list.isEmpty()) {
				// Only the first matching row is used. Returning here still runs the finally
				// block, so the cursor and database are closed first.
				return list.get(0);
			}
		} catch (Exception e) {
			Log.e("LocalSkinDao", e.getMessage());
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
	 * 	判断是否已经存在这个 Widget 信息
	 * 	@param packageName	包名
	 * 	@param title	主题标题
	 * 	@param author	作者
	 * 	@return true	存在 false	不存在
	 */
	public boolean exists(String packageName, String title, String author) {
		DBUtil util = null;
		Cursor cursor = null;
		try {
			util = new DBUtil(this.context);
			StringBuilder sql = new StringBuilder("select * from WidgetLocalSkin where packagename='");
			sql.append(escapeSql(packageName)).append("'");
			sql.append(" and title='").append(escapeSql(title)).append("'");
			sql.append(" and author='").append(escapeSql(author)).append("'");
			cursor = util.query(sql.toString());
			// A row counts as existing only if all three text values match. Because of escapeSql,
			// a null argument is compared against the stored text null.
			int count = cursor.getCount();
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.e("LocalSkinDao", e.getMessage());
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
		
	/**
	 * 	保存一个 Widget 信息
	 * 	@param widgetItem	Widget 信息
	 */
	public void save(WidgetItem widgetItem) {
		DBUtil util = null;
		try {
			util = new DBUtil(this.context);
			String sql = toInsertSql(widgetItem);
			// execute logs SQL errors itself and returns false without throwing. The catch here
			// therefore only sees failures from building the statement or opening the database.
			util.execute(sql);
		} catch (Exception e) {
			Log.e("LocalSkinDao", e.getMessage());
		} finally {
			if (util != null) {
				util.close();
			}
		}
	}
	
	/**
	 * 	根据 ID 删除 Widget 信息
	 * 	@param id	主键ID
	 * 	@return true	删除成功 false	删除失败
	 */
	public boolean deleteById(int id) {
		DBUtil util = null;
		Cursor cursor = null;
		try {
			util = new DBUtil(this.context);
			String sql = "delete from WidgetLocalSkin where ";
			sql += "_ID=" + id;
			// The boolean from execute is returned directly. A delete that matches no row still
			// runs without error, so true does not mean that a row existed.
			return util.execute(sql);
		} catch (Exception e) {
			Log.e("LocalSkinDao", e.getMessage());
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
	
	/**
	 * 	根据包名获得相应 Widget 信息以前使用过的数量
	 * 	@param packageName
	 * 	@return int
	 */
	public int countByPackageName(String packageName) {
		int count = 0;
		DBUtil util = null;
		Cursor cursor = null;
		try {
			util = new DBUtil(this.context);
			String sql = "select count(*)  from WidgetLocalSkin where ";
			sql += "packagename='" + escapeSql(packageName) + "'";
			cursor = util.query(sql);
			// count(*) yields exactly one row, so moveToFirst normally succeeds and column 0 holds
			// the count. If the query throws, count stays 0.
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
				return count;
			}
		} catch (Exception e) {
			Log.e("LocalSkinDao", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (util != null) {
				util.close();
			}
		}
		return count;
	}
}
