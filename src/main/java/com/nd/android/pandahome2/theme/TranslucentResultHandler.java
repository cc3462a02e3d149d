/*
 * Handler that, for any message, sets result code 1000 with the activity's own intent and finishes
 * it; message contents are ignored.
 */
package com.nd.android.pandahome2.theme;

import android.os.Handler;
import android.os.Message;

class TranslucentResultHandler extends Handler {

    final TranslucentActivity owner;
    
    TranslucentResultHandler(TranslucentActivity activity) {
        super();
        owner = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        owner.setResult(1000, owner.getIntent());
        owner.finish();
    }
}
