/*
 * Reads the search box, URL-encodes the keyword and starts a search on the list endpoint for up to
 * five results. Non-Chinese locales add actionid=2 to the query. An empty keyword starts nothing.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.view.View;

import com.nd.android.util.AppUtil;

import java.net.URLEncoder;

class TodayHotSearchClickListener implements View.OnClickListener {
    
    final TodayHotSearchActivity activity;
    
    TodayHotSearchClickListener(TodayHotSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.keyword = activity.searchEdit.getText().toString();
        // Encoding happens before the empty check. This one-argument encode uses the platform
        // default charset.
        String keywordUri = URLEncoder.encode(activity.keyword);
            if (null != activity.keyword && !activity.keyword.equals("")) {
            String searchUrl = "";
            if (AppUtil.isChineseLocale()) {
                searchUrl = "http://market.example/soft.ashx/HotTodayList?mt=4&tfv=40000&topn=5&key=" + keywordUri;
            } else {
                searchUrl = "http://market.example/soft.ashx/HotTodayList?mt=4&tfv=40000&topn=5&actionid=2&key="
                        + keywordUri;
            }
            activity.search(searchUrl);
        }
    }
}
