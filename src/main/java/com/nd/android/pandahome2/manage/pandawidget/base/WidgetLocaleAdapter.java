/*
 * Shows a list of WidgetLocalItem rows, each with icon, label, install-state text, version and a
 * formatted date. The constructor copies the given list into its own synchronized list. getView
 * fills a recycled or newly inflated row from that copy through a ViewHolder stored as the row's
 * tag.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class WidgetLocaleAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private final List items;
    final WidgetLocaleActivity activity;

    public WidgetLocaleAdapter(WidgetLocaleActivity activity, Context context, List list)
    {
        super();
        // Items are copied at construction, so later changes to the source list appear only once a
        // new adapter is built.
        items = Collections.synchronizedList(new ArrayList());
        this.activity = activity;
        items.addAll(list);
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0L;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        Object item;
        ViewHolder viewholder;
        // A null view means there is no row to recycle: the layout is inflated, and its views are
        // looked up once and kept in the tag.
        if(view == null)
        {
            view = inflater.inflate(R.layout.widget_base_local_list_item, null);
            viewholder = new ViewHolder(activity);
            viewholder.iconView = (ImageView)view.findViewById(R.id.imageInfo);
            viewholder.titleView = (TextView)view.findViewById(R.id.title);
            viewholder.updateView = (TextView)view.findViewById(R.id.isupdate);
            viewholder.versionView = (TextView)view.findViewById(R.id.version);
            viewholder.publishDateView = (TextView)view.findViewById(R.id.publishDate);
            view.setTag(viewholder);
        } else
        {
            ViewHolder taggedHolder = (ViewHolder)view.getTag();
            viewholder = taggedHolder;
        }
        item = (WidgetLocalItem)items.get(position);
        if(((WidgetLocalItem) (item)).icon != null)
            viewholder.iconView.setBackgroundDrawable(((WidgetLocalItem) (item)).icon);
        else
            viewholder.iconView.setBackgroundResource(R.drawable.icon);
        viewholder.titleView.setText(((WidgetLocalItem) (item)).label);
        // State 0 shows the not-installed text, state 2 the update text, and any other state an
        // empty label, which also clears text left on a recycled row.
        if(((WidgetLocalItem) (item)).installState == 0)
            viewholder.updateView.setText(R.string.text_uninstalled);
        else
        if(((WidgetLocalItem) (item)).installState == 2)
            viewholder.updateView.setText(R.string.text_enable_update);
        else
            viewholder.updateView.setText("");
        viewholder.versionView.setText(((WidgetLocalItem) (item)).versionName);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        // lastModified is read as milliseconds since the epoch; for example 86400000 formats as
        // 1970-01-02 when the default time zone is UTC, and 0 shows no date.
        if(((WidgetLocalItem) (item)).lastModified != 0L)
        {
            Date date = new Date(((WidgetLocalItem) (item)).lastModified);
            viewholder.publishDateView.setText(simpledateformat.format(date));
        } else
        {
            viewholder.publishDateView.setText("");
        }
        return view;

    }
}
