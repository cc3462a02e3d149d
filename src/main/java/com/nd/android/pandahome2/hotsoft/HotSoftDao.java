/*
 * Stores the daily hot-software list in the TODAY_HOTSOFT table through static methods that each
 * open their own DatabaseManager and close it in a finally block. queryAll turns every row into a
 * HotSoftInfo, insertAll builds one quoted INSERT per item and runs them as one batch, and
 * deleteAll empties the table. Exceptions are caught and logged, not thrown, so a failure shows
 * only as an empty or partial list or a false result.
 */
package com.nd.android.pandahome2.hotsoft;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.nd.android.pandahome2.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HotSoftDao {
	// Doubles single quotes so values can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Builds a literal INSERT with each value quoted and escaped, so a title Bob's Tool is written
	 * as 'Bob''s Tool'. _id is left out. A null value is formatted as the text null, while getFid
	 * never returns null.
	 */
	private static String buildInsertSql(HotSoftInfo hs) {
		String sql = String.format("insert into TODAY_HOTSOFT(fid, title, iconurl, downloadurl, marketurl)" +
				" values('%s','%s','%s','%s','%s')",
				escapeSql(hs.getFid()), escapeSql(hs.getTitle()), escapeSql(hs.getIconUrl()),
				escapeSql(hs.getDownloadUrl()), escapeSql(hs.getMarketUrl()));
		return sql;
	}	
	
	public static List queryAll(Context context) {
		DatabaseManager dbMan = null;
    	Cursor cs = null;
    	List hss = new ArrayList();
    	
    	try {
			dbMan = new DatabaseManager(context);
			cs = dbMan.query("select * from TODAY_HOTSOFT");
			
			// Indexes are looked up once, before the loop, and reused for every row.
			int idIndex = cs.getColumnIndex("_id");
			int fidIndex = cs.getColumnIndex("fid");
			int titleIndex = cs.getColumnIndex("title");
			int iconIndex = cs.getColumnIndex("iconurl");
			int downloadIndex = cs.getColumnIndex("downloadurl");
			int marketIndex = cs.getColumnIndex("marketurl");
			
		    for (boolean moveret = cs.moveToFirst(); moveret; moveret = cs.moveToNext() ) {
		    		HotSoftInfo hs = new HotSoftInfo();
		    		
		    		hs.setRowId(cs.getInt(idIndex));
		    		hs.setFid(cs.getString(fidIndex));
		    		hs.setTitle(cs.getString(titleIndex));
		    		hs.setIconUrl(cs.getString(iconIndex));
		    		hs.setDownloadUrl(cs.getString(downloadIndex));
		    		hs.setMarketUrl(cs.getString(marketIndex));
		    		hss.add(hs);
		    }
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HotSoftInfoDao", e.getMessage());
		} finally {
			if (cs != null) {
				cs.close();
			}
			if (dbMan != null) {
				dbMan.close();
			}
		}   
		
		return hss;
	}	
	
	public static void insertAll(Context context, List hss) {
		DatabaseManager dbMan = null;
		
		try {
			dbMan = new DatabaseManager(context);
			
			// The array is sized from the list, so an empty list passes an empty array to
			// execBatch.
			String[] sqls = new String[hss.size()];
			int i = 0;
			for (Iterator iter = hss.iterator(); iter.hasNext(); ) {
				sqls[i] = buildInsertSql((HotSoftInfo)iter.next());
				i++;
			}
			
			dbMan.execBatch(sqls, false);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HotSoftInfoDao", e.getMessage());
		} finally {
			if (dbMan != null) {
				dbMan.close();
			}
		} 
	}	
	
	public static boolean deleteAll(Context context) {
		boolean ret = false;
		DatabaseManager dbMan = null;

		try {
			dbMan = new DatabaseManager(context);
			
			ret = dbMan.execSql("delete from TODAY_HOTSOFT");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HotSoftInfoDao", e.getMessage());
		} finally {
			if (dbMan != null) {
				dbMan.close();
			}
		}     
		
		return ret;
	}	
}
