package com.nd.android.pandahome2.pandabox.view;

import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahome2.pandabox.util.PandaBoxUtils;
import com.nd.android.pandahomepro.R;

class RunningActionClickListener implements View.OnClickListener {
    final RunningView owner;

    RunningActionClickListener(RunningView runningView) {
        this.owner = runningView;
    }

    @Override
    public void onClick(View v) {
        owner.popupWindow.dismiss();
        if (v == owner.closeItem) {
            // A locked app is not killed. A toast is shown instead.
            if (owner.appsView.updateCurrentPanel().contains(owner.selection.item.getPackageName() + "|" + owner.selection.item.getClassName())) {
                Toast.makeText(owner.context, R.string.smart_widget_memory_close_tip, Toast.LENGTH_SHORT).show();
            }
            else {
                owner.killApp(owner.selection.item);
                owner.updateCloseAllText();
            }
        }
        else if (v == owner.lockItem) {
            // Locking and unlocking update three things in step: the in-memory collection, the
            // cell's lock badge and the stored state.
            owner.appsView.updateCurrentPanel().add(owner.selection.item.getPackageName() + "|" + owner.selection.item.getClassName());
            ((AppIconHolder) owner.selection.view.getTag()).iconView.setVisibility(View.VISIBLE);
            owner.memoryCleanHelper.updateLockedApp(owner.context, owner.selection.item.getPackageName() + "|" + owner.selection.item.getClassName(),
                    owner.selection.item.getPackageName(), 1);
        }
        else if (v == owner.unlockItem) {
            owner.appsView.updateCurrentPanel().remove(owner.selection.item.getPackageName() + "|" + owner.selection.item.getClassName());
            ((AppIconHolder) owner.selection.view.getTag()).iconView.setVisibility(View.INVISIBLE);
            owner.memoryCleanHelper.updateLockedApp(owner.context, owner.selection.item.getPackageName() + "|" + owner.selection.item.getClassName(),
                    owner.selection.item.getPackageName(), 0);
        }
        else if (v == owner.gotoItem) {
            PandaBoxUtils.startActivitySafely(owner.context, owner.selection.item.getLaunchIntent());
        }
        else if (v == owner.infoItem) {
            PandaBoxUtils.openAppDetails(owner.context, owner.selection.item.getPackageName());
        }
    }
}
