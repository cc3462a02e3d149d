/*
 * Adapter that shows folder apps as icon and title rows and resolves each app's icon lazily the
 * first time its row is drawn. getView reuses recycled views through a FolderAppViewHolder kept in
 * the view's tag. refresh detaches the drawable callback of every icon so that old views no longer
 * hold the drawables.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.PandaAppUtils;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.folder.Refreshable;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeStyles;
import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FolderAppAdapter extends FilterableArrayAdapter implements Refreshable {
	private final LayoutInflater inflater2;
	private PackageManager packageManager;

	public FolderAppAdapter(Context context, ArrayList list) {
		super(context, 0, list);
		inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		packageManager = context.getPackageManager();
	}

	@Override
	public void refresh() {
		int len = getCount();
		for (int i = 0; i < len; i++) {
			AppInfo appInfo = (AppInfo) getItem(i);
			if (appInfo.icon != null) {
				appInfo.icon.setCallback(null);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderAppViewHolder holder2=null;
		AppInfo appInfo = (AppInfo) getItem(position);
		View view = convertView;
		// A new view is inflated only when none is recycled, and its holder is stored as the tag
		// so later calls skip findViewById.
		if (view == null) {
			view = inflater2.inflate(R.layout.folder_application_boxed, null);

			holder2 = new FolderAppViewHolder(this);
			holder2.icon = (ImageView) view.findViewById(R.id.icon);
			holder2.title = (TextView) view.findViewById(R.id.name);
			view.setTag(holder2);
		} else {
			holder2 = (FolderAppViewHolder) view.getTag();
		}

		Drawable pic = appInfo.icon;
		// Icons are resolved only while iconSet is false. iconSet becomes true only when a themed
		// icon was found, so an app that falls back to the default icon is resolved again on its
		// next draw.
		if (!appInfo.iconSet) {
			// the last item keeps its icon as it is
			if (position == this.getCount() - 1)
				;
			else {
				// Resolves to null when the intent or its component is missing or no activity
				// matches, which leads to the default icon.
				ActivityInfo activityInfo = (appInfo.intent == null 
						|| appInfo.intent.getComponent() == null 
						|| (packageManager.resolveActivity(appInfo.intent, 0) == null))?null
						:this.packageManager.resolveActivity(appInfo.intent, 0).activityInfo;
				
				if (activityInfo != null) {
					pic = ThemeDrawables.getAppIcon(this.packageManager, activityInfo);
				}
				appInfo.iconSet = pic != null;
				if (pic == null) {
					pic = PandaResources.getDefaultIcon();
				}
				// Every resolved or default icon is normalized against the application context
				// before it is stored on the app.
				pic = IconUtilities.normalizeDrawable(pic, PandaAppUtils.getAppContext());
				WeakReference iconRef = new WeakReference(pic);
				appInfo.icon = (Drawable) iconRef.get();
			}
		}

		holder2.icon.setImageDrawable(appInfo.icon);
		holder2.title.setText(appInfo.title);

		ThemeStyles.applyTextStyle(holder2.title);
		return view;
	}
}
