/*
 * List adapter for the upgrade screen, caching each row's views in an UpgradeItemHolder kept in
 * the row's tag. Each call rebinds every shown field, because a recycled view still shows the
 * previous item. These are the check mark, icon, title, current and available versions, update
 * time, and an update button whose text follows the item's status. A missing or recycled icon is
 * looked up through PackageManager and saved on the item.
 */
package com.nd.android.softmgr.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

class UpgradeListAdapter extends BaseItemAdapter {
	private PackageManager packageManager = null;
	final SoftMgrUpgradeActivity activity;
	
	public UpgradeListAdapter(SoftMgrUpgradeActivity context,Context context2,List list) {
		super(context2,list);
		this.activity=context;
		packageManager = context2.getPackageManager();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		UpgradeItemHolder holder = null;
		SoftItem item = (SoftItem)list.get(position);

		if (convertView == null) {
			holder = new UpgradeItemHolder(this);
			convertView = inflater.inflate(R.layout.soft_mgr_update_list_item,
					null);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.im_check);
			holder.icon = (ImageView) convertView.findViewById(R.id.im_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.updateTimeView = (TextView) convertView.findViewById(R.id.tv_update_time);
			holder.versionView = (TextView) convertView.findViewById(R.id.tv_version);
			holder.availVersionView = (TextView) convertView.findViewById(R.id.tv_avail_version);
			holder.updateButton = (TextView)convertView.findViewById(R.id.btn_update);
			convertView.setTag(holder);
		} else {
			holder = (UpgradeItemHolder) convertView.getTag();
		}
		Bitmap bm = item.getIcon();
		if (bm == null || bm.isRecycled()) {
			Drawable d = null;
			try {
				d = packageManager.getApplicationIcon(item.getPackageName());
			} catch (NameNotFoundException e) {
			}
			// An unknown package falls back to activity.defaultIcon; any other drawable is
			// converted by IconLoadRunnable.toBitmap.
			bm = d == null ? activity.defaultIcon : IconLoadRunnable.toBitmap(d);
			// Saving the bitmap on the item lets later draws skip the PackageManager lookup, and
			// the icon view below reads it back from the item.
			item.setIcon(bm);
		}
		String strCur = activity.getString(R.string.soft_mgr_current_version);
		String strNew = activity.getString(R.string.soft_mgr_avail_update);
		if(item.isChecked()){
			holder.checkIcon.setImageResource(R.drawable.soft_mgr_check_checked);
		}else{
			// Cleared explicitly so that a recycled row does not keep another item's check mark.
			holder.checkIcon.setImageBitmap(null);
		}
		holder.icon.setImageBitmap(item.getIcon());
		holder.titleView.setText(item.getTitle());
		holder.versionView.setText(strCur + item.getExtraInfo());
		holder.availVersionView.setText(strNew + item.getAvailVersion());
		holder.updateTimeView.setText(item.getUpdateTime());
		// Colour, listener and enabled state are reset on every bind, so nothing set for a
		// previous item carries over.
		holder.updateButton.setTextColor(Color.BLACK);
		// A new listener is made on each bind, so it carries this row's current position.
		holder.updateButton.setOnClickListener(new UpgradeButtonClickListener(this,position));
		holder.updateButton.setEnabled(true);
		// the button text follows the item's download status
		switch (item.getStatus()) {
		// Statuses -1, 40003 and 40004 all read as upgrade. An unlisted status keeps whatever text
		// the recycled button already had.
		case -1:
			holder.updateButton.setText(activity.getText(R.string.common_upgrade));
			break;
		case 40000:
			holder.updateButton.setText(activity.getText(R.string.common_button_pause));
			break;
		case 40001:
			holder.updateButton.setText(activity.getText(R.string.common_button_install));
			break;
		case 40002:
			holder.updateButton.setText(activity.getText(R.string.common_button_retry));
			break;
		case 40003:
			holder.updateButton.setText(activity.getText(R.string.common_upgrade));
			break;
		case 40004:
			holder.updateButton.setText(activity.getText(R.string.common_upgrade));
			break;
		case 40005:
			holder.updateButton.setText(activity.getText(R.string.common_button_continue));
			break;
		}
		return convertView;
	}
}
