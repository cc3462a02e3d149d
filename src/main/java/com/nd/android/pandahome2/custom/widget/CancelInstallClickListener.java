/*
 * Serves as the negative-button handler of the install confirmation dialog; its onClick does
 * nothing, so cancelling only closes the dialog.
 */
package com.nd.android.pandahome2.custom.widget;

import android.content.DialogInterface;

class CancelInstallClickListener
    implements DialogInterface.OnClickListener
{
    final WidgetListAdapter adapter;

    CancelInstallClickListener(WidgetListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
