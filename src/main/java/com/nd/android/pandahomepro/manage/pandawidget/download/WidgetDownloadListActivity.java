/*
 * Declares an activity that adds nothing to Activity's default behavior.
 */
package com.nd.android.pandahomepro.manage.pandawidget.download;

import android.app.Activity;

public class WidgetDownloadListActivity extends Activity
{
	
}
