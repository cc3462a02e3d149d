/*
 * Activity subclass that declares no members, so it only inherits Activity behavior.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.app.Activity;

public class WidgetDownloadListActivity extends Activity {

}
