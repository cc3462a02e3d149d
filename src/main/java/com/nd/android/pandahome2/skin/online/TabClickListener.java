/*
 * Switches the visible tab in SkinOnlineMainActivity. It moves the selected state to the clicked
 * view, picks the list intent from its tag and shows that activity's window in container.
 */
package com.nd.android.pandahome2.skin.online;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

class TabClickListener implements View.OnClickListener {
    final SkinOnlineMainActivity activity;

    TabClickListener(SkinOnlineMainActivity skinOnlineMainActivity) {
        this.activity = skinOnlineMainActivity;
    }

    public void onClick(View v) {
        if (this.activity.selectedTab != null) {
            this.activity.selectedTab.setSelected(false);
        }
        this.activity.selectedTab = v;
        this.activity.selectedTab.setSelected(true);
        Intent intent = null;
        // Tags 1, 2 and 3 come from the tabs array and map to the recommend, new and hot lists.
        switch (((Integer) v.getTag()).intValue()) {
        case 1:
            intent = this.activity.buildRecommendIntent();
            break;
        case 2:
            intent = this.activity.buildNewIntent();
            break;
        case 3:
            intent = this.activity.buildHotIntent();
            break;
        }
        this.activity.container.removeAllViews();
        // The tag string serves as the activity id, so each tab keeps its own record in the
        // LocalActivityManager.
        View v1 = this.activity.getLocalActivityManager().startActivity(
                String.valueOf(v.getTag()), intent).getDecorView();
        this.activity.container.addView(v1, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }
}
