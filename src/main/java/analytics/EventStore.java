/*
 * Static SQLite access for queued analytics events and error logs through the helper that
 * StatDatabase.init creates, so initDatabase must run first. Each data method opens its own
 * database, closes it in finally and catches query errors, returning 0, -1 or an empty list
 * instead. getEvents reads rows in _id order and deleteEvents removes rows up to the last one
 * read, so together they handle one upload batch.
 */
package analytics;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class EventStore {
	private static final String TAG = EventStore.class.getSimpleName();

	public static int addEvent(int functionId, String label, StatType statType) {
		// 返回值：1为添加事件，0为累加事件，出错时为0

		SQLiteDatabase db = StatDatabase.database.getWritable();
		int rc = 0;
		try {
			// For ACCUMULATIVE types the newest row with the same id and label gets its frequency
			// incremented and its time refreshed; otherwise, or when no such row exists, a row
			// with frequency 1 is inserted. Example: three ACCUMULATIVE calls for id 5 and label
			// "a" leave one row with frequency 3.
			if (statType == StatType.ACCUMULATIVE) {
				// query
				Cursor cursor = db.query("tab_event", null, "id=? and label=?",
						new String[] { String.valueOf(functionId), label }, null, null, "_id DESC");
				try {
				if (cursor.moveToFirst()) {
					long _id = cursor.getLong(0);
					// Column 0 is _id and column 4 is frequency, in the table order from
					// StatDatabase.createEventTable.
					int frequency = cursor.getInt(4) + 1;
					// update
					ContentValues values = new ContentValues();
					values.put("frequency", frequency);
					values.put("millis", System.currentTimeMillis());
					db.update("tab_event", values, "_id=?", new String[] { String.valueOf(_id) });
					AnalyticsManager.log(TAG, "update event _id: " + _id);
				} else {
					// insert
					ContentValues values = new ContentValues();
					values.put("id", functionId);
					values.put("label", label);
					values.put("millis", System.currentTimeMillis());
					values.put("frequency", 1);
					long _id = db.insert("tab_event", null, values);
					AnalyticsManager.log(TAG, "insert event _id: " + _id);
					rc = 1;
				}
				} finally {
					cursor.close();
				}
			} else {
				// insert
				ContentValues values = new ContentValues();
				values.put("id", functionId);
				values.put("label", label);
				values.put("millis", System.currentTimeMillis());
				values.put("frequency", 1);
				long _id = db.insert("tab_event", null, values);
				AnalyticsManager.log(TAG, "insert event _id: " + _id);
				rc = 1;
			}
		} catch (Exception e) {
			AnalyticsManager.log(TAG, e.toString());
			rc = 0;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return rc;
	}

	/**
	 * Stores one log row tagged with the current version name, which deleteErrors later matches;
	 * returns 1 unless the insert threw.
	 */
	public static int addError(Context context, String log) {
		SQLiteDatabase db = StatDatabase.database.getWritable();
		boolean rc = false;
		try {
			ContentValues values = new ContentValues();
			values.put("log", log);
			values.put("millis", System.currentTimeMillis());
			values.put("versionname", getVersionName(context));
			long _id = db.insert("tab_error", null, values);
			AnalyticsManager.log(TAG, "insert error:" + _id);
			rc = true;
		} catch (Exception e) {
			AnalyticsManager.log(TAG, e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return rc ? 1 : 0;
	}

	public static int deleteEvents(List eventList) {
		int result = -1;
		SQLiteDatabase db = StatDatabase.database.getWritable();
		try {
			// Deletes every row whose _id is at most the last list element's id, so rows added
			// after the read survive. An empty list throws inside the try and leaves result at -1.
			result = db.delete("tab_event", "_id<=?",
					new String[] { String.valueOf(((ElapsedTime) eventList.get(eventList.size() - 1)).millis) });
			AnalyticsManager.log(TAG, "delete event count:" + result);
		} catch (Exception e) {
			AnalyticsManager.log(TAG, e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
			// A mismatch is only logged; the delete count is returned as it is.
			if (result != -1 && result != eventList.size()) {
				AnalyticsManager.log(TAG, "delete event count not equal to post count.");
			}
		}
		return result;
	}

	public static int deleteErrors(Context context) {
		int result = -1;
		SQLiteDatabase db = StatDatabase.database.getWritable();
		try {
			// Removes only errors recorded under the running version name; errors from other
			// versions stay.
			result = db.delete("tab_error", "versionname=?",
					new String[] { getVersionName(context) });
			AnalyticsManager.log(TAG, "delete error count:" + result);
		} catch (Exception e) {
			AnalyticsManager.log(TAG, e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	public static long getEventCount() {
		long result = 0;
		SQLiteDatabase db = StatDatabase.database.getReadable();
		try {
			SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM tab_event");
			result = statement.simpleQueryForLong();
			statement.close();
			AnalyticsManager.log(TAG, "read event total: " + result);
		} catch (Exception e) {
			AnalyticsManager.log(TAG, e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	public static List getEvents() {
		List elapsedTimeList = new ArrayList();
		SQLiteDatabase db = StatDatabase.database.getReadable();
		try {
			Cursor cursor = db.query("tab_event", null, null, null, null, null, "_id ASC"); // select * from
			cursor.moveToFirst();
			int count = 0;
			// Reads at most 1001 rows, because count starts at 0 and the check still passes when
			// count is 1000.
			while (!cursor.isAfterLast() && count <= 1000) {
				ElapsedTime elapsedTime = new ElapsedTime();
				// Field names differ from the columns: millis holds the row _id and time holds the
				// stored millis value.
				elapsedTime.millis = cursor.getLong(0);
				elapsedTime.functionId = cursor.getInt(1);
				elapsedTime.label = cursor.getString(2);
				elapsedTime.time = cursor.getLong(3);
				elapsedTime.times = cursor.getInt(4);
				elapsedTimeList.add(elapsedTime);

				count++;
				cursor.moveToNext();
			}
			cursor.close();
			AnalyticsManager.log(TAG, "read event count: " + elapsedTimeList.size());
		} catch (Exception e) {
			AnalyticsManager.log(TAG, e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return elapsedTimeList;
	}

	/**
	 * Builds a NOT IN list from the configured function IDs so events of other functions are
	 * dropped; an empty map deletes every event. Example: keys 3 and 7 give DELETE FROM tab_event
	 * WHERE id NOT IN (3,7).
	 */
	public static void deleteEventsExcept(StatOptions opts) {
		SQLiteDatabase db = StatDatabase.database.getWritable();

		StringBuilder sbExcept = new StringBuilder();
		Object[] keys = opts.functionTypes.keySet().toArray();
		if (keys != null && keys.length > 0) {
			for (int j = 0, len = keys.length; j < len; j++) {
				if (j > 0)
					sbExcept.append(",");
				sbExcept.append((Integer) keys[j]);
			}
		}
		String sql = "";
		if (sbExcept.length() > 0) {
			sql = "DELETE FROM tab_event WHERE id NOT IN ("
					+ sbExcept.toString() + ")";
		} else {
			sql = "DELETE FROM tab_event";
		}

		try {
			db.execSQL(sql);
			AnalyticsManager.log(TAG, "Execute sql:" + sql);
		} catch (Exception e) {
			AnalyticsManager.log(TAG, e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	private static String getVersionName(Context context) {
		// A null context or an unknown package yields the text "null", which addError then stores
		// as the version.
		String versionName = "null";
		try {
			if (context != null) {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionName = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			AnalyticsManager.log(TAG, e.toString());
		}
		return versionName;
	}

	public static void initDatabase(Context context) {
		StatDatabase.init(context);
	}
}
