/*
 * Adapter for the app selection grid. Each row is a boxed label view with a selection overlay
 * image, and the overlay is set visible on every row. A cached icon is shown directly. Apps
 * reporting isEnabled have their icon loaded synchronously, falling back to the default. Every
 * other app shows the default icon, and an AppIconLoadStarter is posted after 600 ms; it runs
 * IconLoaderTask on its own thread, and that task posts an IconApplyRunnable back through this
 * adapter's handler. Both persistTaskCount and recycleCount link the adapter to that background
 * load.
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
import android.widget.ImageView;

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

public class AppSelectAdapter extends ArrayAdapter {

        /**
         * Counts reuses since the last inflation. IconLoaderTask uses it as the delay in
         * milliseconds before applying a loaded icon; for example, after 5 reuses the icon is
         * applied 5 ms after loading.
         */
        int recycleCount = 0;
	Context context;
	private final LayoutInflater inflater;
	private final PandaBoxDrawables appManager;

	private final boolean showIcons;
	private final boolean showLabels;
	

	/**
	 * The resource id is 0 because getView inflates its own layout. Each construction resets the
	 * LauncherApplication flags adaptationReady and dataFlag to false.
	 */
	@SuppressWarnings("rawtypes")
	public AppSelectAdapter(Context context, ArrayList items, boolean drawIcons, boolean drawLabels) {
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
	 * Screens no larger than 320 wide and 480 high get single-line labels.
	 */
	private final int smallWidth = 320;
	private final int smallHeight = 480;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppInfo item = (AppInfo) getItem(position);
		AppSelectHolder holder;
		
		// A new row is inflated only when no recycled view is given. A reused view supplies its
		// holder from the tag.
		if (convertView == null) {
			recycleCount = 0;
			convertView = inflater.inflate(R.layout.panda_box_add_application_boxed, parent, false);
			holder = new AppSelectHolder();
			holder.textView = (AppTextView) convertView.findViewById(R.id.app_text_view);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.app_text_view_selected_icon);
			
			convertView.setTag(holder);
		} else {
			recycleCount++;
			holder = (AppSelectHolder) convertView.getTag();
		}
		
		final Context context = getContext();
		
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics2(context);
		// Both limits must hold. For example, 240x320 qualifies, but 480x800 does not.
		if ((dm.widthPixels <= smallWidth) && (dm.heightPixels <= smallHeight)) {
			holder.textView.setMaxLines(1);
		}
		
		TextStyle textStyle = ThemeConfigManager.getInstance().getConfig();
		
		AppTextView labelView = holder.textView;
		// Binds the holder to this position's item before any branch runs.
		holder.item = item;
		
		// A cached icon wins, and no loading happens.
		if (item.getIcon() != null) {
			labelView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		} else if(item.isEnabled(context)) {
			Drawable previewImage = item.loadIcon(context);
			if(previewImage == null){
				previewImage = PandaResources.getDefaultIcon();
			}
			labelView.setCompoundDrawablesWithIntrinsicBounds(null, previewImage, null, null);
			// With zero selected line spacing the text is cleared. The label goes under the fixed
			// tag key only if nothing is stored there yet.
			if (textStyle.selectedLineSpacing == 0) {
				Object savedLabel = labelView.getTag(-1895563264);
				if (savedLabel == null) {
					labelView.setTag(-1895563264, item.getLabel());
				}
				labelView.setText(null);
			} else {
				final String newName = item.getLabel();
				// A missing or empty label is loaded first, so the displayed text comes from
				// loadLabel.
				if ((newName == null) || (newName.equals(""))) {
					item.loadLabel(context);
					item.getLabel();
				}
				labelView.setText(item.getLabel());
			}
		} else {
			// The remaining apps show the default icon and their current label until the
			// background load finishes.
			labelView.setCompoundDrawablesWithIntrinsicBounds(null, PandaResources.getDefaultIcon(), null, null);
			labelView.setText(item.getLabel());
			labelView.setCompoundDrawablesWithIntrinsicBounds(null, PandaResources.getDefaultIcon(), null, null);
			
			AppTextView textView = holder.textView;
			// Raised here and lowered in IconLoaderTask's finally block once that thread ends.
			PandaBoxDrawer.persistTaskCount += 1;
			// After 600 ms the starter launches an IconLoaderTask thread, which later posts the
			// loaded icon and label back through this handler.
			handler.postDelayed(new AppIconLoadStarter(this, item, textView), 600L);
			
		}
		
		labelView.setDrawingCacheEnabled(true);
		labelView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

		// The theme text style is applied only when drawIcons was true at construction.
		if (showIcons) {
			ThemeStyles.applyTextStyle(labelView);
		}
		
		// The overlay comes from the skin drawables and is shown on every row, whatever the item.
		ImageView seletedBgIcon = holder.selectedIcon;
		seletedBgIcon.setImageDrawable(appManager.appSelectedDrawable());
		seletedBgIcon.setVisibility(View.VISIBLE);

		return convertView;
	}
	
	private int loadingCount = 0;
	/**
	 * Bound to the constructing thread's looper. Both the 600 ms starters and IconLoaderTask's
	 * results are posted here.
	 */
	Handler handler = new Handler();
	
}
