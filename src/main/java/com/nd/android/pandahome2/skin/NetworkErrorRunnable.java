/*
 * Posted by SkinListLoadThread when the widget list request fails. On the main thread it hides the
 * wait layout and shows a short network-problem toast.
 */
package com.nd.android.pandahome2.skin;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class NetworkErrorRunnable implements Runnable {
    final SkinListLoadThread loadThread;

    NetworkErrorRunnable(SkinListLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    public void run() {
        loadThread.activity.waitLayout.setVisibility(View.GONE);
        AppUtil.showShortToast(loadThread.activity.context, 
                AppUtil.getAppString(R.string.txt_network_problem));
    }

}
