/*
 * List adapter for the required-apps screen that builds or recycles a row, then fills icon, name,
 * version, size, star rating and download status from the SoftItem at that position. Rows are
 * recycled through a RequiredItemHolder kept in the view tag, so each call must set every field
 * again. The icon comes from the item, else from its icon file on disk, else from the activity's
 * default icon.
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

/**
 * 必备App列表适配器类
 *
 */
class RequiredListAdapter extends BaseItemAdapter {

	final SoftMgrReqSoftActivity activity;

	RequiredListAdapter(SoftMgrReqSoftActivity activity, Context context, List items) {
		super(context, items);
		this.activity = activity;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SoftItem item = items.get(position);
		RequiredItemHolder holder;
		View view;

		// 复用Item
		if (convertView == null) {
			// A row is inflated and given a holder only when there is no view to recycle;
			// otherwise the holder is read back from the tag.
			holder = new RequiredItemHolder(this);
			view = inflater.inflate(R.layout.soft_mgr_requied_list_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.im_icon);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.star = (ImageView) view.findViewById(R.id.im_star);
			holder.version = (TextView) view.findViewById(R.id.tv_version);
			holder.size = (TextView) view.findViewById(R.id.tv_size);
			holder.status = (TextView) view.findViewById(R.id.tv_status);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RequiredItemHolder) view.getTag();
		}
		
		// 图标
		Bitmap icon = item.getIcon();
		// Disk is tried when the item has no usable bitmap: none, a recycled one, or the default
		// placeholder. A decoded bitmap is cached on the item, so later calls skip the disk.
		if (icon == null || icon.isRecycled() || icon == activity.defaultIcon) {
			// 从磁盘加载图标文件
			if (FileUtils.exists2(item.getIconPath())) {
				icon = BitmapFactory.decodeFile(item.getIconPath());
				item.setIcon(icon);
			} 
			// decodeFile returns null for an unreadable file, so the default icon covers that case
			// too.
			if (icon == null) {
				icon = activity.defaultIcon;
			}
		}
		holder.icon.setImageBitmap(icon);

		// 标题
		holder.title.setText(item.getName());

		// 版本号
		holder.version.setText(activity.getString(R.string.common_version) + ":" + item.getVersion());

		// 下载大小
		holder.size.setText(activity.getString(R.string.common_size) + ":" + item.getSizeText());

		// 星级
		switch (item.getStar()) {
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
			// A rating outside 0 to 5 leaves whatever star image the recycled row already had.
			default:
				break;
		}

		// 下载状态
		switch (item.getStatus()) {
			// Status codes map to texts: 40000 downloading, 40001 downloaded, 40003 installed,
			// 40004 upgradable. Codes 40002 and -1 clear the text, and any other code keeps the
			// recycled row's text.
			case 40002:
				holder.status.setText("");
				break;
			case 40000:
				holder.status.setText(R.string.common_on_downloading);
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
			case -1:
				holder.status.setText("");
				break;
		}
		return view;
	}

}
