package analytics;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands out database handles from its open helper; subclasses name the tables of the schema.
 */
public abstract class DatabaseHelperBase {
	private final SQLiteOpenHelper openHelper;

	DatabaseHelperBase(SQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
	}

	public abstract void createTables(SQLiteDatabase database);

	public final SQLiteDatabase getWritable() {
		return openHelper.getWritableDatabase();
	}

	public final SQLiteDatabase getReadable() {
		return openHelper.getReadableDatabase();
	}
}
