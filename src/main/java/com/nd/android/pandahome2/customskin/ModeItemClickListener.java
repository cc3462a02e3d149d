/*
 * Maps a tapped grid position to a screen. Position 0 opens the static wallpaper picker. Positions
 * 1 to 5 open the skin assembly activity with an integer "type" extra. Those five are blocked with
 * a toast when no themes are installed.
 */
package com.nd.android.pandahome2.customskin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.wallpaper.StaticWallpaperActivity;
import com.nd.android.pandahomepro.R;

class ModeItemClickListener implements AdapterView.OnItemClickListener {
	final CustomSkinMainActivity activity;

	ModeItemClickListener(CustomSkinMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Positions 1 to 5 need at least one installed theme. Position 0 and any position above 5
		// skip this check.
		if ((position == 1 || position == 2 || position == 3 || position == 4 || position == 5)) {
			if (ThemeManager.getThemeCount() == 0) {
				Toast.makeText(activity.context, R.string.custom_skin_no_themes,
						2000).show();
				return;
			}
		}
		int type;
		switch (position) {
		case 0: {//壁纸选择
			Intent intent = new Intent(activity.context,
					StaticWallpaperActivity.class);
			activity.context.startActivity(intent);
			return;
		}
		case 1:
			type = 1;
			break;
		case 2:
			// Positions 2 and 3 are swapped: position 2 sends type 3 and position 3 sends type 2.
			type = 3;
			break;
		case 3:
			type = 2;
			break;
		case 4:
			type = 4;
			break;
		case 5:
			type = 5;
			break;
		default:
			// Positions above 5 fall back to type 1 without the theme-count check.
			type = 1;
			break;
		}
		Intent intent = new Intent(activity.context,
				CustomSkinAssembleMainActivity.class);
		intent.putExtra("type", type);
		activity.context.startActivity(intent);
	}
}
