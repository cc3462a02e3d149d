/*
 * Handles the upload-result broadcast for the service. A missing or false "ret" extra counts as a
 * failure and replaces the service's schedule with a retry.
 */
package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserStatReceiver extends BroadcastReceiver {
    final UserDataUploadService service;
    
    UserStatReceiver(UserDataUploadService service) {
        super();
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        
        boolean result = intent.getBooleanExtra("ret", false);
        PandaLog.debug("UserDataUploadService", "UserStatReceiver:"+result);
        if (!result) {
            // Resetting first cancels the old repeating task, so only the retry schedule remains.
            service.resetTimer();
            // upload failed: retry in 1h, then every 8h
            service.timer.schedule(new UserStatTask(service), 1*60*60*1000, 8*60*60*1000);
        }
    }
}
