/*
 * Lets the Enter key in the search field start a search, as the search button does.
 */
package com.nd.android.softmgr.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final SoftMgrSearchActivity activity;
    
    SearchKeyListener(SoftMgrSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //按键为enter触发搜索  
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {  
            activity.search();
            // Only the key-down of Enter is consumed. Its key-up and every other key go on to the
            // view's normal handling.
            return true;  
        }  
        return false;
    }
}
