/*
 * An ImageView whose integer shortcut type picks both the icon set after inflation and the action
 * run on click. The type is read from the first badge attribute and defaults to 0. Clicks open the
 * toggle activity, the theme shop, a settings or app-management screen built from intents, or the
 * launcher's all-apps view, and most branches report a numeric stat event. For the all-apps type
 * to act, a Launcher must first be supplied through setLauncher.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.AppUtil;

import java.net.URISyntaxException;

public class PandaDockShortcut extends ImageView implements View.OnClickListener {
	private int shortcutType;
	
	private Context context;
	
	private Launcher launcher;
	
	/**
	 * Reads no attributes and registers no click listener, so shortcutType stays 0.
	 */
	public PandaDockShortcut(Context context) {
		super(context);
	}
	
	public PandaDockShortcut(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PandaDockShortcut(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Cached for onClick, which starts every activity from this context.
		this.context = this.getContext();
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.badgeAttrs, defStyle, 0);
		shortcutType = a.getInt(0, 0);
		a.recycle();

		setOnClickListener(this);
	}

	private void refreshDrawable() {
		// Clearing the old drawable's callback stops it from invalidating this view after it is
		// replaced.
		Drawable old = this.getDrawable();
		if (old != null) {
			old.setCallback(null);
		}
		Drawable newDrawable = null;
		switch (shortcutType) {
		case 0:
			newDrawable = this.getContext().getResources().getDrawable(R.drawable.ic_dock_more);
			break;
		case 1:
			newDrawable = this.getContext().getResources().getDrawable(R.drawable.panda_shortcut_shop);
			break;
		case 2:
			newDrawable = this.getContext().getResources().getDrawable(R.drawable.panda_shortcut_panda_setting);
			break;
		case 3:
			newDrawable = this.getContext().getResources().getDrawable(R.drawable.panda_shortcut_wifi_setting);
			break;
		case 4:
			newDrawable = this.getContext().getResources().getDrawable(R.drawable.panda_shortcut_manage_app);
			break;
		case 13:
			newDrawable = this.getContext().getResources().getDrawable(R.drawable.main_dock_all_apps);
			break;
		}
		// Types outside 0 to 4 and 13 leave newDrawable null, which clears the image.
		setImageDrawable(newDrawable);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		refreshDrawable();
	}
	
	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void onClick(View v) {
		Context context = this.context;
		switch(shortcutType) {
			case 0:
				context.startActivity(new Intent(context, PandaToggleActivity.class));
			    StatReporter.getInstance(context).reportEvent(6012);
				break;
			case 13:
				// Without a launcher this branch only reports its stat event.
				if (launcher != null) {
					launcher.hidePopups();
					launcher.showAllApps();
				}
			    StatReporter.getInstance(context).reportEvent(6008);
				break;
			case 1:
				// The shop branch is the only handled type that reports no stat event.
				Intent intent = new Intent();
	        	intent.setClassName(context, ThemeShopMainActivity.class.getName());
	        	context.startActivity(intent);
				break;
			case 2:
				try {
					// A malformed URI is printed and skipped, and the stat event below is still
					// reported.
					AppUtil.startActivitySafely(context, Intent.parseUri("#Intent;component=com.nd.android.pandahome2/.manage.Tab3Activity;end", 0));
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			    StatReporter.getInstance(context).reportEvent(6009);
				break;
			case 3:
				// startActivitySafely is used for the external screens here and in types 2 and 4,
				// while types 0 and 1 call startActivity directly.
				AppUtil.startActivitySafely(context, new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
			    StatReporter.getInstance(context).reportEvent(6010);
				break;
			case 4:
				try {
					AppUtil.startActivitySafely(context, Intent.parseUri("#Intent;action=android.intent.action.MAIN;category=com.android.settings.SHORTCUT;launchFlags=0x10200000;component=com.android.settings/.ManageApplications;end", 0));
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			    StatReporter.getInstance(context).reportEvent(6011);
				break;
		}
	}
}
