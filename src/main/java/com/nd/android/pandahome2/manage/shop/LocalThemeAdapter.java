/*
 * List adapter for installed themes on the download screen. It copies the given list into its own
 * and reads the current theme id once at construction. Each row then binds a reused
 * ThemeShopViewHolder with a current-theme marker, an upgrade mask filled from the activity's
 * upgrade hint, a thumbnail taken from the activity's shared drawable cache or loaded and cached,
 * and a name chosen by locale.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.upgradehint.UpgradeItem;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalThemeAdapter extends BaseAdapter {
    List items = new ArrayList();
    private final Context context;
    private final LayoutInflater inflater;
    
    /**
     * Set in the constructor; nothing in this class updates it afterwards, so the marker follows
     * the theme that was current when the adapter was built.
     */
    String currentThemeId = "";
    final ThemeShopDownloadActivity activity;
    
	public LocalThemeAdapter(ThemeShopDownloadActivity activity, Context context, List items) {
		super();
		this.activity = activity;
		this.context = context;
        this.inflater = LayoutInflater.from(context);
        
        // A null list is replaced by an empty one so addAll does not throw; only the parameter is
        // reassigned, the field keeps its own list.
        if (null == items) {
        	items = new ArrayList();
        }
               
        this.items.addAll(items);
        // ThemeManager.getCurrentTheme must return a theme here, otherwise construction fails.
        this.currentThemeId = ThemeManager.getCurrentTheme().getThemeId();
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller must do that after clearing.
	 */
	public void clearItems() {
		this.items.clear();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int p_Position) {
		return this.items.get(p_Position);
	}

	@Override
	public long getItemId(int p_Position) {
		// The position doubles as the id, so ids do not stay with a theme after clearItems or a
		// refill.
		return p_Position;
	}
	
	@Override
	public View getView(final int p_Position, View p_ConvertView, ViewGroup p_Parent) {
		ThemeShopViewHolder holder = null;

		View v = null;
		// Only new rows inflate and attach a holder; recycled rows reuse the holder in their tag,
		// so every per-row setting below must be written on each call.
		if (null == p_ConvertView) {
			v = this.inflater.inflate(R.layout.theme_shop_local_list_item, null);
			holder = new ThemeShopViewHolder(this.activity, v);
			v.setTag(holder);
		} else {
			holder = (ThemeShopViewHolder) p_ConvertView.getTag();
			v = p_ConvertView;
		}
		
		ThemeInfo themeInfo = (ThemeInfo) this.items.get(p_Position);
		// Both branches set visibility, so a recycled row never keeps the marker of the theme it
		// showed before.
		if (this.currentThemeId.equals(themeInfo.themeId)) {
			holder.currentUseView.setVisibility(View.VISIBLE);
		} else {
			holder.currentUseView.setVisibility(View.GONE);
		}
		
		// Upgrade state is only set when a network is available. Otherwise the mask is hidden.
		// A recycled row drops the upgrade of the theme it showed before (themeId offers Upgrade).
		holder.themeId = null;
		if (NetworkUtil.isNetworkAvailable(this.context)) {
			UpgradeItem up = this.activity.getUpgradeHint(themeInfo);
			// The mask shows only when a hint exists and its versionCode is not equal to the
			// installed version; an equal value hides it just as a missing hint does.
			if (null != up && !themeInfo.version.equals(up.versionCode)) {
				holder.upgradeMaskView.setVisibility(View.VISIBLE);
				
				// The hint's fields are stored under other names: downloadUrl in themeId, itemId
				// in previewUrl, appName in author and poster in version. Code reading the holder
				// must follow this mapping.
				holder.themeId = up.downloadUrl;
				holder.previewUrl = up.itemId;
				holder.author = up.appName;
				holder.version = up.poster;
				holder.price = up.price;
			} else {
				holder.upgradeMaskView.setVisibility(View.GONE);
			}
		} else {
			holder.upgradeMaskView.setVisibility(View.GONE);
		}
		
		// Thumbnails are keyed by theme id in the activity's shared cache, so each one is loaded
		// from ThemeDrawables once and then reused across rows and rebinds.
		Drawable drawable = (Drawable) this.activity.drawableCache.get(themeInfo.themeId);
		if (drawable == null) {
			drawable = ThemeDrawables.getThumbnail(themeInfo.themeId);
			if (drawable != null) {
				activity.drawableCache.put(themeInfo.themeId, drawable);
			} else {
				// A missing thumbnail is not put in the cache, so the load is tried again on every
				// bind and the default icon is shown meanwhile.
				drawable = this.activity.defaultIcon;
			}
		}
		
		holder.previewView.setImageDrawable(drawable);
		
		// A Chinese locale shows name; any other locale shows englishName.
		boolean chinese = AppUtil.isChineseLocale();
		if (chinese) {
			holder.nameView.setText(themeInfo.name);
		} else {
			holder.nameView.setText(themeInfo.englishName);
		}
		
		return v;
	}
}
