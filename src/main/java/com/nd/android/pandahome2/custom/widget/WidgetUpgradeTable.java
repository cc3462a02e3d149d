/*
 * Stores and queries pending widget upgrades in the PANDA_CUSTOM_WIDGET_UPGRADE table through
 * DatabaseManager, one row per entry holding a package name, a version code and an upgrade URL.
 * Each method opens its own DatabaseManager, closes the cursor and the manager in finally, and
 * logs any exception instead of rethrowing it, falling back to a partial list, false or null.
 * saveUpgrades only inserts rows; removing old rows is left to clearUpgrades. hasUpgrade and
 * getUpgradeUrl share one filter, rows for a package with a version_code above a given value.
 */
package com.nd.android.pandahome2.custom.widget;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.nd.android.pandahome2.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WidgetUpgradeTable {
    /**
     * All three values are embedded as quoted string literals; a null value comes back from
     * escapeSql as null, and String.format writes it as the text null, stored as 'null'.
     */
    private static String buildUpgradeSql(String pkgName, String versionCode, String upgradeUrl) {
        return String.format("insert into PANDA_CUSTOM_WIDGET_UPGRADE(pkgname,version_code,upgradeUrl) values('%s','%s','%s')", new Object[] { escapeSql(pkgName), escapeSql(versionCode), escapeSql(upgradeUrl) });
    }

    // Doubles single quotes so the value stays inside its quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the pkgname of each stored row in cursor order, duplicates included; if an exception
     * is thrown, the list holds whatever was read before it.
     */
    public static List queryUpgradePackages(Context context)
    {
        Cursor cursor = null;
        DatabaseManager manager = null;
        List result = new ArrayList();
        try {
            manager = new DatabaseManager(context);
            String sql = "select * from PANDA_CUSTOM_WIDGET_UPGRADE";
            cursor = manager.query(sql);

            int index = cursor.getColumnIndex("pkgname");
            // moveToFirst returns false on an empty table, so the loop body never runs and an
            // empty list is returned.
            for (boolean isCursorAfterLast = cursor.moveToFirst(); isCursorAfterLast; isCursorAfterLast = cursor.moveToNext())
            {
                String str = cursor.getString(index);
                result.add(str);
            } } catch (Exception e) {
            e.printStackTrace();
            Log.e("WidgetUpgradeTable", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (manager != null) {
                manager.close();
            }
        }

        return result;
    }

    /**
     * Builds one insert per element and runs them together through execBatch; each element must be
     * a WidgetUpgradeInfo, or the cast throws before anything is executed and nothing is saved.
     */
    public static void saveUpgrades(Context context, List list)
    {
        DatabaseManager manager = null;
        try {
            manager = new DatabaseManager(context);
            // The array is sized to the list, so an empty list produces an empty batch.
            String[] sqlArr = new String[list.size()];

            int i = 0;

            for (Iterator it = list.iterator(); it.hasNext(); ) {
                WidgetUpgradeInfo info = (WidgetUpgradeInfo)it.next();
                sqlArr[i] = buildUpgradeSql(info.getPkgName(), info.getVersionCode(), info.getUrl());

                i++;
            }

            manager.execBatch(sqlArr, false); } catch (Exception e) {
            e.printStackTrace();
            Log.e("WidgetUpgradeTable", e.getMessage());
        } finally {
            if (manager != null)
                manager.close();
        }
    }

    /**
     * Reports whether any stored row for packageName has a version_code greater than versionCode;
     * versionCode is written into a quoted literal, e.g. 12 becomes '12'.
     */
    public static boolean hasUpgrade(Context context, String packageName, int versionCode)
    {
        Cursor cursor = null;
        DatabaseManager manager = null;
        try {
            manager = new DatabaseManager(context);

            String sql = String.format("select * from PANDA_CUSTOM_WIDGET_UPGRADE where pkgname='%s' And version_code>'%s'", new Object[] { escapeSql(packageName), Integer.valueOf(versionCode) });
            cursor = manager.query(sql);
            cursor.moveToFirst();
            int count = cursor.getCount();
            // Only the row count decides the answer; after an exception, false is returned just as
            // when no newer row exists.
            if (count > 0) {
                boolean bool = true;
                return bool; } } catch (Exception e) {
            e.printStackTrace();
            Log.e("WidgetUpgradeTable", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (manager != null) {
                manager.close();
            }
        }

        return false;
    }

    public static String getUpgradeUrl(Context context, String packageName, int versionCode)
    {
        Cursor cursor = null;
        DatabaseManager manager = null;
        try {
            manager = new DatabaseManager(context);
            // Uses the same filter as hasUpgrade; the query has no ORDER BY, so with several newer
            // rows the URL read from the first row depends on the order the database returns.
            String sql = String.format("select upgradeUrl,version_code from PANDA_CUSTOM_WIDGET_UPGRADE where pkgname='%s' And version_code>'%s'", new Object[] { escapeSql(packageName), Integer.valueOf(versionCode) });
            cursor = manager.query(sql);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // Column 0 is upgradeUrl, the first column selected.
                String str = cursor.getString(0);
                return str; } } catch (Exception e) {
            e.printStackTrace();
            Log.e("WidgetUpgradeTable", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (manager != null) {
                manager.close();
            }
        }

        // Null means no newer row was found or the query failed.
        return null;
    }

    /**
     * Deletes every row and returns execSql's result, or false if an exception was thrown.
     */
    public static boolean clearUpgrades(Context context)
    {
        DatabaseManager manager = null;
        try {
            manager = new DatabaseManager(context);
            boolean bool = manager.execSql("delete from PANDA_CUSTOM_WIDGET_UPGRADE");
            return bool; } catch (Exception e) {
            e.printStackTrace();
            Log.e("WidgetUpgradeTable", e.getMessage());

            return false;
        } finally {
            if (manager != null) {
                manager.close();
            }

        }
    }
}
