/*
 * Stores custom icon bitmaps and an integer flag in the CUSTOM_ICON table, keyed by the lowercased
 * key, so "Foo" and "foo" share a row. Writers compress bitmaps to PNG bytes; readers return the
 * stored blob, a decoded drawable, or the flag. Every method opens its own DatabaseManager on the
 * application context and closes it before returning. saveIcon only updates, so insertIcon must
 * create the row first; hasIcon tells whether it exists.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.database.DatabaseManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CustomIconManager {
    /**
     * Set once in the static initializer before instance is built, so PandaAppUtils.getAppContext
     * must already return a context when this class loads.
     */
    private static final Context context;
    private static CustomIconManager instance;

    static {
        context = PandaAppUtils.getAppContext();
        instance = new CustomIconManager();
    }

    private CustomIconManager() {
    }

    public static CustomIconManager getInstance() {
        return instance;
    }

    /**
     * Changes only FLAG and leaves any stored ICON blob; when no row has the lowercased key,
     * nothing changes.
     */
    private void updateFlag(String key, int flag) {
        if (key == null)
            return;

        String lowerKey = key.toLowerCase();
        String sql = "update CUSTOM_ICON set FLAG=? where KEY=?";
        DatabaseManager db = new DatabaseManager(context);
        if (db.execSqlWithArgs(sql, new Object[]{flag, lowerKey}))
            PandaLog.info("CustomIconManager", "update success:" + key);
        else
            PandaLog.info("CustomIconManager", "update fail:" + sql);

        db.close();
    }

    private void updateIcon(String key, Bitmap b, int flag) {
        if (key == null)
            return;

        String lowerKey = key.toLowerCase();
        String sql = "update CUSTOM_ICON set FLAG=?,ICON=? where KEY=?";
        byte[] icon = null;
        if (b != null) {
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            try {
                // PNG is lossless, so the quality argument of 100 does not change the bytes; if an
                // IOException occurs, icon stays null and the row's ICON is written as null.
                b.compress(Bitmap.CompressFormat.PNG, 100, bas);
                bas.flush();
                icon = bas.toByteArray();
                bas.close();
            } catch (IOException e) {
                PandaLog.warn("Favorite",
                        "Could not write icon");
            }
        }

        DatabaseManager db = new DatabaseManager(context);
        // The argument order must match the placeholders: FLAG, ICON, then KEY.
        if (db.execSqlWithArgs(sql, new Object[]{flag, icon, lowerKey}))
            PandaLog.info("CustomIconManager", "update success:" + key);
        else
            PandaLog.info("CustomIconManager", "update fail:" + sql);

        db.close();
    }

    /**
     * 删除指定键的自定义图标
     */
    public void deleteIcon(String key) {
        if (key == null)
            return;

        String lowerKey = key.toLowerCase();
        // Removes every row whose key equals the lowercased key.
        String sql = "delete from CUSTOM_ICON where KEY=?";
        DatabaseManager db = new DatabaseManager(context);
        if (db.execSqlWithArgs(sql, new Object[]{lowerKey}))
            PandaLog.info("CustomIconManager", "delete success:" + key);
        else
            PandaLog.info("CustomIconManager", "delete fail:" + sql);
        db.close();
    }

    /**
     * 将自定义的图标保存到数据库中。
     */
    public void insertIcon(String key, Bitmap b, int flag) {
        if (key == null)
            return;

        String lowerKey = key.toLowerCase();
        // The leading null fills the first column, and key, icon and flag follow in that order. No
        // existence check is made, and the readers use only the first row the cursor returns.
        String sql = "insert into CUSTOM_ICON values(null, ?, ?, ?)";
        byte[] icon = null;
        if (b != null) {
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            try {
                b.compress(Bitmap.CompressFormat.PNG, 100, bas);
                bas.flush();
                icon = bas.toByteArray();
                bas.close();
            } catch (IOException e) {
                PandaLog.warn("Favorite",
                        "Could not write icon");
            }
        }

        DatabaseManager db = new DatabaseManager(context);
        if (db.execSqlWithArgs(sql, new Object[]{lowerKey, icon, flag}))
            PandaLog.info("CustomIconManager", "insert success:" + key);
        else
            PandaLog.info("CustomIconManager", "insert fail:" + sql);
        db.close();
    }

    /**
     * 有图标时更新图标和标志，否则只更新标志。
     */
    public void saveIcon(String key, Bitmap b, int flag) {
        // A null bitmap keeps the stored icon and changes only the flag.
        if (b != null) {
            this.updateIcon(key, b, flag);
        } else {
            this.updateFlag(key, flag);
        }
    }

    public boolean hasIcon(String key) {
        if (key == null) {
            return false;
        }

        // 转义单引号，防止拼接的SQL被破坏
        String sql = "select * from CUSTOM_ICON where key='" + key.toLowerCase().replace("'", "''") + "'";
        DatabaseManager db = new DatabaseManager(context);
        Cursor c = db.query(sql);
        // True when at least one row matches the lowercased key.
        boolean result = c != null && c.moveToFirst();
        c.close();
        db.close();
        return result;
    }

    public Drawable getIconDrawable(String key) {
        Drawable d = null;

        byte[] bitmapBytes = getIconBytes(key);
        if (bitmapBytes == null)
            return null;

        // decodeByteArray returns null for bytes it cannot decode, which gives a drawable with no
        // bitmap.
        Bitmap iconCache = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        d = new BitmapDrawable(iconCache);

        return d;
    }

    public byte[] getIconBytes(String key) {
        byte[] bitmapBytes = null;

        if (key == null)
            return null;

        String sql = "select * from CUSTOM_ICON where KEY='" + key.toLowerCase().replace("'", "''") + "'";
        DatabaseManager db = new DatabaseManager(context);
        Cursor c = db.query(sql);
        if (c != null && c.moveToFirst()) {
            // Only the first matching row is read; a row whose ICON is null also yields null.
            bitmapBytes = c.getBlob(c.getColumnIndex("ICON"));
        }
        c.close();
        db.close();

        return bitmapBytes;
    }

    public int getIconFlag(String key) {
        // Returns 1 when no row matches, and -1 only for a null key, so callers can tell these two
        // cases apart.
        int flag = 1;

        if (key == null)
            return -1;

        String sql = "select * from CUSTOM_ICON where KEY='" + key.toLowerCase().replace("'", "''") + "'";
        DatabaseManager db = new DatabaseManager(context);
        Cursor c = db.query(sql);
        if (c != null && c.moveToFirst()) {
            flag = c.getInt(c.getColumnIndex("FLAG"));
        }
        c.close();
        db.close();

        return flag;
    }
}
