/*
 * Builds the rows of the software library list. Rows are recycled through a SoftLibItemHolder kept
 * in the view tag. Each bind fills the icon, name, version, size, rating image and a status label
 * from the item. When the item has no usable bitmap, the icon is decoded from its cached file.
 */
package com.nd.android.softmgr.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FileUtils;

import java.util.List;

class SoftLibAdapter extends BaseItemAdapter {
    final SoftMgrSoftLibActivity activity;
    
    public SoftLibAdapter(SoftMgrSoftLibActivity activity, Context context, List items) {
        super(context, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoftItem item = items.get(position);
        SoftLibItemHolder holder = null;
        // A new row is inflated only when there is none to recycle. The holder saves the
        // findViewById lookups on later binds.
        if (convertView == null) {
            holder = new SoftLibItemHolder(this);    
            convertView = inflater.inflate(R.layout.soft_mgr_requied_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.im_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.star = (ImageView) convertView.findViewById(R.id.im_star);
            holder.version = (TextView) convertView.findViewById(R.id.tv_version);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (SoftLibItemHolder) convertView.getTag();
        }
        
        Bitmap bitmap = item.getIcon();
        // The shared default icon counts as missing. A row showing it tries the file again on each
        // bind until the icon file exists.
        if(bitmap == null || bitmap.isRecycled() || bitmap == activity.defaultIcon){
            if(FileUtils.exists2(item.getFilePath())){
                bitmap = BitmapFactory.decodeFile(item.getFilePath());
                // The decoded bitmap is stored on the item, so later binds skip decoding.
                item.setIcon(bitmap);
            }
            // A missing or undecodable file falls back to the activity's default icon.
            if(bitmap == null){
                bitmap = activity.defaultIcon;
            }
        }
        holder.icon.setImageBitmap(bitmap);
        holder.title.setText(item.getName());
        holder.version.setText(activity.getString(R.string.common_version) + ":"
                + item.getVersion());
        // getSizeText formats the total size once and caches the text on the item.
        holder.size.setText(activity.getString(R.string.common_size) + ":"
                + item.getSizeText());
        // The rating image is picked from getStatus values 0 to 5. Any other value sets no image,
        // so a recycled row keeps the one it last showed.
        switch (item.getStatus()) {
            case 0:
                holder.star.setImageResource(R.drawable.soft_mgr_star_0);
                break;
            case 1:
                holder.star.setImageResource(R.drawable.soft_mgr_star_1);
                break;
            case 2:
                holder.star.setImageResource(R.drawable.soft_mgr_star_2);
                break;
            case 3:
                holder.star.setImageResource(R.drawable.soft_mgr_star_3);
                break;
            case 4:
                holder.star.setImageResource(R.drawable.soft_mgr_star_4);
                break;
            case 5:
                holder.star.setImageResource(R.drawable.soft_mgr_star_5);
                break;
        }
        // Progress codes map to labels: -1 and 40002 blank, 40000 downloading, 40001 downloaded,
        // 40003 installed, 40004 upgradable. Codes not listed, such as 40005, leave the recycled
        // row's earlier text.
        switch(item.getProgress()){
            case -1:
                holder.status.setText("");
                break;
            case 40000:
                holder.status.setText(R.string.common_on_downloading);
                break;
            case 40002:
                holder.status.setText("");
                break;
            case 40001:
                holder.status.setText(R.string.common_has_download);
                break;
            case 40003:
                holder.status.setText(R.string.common_has_install);
                break;
            case 40004:
                holder.status.setText(R.string.common_upgradable);
                break;
        }
        return convertView;
    }
}
