/*
 * Grid item click handler for the download screen. It reads the clicked ThemeInfo from the owner's
 * assetGrid adapter, asks the owner to build an operation dialog for that theme and view, and
 * shows the dialog.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.model.ThemeInfo;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeShopDownloadActivity owner;

    DownloadItemClickListener(ThemeShopDownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View container, int po,
            long id) {
        // The cast assumes assetGrid is backed by a LocalThemeAdapter.
        LocalThemeAdapter adapter = (LocalThemeAdapter) owner.assetGrid
                .getAdapter();
        ThemeInfo theme = (ThemeInfo) adapter.getItem(po);
        Dialog dialog = owner.createOperateDialog(container, theme);
        // createOperateDialog may return null, and in that case nothing is shown.
        if (dialog != null) {
            Log.d("dout", "alertDialog");
            dialog.show();
        }
    }

}
