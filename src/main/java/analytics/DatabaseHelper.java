/*
 * Opens the analytics SQLite database at schema version 1 and creates its event and error tables
 * through StatDatabase when the file is first made.
 */
package analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
        // A null factory selects the default cursor factory; raising the version number makes
        // existing databases go through onUpgrade.
        super(context, "91analytics.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StatDatabase.createEventTable(db);
        StatDatabase.createErrorTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
