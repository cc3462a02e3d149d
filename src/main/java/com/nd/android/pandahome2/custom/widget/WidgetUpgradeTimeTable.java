/*
 * Keeps one day value in the PANDA_CUSTOM_WIDGET_UPGRADE_TIME table, column upgrade_year_day.
 * getUpgradeYearDay reads it from the first row and gives 0 when the table is empty or the query
 * fails. setUpgradeYearDay updates the row with _id 1 when any row exists and otherwise inserts
 * that row, so both methods use a single stored row. Each call opens and closes its own
 * DatabaseManager and logs exceptions instead of rethrowing them.
 */
package com.nd.android.pandahome2.custom.widget;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.nd.android.pandahome2.database.DatabaseManager;

public final class WidgetUpgradeTimeTable {
    public static int getUpgradeYearDay(Context context) {
        int i = 0;

        Cursor cursor = null;
        DatabaseManager manager = null;
        try {
            manager = new DatabaseManager(context);
            String sql = "select * from PANDA_CUSTOM_WIDGET_UPGRADE_TIME";
            cursor = manager.query(sql);
            int index = cursor.getColumnIndex("upgrade_year_day");
            // Only the first row's value is returned; 0 is also the answer for an empty table and
            // for errors, so callers cannot tell these cases apart.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                i = cursor.getInt(index);

                return i;
            }

            return 0;
        }
        catch (Exception e) {
            e.printStackTrace();

            Log.e("WidgetUpgradeTimeTable", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (manager != null) {
                manager.close();
            }
        }

        return 0;
    }

    public static void setUpgradeYearDay(Context context, int yearDay)
    {
        DatabaseManager manager = null;
        Cursor cursor = null;
        try {
            manager = new DatabaseManager(context);
            String sql = "select * from PANDA_CUSTOM_WIDGET_UPGRADE_TIME";
            cursor = manager.query(sql);

            // The update changes only _id 1, the same id the insert branch creates.
            if (cursor.getCount() > 0) {
                sql = "update PANDA_CUSTOM_WIDGET_UPGRADE_TIME set upgrade_year_day=? where _id=?";
                // The values are passed as bound arguments rather than formatted into the SQL
                // text.
                Object[] args = { Integer.valueOf(yearDay), Integer.valueOf(1) };
                manager.execSqlWithArgs(sql, args);
            }
            else {
                sql = "insert into PANDA_CUSTOM_WIDGET_UPGRADE_TIME(_id,upgrade_year_day) values(?,?)";
                Object[] args = { Integer.valueOf(1), Integer.valueOf(yearDay) };
                manager.execSqlWithArgs(sql, args); }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WidgetUpgradeTimeTable", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (manager != null) {
                manager.close();
            }
        }
    }
}
