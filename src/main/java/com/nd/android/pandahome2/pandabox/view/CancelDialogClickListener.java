package com.nd.android.pandahome2.pandabox.view;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    final AllPandaWidgetView owner;

    CancelDialogClickListener(AllPandaWidgetView widgetView)
    {
	this.owner = widgetView;
    }

    /**
     * Empty handler; pressing the button only lets the dialog close itself.
     */
    @Override
	public void onClick(DialogInterface dialog, int which)
    {
    }
}
