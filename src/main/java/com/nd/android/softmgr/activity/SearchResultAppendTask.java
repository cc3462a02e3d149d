/*
 * Loads the icon of each item in order and asks the screen to redraw as it goes.
 */
package com.nd.android.softmgr.activity;

import java.util.List;

class SearchResultAppendTask implements Runnable {
    final SoftMgrSearchActivity activity;
    
    private final List items;
    
    SearchResultAppendTask(SoftMgrSearchActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        for(int i=0; i<items.size(); i++){
            SoftItem item = (SoftItem) items.get(i);
            activity.loadIcon(item);
            // Redraws at every fifth item and at the last one. With 12 items, messages go at 0, 5,
            // 10 and 11. An empty list sends none.
            if(i % 5 == 0 || i == items.size() - 1){
                activity.sendMessage(10000);
            }
        }
    }
}
