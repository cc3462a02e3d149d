/*
 * List adapter that builds one boxed label view per AppInfo, showing the app's cached icon when it
 * has one and a default icon otherwise. Apps without an icon that report isEnabled keep the
 * default icon; their label is either stored in a view tag or shown as text, depending on the
 * theme's selected line spacing. Every other app gets an IconLoadStarter posted on the adapter's
 * handler after 600 ms, and PandaBoxDrawer.persistTaskCount is raised once per such post. Row
 * views are recycled through a holder kept in the view tag.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nd.android.launcher.LauncherApplication;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.pandahome2.theme.ThemeStyles;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter {

	/**
	 * Set to zero whenever a new row is inflated and incremented each time a recycled row is
	 * reused, so it counts reuses since the last inflation.
	 */
	int recycleCount = 0;
	Context context;
	private final LayoutInflater inflater;
	private final PandaBoxDrawables appManager;

	private final boolean showIcons;

	private final boolean showLabels;

	/**
	 * Passes 0 as the resource id because getView inflates its own layout. Every construction also
	 * clears the LauncherApplication flags adaptationReady and dataFlag.
	 */
	@SuppressWarnings("rawtypes")
	public AppListAdapter(Context context, ArrayList items, boolean drawIcons, boolean drawLabels) {
		super(context, 0, items);
		
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.appManager = PandaBoxDrawables.getInstance(context);
		this.showIcons = drawIcons;
		this.showLabels = drawLabels;

		LauncherApplication.adaptationReady = false;
		LauncherApplication.dataFlag = false;
	}
	
	/**
	 * Screens within 320 by 480 pixels in both dimensions get single-line labels.
	 */
	private final int smallWidth = 320;
	private final int smallHeight = 480;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppInfo item = (AppInfo) getItem(position);
		AppViewHolder holder;
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder stored as the tag. Otherwise the holder is read back from that tag.
		if (convertView == null) {
			recycleCount = 0;
			convertView = inflater.inflate(R.layout.panda_box_application_boxed, parent, false);
			holder = new AppViewHolder();
			holder.labelView = (AppTextView) convertView.findViewById(R.id.app_text_view);
			
			convertView.setTag(holder);
		} else {
			recycleCount++;
			holder = (AppViewHolder) convertView.getTag();
		}
		
		final Context context = getContext();
		
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics2(context);
		// Both limits must hold. For example, a 320x480 screen gets one line, while a 480x320
		// screen does not, because its width exceeds 320.
		if ((dm.widthPixels <= smallWidth) && (dm.heightPixels <= smallHeight)) {
			holder.labelView.setMaxLines(1);
		}
		
		TextStyle textStyle = ThemeConfigManager.getInstance().getConfig();
		
		AppTextView labelView = holder.labelView;
		// Rebinds the holder to the current item, so anything that reads the holder later sees
		// this position's app.
		holder.appInfo = item;
		
		// A cached icon is used directly, and no label or load work is done in that branch.
		if (item.getIcon() != null) {
			labelView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		} else {
			Drawable previewImage = PandaResources.getDefaultIcon();
			if (item.isEnabled(context)) {
				System.out.println("isHasIcon...");
				labelView.setCompoundDrawablesWithIntrinsicBounds(null, previewImage, null, null);
				// With zero line spacing the visible text is cleared. The label is written under
				// the fixed tag key only when that key holds nothing yet, so a reused view keeps
				// the value stored first.
				if (textStyle.selectedLineSpacing == 0) {
					Object savedLabel = labelView.getTag(-1895563264);
					if (savedLabel == null) {
						labelView.setTag(-1895563264, item.getLabel());
					}
					labelView.setText(null);
				} else {
					final String newName = item.getLabel();
					// A null or empty label triggers loadLabel, so the setText below reads the
					// loaded value.
					if ((newName == null) || (newName.equals(""))) {
						item.loadLabel(context);
						item.getLabel();
					}
					labelView.setText(item.getLabel());
				}
			} else {
				System.out.println("icon load thread...");
				labelView.setCompoundDrawablesWithIntrinsicBounds(null, previewImage, null, null);
				labelView.setText(item.getLabel());
				labelView.setCompoundDrawablesWithIntrinsicBounds(null, PandaResources.getDefaultIcon(), null, null);
				
				AppTextView textView = holder.labelView;
				// This is a static counter shared with other code; for example, CategoryLoadTask
				// checks whether it is zero to decide whether to load icons itself.
				PandaBoxDrawer.persistTaskCount += 1;
				// After 600 ms the starter runs on this handler's thread and receives this row's
				// text view to update.
				handler.postDelayed(new IconLoadStarter(this, item, textView), 600L);
				
			}
		}
		// Each returned label view gets a low-quality drawing cache.
		labelView.setDrawingCacheEnabled(true);
		labelView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

		// The theme text style is applied only when the adapter was built with drawIcons true.
		if (showIcons) {
			ThemeStyles.applyTextStyle(labelView);
		}
		return convertView;
	}
	
	private int loadingCount = 0;
	/**
	 * Created on the thread that constructs the adapter, so the delayed starters run on that
	 * thread's looper.
	 */
	Handler handler = new Handler();
	
}
