/*
 * Button handler for a clearing dialog. On any button it makes the owning activity cancel its
 * pending mask changes, then finishes the activity when it was built with finish set.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.DialogInterface;

/**
 * 图标蒙板清除对话框监听器
 *
 */
class ClearMaskDialogListener implements DialogInterface.OnClickListener
{
    final IconMaskManageActivity activity;
    private final boolean finishAfter;
    
    ClearMaskDialogListener(IconMaskManageActivity activity, boolean finish)
    {
        this.activity = activity;
        finishAfter = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.cancelChanges();
        if ( finishAfter )
            activity.finish();
    }
}
