/*
 * Keeps a list of themes in a myTheme table through one shared DatabaseManager. getInstance
 * creates the manager and the database on first use, and each method opens the database, runs its
 * SQL and closes it again. Values go into the SQL text with single quotes doubled by escapeSql.
 * getThemeList returns rows as maps, and getThemeInfoList turns those maps into ThemeData objects.
 */
package com.nd.android.pandahome2.theme;

import android.database.Cursor;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.model.ThemeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyThemeManager {
    private static MyThemeManager instance = null;
    private static DatabaseManager database = null;
    private static Object lock = new Object();

    /**
     * The method is synchronized and also double-checks under lock, so only one instance and one
     * DatabaseManager are ever created.
     */
    public synchronized static MyThemeManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (lock) {
            if (instance == null) {
                database = new DatabaseManager(PandaAppUtils.getAppContext());
                instance = new MyThemeManager();
            }
        }

        return instance;
    }

    // 转义单引号，防止拼接的SQL被破坏
    private static String escapeSql(String value) {
        // A null value passes through, and String.format then writes the text null inside the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public void addTheme(ThemeData themeData) {
        database.open();
        // The leading null fills the first column, and the icon, preview and download URLs fill
        // the rest in that order.
        String sql = String.format("insert into myTheme values(null,'%s','%s','%s')", escapeSql(themeData.getIconUrl()), escapeSql(themeData.getPreviewUrl()), escapeSql(themeData.getDownloadUrl()));
        database.execSql(sql);
        database.close();
    }

    public void deleteTheme(String themeId) {
        database.open();
        // For example, an id of O'x becomes where id = 'O''x'.
        String sql = String.format("delete from myTheme where id = '%s'", escapeSql(themeId));
        database.execSql(sql);
        database.close();
    }

    @SuppressWarnings("rawtypes")
    public List getThemeList() {
        database.open();
        List list = new ArrayList();
        // Rows come back with the highest id first.
        String sql = "select * from MyTheme order by id desc";
        Cursor cursor = database.query(sql);
        if (cursor != null) {
            // Each row becomes a map whose keys id, themeName, fileName and time hold the ID,
            // THEME_NAME, FILE_NAME and TIME columns; a null cursor gives an empty list.
            for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
                HashMap map = new HashMap();
                int columnIndex = cursor.getColumnIndex("ID");
                String id = cursor.getString(columnIndex);
                columnIndex = cursor.getColumnIndex("THEME_NAME");
                String themeName = cursor.getString(columnIndex);
                columnIndex = cursor.getColumnIndex("FILE_NAME");
                String fileName = cursor.getString(columnIndex);
                columnIndex = cursor.getColumnIndex("TIME");
                String time = cursor.getString(columnIndex);
                map.put("id", id);
                map.put("themeName", themeName);
                map.put("fileName", fileName);
                map.put("time", time);
                list.add(map);
            }

            cursor.deactivate();
            cursor.close();
        }

        database.close();
        return list;
    }

    @SuppressWarnings({"unused", "unchecked", "rawtypes"})
    public List getThemeInfoList() {
        database.open();
        List list_map = this.getThemeList();
        List<ThemeData> themeDatas = new ArrayList();

        // Copies the four map values into each ThemeData: id to title, themeName to icon URL,
        // fileName to preview URL and time to download URL. The list keeps getThemeList's order.
        for (HashMap map : (List<HashMap>)list_map) {
            ThemeData themeData = new ThemeData();
            String id = (String) map.get("id");
            String themeName = (String) map.get("themeName");
            String previewUrl = (String) map.get("fileName");
            String downloadUrl = (String) map.get("time");

            themeData.setTitle(id);
            themeData.setIconUrl(themeName);
            themeData.setPreviewUrl(previewUrl);
            themeData.setDownloadUrl(downloadUrl);
            themeDatas.add(themeData);
        }

        database.close();
        return themeDatas;
    }
}
