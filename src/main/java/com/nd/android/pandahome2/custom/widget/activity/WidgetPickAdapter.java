/*
 * Adapter that shows a list of WidgetItem objects, each as a single TextView row with the item's
 * icon drawn to the left of its label.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

/**
 * 用于选择器列表的适配器
 */
public class WidgetPickAdapter extends BaseAdapter {

    private final LayoutInflater inflater;   //布局解释器
    private int itemLayout = R.layout.widget_pick_item;
    private List items;                     //选择列表

    public WidgetPickAdapter(Context context, List items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids stay stable only while the list order does not
     * change.
     */
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View row, ViewGroup parent) {
        // Rows are recycled. The inflated root of the item layout must be a TextView, because the
        // row is cast to one directly.
        if (row == null) {
            row = inflater.inflate(itemLayout, parent, false);
        }

        // Every element of items must be a WidgetItem for this cast to hold.
        WidgetItem item = (WidgetItem) getItem(position);
        TextView textView = (TextView) row;

        textView.setText(item.label);
        textView.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);

        return row;
    }


}
