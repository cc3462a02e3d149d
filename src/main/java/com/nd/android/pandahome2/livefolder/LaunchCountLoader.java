/*
 * Reads the per-day APP_USE_COUNT rows from the provider and buckets launch counts by package into
 * the folder's today, week, month and two-month maps, then signals the folder's handler with
 * message 10000. Dates are compared as yyyyMMdd numbers, whose numeric order matches calendar
 * order. The week, month and two-month maps are cleared first and summed across rows. The today
 * map is not cleared, and each matching row overwrites its package's entry.
 */
package com.nd.android.pandahome2.livefolder;

import android.database.Cursor;

import com.nd.android.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class LaunchCountLoader implements Runnable {
    final LiveFolderLatestInstall folder;

    LaunchCountLoader(LiveFolderLatestInstall folder) {
	this.folder = folder;
    }

    @Override
    public void run() {
	Cursor c = null;
	try {
	    folder.weekUseCounts.clear();
	    folder.monthUseCounts.clear();
	    folder.twoMonthUseCounts.clear();
	    c = folder.context.getContentResolver().query(CustomLiveFolderProvider.appUseCountUri, null, null, null, null);
	    if ((c != null) && (c.getCount()) > 0) {
		int packageColumnIdx = c.getColumnIndex("package");
		int launchCountColumnIdx = c.getColumnIndex("launch_count");
		int launchDateColumnIdx = c.getColumnIndex("launch_date");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date currentDate = new Date();
		Integer count = 0;
		// Formatting then parsing turns each day into a number, so the range checks below are
		// plain long comparisons.
		long currentDateL = Long.parseLong(sdf.format(currentDate));
		long lastWeekDateL = Long.parseLong(sdf.format(AppUtil.addDaysToDate(currentDate, -7)));
		long lastMonthDateL = Long.parseLong(sdf.format(AppUtil.addDaysToDate(currentDate, -30)));
		long lastTowMonthDateL = Long.parseLong(sdf.format(AppUtil.addDaysToDate(currentDate, -60)));
		while (c.moveToNext()) {
		    String packageName = c.getString(packageColumnIdx);
		    int launchCount = c.getInt(launchCountColumnIdx);
		    long launchDate = c.getLong(launchDateColumnIdx);
		    // Buckets: today exactly; week is before today and after day -7; month runs from day
		    // -7 down to after day -30; two-month from day -30 down to after day -60. Rows older
		    // than that or dated in the future are ignored.
		    if (launchDate == currentDateL) {
			folder.todayUseCounts.put(packageName, launchCount);
		    } else if (launchDate < currentDateL && launchDate > lastWeekDateL) {
			// A package seen for the first time returns null, counted as 0 before adding this row.
			count = folder.weekUseCounts.get(packageName);
			count = (count == null ? 0 : count) + launchCount;
			folder.weekUseCounts.put(packageName, count);
		    } else if (launchDate <= lastWeekDateL && launchDate > lastMonthDateL) {
			count = folder.monthUseCounts.get(packageName);
			count = (count == null ? 0 : count) + launchCount;
			folder.monthUseCounts.put(packageName, count);
		    } else if (launchDate <= lastMonthDateL && launchDate > lastTowMonthDateL) {
			count = folder.twoMonthUseCounts.get(packageName);
			count = (count == null ? 0 : count) + launchCount;
			folder.twoMonthUseCounts.put(packageName, count);
		    }
		}
	    }
	    // Sent even when there are no rows, and also when the query or a row read throws.
	    folder.handler.sendEmptyMessage(10000);
	} catch (Exception e) {
	    // Sends the same message on failure so the folder is notified either way.
	    folder.handler.sendEmptyMessage(10000);
	} finally {
	    // Closed in finally so the cursor is released on success and on exception.
	    if (c != null) {
		c.close();
	    }
	}
    }
}
