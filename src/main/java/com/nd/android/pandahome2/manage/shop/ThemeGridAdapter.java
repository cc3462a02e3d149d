/*
 * Grid adapter for a theme list that shows each ThemeBase as an image from its cached file, with a
 * title built from its price and author. Rows are inflated from the grid item layout once and
 * reused through a ThemeListViewHolder kept in the view's tag. Binding the last position starts
 * paging: when the owner is not loading and that index is below totalPages minus one, it shows
 * waitLayout2 and runs ThemeListPageRunnable on a new thread.
 */
package com.nd.android.pandahome2.manage.shop;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.CommonUtil;
import com.nd.android.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ThemeGridAdapter extends BaseAdapter {
    final ThemeShopForThemeListActivity owner;

    private List items = new ArrayList();

    public ThemeGridAdapter(ThemeShopForThemeListActivity owner) {
        super();
        this.owner = owner;
    }

    public List getItems() {
        // This returns the live list rather than a copy, so changes made by callers show up in the
        // grid.
        return items;
    }

    /**
     * List.remove uses equals, so this removes the first item equal to a ThemeBase that carries
     * only this id.
     */
    public void removeItem(String id) {
        ThemeBase theme = new ThemeBase();
        theme.setId(id);
        items.remove(theme);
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
        ThemeListViewHolder holder = null;
        View ret = null;
        if (convertView == null) {
            ret = owner.inflater.inflate(R.layout.theme_shop_grid_item, null);
            holder = new ThemeListViewHolder(owner, ret);
            ret.setTag(holder);
        } else {
            ret = convertView;
            holder = (ThemeListViewHolder) ret.getTag();
        }

        ThemeBase theme = (ThemeBase) items.get(index);
        holder.theme = theme;

        String path = CommonUtil.getLocalPath(theme.getSourceUrl(), "/sdcard/PandaHome2/caches/91space/");
        File file = new File(path);
        // A missing file, or one that Drawable.createFromPath cannot decode, falls back to the
        // not-found image; an undecodable file is also deleted, so the next bind finds it missing.
        if (file.exists()) {
            Drawable drawable = Drawable.createFromPath(path);
            if (drawable != null) {
                holder.image.setImageURI(Uri.parse(path));
            } else {
                // the cached file cannot be decoded, so drop it
                FileUtil.deleteFile(path);
                holder.image.setImageResource(R.drawable.theme_shop_source_not_exit);
            }
        } else {
            holder.image.setImageResource(R.drawable.theme_shop_source_not_exit);
        }

        String title;
        String price = theme.getPath();
        String author = theme.getAuthor();
        // A null author is shown as "0" in the title.
        if (author == null) {
            author = "0";
        }
        // A null or blank getPath value picks the free title, which is formatted with the author
        // only; any other value picks the charge title, formatted with the price and then the
        // author.
        if (price == null || price.trim().equals("")) {
            title = String.format(CommonUtil.getString(R.string.theme_shop_theme_item_free_title),
                    author);
        } else {
            title = String.format(CommonUtil
                    .getString(R.string.theme_shop_theme_item_charge_title), price, author);
        }
        holder.title.setText(title);

        // For example, with 4 items and totalPages 10, binding index 3 while loading is false
        // shows waitLayout2 and starts the page thread, because 3 is below 9.
        if (index == getCount() - 1 && !owner.loading && index < ThemeShopForThemeListActivity.totalPages - 1) {
            owner.waitLayout2.setVisibility(View.VISIBLE);
            new Thread(new ThemeListPageRunnable(this)).start();
        }
        return ret;
    }

}
