/*
 * Shows the delete result text as a toast, using the detail activity's context reached through the
 * confirm listener.
 */
package com.nd.android.pandahome2.skin;

import android.widget.Toast;

class DeleteResultToastRunnable implements Runnable {
    final DeleteConfirmListener listener;

    private final String message;

    DeleteResultToastRunnable(DeleteConfirmListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    public void run() {
        Toast.makeText(
                listener.owner.activity.context,
                message, 3000).show();
    }

}
