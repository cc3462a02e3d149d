/*
 * Reads the name typed into the activity's export_theme_name_text field and starts
 * ExportWaitGuideActivity with the theme id, isExportTheme set to true, and that name. The work
 * runs when the thread is started, using the activity held by the export listener.
 */
package com.nd.android.pandahome2.theme;

import android.content.Intent;
import android.widget.EditText;

import com.nd.android.pandahomepro.R;

class ExportThemeThread extends Thread {
    private final String themeId;
    final ExportThemeClickListener dialog;

    ExportThemeThread(ExportThemeClickListener listener, String themeId) {
        this.dialog = listener;
        this.themeId = themeId;
    }

    public void run() {
        // The activity's current layout must contain this field, or getText below is called on
        // null.
        EditText nameText = (EditText) this.dialog.activity.findViewById(R.id.export_theme_name_text);
        String exportThemeName = nameText.getText().toString();
        Intent intent = new Intent(this.dialog.activity.getBaseContext(), ExportWaitGuideActivity.class);
        intent.putExtra("themeId", this.themeId);
        intent.putExtra("isExportTheme", true);
        intent.putExtra("exportThemeName", exportThemeName);
        this.dialog.activity.startActivity(intent);
    }
}
