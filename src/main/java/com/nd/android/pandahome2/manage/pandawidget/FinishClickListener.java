/*
 * Click listener that closes the given WidgetSkinsAssembleActivity by calling finish on it
 * whenever its view is clicked.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final WidgetSkinsAssembleActivity activity;

    FinishClickListener(WidgetSkinsAssembleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
