package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IconSelectorAdapter extends BaseAdapter {
    final IconSelectorSlidingView iconSelectorView;
    private List items = new ArrayList();
    /**
     * Maps each position, as an autoboxed Integer, to its ImageView.
     */
    private HashMap iconViews = new HashMap();
    private final LayoutInflater inflater;

    public IconSelectorAdapter(IconSelectorSlidingView slidingView, Context context, List items) {
        super();
        this.iconSelectorView = slidingView;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    private void inflateAll(ViewGroup parent) {
        for (int i = 0, count = getCount(); i < count; i++) {
            inflateIcon(parent, i);
        }
    }

    private void inflateIcon(ViewGroup parent, int index) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.panda_box_icon_select_item, parent, false);
        iconViews.put(index, imageView);
    }

    public IconSelectorItem getItem(int position) {
        return (IconSelectorItem) items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        if (iconViews.isEmpty()) {
            inflateAll(viewGroup);
        }
        if (!iconViews.containsKey(position)) {
            inflateIcon(viewGroup, position);
        }
        IconSelectorItem item = getItem(position);
        ImageView iconView = (ImageView) iconViews.get(position);
        iconView.setImageDrawable(item.icon);
        // A matching item gets the focused background and claims the index only while
        // selectedIndex is still -1. Any later getView, even for that same position, clears the
        // background.
        if (item.name.equals(iconSelectorView.selectedName) && iconSelectorView.selectedIndex == -1) {
            iconView.setBackgroundResource(R.drawable.focused_application_background);
            iconSelectorView.selectedIndex = position;
        } else {
            iconView.setBackgroundDrawable(null);
        }
        return iconView;
    }
}
