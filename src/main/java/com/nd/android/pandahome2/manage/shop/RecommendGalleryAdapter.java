/*
 * Gallery adapter for the daily recommendation screen that shows each ThemeSummary as an ImageView
 * loaded from its cached image file. A new view gets a framed background, 2-pixel padding, FIT_XY
 * scaling and a size chosen from the screen resolution; a reused view keeps those settings and
 * only gets a new tag and image. clear and addItems change the list without calling
 * notifyDataSetChanged.
 */
package com.nd.android.pandahome2.manage.shop;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.model.ThemeSummary;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

class RecommendGalleryAdapter extends BaseAdapter {
    final ThemeShopThemeDailyRecommentActivity owner;

    private List items = new ArrayList();

    public RecommendGalleryAdapter(ThemeShopThemeDailyRecommentActivity owner) {
        super();
        this.owner = owner;
    }

    public void clear() {
        this.items.clear();
    }

    public void addItems(List sources) {
        items.addAll(sources);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // The cast assumes that every recycled view passed in was created by this adapter.
        ImageView ret = (ImageView) convertView;
        if (ret == null) {
            ret = new ImageView(owner.context);
            ret.setBackgroundResource(R.drawable.theme_shop_theme_recomment_large_background);
            ret.setPadding(2, 2, 2, 2);
            ret.setScaleType(ImageView.ScaleType.FIT_XY);

            if (CommonUtil.isHighResolution()) {
                // High-resolution screens get 300x450 when the launcher reports exactly 540x960
                // and 222x333 otherwise; all other screens get 200x280.
                if (Launcher.screenWidth == 540 && Launcher.screenHeight == 960) {
                    ret.setLayoutParams(new Gallery.LayoutParams(300, 450));
                } else {
                    ret.setLayoutParams(new Gallery.LayoutParams(222, 333));
                }
            } else {
                ret.setLayoutParams(new Gallery.LayoutParams(200, 280));
            }

        }

        ThemeSummary theme = (ThemeSummary) items.get(index);
        // The tag carries the ThemeSummary, so any code holding the view can get its item back.
        ret.setTag(theme);

        // The image URI points at the cache path derived from the source URL, and it is set
        // whether or not that file exists.
        String path = CommonUtil.getLocalPath(
                theme.getSourceUrl(), "/sdcard/PandaHome2/caches/91space/");
        ret.setImageURI(Uri.parse(path));

        return ret;
    }

}
