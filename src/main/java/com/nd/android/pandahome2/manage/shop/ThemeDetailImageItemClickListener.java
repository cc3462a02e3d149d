/*
 * Opens ThemeShopShowBigImageActivity for a tapped image in the detail gallery, passing the item's
 * summary as "imageUrl". The ThemeItem comes from the tapped view's tag, not from the position, so
 * each gallery view must carry a ThemeItem tag.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.model.ThemeItem;

class ThemeDetailImageItemClickListener implements AdapterView.OnItemClickListener {
    private final ThemeShopThemeDetailActivity activity;

    ThemeDetailImageItemClickListener(ThemeShopThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeItem themeItem = (ThemeItem) view.getTag();
        // 弹出大图显示
        Intent bigImage = new Intent(activity.context, ThemeShopShowBigImageActivity.class);
        bigImage.putExtra("imageUrl", themeItem.getSummary());
        activity.context.startActivity(bigImage);
    }

}
