/*
 * Background thread that opens the import wait screen for one theme file. It passes the file name
 * with flags marking a theme import rather than a data import, and the result goes back to the
 * owner with request code 0.
 */
package com.nd.android.pandahome2.theme;

import android.content.Intent;

class ImportWaitThread extends Thread {
    final ImportThemeClickListener host;
    private final String fileName;

    ImportWaitThread(ImportThemeClickListener host, String fileName) {
        this.host = host;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.host.owner.appContext, ImportWaitGuideActivity.class);
        intent.putExtra("fileName", this.fileName);
        intent.putExtra("isImportTheme", true);
        intent.putExtra("isImportData", false);
        this.host.owner.startActivityForResult(intent, 0);
    }
}
