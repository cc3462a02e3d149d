/*
 * Binds each app row of the folder dialogs, showing its title, icon and a checkbox whose state
 * comes from a map shared with the row click listener, keyed by extractComponent of the intent
 * URI.
 */
package com.nd.android.pandahome2.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.FilterableArrayAdapter;
import com.nd.android.launcher.AppInfo;
import com.nd.android.pandahomepro.R;

import java.util.HashMap;
import java.util.List;

class AppListAdapter extends FilterableArrayAdapter {

	private LayoutInflater inflater5;
	private HashMap checkedPackages;

	public AppListAdapter(Context context, List list, HashMap hashmap) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0, list);
		inflater5 = (LayoutInflater) context.getSystemService("layout_inflater");
		checkedPackages = hashmap;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		AppViewHolder holder = null;
		AppInfo info = (AppInfo) getItem(position);
		View result = view;
		// New rows get a holder stored in their tag; recycled rows reuse the holder already there.
		if (result == null) {
			result = inflater5.inflate(R.layout.panda_folder_add_app,
					viewgroup, false);
			holder = new AppViewHolder(this);
			holder.title = (TextView) result.findViewById(R.id.tv_appName);
			holder.icon = (ImageView) result.findViewById(R.id.im_app);
			holder.checkBox = (CheckBox) result
					.findViewById(R.id.cb_selectBox);
			result.setTag(holder);
		} else {
			holder = (AppViewHolder) result.getTag();
		}
		holder.title.setText(info.title);
		holder.icon.setImageDrawable(info.icon);
		holder.intent = info.intent;
		String key = UserFolderHelper.extractComponent(info.intent
				.toURI());

		// The checkbox is set on every bind because a recycled row keeps the checked state of the
		// app it showed before.
		if (checkedPackages.containsKey(key)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		return result;

	}
}
