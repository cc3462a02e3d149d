/*
 * Content provider over the launcher's SQLite database, opened through LauncherDatabaseHelper.
 * UriQuery turns each URI, with any selection, into a table name and where-clause. Inserts, bulk
 * inserts, deletes and generic updates tell observers of the URI unless its notify parameter says
 * otherwise. An update whose selection is "screenSetting" instead rewrites the screen column of
 * the favorites table.
 */
package com.nd.android.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class LauncherProvider extends ContentProvider {

    private SQLiteOpenHelper dbHelper;
    
    /**
     * Components in the same lower-case "package|class" form used as adaptation keys.
     */
    static final String[] marketComponents = new String[] {
        "com.hiapk.marketpho|com.hiapk.marketpho.marketmainframe",
        "com.android.vending|com.android.vending.assetbrowseractivity"
    };

    static final String[] defaultComponents = new String[] {
        "com.tencent.qq|com.tencent.qq.splashactivity", 
        "com.sina.weibo|com.sina.weibo.splashactivity",
        "com.tencent.mm|com.tencent.mm.ui.launcherui",
        "com.android.camera|com.android.camera.gallerypicker", 
        "com.android.music|com.android.music.musicbrowseractivity", 
        "com.android.camera|com.android.camera.camera",
        "com.android.alarmclock|com.android.alarmclock.alarmclock",
        "com.android.contacts|com.android.contacts.dialtactscontactsentryactivity",
        "com.google.android.apps.maps|com.google.android.maps.mapsactivity",
        "com.android.camera|com.android.camera.videocamera",
        "com.android.email|com.android.email.activity.welcome",
        "com.android.settings|com.android.settings.settings",
        "com.android.calculator2|com.android.calculator2.calculator",
        "com.android.voicedialer|com.android.voicedialer.voicedialeractivity",
        "com.google.android.voicesearch|com.google.android.voicesearch.recognitionactivity",
        "com.android.calendar|com.android.calendar.calendaractivity",
    };

    final static Uri appWidgetResetUri = Uri.parse("content://com.nd.android.launcher2.settings/appWidgetReset");
    
    public static final Uri favoritesUri = Uri.parse("content://com.nd.android.launcher2.settings/favorites");


    /**
     * Notifies when the notify parameter is missing or exactly "true"; notify=false, or any other
     * value, sends nothing.
     */
    private void notifyUriChange(Uri uri){
        String notifyStr = uri.getQueryParameter("notify");
        if(notifyStr==null ||"true".equals(notifyStr)){
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * All rows go in one transaction. If any insert fails, the early return skips
     * setTransactionSuccessful, so endTransaction rolls back every row and no notification is
     * sent; e.g. five values with the third failing return 0 and leave the table unchanged. An
     * empty array commits nothing, notifies and returns 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriQuery uq = new UriQuery(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int nCount=values.length;
            for(int i=0;i<nCount;i++){
                ContentValues cv = values[i];
                if (db.insert(uq.tableName, null, cv)  < 0){
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyUriChange(uri);
        return values.length;
    }

    /**
     * Observers are notified only when at least one row was deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriQuery uq = new UriQuery(uri, selection, selectionArgs);
        int count = dbHelper.getWritableDatabase().delete(uq.tableName, uq.selection, uq.selectionArgs);
        if(count>0){
            notifyUriChange(uri);
        }
        return count;
    }

    /**
     * A URI that UriQuery maps to no selection names a whole table and gets the dir type; one with
     * a selection gets the item type.
     */
    @Override
    public String getType(Uri uri) {
        UriQuery uq = new UriQuery(uri, null, null);
        if(TextUtils.isEmpty(uq.selection))
            return "vnd.android.cursor.dir/"+uq.tableName;
        return "vnd.android.cursor.item/"+uq.tableName;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so any non-positive id yields null. On success,
     * the notification goes to the URI with the new id appended.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriQuery uq = new UriQuery(uri);
        long rowId = dbHelper.getWritableDatabase().insert(uq.tableName, null, values);
        if(rowId<=0)
            return null;
        Uri ret = ContentUris.withAppendedId(uri, rowId);
        notifyUriChange(ret);
        return ret;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new LauncherDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, 
            String[] selectionArgs, String sortOrder) {
        UriQuery uq = new UriQuery(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(uq.tableName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        Cursor cursor = qb.query(db, projection, uq.selection, uq.selectionArgs, null, null, sortOrder);
        // Ties the cursor to the request URI so it hears of later notifyChange calls on it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * There are two paths. With selection "screenSetting" and an offset, every favorites row moves
     * by that many screens, e.g. offset 2 turns screen 1 into 3. Without an offset, rows outside
     * left..right are deleted and the rest renumbered from 0: left 2 and right 4 delete screens 0,
     * 1 and 5 and map 2, 3, 4 to 0, 1, 2. These paths return 1 or -1 and send no notification. Any
     * other selection runs a normal update that notifies when rows change.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String flag = "screenSetting";
        int ret = 0;
        if(flag.equals(selection)){
            Integer offset = values.getAsInteger("offset");
            if(offset!=null){
                // shift every item by the given number of screens
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.execSQL("update favorites set screen=screen+" + offset);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    ret = 1;
                } catch (Exception ex) {
                    db.endTransaction();
                    return -1;
                }
            }else{
                // drop items outside [left, right] and renumber screens starting from left
                int screenStart = values.getAsInteger("left");
                int screenEnd = values.getAsInteger("right");
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.execSQL("delete from favorites where screen<"+screenStart+" or screen>"+screenEnd);
                    db.execSQL("update favorites set screen=screen-" + screenStart);
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    ret = 1;
                } catch (Exception ex) {
                    db.endTransaction();
                    return -1;
                }
            }
        }else{
            UriQuery uq = new UriQuery(uri, selection, selectionArgs);
            ret = dbHelper.getWritableDatabase().update(uq.tableName, values, uq.selection, uq.selectionArgs);
            if(ret>0){
                notifyUriChange(uri);
            }
        }
        return ret;
    }

    /**
     * Build a query string that will match any row where the column matches any of the values.
     */
    static String buildIdClause(String column, int[] values) {
        // Builds the clause from the last value backwards, e.g. column _id with {3, 7} gives
        // "_id=7 OR _id=3"; an empty array gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = values.length-1; i >= 0; i--) {
            sb.append(column).append("=").append(values[i]);
            if (i > 0) {
                sb.append(" OR ");
            }
        }
        return sb.toString();
    }
}
