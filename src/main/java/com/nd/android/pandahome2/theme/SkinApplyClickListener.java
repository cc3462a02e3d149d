/*
 * Apply button handler reached through the owner's coverActivity. If the selected theme is already
 * current, it closes the activity. Otherwise it copies the selected theme's drawables for the part
 * chosen by assembleType into the current theme's skin folder as ".a" files. Each key is recorded
 * with saveIcon, or with "&default&" when no bitmap is obtained. It then opens TranslucentActivity
 * for types 2 and 4 or sends handler message 0, and every non-closing path ends with the
 * nd.panda.theme.apply broadcast.
 */
package com.nd.android.pandahome2.theme;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;
import android.view.View;

import com.nd.android.launcher.BitmapHolderDrawable;
import com.nd.android.pandahome2.PandaAppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

class SkinApplyClickListener implements View.OnClickListener
{
	/**
	 * The LoadingClickListener whose coverActivity holds both themes, assembleType, the drawable
	 * cache and the handler.
	 */
	final LoadingClickListener owner;
	SkinApplyClickListener(LoadingClickListener owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v)
	{
		// The same id means there is nothing to copy; a null current id always takes the copy
		// branch.
		if (owner.coverActivity.currentTheme.getThemeId() != null && owner.coverActivity.currentTheme.getThemeId().equals(owner.coverActivity.selectedThemeId))
		{
    		owner.coverActivity.getWindow().closeAllPanels();
    		owner.coverActivity.finish();
		}
		else
		{
    		String [] keys = null;
    		// Resources of the selected theme, the source of every drawable copied below.
    		ThemeResourceWrapper themeResourceWrapper = new ThemeConfig(owner.coverActivity, owner.coverActivity.selectedThemeId).getThemeResources();
    		// The folder is named after the current (target) theme's id, e.g. id t1 gives
    		// ".../Skins/t1".
    		String skinPath = "/sdcard/PandaHome2/Skins/" + owner.coverActivity.currentTheme.getThemeId();
    		File skinDir = new File(skinPath);
    		// Created if missing, because saveBitmap writes into it.
    		if (!skinDir.exists())
    			skinDir.mkdirs();
    		
    		if(owner.coverActivity.assembleType == 1)
        	{
        		// For app icons the cache is reloaded from a new ThemeConfig on every click,
        		// replacing any earlier drawableCache; its keys become the icon keys.
        		owner.coverActivity.drawableCache = new ThemeConfig(owner.coverActivity, owner.coverActivity.selectedThemeId).getThemeResources().getLauncherAppMap();
        	}
    		
    		// 1: app icons, 2: search widget, 3: clock widget, 4: delete/tray handles, 5: menu
    		switch (owner.coverActivity.assembleType)
    		{
    			case 1:
    				// App-icon keys are the cache's key set.
    				keys = (String [])owner.coverActivity.drawableCache.keySet().toArray(new String[owner.coverActivity.drawableCache.keySet().size()]);
    				break;
    			case 2:
    				keys = new String[] {"widget_search", "search_btn_search", "search_btn_speak", "search_floater",
    						"textfield_searchwidget_default", "textfield_searchwidget_selected",
    						"textfield_searchwidget_pressed", "placeholder_google"};
    				break;
    			case 3:
    				// The clock and menu key lists come from PandaAppUtils.getResourceNames for
    				// the named group.
    				keys = PandaAppUtils.getResourceNames("widget-clock");
    				break;
    			case 4:
    				keys = new String[] {"delete_recycle", "delete_handle_normal", "delete_handle", "tray_handle_normal",
    						"tray_handle_pressed", "tray_handle_selected", "ic_tray_expand", "ic_tray_collapse"};
    				break;
    			case 5:
    				keys = PandaAppUtils.getResourceNames("menu");
    				break;
    		}
    		String iconName = "";
    		// Only for app icons: a null or empty key set resets every launcher activity's icon to
    		// "&default&" instead of copying.
    		if ((keys == null || keys.length < 1) && owner.coverActivity.assembleType == 1)
    		{
    			Log.d("TAG", "keys empty...");
    			PackageManager pm = owner.coverActivity.context.getPackageManager();
    			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null); 
    			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    			List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
    			keys = new String[list.size()];
    			for(int i = 0; i < list.size(); i++)
    			{
    				// Key format is "package|activity" in lower case, e.g. "a.b|a.b.Main" becomes
    				// "a.b|a.b.main".
    				iconName = list.get(i).activityInfo.packageName + "|" + list.get(i).activityInfo.name;
    				iconName = iconName.toLowerCase();
    				owner.coverActivity.currentTheme.saveIcon(iconName, "&default&" , true);
    			}
    			owner.coverActivity.handler.sendEmptyMessage(0);
    		}
    		else 
    		{
    			if (owner.coverActivity.assembleType == 1)
    			{
    				Log.d("TAG", "keys size:" + keys.length);
    				for(String key:keys)
    				{
    					Bitmap bitmap = null;
    					// The file is named after the part after "|", e.g. "a.b|a.b.main" gives
    					// ".../a.b.main.a"; a key without "|" keeps the whole key because indexOf
    					// returns -1.
    					String iconFrom = skinPath + "/" + key.substring(key.indexOf("|") + 1) + ".a";
    					Drawable drawable = themeResourceWrapper.getDrawableByName(key);
    					if (drawable != null)
    					{
    						// Only BitmapDrawable and BitmapHolderDrawable yield a bitmap here;
    						// any other drawable type falls back to "&default&".
    						if (drawable instanceof BitmapDrawable)
    						{
    							bitmap = ((BitmapDrawable)drawable).getBitmap();
        					}
    						if (drawable instanceof BitmapHolderDrawable)
    						{
    							bitmap = ((BitmapHolderDrawable)drawable).getBitmap();
    						}
					}
    					if (bitmap == null)
    					{
    						owner.coverActivity.currentTheme.saveIcon(key, "&default&", true);
    					}
						else
    					{
    						SkinsAssembleCoverActivity.saveBitmap(iconFrom, bitmap);
    						owner.coverActivity.currentTheme.saveIcon(key, iconFrom, true);
    					}
    				}
    				// The open and closed folder icons are copied after the app icons and saved
    				// under their own names.
    				Bitmap bitmap = null;
    				String iconFrom = "";
					Drawable drawable = themeResourceWrapper.getDrawableByName("icon_folder_open");
					if (drawable != null)
					{
						if (drawable instanceof BitmapDrawable)
						{
							bitmap = ((BitmapDrawable)drawable).getBitmap();
						}
						if (drawable instanceof BitmapHolderDrawable)
						{
							bitmap = ((BitmapHolderDrawable)drawable).getBitmap();
						}
					} else
						bitmap = null;
					if (bitmap != null)
					{
						iconName = "icon_folder_open";
						iconFrom = skinPath + "/" + iconName + ".a";
						SkinsAssembleCoverActivity.saveBitmap(iconFrom, bitmap);
						owner.coverActivity.currentTheme.saveIcon(iconName, iconFrom, true);
					}
					else
						owner.coverActivity.currentTheme.saveIcon("icon_folder_open", "&default&", true);
					
					Bitmap closeBitmap = null;
					iconFrom= skinPath + "/" + "icon_folder_close" + ".a";
					Drawable closeDrawable = themeResourceWrapper.getDrawableByName("icon_folder_close");
					if (drawable != null)
					{
						if (closeDrawable instanceof BitmapDrawable)
						{
							closeBitmap = ((BitmapDrawable)closeDrawable).getBitmap();
						}
						if (closeDrawable instanceof BitmapHolderDrawable)
						{
							closeBitmap = ((BitmapHolderDrawable)closeDrawable).getBitmap();
						}
					}
					
					if (closeBitmap != null)
					{
						iconName = "icon_folder_close";
						iconFrom = skinPath + "/" + iconName + ".a";
						SkinsAssembleCoverActivity.saveBitmap(iconFrom, closeBitmap);
						owner.coverActivity.currentTheme.saveIcon(iconName, iconFrom, true);
					}
					else
					{
						owner.coverActivity.currentTheme.saveIcon("icon_folder_close", "&default&", true);
					}
				}
    			else
    			{
    				for(String key:keys)
    				{
    					Bitmap bitmap = null;
    					String iconFrom = skinPath + "/" + key + ".a";
    					// Non-icon parts look up drawables by key, while app icons use
    					// getDrawableByName.
    					Drawable drawable = themeResourceWrapper.getDrawableByKey(key);
    					if (drawable != null)
    					{
    						if (drawable instanceof BitmapDrawable)
    						{
        						bitmap = ((BitmapDrawable)drawable).getBitmap();
        					}
    						if (drawable instanceof BitmapHolderDrawable)
    						{
    							bitmap = ((BitmapHolderDrawable)drawable).getBitmap();
    						}
    						// NinePatchDrawable has no getBitmap, so the raw resource stream is
    						// decoded instead; the stream is closed in finally and close errors
    						// are ignored.
    						if (drawable instanceof NinePatchDrawable)
    						{
    							InputStream in = themeResourceWrapper.openRawStream(key);
    							try
    							{
    								bitmap = BitmapFactory.decodeStream(in);
    							}
    							finally
    							{
    								if (in != null)
    								{
    									try { in.close(); } catch (IOException e) { }
    								}
    							}
    						}
    					}
    					if (bitmap == null)
    					{
    						owner.coverActivity.currentTheme.saveIcon(key, "&default&", true);
    					}
						else
    					{
    						SkinsAssembleCoverActivity.saveBitmap(iconFrom, bitmap);
    						owner.coverActivity.currentTheme.saveIcon(key, iconFrom, true);
    					}
    				}
    			}
    			
    			// Types 2 and 4 open TranslucentActivity with both theme ids and the type under
    			// request code 1000; other types send handler message 0.
    			if (owner.coverActivity.assembleType == 2 || owner.coverActivity.assembleType == 4)
           		{
    				Intent intent = new Intent(owner.coverActivity.context, TranslucentActivity.class);
    				intent.putExtra("fromActivity", 2);
    				intent.putExtra("currentThemeId", owner.coverActivity.currentTheme.getThemeId());
           			intent.putExtra("selectedThemeId", owner.coverActivity.selectedThemeId);
           			intent.putExtra("type", owner.coverActivity.assembleType);
           			owner.coverActivity.startActivityForResult(intent, 1000);
           		}
    			else
       			{
    				owner.coverActivity.handler.sendEmptyMessage(0);
    			}
       					
    		}
    		// Sent after copying on every path except the early close, including the
    		// reset-to-default path.
    		Intent intent = new Intent("nd.panda.theme.apply");
    		intent.putExtra("type", 11);
    		owner.coverActivity.context.sendBroadcast(intent);
		}

	}

}
