/*
 * Cancel button handler that closes the export guide activity without exporting.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

class ExportThemeCancelListener implements View.OnClickListener
{
	final ExportThemeGuideActivity activity;
	ExportThemeCancelListener(ExportThemeGuideActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
