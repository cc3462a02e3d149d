/*
 * Reacts to a tap in the online wallpaper screen's category popup by recording the tapped
 * position, removing the popup window and showing the category's name.
 */
package com.nd.android.pandahome2.wallpaper;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final WallPaperOnlineActivity activity;

  CategoryItemClickListener(WallPaperOnlineActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView parent, View v, int position, long id) {
    WallPaperCategoryVO category = (WallPaperCategoryVO)this.activity.kinds.get(position);

    this.activity.kindIndex = position;

    String categoryName = category.getName();
    int categoryId = category.getId();

    this.activity.getWindowManager().removeView(this.activity.kindsPopup);
    // Clearing the field lets PopupKeyListener see that the popup is gone, so a later Back press
    // is not consumed for it.
    this.activity.kindsPopup = null;

    this.activity.kindText.setText(categoryName);

    // Picking the category already shown leaves the cached lists and tab alone; a different id
    // clears all three lists, sends message 10002 and reselects the recommend tab.
    if (this.activity.cateId != categoryId) {
      this.activity.recommendList.clear();
      this.activity.latestList.clear();
      this.activity.hotestList.clear();

      this.activity.handler.sendEmptyMessage(10002);
      this.activity.cateId = categoryId;
      this.activity.selectTab(this.activity.recommendTab);
    }
  }
}
