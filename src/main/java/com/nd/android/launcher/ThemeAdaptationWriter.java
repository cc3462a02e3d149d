/*
 * Thread that copies every entry of LauncherApplication.adaptationMap into the
 * THEME_APP_ADAPTATION table in one batch, holding the map's lock throughout so other code that
 * synchronizes on the map waits until the copy ends.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.database.DatabaseManager;

import java.util.Set;

class ThemeAdaptationWriter extends Thread
{
	final LauncherApplication application;

	ThemeAdaptationWriter( LauncherApplication application )
	{
		this.application = application;
	}
	
	// Escapes single quotes for use inside an SQL string literal
	private static String quote( String value )
	{
		return value == null ? null : value.replace( "'", "''" );
	}
	
	public void run()
	{
		synchronized (LauncherApplication.adaptationMap) {

			DatabaseManager databaseManager = null;
			try {
				databaseManager = new DatabaseManager(this.application);
				String[] sql = new String[LauncherApplication.adaptationMap.size()];
				int sequence = 0;
				for(String key : (Set<String>) LauncherApplication.adaptationMap.keySet()) {
					String tempvalue = (String) LauncherApplication.adaptationMap.get(key);
					// Each value must have at least two parts separated by '|'. For key k and
					// value a|b the row becomes ('k','a','b'); parts after the second are dropped,
					// and a value with no '|' throws ArrayIndexOutOfBoundsException.
					String list[] = tempvalue.split("\\|");
					sql[sequence] = "insert into THEME_APP_ADAPTATION values('" + quote(key) + "','" + quote(list[0]) + "','" + quote(list[1]) + "')";
					sequence++;
				}
				databaseManager.execBatch(sql, true);
			} finally {
				if (databaseManager != null) {
					databaseManager.close();
				}
			}

		}
	}
}
