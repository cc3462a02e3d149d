/*
 * Export button handler. It reads the name typed into export_theme_name_text. If the activity
 * reports that a theme with that name exists, it shows an alert with only an OK button; otherwise
 * it starts an ExportThemeThread for themeName and closes the activity.
 */
package com.nd.android.pandahome2.theme;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.nd.android.pandahomepro.R;

class ExportThemeClickListener implements View.OnClickListener
{
	final ExportThemeGuideActivity activity;
	private final String themeName;
	ExportThemeClickListener(ExportThemeGuideActivity activity, String themeName)
	{
		this.activity = activity;
		this.themeName = themeName;
	}
	
	@Override
	public void onClick(View v)
	{
		EditText editText = (EditText)activity.findViewById(R.id.export_theme_name_text);
		String zipName = editText.getText().toString();
		// The typed text is checked as is; an empty name goes to themeExists unchanged.
		if (activity.themeExists(zipName))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			AlertDialog alertDialog = builder
			.setMessage(R.string.export_theme_existed)
			.setPositiveButton(R.string.alert_dialog_ok, new DismissClickListener(this)).create();
			alertDialog.show();
		}
		else
		{
			// The thread receives this listener rather than the activity, and the activity
			// finishes right after start, so the export runs on after the screen closes.
			new ExportThemeThread(this, themeName).start();
			this.activity.finish();
		}
	}
}
