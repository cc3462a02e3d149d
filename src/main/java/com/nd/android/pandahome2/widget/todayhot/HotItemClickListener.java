/*
 * Passes a grid item click to the view's onDataItemClick, shifting the position by one. Entry 0 of
 * dataList is the ad item, and the grid shows the entries from 1 on.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class HotItemClickListener implements AdapterView.OnItemClickListener {
    
    final TodayHotView4x3 view;
    
    HotItemClickListener(TodayHotView4x3 view) {
        this.view = view;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        Map<String, Object> map = (Map) view.dataList.get(position + 1);
        view.onDataItemClick(map);
    }
}
