/*
 * Tab click handler for the shop main screen. It moves the selected state to the clicked tab,
 * reports a stat event for tabs 1 to 4, and builds that tab's intent. It then replaces the
 * container's content with the decor view of an embedded activity started under the tab's tag.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.android.pandahome2.datacollection.service.StatReporter;

class TabClickListener implements View.OnClickListener {
    final ThemeShopMainActivity owner;

    TabClickListener(ThemeShopMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View tab) {
        // selectedTab is null before the first click, so there is nothing to deselect then.
        if (owner.selectedTab != null)
            owner.selectedTab.setSelected(false);

        owner.selectedTab = tab;
        owner.selectedTab.setSelected(true);

        // switch view
        Intent intent = null;
        // The tag must be an Integer; a value outside 1 to 5 leaves intent null.
        switch ((Integer) tab.getTag()) {
        case 1:// 精品商店
            StatReporter.getInstance(owner).reportEvent(1003);
            intent = owner.bestThemeIntent();
            break;
        case 2:// 最新上架
            StatReporter.getInstance(owner).reportEvent(1002);
            intent = owner.newThemeIntent();
            break;
        case 3:// 热门排行
            StatReporter.getInstance(owner).reportEvent(1004);
            intent = owner.rankingIntent();
            break;
        case 4:// 更多分类
            StatReporter.getInstance(owner).reportEvent(1005);
            intent = owner.categoryIntent();
            break;
        case 5:// 我的主题
            intent = owner.myThemeIntent();
            break;
        }
        owner.container.removeAllViews();
        // The tag as a string, such as "3", is the embedded activity's id, so clicking the same
        // tab again asks the LocalActivityManager for that same id.
        View view = owner.getLocalActivityManager().startActivity(
                String.valueOf(tab.getTag()), intent).getDecorView();
        owner.container.addView(view, FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
    }
}
