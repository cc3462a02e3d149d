/*
 * Routes a tap on a list row's icon to the adapter dialog that matches the row's type, keeping the
 * row position so the dialog reads that row's data.
 */
package com.nd.android.pandahome2.custom.widget;

import android.view.View;

class ItemClickListener
    implements View.OnClickListener
{
    final WidgetListAdapter adapter;
    private final int type;
    private final int position;

    ItemClickListener(WidgetListAdapter adapter, int type, int position)
    {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
    }

    public void onClick(View v)
    {
        // Type 1 opens the download dialog and type 4 the install dialog; any other type makes the
        // tap do nothing.
        if (this.type == 1)
            this.adapter.showDownloadDialog(this.position);
        else if (this.type == 4)
            this.adapter.showInstallDialog(this.position);
    }
}
