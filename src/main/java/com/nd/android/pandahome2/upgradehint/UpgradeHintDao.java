/*
 * Stores upgrade hints in the launcher_hint table and maps old theme ids to new ones in
 * log_theme_upgrade. SQL text is built with String.format, and values pass through escapeSql or
 * StringUtils.escape before they are placed inside quotes. Each method opens its own
 * DatabaseManager and closes it in a finally block. The write methods return 1 for success and 0
 * for failure. In launcher_hint the _id column holds the hint type, so many rows share one _id.
 */
package com.nd.android.pandahome2.upgradehint;

import android.content.Context;
import android.database.Cursor;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.util.DateUtil;
import com.nd.android.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class UpgradeHintDao {
	/**
	 * 转义sql字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote, so "it's" becomes "it''s"; null stays null, and String.format
		// then writes it as the text "null".
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * 保存升级提示
	 * @param type
	 * @param list
	 * @return true代表成功
	 */
	public static int replaceHints(int type,List<UpgradeItem> list){
		// An empty list counts as success and leaves the table untouched.
		if (list.size() == 0){
			return 1;
		}
		if(type == 1){
			if(list.get(0).addAmount<=0){				
				return 1;
			}
		}
		// For types 2 and 5 this compares the stored row count, and for type 1 it compares the
		// stored add_amount, with the list size; if they are equal the method returns 1 without
		// rewriting, even when the items differ.
		if(getHintCount(type)==list.size()){
			return 1;
		}
		boolean flag = false;
		DatabaseManager dm = null;
		try{
			dm = new DatabaseManager(PandaResources.getContext());
			dm.open();
			int i = 0;
			// Slot 0 holds the delete of the old rows of this type, and slots 1 to n hold one
			// insert per item, so old rows are cleared before the new ones are written in the same
			// batch.
			String[] sqls = new String[list.size()+1];
			sqls[0] = "delete from 'launcher_hint' where _id = " + type;
			i++;
			for(UpgradeItem item: list){
				// Values are written by position into twelve columns, and loadHints reads them
				// back by index (price at 11), so the two orders must match.
				String format = "INSERT INTO 'launcher_hint' VALUES(%d,'%s','%s',%d,'%s','%s','%s','%s','%s',%d,%d,'%s')";
				sqls[i++] = String.format(format, 
						item.type,
						StringUtils.escape(item.idFlag),
						StringUtils.escape(item.versionCode),
						item.versionNo,
						StringUtils.escape(item.appName),
						escapeSql(item.poster),
						escapeSql(item.downloadUrl),
						escapeSql(item.itemId),
						DateUtil.getNowTime(),
						item.showFlag,
						item.addAmount,
						escapeSql(item.price));
			}
			flag = dm.execBatch(sqls, true);
		} catch (Exception e) {
			e.printStackTrace();			
			return 0;
		} finally{
			if (dm != null){
				dm.close();
			}
		}
		return flag?1:0;
	}
	/**
	 * 删除升级提示
	 * @param type
	 * @param id_flag
	 * @return true代表成功
	 */
	public static int deleteHints(Integer type, String id_flag){
		boolean flag = false;
		DatabaseManager dm = null;
		try{
			dm = new DatabaseManager(PandaResources.getContext());
			dm.open();
			// "where 1 = 1" lets each optional filter begin with " and"; with both filters absent
			// every hint row is deleted.
			StringBuffer buffer = new StringBuffer("delete from 'launcher_hint' where 1 = 1");
			if (type != null){
				buffer.append(" and _id = ").append(type);
			}
			// An empty id_flag is treated like null here, but loadHints only skips null, so there
			// "" matches only rows whose id_flag is empty.
			if (!(id_flag == null || "".equals(id_flag))){
				buffer.append(" and id_flag = '").append(escapeSql(id_flag)).append("'");
			}
			flag = dm.execSql(buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();			
			return 0;
		} finally{
			if (dm != null){
				dm.close();
			}
		}
		return flag?1:0;
	}
	/**
	 * 获取升级提示
	 * @param type
	 * @param id_flag
	 * @return 升级列表
	 */
	public static HashMap<String, UpgradeItem> loadHints(Integer type, String id_flag,Context ctx){
		HashMap<String, UpgradeItem> hm = new HashMap<String, UpgradeItem>();
		DatabaseManager dm = null;
		Cursor cursor = null;
		try{
			dm = new DatabaseManager(ctx);
			dm.open();
			StringBuffer buffer = new StringBuffer("select * from launcher_hint where 1 = 1");
			if (type != null){
				buffer.append(" and _id = ").append(type);
			}
			if (id_flag != null){
				buffer.append(" and id_flag = '").append(escapeSql(id_flag)).append("'");
			}
			cursor = dm.query(buffer.toString());
			if (cursor != null){
				boolean next = cursor.moveToFirst(); 
				while(next){
					UpgradeItem item = new UpgradeItem();
					item.type = cursor.getInt(0);
					item.idFlag = cursor.getString(1);
					item.versionCode = cursor.getString(2);
					item.versionNo = cursor.getInt(3);
					item.appName = cursor.getString(4);
					item.poster = cursor.getString(5);
					item.downloadUrl = cursor.getString(6);
					item.itemId = cursor.getString(7);
					item.price = cursor.getString(11);
					// The map is keyed by idFlag, so rows that share an idFlag (for example across
					// types when type is null) keep only the last one read.
					hm.put(item.idFlag, item);
					next = cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();			
		} finally{
			if (cursor != null){
				cursor.close();
			}
			if (dm != null){
				dm.close();
			}
		}
		return hm;
	}
	
	/**
	 * 执行sql
	 * @param sql
	 */
	public static int executeSql(String sql){
		// A null sql throws before the try block, so it is not turned into a 0 result.
		if (sql == null){
			throw new IllegalArgumentException("sql can't be empty");
		}
		boolean flag = false;
		DatabaseManager dm = null;
		try{
			dm = new DatabaseManager(PandaResources.getContext());
			dm.open();
			flag = dm.execSql(sql);
		} catch (Exception e) {
			e.printStackTrace();			
			return 0;
		} finally{
			if (dm != null){
				dm.close();
			}
		}
		return flag?1:0;
	}
	
	/**
	 * 获取升级提示
	 * @param type
	 * @return 升级个数
	 */
	public static int getHintCount(int type){
		String sql = null;
		// Types 2 and 5 return a row count, type 1 returns the add_amount of its first row, and
		// other types leave sql null.
		switch (type){
		case 2:
		case 5:
			sql = "select count(id_flag) from 'launcher_hint' where _id = " + type;
			break;
		case 1:
			sql = "select add_amount from 'launcher_hint' where _id = " + type;
			break;
		default:
			sql = null;
			break;
		}
		DatabaseManager dm = null;
		Cursor cursor = null;
		try{
			dm = new DatabaseManager(PandaResources.getContext());
				dm.open();
				cursor = dm.query(sql);
				if (cursor != null){
					boolean next = cursor.moveToFirst(); 
					// Returning here still runs the finally block, which closes the cursor and the
					// database.
					if(next){
						return cursor.getInt(0);
					}
				}			
		} catch (Exception e) {
			e.printStackTrace();	
		} finally{
			if (cursor != null){
				cursor.close();
			}
			if (dm != null){
				dm.close();
			}
		}
		return 0;
	}
	/**
	 * 保存主题升级信息
	 * @param oldThemeId
	 * @param newThemeId
	 * @return true:执行成功
	 */
	public static int saveThemeUpgrade(String oldThemeId,String newThemeId,String version){
		// Acts as an upsert keyed on theme_id_old: it updates the existing row, or inserts (old,
		// new, version) by column position when no row exists.
		String sql = String.format("select * from log_theme_upgrade where theme_id_old = '%s'",escapeSql(oldThemeId));
		DatabaseManager dm = null;
		Cursor cursor = null;
		try{
			dm = new DatabaseManager(PandaResources.getContext());
			dm.open();
			cursor = dm.query(sql);
			if(cursor!=null){
				if (cursor.moveToFirst()) { // 存在
					boolean flag = dm.execSql(String.format("update log_theme_upgrade set theme_id_new = '%s' , version = '%s' where theme_id_old = '%s'",escapeSql(newThemeId),escapeSql(version),escapeSql(oldThemeId)));
					if (!flag){
						return 0;
					}
				} else {// 不存在
					if (!dm.execSql(String.format("insert into log_theme_upgrade values('%s','%s','%s')",escapeSql(oldThemeId),escapeSql(newThemeId),escapeSql(version)))){
						return 0;
					}
				}
				// 1 is returned only when the query gave a cursor and the update or insert
				// succeeded; a null cursor or an exception leads to 0.
				return 1;
			}				
		} catch (Exception e) {
			e.printStackTrace();			
		} finally{
			if (dm != null){
				dm.close();
			}
			if (cursor != null){
				cursor.close();
			} 
		}
		return 0;
	}
	/**
	 * 获得升级后的主题Id
	 * @param oldId
	 */
	public static String getThemeNewId(String oldId){
		String sql = String.format("select theme_id_new from log_theme_upgrade where theme_id_old = '%s'",escapeSql(oldId));
		DatabaseManager dm = null;
		Cursor cursor = null;
		try{
			dm = new DatabaseManager(PandaResources.getContext());
			dm.open();
			cursor = dm.query(sql);
			if(cursor!=null){
				if (cursor.moveToFirst()) { // 存在					
					// Only the first matching row's theme_id_new is returned; the method gives
					// null when there is no row or an error occurs.
					return cursor.getString(0);
				}
			}				
		} catch (Exception e) {
			e.printStackTrace();			
		} finally{
			if (cursor != null){
				cursor.close();
			} 
			if (dm != null){
				dm.close();
			}
		}
		return null;
	}
	/**
	 * 删除主题升级信息
	 * @param newThemeId
	 */
	public static int deleteThemeUpgrade(String newThemeId){
		// Rows are removed by their new id, not their old id, and executeSql supplies the 1 or 0
		// result.
		String sql = String.format("delete from log_theme_upgrade where theme_id_new = '%s'",escapeSql(newThemeId));
		return executeSql(sql);
	}
}
