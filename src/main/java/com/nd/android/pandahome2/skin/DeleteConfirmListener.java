/*
 * Positive-button handler for the skin delete dialog. It deletes the detail screen's skin record
 * by id, broadcasts the deletion, posts a result toast and then finishes the detail activity.
 */
package com.nd.android.pandahome2.skin;

import android.content.DialogInterface;
import android.content.Intent;

import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LocalSkinDeleteClickListener owner;

    DeleteConfirmListener(LocalSkinDeleteClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        LocalSkinDao dao = new LocalSkinDao(owner.activity.context);
        boolean success = dao.deleteById(owner.activity.skinId);
        // The toast text depends on the delete result, but the delete broadcast below is sent
        // whether the delete succeeded or failed.
        String message = success ? AppUtil.getAppString(R.string.widget_skin_delete_success_tip)
                : AppUtil.getAppString(R.string.widget_skin_delete_fail_tip);
        Intent intent = new Intent("nd.panda.skin.delete");
        intent.putExtra("skinid", owner.activity.skinId);
        owner.activity.context.sendBroadcast(intent);
        // The toast is posted to the handler, so it runs after this handler returns and therefore
        // after finish() below.
        owner.activity.handler.post(new DeleteResultToastRunnable(this, message));
        owner.activity.finish();
    }

}
