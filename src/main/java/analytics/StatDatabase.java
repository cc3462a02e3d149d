/*
 * Holds the shared helper instance and the CREATE statements for the error and event tables; init
 * must run before EventStore uses database.
 */
package analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

public final class StatDatabase {

	public static StatDatabaseHelper database = null;

	public static void init(Context context) {

		Environment.getExternalStorageState();
		database = new StatDatabaseHelper(context);
	}

	static void createErrorTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tab_error (_id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT NOT NULL, millis INTEGER, versionname TEXT)");
	}

	static void createEventTable(SQLiteDatabase db) {
		// Column order matters: EventStore reads _id, id, label, millis and frequency by positions
		// 0 to 4.
		db.execSQL("CREATE TABLE tab_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER NOT NULL, label TEXT, millis INTEGER, frequency INTEGER)");
		db.execSQL("Create Index tab_event_id_idx ON tab_event(id)");
	}
}
