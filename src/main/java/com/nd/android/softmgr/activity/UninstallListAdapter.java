/*
 * List adapter for installed apps on the uninstall screen, keeping a view holder in each row's
 * tag. Each row shows the item's icon, title, size text and download state. Its uninstall button
 * gets a DownloadClickListener for that item and position. An item without a usable bitmap falls
 * back to the PackageManager icon, then to the activity's default icon.
 */
package com.nd.android.softmgr.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

class UninstallListAdapter extends BaseItemAdapter {
	private PackageManager packageManager = null;
	public Drawable defaultIcon = null;
	final SoftMgrUninstallActivity activity;
	
	public UninstallListAdapter(SoftMgrUninstallActivity context,Context context2,List list) {
		super(context2,list);
		this.activity=context;
		packageManager = context2.getPackageManager();
		Bitmap bm = BitmapFactory.decodeResource(activity.getResources(),
			R.drawable.soft_mgr_nav_uninstall_press);
		defaultIcon=new BitmapDrawable(bm);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		UninstallItemHolder holder = null;
		SoftItem item = (SoftItem)list.get(position);
		if (convertView == null) {
			holder = new UninstallItemHolder(this);
			convertView = inflater.inflate(R.layout.soft_mgr_uninstall_list_item,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.im_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.version = (TextView) convertView.findViewById(R.id.tv_size);		
			holder.star = (ImageView) convertView.findViewById(R.id.im_btn_uninstall);
			holder.size = (TextView) convertView.findViewById(R.id.tv_use_times);		
			convertView.setTag(holder);
		} else {
			holder = (UninstallItemHolder) convertView.getTag();
		}
		Bitmap bm = item.getIcon();
		// A recycled bitmap cannot be drawn, so it is treated the same as a missing one.
		if (bm == null || bm.isRecycled()) {
			Drawable d = null;
			try {
				d = packageManager.getApplicationIcon(item.getPackageName());
				// Only a BitmapDrawable icon is used. Any other drawable, or an unknown package,
				// leaves bm unusable and leads to the default.
				if (d instanceof BitmapDrawable) bm=((BitmapDrawable) d).getBitmap();
			} catch (NameNotFoundException e) {
			}
			
			bm = (bm==null || bm.isRecycled()) ? activity.defaultIcon : bm;
		}
		// The looked-up icon is not stored on the item, so it is fetched again each time this row
		// is drawn.
		holder.icon.setImageBitmap(bm);
		holder.title.setText(item.getTitle());
		holder.star.setOnClickListener(new DownloadClickListener(this,item,position));
		// The field named size shows the download state, and the one named version shows the size
		// text.
		holder.size.setText(""+item.getDownloadState());
		
		holder.version.setText(item.getSizeText());
		return convertView;
	}
}
