/*
 * Closes ThemeExporter's shared zip stream on a separate thread and clears its static fields. If
 * closing fails, the export is marked unsuccessful.
 */
package com.nd.android.pandahome2;

import java.io.IOException;

class CloseDatabaseThread extends Thread
{
	@Override
	public void run()
	{
		try
		{
			ThemeExporter.zipStream.close();
			ThemeExporter.themeSource = null;
			ThemeExporter.zipStream = null;
			ThemeExporter.xmlBuffer = null;
		}
		catch ( IOException e )
		{
			ThemeExporter.exportSucceeded = false;
			e.printStackTrace();
		}
	}
}
