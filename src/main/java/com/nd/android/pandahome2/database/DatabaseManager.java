/*
 * Wraps one SQLiteDatabase connection opened lazily through DatabaseHelper and shares it across
 * raw queries, single statements, batches and the dig_log helpers. Every method that needs the
 * connection opens it on first use. Write methods replace a read-only connection with a writable
 * one, while query accepts whatever connection is already open. SQL failures in the exec methods
 * are logged under TAG and returned as false instead of thrown, and execSql closes the connection
 * after each call, so the next method reopens it.
 */
package com.nd.android.pandahome2.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;

public class DatabaseManager {
    private DatabaseHelper helper;
    /**
     * Shared by all methods; it may be null, closed, read-only or writable between calls, so each
     * method checks its state before use.
     */
    private SQLiteDatabase database;
    Context context;

    public DatabaseManager(Context context) {
        this.context = context;
        createHelper();
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }
    
    /**
     * Decodes the three bundled mask drawables into bitmaps and writes them as PNG bytes into
     * ICON_MASK row 1; it only updates, so row 1 must already exist, which both callers in
     * DatabaseHelper ensure by inserting it first.
     */
    void resetIconMask(SQLiteDatabase db) {
        Resources res = context.getResources();
        Bitmap f = BitmapFactory.decodeResource(res, R.drawable.default_icon_mask_10_frontground);
        Bitmap b = BitmapFactory.decodeResource(res, R.drawable.default_icon_mask_10_background);
        Bitmap m = BitmapFactory.decodeResource(res, R.drawable.default_icon_mask_10_mask);
        byte[] front = BitmapUtils.bitmapToPngBytes(f);
        byte[] background = BitmapUtils.bitmapToPngBytes(b);
        byte[] mask = BitmapUtils.bitmapToPngBytes(m);
        db.execSQL("update ICON_MASK set IconMask = ?, BackGround = ?, FrontGround = ? where ID = ?",
                new Object[] { mask, background, front, 1 });
    }

    private void createHelper() {
        helper = new DatabaseHelper(this, context);
    }

    /**
     * A writable connection left open by an earlier write is reused for reading; a read-only one
     * is opened only when none is open. The caller owns the returned cursor and must close it, for
     * example with closeCursor.
     */
    public Cursor query(String query) {
        if (database == null || !database.isOpen())
            database = helper.getReadableDatabase();
        return database.rawQuery(query, null);
    }

    /**
     * The constructor always creates the helper, so this normally takes the else branch and calls
     * the onOpen hook with the current connection, which may still be null; DatabaseHelper does
     * not override onOpen.
     */
    public DatabaseManager open() {
        if (helper == null)
            helper = new DatabaseHelper(this);
        else
            helper.onOpen(database);
        return this;
    }

    public boolean execSqlWithArgs(String sql, Object[] args) {
        // A read-only connection is closed and replaced because execSQL needs write access.
        if (database == null || !database.isOpen())
            database = helper.getWritableDatabase();
        else if (database.isReadOnly()) {
            database.close();
            database = helper.getWritableDatabase();
        }
        try {
            database.execSQL(sql, args);
        } catch (SQLException e) {
            Log.e(TAG, "execSQL:" + sql + " ex:" + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Null entries are skipped and an empty array returns true. Without a transaction, statements
     * before a failing one stay applied; with one, the failure ends the transaction unmarked, so
     * everything in the batch is rolled back.
     */
    public boolean execBatch(String sql[], boolean inTransaction) {
        if (database == null || !database.isOpen())
            database = helper.getWritableDatabase();
        else if (database.isReadOnly()) {
            database.close();
            database = helper.getWritableDatabase();
        }
        if (inTransaction) {
            database.beginTransaction();
        }
        int c = sql.length;
        for (int i = 0; i < c; i++) {
            if (sql[i] == null)
                continue;
            try {
                database.execSQL(sql[i]);
            } catch (Exception e) {
                Log.e(TAG, "execSQL:[" + sql[i] + "] ex:" + e);
                if (inTransaction)
                    database.endTransaction();
                return false;
            }
        }
        if (inTransaction) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }

    public boolean close() {
        try {
            helper.close();
            if (database != null)
                database.close();
        } catch (SQLException e) {
            Log.e(TAG, "close db error" + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Unlike execSqlWithArgs, the finally block closes the connection whether the statement
     * succeeded or failed.
     */
    public boolean execSql(String sql) {
        if (database == null || !database.isOpen())
            database = helper.getWritableDatabase();
        else if (database.isReadOnly()) {
            database.close();
            database = helper.getWritableDatabase();
        }
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            Log.e(TAG, "execSQL:" + sql + " ex:" + e.toString());
            return false;
        }finally{
            if (database != null && database.isOpen())
                database.close();
        }
        return true;
    }

    final static String TAG = "DBUtil";

    static final String DATABASE_NAME = "data.db";
    /**
     * Must equal the highest oldVersion check in DatabaseHelper.onUpgrade, currently 15; raising
     * it needs a matching upgrade step and the same change in onCreate.
     */
    static final int DATABASE_VERSION = 15;
    
    /**
     * Returns true when at least one dig_log row has this data_id; the cursor is closed in finally
     * on every path.
     */
    public boolean hasDigLog(String dataId) {
        Cursor cursor = null;
        try {
            if (database == null || !database.isOpen())
                database = helper.getReadableDatabase();
            // the id is bound as an argument instead of being spliced into the SQL
            cursor = database.rawQuery("select * from dig_log where data_id = ?",
                    new String[] { String.valueOf(dataId) });
            if (cursor != null && cursor.getCount() > 0) return true;
            return false;
        } finally {
            closeCursor(cursor);
        }
    }
    
    /**
     * Only data_id is supplied; the table fills _id and add_time itself.
     */
    public void insertDigLog(String dataId) {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        } else if (database.isReadOnly()) {
            database.close();
            database = helper.getWritableDatabase();
        }
        
        ContentValues contentValues = new ContentValues();
        contentValues.put("data_id", dataId);
        database.insert("dig_log", null, contentValues);
    }

}
