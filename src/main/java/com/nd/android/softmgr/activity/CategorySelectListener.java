/*
 * Handles a tap in the category picker. It closes the picker, ignores a repeat of the current
 * choice, records the new index and sort id, and reloads the list. It then recycles the icon
 * bitmaps of the rows that were shown before the reload.
 */
package com.nd.android.softmgr.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

class CategorySelectListener implements AdapterView.OnItemClickListener {
    final  SoftMgrSoftLibActivity activity;

    CategorySelectListener(final SoftMgrSoftLibActivity _activity) {
        activity = _activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        activity.hideCategory();
        if (activity.selectedType == index) {
            return;
        }
        activity.selectedType = index;
        AppInfoBean bean = activity.typeList.get(index);
        activity.allSoftView.setText(bean.getVersion());
        // The head entry's name "0" gives sort id 0; a name that is not an integer throws
        // NumberFormatException here.
        activity.selectedSort = Integer.parseInt(bean.getName());

        // The snapshot is taken before reload so the earlier rows' icons can still be reached
        // afterwards.
        List<SoftItem> oldItems = new ArrayList<SoftItem>();
        oldItems.addAll(activity.apps);

        // 开始重新加载页面数据
        activity.reload();

        for (SoftItem item : oldItems) {
            Bitmap bitmap = item.getIcon();
            // The shared default icon is skipped, because recycling it would break every row that
            // still displays it.
            if (bitmap != null && (!bitmap.isRecycled() & (bitmap != activity.defaultIcon))) {
                bitmap.recycle();
            }
        }
        oldItems.clear();
    }
}
