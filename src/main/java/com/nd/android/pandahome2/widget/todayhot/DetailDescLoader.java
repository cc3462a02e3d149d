/*
 * Fetches the full description for the current themeId from the description endpoint. It sends
 * 2002 after storing the text in fullDescription, or 2003 when no item can be parsed.
 */
package com.nd.android.pandahome2.widget.todayhot;

class DetailDescLoader implements Runnable {
    
    final TodayHotDetailActivity activity;
    
    DetailDescLoader(TodayHotDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        String descUrl = "http://market.example/soft.ashx/SoftDesc?mt=4&fwv=40000&softid={0}".replace("{0}",
                activity.themeId);

        // The source is parsed twice: once to test for an item and once to read it.
        if (TodayHotDetailActivity.parseFirstItem(descUrl) != null) {
            activity.fullDescription = TodayHotDetailActivity.parseFirstItem(descUrl).getString("desc", null);
            activity.uiHandler.sendEmptyMessage(2002);
        } else {
            activity.uiHandler.sendEmptyMessage(2003);
        }
    }
}
