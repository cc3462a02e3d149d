/*
 * Keeps the set of hidden icon ids in memory and mirrors it in the IconHide table. The single
 * instance is built under a lock and filled from the table by loadHidden on the first getInstance.
 * The hide, unhide and clear methods change the set first and then run the matching SQL, each
 * opening and closing its own DatabaseManager. isHidden is static and queries the table directly
 * instead of the cached set.
 */
package com.nd.android.pandahome2.model;

import android.content.Context;
import android.database.Cursor;

import com.nd.android.pandahome2.database.DatabaseManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class IconHideManager {
	private static IconHideManager instance = null;
	private static Object lock = new Object();
	
	private IconHideManager() {
	}
	
	public static IconHideManager getInstance(Context context) {
		synchronized (lock) {
			if (null == instance) {
				instance = new IconHideManager();
				instance.loadHidden(context);
			}
			return instance;
		}
	}
	
	// Doubles single quotes so ids can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public static boolean isHidden(Context context, String name) {
        DatabaseManager dbmanager = new DatabaseManager(context);
        dbmanager.open();
        // Matches by prefix through LIKE, so a stored ID of com.app.main counts as hidden for the
        // name com.app.
        Cursor c = dbmanager.query("select ID from IconHide where ID like '" + escapeSql(name) + "%'");
        boolean bShowed = false;
        if (c != null) {
        	bShowed = c.moveToFirst();
        	c.close();
        }
        dbmanager.close();
        return bShowed;
	}
	
	private Set hiddenIds = new HashSet();
	
	/**
	 * Returns the live set itself, so changes made through it reach the cache but not the table.
	 */
	public Set getHiddenIds() {
		return hiddenIds;
	}
	
	//隐藏单个应用图标
	public void hideIcon(String id, Context context) {
		hiddenIds.add(id);
		
		DatabaseManager dbmanager = new DatabaseManager(context);
		dbmanager.open();
		dbmanager.execSql("insert  into IconHide (ID) values ( '"  + escapeSql(id) + "')");
		dbmanager.close();
	}
	
	//隐藏图标
	public void hideIcons(ArrayList names, Context context) {
		// An empty list returns before any database is opened; elements are cast to String, so
		// other types fail with a ClassCastException.
		if(names.size() == 0)
			return;
        DatabaseManager dbmanager = new DatabaseManager(context);
        dbmanager.open();
        for(String str : (ArrayList<String>) names){
               hiddenIds.add(str);
               dbmanager.execSql("insert  into IconHide (ID) values ( '"  + escapeSql(str) + "')");
        }
       dbmanager.close();
	}
	
	//加载隐藏应用到缓存
	public void loadHidden(Context context) {
		DatabaseManager dbManager = new DatabaseManager(context);
	    dbManager.open();
	    Cursor c = dbManager.query("select * from IconHide");
	    if(c != null){
	        // Each row's first column is added; an id already in the set is not duplicated,
	        // because it is a HashSet.
	        if(c.getCount() > 0) { 	
	        	c.moveToFirst();
	        	int count = c.getCount();
	        	for(int i = 0; i < count; i++) {
	        		hiddenIds.add(c.getString(0));
	        		c.moveToNext();
	            }
	        }
	        c.close();
	    }
	    dbManager.close();
	 }
	
	//取消隐藏
	public void unhideIcon(String id, Context context) {
		hiddenIds.remove(id);
		
		DatabaseManager dbmanager = new DatabaseManager(context);
		dbmanager.open();
		dbmanager.execSql("delete from IconHide where ID='" + escapeSql(id) + "'");
		dbmanager.close();
	}
	
	//显示所有隐藏
	public void clearHidden(Context context) {
		hiddenIds.clear();
	    DatabaseManager dbmanager = new DatabaseManager(context);
		dbmanager.open();
		dbmanager.execSql("delete from IconHide");
	    dbmanager.close();
	}
}
