/*
 * Serves the apps table through a content provider, mapping each URI to a match code that picks
 * the row filter: every row, one row by its id, or the rows of one dock bar by appdockbar_id. Each
 * operation gets its database from the helper made in onCreate, applies the filter and notifies
 * change observers on the URI, so cursors registered in query can see the change. Delete and
 * update share whereWithId to build the id filter.
 */
package com.nd.android.pandahomepro.appdockbar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class AppDockBarProvider extends ContentProvider
{
    /**
     * Match codes: 1 is the whole table, 2 is a single row whose id is the trailing number, and 3
     * is the rows of one dock bar whose id is the third segment; any other URI gives NO_MATCH and
     * falls to each switch's default.
     */
    private static final UriMatcher sUriMatcher;
    private SQLiteOpenHelper dbHelper;

    static
    {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI("com.nd.android.pandahomepro.appdockbar", "apps", 1);
        sUriMatcher.addURI("com.nd.android.pandahomepro.appdockbar", "apps/#", 2);
        sUriMatcher.addURI("com.nd.android.pandahomepro.appdockbar", "apps/appdockbar_id/#", 3);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int count = 0;
        switch(sUriMatcher.match(uri))
        {
        case 1:
            count = sqlDB.delete("apps", selection, selectionArgs);
            break;
        case 2:
            // For apps/12 with selection "name=?" the delete runs on "id=12 AND (name=?)", and the
            // caller's arguments still bind only to the caller's placeholders.
            count = sqlDB.delete("apps", whereWithId(uri, selection), selectionArgs);
            break;
        case 3:
            // For apps/appdockbar_id/7 the path segments are apps, appdockbar_id and 7, so "7" is
            // appended after the caller's arguments to fill the added placeholder.
            count = sqlDB.delete("apps", DatabaseUtils.concatenateWhere(selection, "appdockbar_id=?"),
                    DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(2) }));
            break;
        default:
            throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // The notification is sent even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri)
    {
        // Code 3 can yield several rows, so it reports the directory type, as code 1 does.
        switch(sUriMatcher.match(uri))
        {
        case 1:
        case 3:
            return "vnd.android.cursor.dir/apps";
        case 2:
            return "vnd.android.cursor.item/apps";
        }
        throw new IllegalArgumentException("Unknown URL");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int nMatch = sUriMatcher.match(uri);
        switch(nMatch)
        {
        case 1:
            long rowID = sqlDB.insert("apps", null, contentvalues);
            // SQLiteDatabase.insert returns -1 on failure, which is raised here as an
            // SQLException.
            if(rowID < 0L)
            {
                throw new SQLException((new StringBuilder("Failed to insert row into ")).append(uri).toString());
            } else
            {
                Uri ret = null;
                switch(nMatch)
                {
                case 1:
                    ret = ContentUris.withAppendedId(WeiboAccountHelper.CONTENT_URI, rowID);
                    break;
                }
                getContext().getContentResolver().notifyChange(ret, null);
                return ret;
            }
        }
        throw new IllegalArgumentException((new StringBuilder("Unknown URL ")).append(uri).toString());
    }

    @Override
    public boolean onCreate()
    {
        dbHelper=new AppDockBarDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch(sUriMatcher.match(uri))
        {
        case 1:
            qb.setTables("apps");
            break;
        case 2:
            qb.setTables("apps");
            // The appended clause is ANDed with the caller's selection when the query is built;
            // for apps/12 it becomes id=12.
            qb.appendWhere("id=");
            qb.appendWhere(uri.getPathSegments().get(1));
            break;
        case 3:
        	qb.setTables("apps");
        	selection = DatabaseUtils.concatenateWhere(selection, "appdockbar_id=?");
        	selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(2) });
        	break;
        default:
            throw new IllegalArgumentException((new StringBuilder("Unknown URL ")).append(uri).toString());
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase(); 
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // With the notification URI set, the cursor's observers hear notifyChange calls made on
        // the same URI by delete, insert and update.
        if(null != c)
            c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;        
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final boolean byId = sUriMatcher.match(uri) == 2;
        // Only code 2 fixes the table; any other URI takes its table name from its last segment,
        // so a URI ending in apps updates the apps table with the caller's selection.
        final String table = byId ? "apps" : uri.getLastPathSegment();
        int result = db.update(table, values, byId ? whereWithId(uri, selection) : selection, selectionArgs);
        if (result > 0) {
            String notify = uri.getQueryParameter("notify");
            // Observers are notified only when rows changed, and only if the URI has no notify
            // parameter or has it set to "true".
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return result;
    }    

    /**
     * Builds id=<trailing number> and wraps a non-empty selection in parentheses before ANDing it,
     * so an OR inside it cannot widen the match; parseId throws NumberFormatException when the
     * last segment is not a number.
     */
    private static String whereWithId(Uri uri, String selection) {
        String where = "id=" + ContentUris.parseId(uri);
        return (selection == null || selection.length() == 0) ? where : where + " AND (" + selection + ")";
    }
}
