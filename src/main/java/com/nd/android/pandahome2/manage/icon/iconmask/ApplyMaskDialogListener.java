/*
 * Button handler for a confirmation dialog. On any button it makes the owning activity apply its
 * pending mask changes, then finishes the activity when it was built with finish set.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.DialogInterface;

/**
 * 图标蒙板确认对话框监听器
 *
 */
class ApplyMaskDialogListener implements DialogInterface.OnClickListener
{
    final IconMaskManageActivity activity;
    private final boolean finishAfter;
    
    ApplyMaskDialogListener(IconMaskManageActivity activity, boolean finish)
    {
        this.activity = activity;
        finishAfter = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.applyChanges();
        if ( finishAfter )
            activity.finish();
    }
}
