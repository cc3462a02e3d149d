/*
 * Keeps the app-lock settings in the pwdtable SQLite table: password, security type, window type,
 * skin key and a comma-separated list of locked package names. The locked names are also cached in
 * a static set. The instance, the database handle and the cache are all static, so every caller
 * shares them. savePassword replaces the row by clearing the table and inserting. saveLockedApps
 * and appendAppKey rewrite the appkeys column and update the cache. isAppLocked answers from the
 * cache and reloads it from the stored row when the cache is empty.
 */
package com.nd.android.pandahome2.appencrypt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 密码数据库
 *
 */
public class PasswordDatabase {
	private static PasswordDatabase instance;
	/**
	 * Opened on first construction only; instances created later with other contexts reuse it.
	 */
	private static SQLiteDatabase database;
	
	/**被加密的应用，在内存中保存，方便查询*/
	private static Set lockedPackages = null;

	/**
	 * 构造函数，初始化数据库和表
	 * @param context
	 */
	private PasswordDatabase(Context context){
		if(database == null){
			database = context.openOrCreateDatabase("data.db", 
					Context.MODE_PRIVATE, null);
			database.execSQL("create table if not exists pwdtable(_id integer primary key,password text,securitytype integer,windowtype integer,skinkey text,appkeys text)");
		}
	}
	
	/**
	 * 单例方法
	 * @param context
	 * @return
	 */
	public static PasswordDatabase getInstance(Context context){
		if(instance == null){
			instance = new PasswordDatabase(context);
		}
		return instance;
	}
	
	
	/**
	 * 加载被加密应用
	 */
	private void loadLockedPackages(){
		// The existing set is reused and cleared, so a reload drops any name no longer stored.
		// With no stored row or empty appKeys, the set stays empty.
		lockedPackages = (lockedPackages == null ? new HashSet() : lockedPackages);
		lockedPackages.clear();
		
		PasswordInfo info = loadPasswordInfo();
		if(info != null &&	 !AppEncryptUtils.isEmpty(info.appKeys)){
			// For example, "com.a,com.b" yields two entries. Entries are neither trimmed nor
			// lower-cased here.
			String[] packages = info.appKeys.split(",");
			for(int i=0; i<packages.length; i++){
				lockedPackages.add(packages[i]);
			}
		}
	}
	
