package com.nd.android.pandahome2.pandabox.view;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final AllPandaWidgetView owner;

    EmptyDialogClickListener(AllPandaWidgetView widgetView) {
        this.owner = widgetView;
    }

    /**
     * Does nothing; the only effect is the dialog button's default dismissal.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
