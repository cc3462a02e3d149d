/*
 * Creates the event and error tables through StatDatabase when DatabaseHelperBase asks for the
 * schema.
 */
package analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class StatDatabaseHelper extends DatabaseHelperBase {
    
    StatDatabaseHelper(Context context) {
        super(new DatabaseHelper(context));
    }
    
    @Override
	public final void createTables(SQLiteDatabase database) {
		StatDatabase.createEventTable(database);
		StatDatabase.createErrorTable(database);
    }
}