	/**
	 * 清除数据
	 * @return
	 */
	public boolean clearAll() {
		try{
			database.execSQL("delete from pwdtable");
			// The cache is cleared as well, so the next getLockedPackages call reloads from the
			// now empty table.
			if(lockedPackages != null && lockedPackages.size()>0) lockedPackages.clear();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean isAppLocked(LockedAppInfo lockedAppInfo){
		String packageName = lockedAppInfo.getPackageName();
		// A null package name becomes "". The name is lower-cased before the lookup;
		// saveLockedApps also stores lower-cased names, so lists saved that way match regardless
		// of case.
		packageName = (packageName == null ? "" : packageName).toLowerCase();
		boolean isLocked = getLockedPackages().contains(packageName);
		return isLocked;
	}
	
	/**
	 * Needs an existing password row; without one, nothing is written and false is returned. For
	 * example, apps "com.A" and "com.b" build "com.a,com.b," before the trailing comma is cut.
	 */
	public boolean saveLockedApps(List lockedApps){
		PasswordInfo info = loadPasswordInfo();
		if(info != null){
			StringBuffer sb = new StringBuffer();
			LockedAppInfo lockedAppInfo;
			for(Iterator iter = lockedApps.iterator(); iter.hasNext();){
				lockedAppInfo = (LockedAppInfo)iter.next();
				sb.append(lockedAppInfo.getPackageName().toLowerCase()).append(",");
			}
			if(sb.length() > 0){
				// Only the final comma is removed. An empty list leaves appKeys as "".
				sb.replace(sb.lastIndexOf(","), sb.length(), "");
			}
			info.appKeys = sb.toString();
			// savePassword clears the table and reinserts the full row. Only after it succeeds is
			// the cache rebuilt from the stored row.
			boolean result = savePassword(info);
			if(result){
				loadLockedPackages();
			}
			return result;
		}else{
			return false;
		}
	}
	
	/**
	 * 检查密码
	 * @param password
	 * @return
	 */
	public boolean checkPassword(String password){
		PasswordInfo passwordInfo = loadPasswordInfo();
		if(passwordInfo != null && !AppEncryptUtils.isEmpty(passwordInfo.password) 
				&& passwordInfo.password.equals(password)){
			return passwordInfo.password.equals(password);
		}
		
		return false;
	}
	
	/**
	 * 添加加密应用
	 * @param appKey
	 * @param passwordInfo
	 * @return
	 */
	public boolean appendAppKey(String appKey, PasswordInfo passwordInfo){
		StringBuffer sb = new StringBuffer();
		// With no keys yet, the new key is stored alone; otherwise it follows a comma, so "com.a"
		// plus "com.b" becomes "com.a,com.b". Setting appKeys to "" matters when it was null,
		// since Java concatenation would otherwise write "null" in front of the key.
		if(AppEncryptUtils.isEmpty(passwordInfo.appKeys)){
			sb.append(appKey);
			passwordInfo.appKeys = "";
		}else{
			sb.append(",").append(appKey);
		}
		
		ContentValues contentValue = new ContentValues();
		contentValue.put("appkeys", passwordInfo.appKeys + sb.toString());
		// The update has no where clause, so it changes every row; savePassword leaves exactly one
		// row when it succeeds.
		if(database.update("pwdtable", contentValue, null, null) > 0){
            getLockedPackages().add(appKey);
			
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 保存密码
	 * @param passwordInfo
	 * @return
	 */
	public boolean savePassword(PasswordInfo passwordInfo){
		// clearAll runs before the insert, so if the insert then fails the table is left empty and
		// false is returned.
		if(passwordInfo == null) return false;
		boolean isClearOk = clearAll();
		if(isClearOk){
			ContentValues contentValue = new ContentValues();
			contentValue.put("password", passwordInfo.password);
			contentValue.put("securitytype", passwordInfo.securityType);
			contentValue.put("windowtype", passwordInfo.windowType);
			contentValue.put("skinkey", passwordInfo.skinKey);
			contentValue.put("appkeys", passwordInfo.appKeys);

            if(database.insert("pwdtable", "_id", contentValue) != -1){
                if(!AppEncryptUtils.isEmpty(passwordInfo.appKeys)) {
                    getLockedPackages().add(passwordInfo.appKeys);
                }
				
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * 加载密码等信息
	 * @return
	 */
	public PasswordInfo loadPasswordInfo(){
		PasswordInfo result = null;
		// Only the first row is read. The method returns null when the table is empty.
		Cursor cursor = database.query("pwdtable", null, null, null, 
				null, null, null);
		
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			
			int passwordColumn = cursor.getColumnIndex("password");
			int securityTypeColumn = cursor.getColumnIndex("securitytype");
			int windowTypeColumn = cursor.getColumnIndex("windowtype");
			int skinKeyColumn = cursor.getColumnIndex("skinkey");
			int appKeysColumn = cursor.getColumnIndex("appkeys");
			
			result = new PasswordInfo();
			result.password = cursor.getString(passwordColumn);
			result.securityType = cursor.getInt(securityTypeColumn);
			result.windowType = cursor.getInt(windowTypeColumn);
			result.skinKey = cursor.getString(skinKeyColumn);
			result.appKeys = cursor.getString(appKeysColumn);
		}
		
		if(cursor != null) cursor.close();
		
		return result;
	}
	
	/**
	 * 获取被加密应用集合
	 * @return
	 */
	public Set getLockedPackages() {
		// An empty cache counts as not loaded, so while no apps are locked, every call rereads the
		// database.
		if(lockedPackages == null || lockedPackages.size() == 0) {
			loadLockedPackages();
		}
		return lockedPackages;
	}

}
