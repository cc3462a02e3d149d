/*
 * Main-thread handler for scan and import results: 10000 comes from ScanHomesRunnable, while 10001
 * and -10000 come from ImportHomeTask. Each case first dismisses the mover's current
 * progressDialog.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahomepro.R;

class ImportResultHandler extends Handler {
    
	ImportResultHandler(DeskItemMover mover) {
		this.mover = mover;
	}

	final DeskItemMover mover;

	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                mover.progressDialog.dismiss();
                mover.database.close();
                Toast.makeText(mover.context, R.string.home_item_move_importing_end, Toast.LENGTH_SHORT).show();
                ((Launcher)PandaResources.getContext()).setRestarting(true);
                Intent intent = new Intent();
                intent.setClass(mover.context, Launcher.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("restart", true);
                mover.context.startActivity(intent);
                break;
            case 10000:
                mover.progressDialog.dismiss();
                // An empty scan only shows a toast, so the list and import path are never reached.
                if (mover.homes == null || mover.homes.size() <= 0) {
                    Toast.makeText(mover.context, R.string.home_item_move_no_available_home, Toast.LENGTH_SHORT).show();
                    return;
                }
                mover.showHomeList();
                break;
            case -10000:
                mover.progressDialog.dismiss();
                mover.database.close();
                Toast.makeText(mover.context, R.string.home_item_move_importing_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
