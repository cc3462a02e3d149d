/*
 * Click handler that starts a skin download only when no local skin with the same package name,
 * skin name and author is recorded; otherwise it shows a toast saying the skin already exists.
 */
package com.nd.android.pandahome2.skin.online;

import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahomepro.R;

class SkinDownloadClickListener implements View.OnClickListener{
	final SkinOnlineDetailActivity activity;
	
	SkinDownloadClickListener(final SkinOnlineDetailActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		LocalSkinDao dao = new LocalSkinDao(activity.context);
		if (dao.exists(activity.packageName, activity.skinItem.getName(), activity.skinItem.getAuthor())){
			Toast.makeText(activity.context, R.string.widget_skin_exist_tip, 2000).show();
		} else {
			activity.startDownload();
		}
	}
}
