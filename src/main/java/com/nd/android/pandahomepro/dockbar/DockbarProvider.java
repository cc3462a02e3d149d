/*
 * Exposes the dockbar and apps tables of the DockbarOpenHelper database through content URIs under
 * a single authority. A static UriMatcher maps each path to one of five codes, and each operation
 * turns that code into a table name plus, for id paths, a filter on the second path segment.
 * delete and insert always notify observers, update notifies on success unless told not to, and
 * query cursors watch the requested URI. Operations accept different sets of codes: insert and
 * update take only the two collection paths, while getType knows three.
 */
package com.nd.android.pandahomepro.dockbar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DockbarProvider extends ContentProvider {

    private SQLiteOpenHelper dbHelper;

    /**
     * Unmatched paths give NO_MATCH, which falls to the default branch of every switch and throws
     * IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    // 匹配规则常量

    // 匹配slider表
    private static final int SLIDER = 1;

    // 匹配具体id的slider
    private static final int SLIDER_ID = 2;

    // 匹配apps表
    private static final int APPS = 3;

    // 匹配具体id的apps
    private static final int APPS_ID = 4;

    private static final int APPS_FOR_DOCKBAR = 5;

    // 初始化匹配规则
    static {
        uriMatcher.addURI("com.nd.android.pandahomepro.dockbar", "dockbar", SLIDER);
        uriMatcher.addURI("com.nd.android.pandahomepro.dockbar", "dockbar/#", SLIDER_ID);
        uriMatcher.addURI("com.nd.android.pandahomepro.dockbar", "apps", APPS);
        uriMatcher.addURI("com.nd.android.pandahomepro.dockbar", "apps/#", APPS_ID);
        // "#" matches numeric segments only, so the literal "dockbar_id" segment gets its own code
        // instead of matching "apps/#".
        uriMatcher.addURI("com.nd.android.pandahomepro.dockbar", "apps/dockbar_id", APPS_FOR_DOCKBAR);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int count;

        // 初始化SQLiteDatabase对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
            case SLIDER:
                count = db.delete("dockbar", selection, selectionArgs);
                break;
            case SLIDER_ID:
                // For "dockbar/7" with selection "a=1" this becomes "id=7 AND (a=1)"; the
                // parentheses keep an OR in the caller's selection inside the id filter.
                count = db.delete("dockbar", "id=" + uri.getPathSegments().get(1)
                        + (selection == null || selection.length() == 0 ? "" : " AND (" + selection + ")"), selectionArgs);
                break;
            case APPS:
                count = db.delete("apps", selection, selectionArgs);
                break;
            case APPS_ID:
                // Same composition as above, but on the "_id" column of apps.
                count = db.delete("apps", "_id=" + uri.getPathSegments().get(1)
                        + (selection == null || selection.length() == 0 ? "" : " AND (" + selection + ")"), selectionArgs);
                break;
            // Behaves like the plain apps path; only the caller's selection narrows the rows.
            case APPS_FOR_DOCKBAR:
                count = db.delete("apps", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }

        // 通知数据变化
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {

        String mime_type;

        // Only the dockbar collection, a single dockbar row and the apps collection have a type;
        // the other two codes throw.
        switch (uriMatcher.match(uri)) {
            case SLIDER:
                mime_type = "vnd.android.cursor.dir/slider";
                break;
            case SLIDER_ID:
                mime_type = "vnd.android.cursor.item/slider";
                break;
            case APPS:
                mime_type = "vnd.android.cursor.dir/apps";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }

        return mime_type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // 初始化SQLiteDatabase对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String tableName;

        Uri resultUri;

        // 匹配URI
        switch (uriMatcher.match(uri)) {
            case SLIDER:
                tableName = "dockbar";
                break;
            case APPS:
                tableName = "apps";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // SQLiteDatabase.insert returns -1 on failure, which is turned into an SQLException.
        long id = db.insert(tableName, null, values);
        if (id < 0)
            throw new SQLException("Failed to insert row into " + uri);
        // Builds the row URI from DockbarContract; e.g. id 12 gives DOCKBAR_URI with "/12"
        // appended. The null branch cannot be reached, because the first switch already threw.
        switch (uriMatcher.match(uri)) {
            case SLIDER:
                resultUri = ContentUris.withAppendedId(DockbarContract.DOCKBAR_URI, id);
                break;
            case APPS:
                resultUri = ContentUris.withAppendedId(DockbarContract.APPS_URI, id);
                break;
            default:
                resultUri = null;
                break;
        }
        // 通知数据变化
        getContext().getContentResolver().notifyChange(resultUri, null);

        return resultUri;
    }

    @Override
    public boolean onCreate() {
        // Returns true at once; SQLiteOpenHelper opens or creates the database only on the first
        // getReadable/getWritable call.
        dbHelper = new DockbarOpenHelper(this.getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case SLIDER:
                qb.setTables("dockbar");
                break;
            case SLIDER_ID:
                qb.setTables("dockbar");
                // Two appendWhere calls join into "id=<segment>", which the builder ANDs with any
                // caller selection.
                qb.appendWhere("id=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            case APPS:
                qb.setTables("apps");
                break;
            case APPS_ID:
                qb.setTables("apps");
                qb.appendWhere("id=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            case APPS_FOR_DOCKBAR:
                qb.setTables("apps");
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having clause; projection, selection and order pass through unchanged.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);
        if (c != null) {
            // 如果内容改变，进行通知
            c.setNotificationUri(this.getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // 初始化SQLiteDatabase对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // 根据匹配的URI确定表名
        String tableName;
        // Row-id paths are rejected, so updates must use a selection on a collection URI.
        switch (uriMatcher.match(uri)) {
            case SLIDER:
                tableName = "dockbar";
                break;
            case APPS:
                tableName = "apps";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        int count = db.update(tableName, values, selection, selectionArgs);

        // 如果count>0，那么说明更新成功，通知ContentResolver
        if (count > 0) {
            // Notifies when "notify" is absent or exactly "true"; any other value, such as
            // "false", suppresses it. No notification is sent when nothing changed.
            String notify = uri.getQueryParameter("notify");
            // 更新执行成功后，可选择是否进行通知
            if (notify == null || "true".equals(notify)) {
                // 通知ContentResolver
                this.getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return count;
    }

}
