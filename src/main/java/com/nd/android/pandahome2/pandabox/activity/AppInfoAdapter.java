/*
 * Adapts a list of AppOrder objects for a spinner-style widget. ArrayAdapter inflates each row
 * from the given resource and fills it with the item's toString(). Both overrides then replace
 * that text with the item's label and store the item itself as the view's tag, so a handler can
 * read the AppOrder back from the view.
 */
package com.nd.android.pandahome2.pandabox.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nd.android.pandahome2.model2.AppOrder;

import java.util.List;

/**
 * 显示AppOrder名称的Adapter
 *
 */
public class AppInfoAdapter extends ArrayAdapter {
    public AppInfoAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down row is cast to CheckedTextView, so the drop-down layout must have that as
        // its root; unless another drop-down resource is set, ArrayAdapter uses the constructor's
        // resource.
        View view = super.getDropDownView(position, convertView, parent);
        CheckedTextView text = (CheckedTextView)view;
        text.setTag(getItem(position));
        text.setText(((AppOrder)getItem(position)).getLabel());
        return text;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {        
        View view = super.getView(position, convertView, parent);
        // The row layout's root must be a TextView and every item an AppOrder, or these casts
        // throw.
        TextView text = (TextView)view;
        text.setText(((AppOrder)getItem(position)).getLabel());
        text.setTag(getItem(position));
        return text;
    }
}
