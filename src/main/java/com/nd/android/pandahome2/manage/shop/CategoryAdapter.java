/*
 * List adapter that shows LinkInfo entries as one-line text rows, each built in code as a
 * RelativeLayout holding a single TextView. Rows are recycled: a new row gets a
 * ThemeCategoryHolder stored as its tag, and a reused row reads that holder back, so every row
 * passed in as convertView must have come from createItemView here. addItems appends to the list
 * and clear empties it; neither method calls notifyDataSetChanged.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.model.LinkInfo;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    final ThemeShopForThemeCatagoryActivity owner;

    private ArrayList items = new ArrayList();

    public CategoryAdapter(ThemeShopForThemeCatagoryActivity owner) {
        super();
        this.owner = owner;
    }

    private View createItemView() {
        RelativeLayout ret = new RelativeLayout(owner.context);
        TextView title = new TextView(owner.context);
        title.setId(10000);
        title.setTextColor(0xff000000);
        title.setTextSize(18);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The title sits against the parent's left edge with 20 pixels of margin on the left, top
        // and bottom, and the row is at least 80 pixels tall.
        params.setMargins(20, 20, 0, 20);
        ret.addView(title, params);
        ret.setMinimumHeight(80);

        return ret;
    }

    public void clear() {
        items.clear();
    }

    public void addItems(ArrayList items) {
        this.items.addAll(items);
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
        // The id is just the position, so ids are not stable across clear and addItems.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View ret = null;
        ThemeCategoryHolder holder = null;
        if (convertView == null) {
            ret = createItemView();

            holder = new ThemeCategoryHolder(owner, ret);
            ret.setTag(holder);
        } else {
            ret = convertView;
            // The holder is reused from the recycled row; its theme and text are overwritten below
            // for the new position.
            holder = (ThemeCategoryHolder) ret.getTag();
        }

        LinkInfo theme = (LinkInfo) items.get(index);
        holder.theme = theme;

        // Row text is packageName followed by the description in parentheses; for example,
        // packageName Spring and description 12 give Spring(12).
        String content =theme.packageName+"("+theme.description+")";
        holder.titleView.setText(content);
        return ret;
    }
}
