package analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database helper whose schema holds the event table and the error table.
 */
public final class DatabaseHelper2 extends DatabaseHelperBase {
    
    DatabaseHelper2(Context context) {
        super(new DatabaseHelper(context));
    }
    
    @Override
	public final void createTables(SQLiteDatabase database) {
		StatDatabase.createEventTable(database);
		StatDatabase.createErrorTable(database);
    }
}
