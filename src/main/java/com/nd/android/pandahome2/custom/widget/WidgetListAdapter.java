/*
 * Backs a list of widgets whose rows are untyped maps keyed by strings such as "name", "pkgName",
 * "localPkgName", "icon", "type" and "status". getView binds each row through a cached ViewHolder
 * and, only for rows whose status is 2, gives the icon an ItemClickListener. That listener calls
 * back into showDownloadDialog or showInstallDialog, which build confirmation dialogs whose
 * buttons hand off to the download, install and cancel listeners. Those listeners reach the shared
 * Context through the package-private context field.
 */
package com.nd.android.pandahome2.custom.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;
import java.util.Map;

public class WidgetListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    Context context;
    /**
     * Each element must be a Map holding the keys read below; a missing "icon", "type" or "status"
     * value makes the intValue() call throw a NullPointerException.
     */
    private List items;

    public WidgetListAdapter(Context context, List adaterList)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = adaterList;
    }

    /**
     * Builds the download URL from the device SDK level and the row's "pkgName", e.g. SDK 30 and
     * package a.b give fwv=30&packagename=a.b at the end of the query.
     */
    final void showDownloadDialog(int position) {
        String name = (String)((Map)this.items.get(position)).get("name");
        String pkgUrl = String.format("http://download.example/soft.ashx/SoftUrl?mt=4&redirect=1&fwv=%s&packagename=%s", new Object[] { "" + Build.VERSION.SDK_INT, (String)((Map)this.items.get(position)).get("pkgName") });

        // The icon id is handed to DownloadClickListener, which passes it on to the download
        // thread.
        int icon = ((Integer)((Map)this.items.get(position)).get("icon")).intValue();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setIcon(null);
        // The "{1}" placeholder in the message template is replaced with the row name.
        builder.setMessage(this.context.getText(R.string.pandahome_custom_widget_download_message).toString().replace("{1}", name));
        builder.setPositiveButton(this.context.getResources().getString(R.string.common_button_confirm), new DownloadClickListener(this, name, pkgUrl, icon));
        builder.setNegativeButton(this.context.getResources().getString(R.string.common_button_cancell), new CancelDownloadClickListener(this));
        builder.show();
    }

    /**
     * The confirm button installs from "localPkgName", not "pkgName", so rows of type 4 need that
     * key set.
     */
    final void showInstallDialog(int postion) {
        String name = (String)((Map)this.items.get(postion)).get("name");
        String pkgName = (String)((Map)this.items.get(postion)).get("pkgName");
        String localPkgName = (String)((Map)this.items.get(postion)).get("localPkgName");

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getResources().getString(R.string.common_tip));
        // The message is the template text followed by ":", the name and "?", e.g. a name of Clock
        // appends ":Clock?".
        builder.setMessage(this.context.getResources().getString(R.string.pandahome_custom_widget_install_message) + ":" + name + "?");
        builder.setPositiveButton(this.context.getResources().getString(R.string.common_button_confirm), new InstallClickListener(this, localPkgName));
        builder.setNegativeButton(this.context.getResources().getString(R.string.common_button_cancell), new CancelInstallClickListener(this));
        builder.show();
    }

    public int getCount()
    {
        return this.items.size();
    }

    /**
     * Returns null here and id 0 in getItemId for every position; row data is read straight from
     * items instead.
     */
    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are cached in a ViewHolder stored as the view's tag; recycled rows reuse that tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = this.inflater.inflate(R.layout.panda_widget_list, null);

            holder.icon = ((ImageView)convertView.findViewById(R.id.widget_icon));
            holder.name = ((TextView)convertView.findViewById(R.id.widget_name));
            holder.status = ((TextView)convertView.findViewById(R.id.widget_status));
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        int icon = ((Integer)((Map)this.items.get(position)).get("icon")).intValue();

        // An icon value of -1 means the row supplies its image as a Drawable under "drawable"; any
        // other value is used as a resource id.
        if (-1 == icon) {
            holder.icon.setImageDrawable((Drawable)((Map)this.items.get(position)).get("drawable"));
        } else {
            holder.icon.setImageResource(icon);
        }

        holder.name.setText((String)((Map)this.items.get(position)).get("name"));
        holder.status.setText((String)((Map)this.items.get(position)).get("statusText"));

        int type = ((Integer)((Map)this.items.get(position)).get("type")).intValue();

        // Only status 2 makes the icon tappable; because views are recycled, every other row
        // clears the listener and clickability left over from an earlier binding.
        int status = ((Integer)((Map)this.items.get(position)).get("status")).intValue();
        if (status == 2) {
            holder.icon.setOnClickListener(new ItemClickListener(this, type, position));
        } else {
            holder.icon.setOnClickListener(null);
            holder.icon.setClickable(false);
        }

        return convertView;
    }

    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }
}
