/*
 * Applies results from background work to the assemble activity on this handler's thread. What 0
 * replaces the gallery's theme list, selects the middle item and shows it. What 1 passes loaded
 * icons to the activity. What 2 broadcasts a theme-apply intent for the current theme and then
 * closes the activity.
 */
package com.nd.android.pandahome2.customskin;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Gallery;

import com.nd.android.pandahome2.model.ThemeInfo;

import java.util.List;

class SkinMessageHandler extends Handler {
	final CustomSkinAssembleMainActivity activity;

	SkinMessageHandler(CustomSkinAssembleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {//更新界面
		case 0://主题列表
			// For what 0, msg.obj must be a List of ThemeInfo; any other object throws
			// ClassCastException here.
			List<ThemeInfo> themeList = (List<ThemeInfo>) msg.obj;
			ThemeListAdapter adapter = (ThemeListAdapter) activity.themeGallery
					.getAdapter();
			adapter.clearItems();
			adapter.addItems(themeList);
			adapter.notifyDataSetChanged();

			// Middle item: five themes give index 2 and four give index 2. When the gallery
			// reports no selection, as it can for an empty list, the check below skips showing a
			// theme.
			int index = adapter.getCount() / 2;
			activity.themeGallery.setSelection(index);
			int selectedPosition = activity.themeGallery
					.getSelectedItemPosition();
			if (selectedPosition != Gallery.INVALID_POSITION) {
				ThemeInfo selected = (ThemeInfo) adapter
						.getItem(selectedPosition);
				activity.selectedTheme = selected;
				activity.showTheme(selected);
			}
			break;
		case 1:// icons
			List<Drawable> icons = (List<Drawable>) msg.obj;
			activity.setIcons(icons);
			break;
		case 2:// apply result
			Intent broadcastIntent = new Intent("nd.panda.theme.apply");
			broadcastIntent.putExtra("themeId",
					activity.currentTheme.getThemeId());
			broadcastIntent.putExtra("type", 11);
			activity.context.sendBroadcast(broadcastIntent);
			activity.finish();
			break;
		}
		super.handleMessage(msg);
	}
}
