/*
 * Binds SoftItem rows for the soft list screen, reusing recycled row views through a
 * SoftItemViewHolder kept in the view's tag. Each bind resolves the icon, fills the name, version
 * and size text, and picks a star image from the star count. It then sets the action button's
 * label and style from the download status and attaches a click listener for that item.
 */
package com.nd.android.softmgr.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FileUtils;

import java.util.List;

class SoftMgrSoftListAdapter extends BaseItemAdapter {

    final SoftMgrSoftListActivity activity;

    public SoftMgrSoftListAdapter(final SoftMgrSoftListActivity _activity, Context _context, List _items) {
        super(_context, _items);
        activity = _activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SoftItem item = items.get(position);
        SoftItemViewHolder viewHolder;
        View view;
        // A fresh row inflates the layout and caches its child views in the holder; a recycled row
        // reads the holder back from its tag.
        if (convertView == null) {
            viewHolder = new SoftItemViewHolder(this);
            view = inflater.inflate(R.layout.soft_mgr_soft_list_item, null);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.im_icon);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.actionIconView = (ImageView) view.findViewById(R.id.im_star);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_version);
            viewHolder.versionView = (TextView) view.findViewById(R.id.tv_size);
            viewHolder.availVersionView = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (SoftItemViewHolder) convertView.getTag();
            view = convertView;
        }

        Bitmap bitmap = item.getIcon();
        // The icon is looked up again when it is missing, recycled or still the shared default, so
        // an icon that later appears on disk replaces the placeholder.
        if (bitmap == null || bitmap.isRecycled() || bitmap == activity.defaultIcon) {
            if (FileUtils.exists2(item.getIconPath())) {
                bitmap = BitmapFactory.decodeFile(item.getIconPath());
                // The decoded bitmap is stored on the item, so later binds reuse it instead of
                // decoding again; decodeFile returns null for an unreadable file.
                item.setIcon(bitmap);
            }

            if (bitmap == null) {
                // Falls back to the default icon without storing it on the item, so the disk
                // lookup is tried again on the next bind.
                bitmap = activity.defaultIcon;
            }
        }
        viewHolder.iconView
                .setImageBitmap(bitmap);
        viewHolder.titleView.setText(item.getName());
        // timeView shows the version and size together, while versionView shows the size again
        // under its own label.
        viewHolder.timeView.setText(activity.getString(R.string.common_version) + ":" + item.getVersion() + " | " + item.getSizeText());
        viewHolder.versionView.setText(activity.getString(R.string.common_size) + ":" + item.getSizeText());

        // Counts 0 to 5 pick an image; any other count leaves the image the row had before.
        switch (item.getStars()) {
            case 5:
                viewHolder.actionIconView.setImageResource(R.drawable.soft_mgr_star_5);
                break;
            case 4:
                viewHolder.actionIconView.setImageResource(R.drawable.soft_mgr_star_4);
                break;
            case 3:
                viewHolder.actionIconView.setImageResource(R.drawable.soft_mgr_star_3);
                break;
            case 2:
                viewHolder.actionIconView.setImageResource(R.drawable.soft_mgr_star_2);
                break;
            case 1:
                viewHolder.actionIconView.setImageResource(R.drawable.soft_mgr_star_1);
                break;
            case 0:
                viewHolder.actionIconView.setImageResource(R.drawable.soft_mgr_star_0);
                break;

            default:
                break;
        }
        // Background and color are reset on every bind because only status 40003 changes them;
        // without this, a reused row would keep that pressed style.
        viewHolder.availVersionView.setBackgroundResource(R.drawable.soft_mgr_normal_btn_selector);
        viewHolder.availVersionView.setTextColor(Color.BLACK);
        // A status not listed below leaves the row's previous text in place.
        switch (item.getStatus()) {
            case 40002:
                viewHolder.availVersionView.setText(R.string.common_button_retry);
                break;
            case 40004:
                viewHolder.availVersionView.setText(R.string.common_upgrade);
                break;
            case 40001:
                viewHolder.availVersionView.setText(R.string.common_button_install);
                break;
            case -1:
                viewHolder.availVersionView.setText(R.string.common_button_download);
                break;
            case 40000:
                viewHolder.availVersionView.setText(R.string.common_button_pause);
                break;
            case 40005:
                viewHolder.availVersionView.setText(R.string.common_button_continue);
                break;
            case 40003:
                viewHolder.availVersionView.setBackgroundResource(R.drawable.soft_mgr_normal_btn_pressed);
                viewHolder.availVersionView.setTextColor(Color.WHITE);
                viewHolder.availVersionView.setText(R.string.common_has_install);
                break;

        }

        // A new listener on each bind ties the button to this item, since a recycled row may have
        // held another item.
        viewHolder.availVersionView.setOnClickListener(new SoftListDownloadClickListener(activity, item));
        return view;
    }

}
