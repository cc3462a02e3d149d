/*
 * Lets the user pick another installed theme and copy one category of its resources into the
 * current theme, chosen by the "type" extra: 1 for launcher icons, 2 to 5 for the search bar,
 * handle, clock and menu. onCreate builds the screen and starts ThemeListLoader on its own thread,
 * and background work reports back through handler messages. showThemePreview renders a chosen
 * theme, either as sixteen icons or as one themed widget. applySelectedTheme saves each resource
 * as a PNG under the current theme's skin folder and records the path, or the "&default&" marker,
 * in the current theme.
 */
package com.nd.android.pandahomepro.customskin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.launcher.AnalogClock;
import com.nd.android.launcher.HandleView;
import com.nd.android.launcher.LauncherBitmapDrawable;
import com.nd.android.launcher.Search;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.AppBootstrap;
import com.nd.android.pandahomepro.AppSettings;
import com.nd.android.pandahomepro.model.ThemeItem;
import com.nd.android.pandahomepro.theme.Theme;
import com.nd.android.pandahomepro.theme.ThemeBinder;
import com.nd.android.pandahomepro.theme.ThemeManager;
import com.nd.android.pandahomepro.theme.ThemeResources;
import com.nd.android.pandahomepro.theme.TranslucentActivity;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.LoadingTask;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomSkinAssembleMainActivity extends Activity{
	
	static final AppSettings appSettings = AppSettings.getInstance();
	
	/**
	 * Sixteen lower-case "package|activity" keys, one per preview slot themeIcon1 to themeIcon16,
	 * which loadThemeIcons looks up in the previewed theme.
	 */
	public static final String[] launcherActivities = new String[] {
        "com.android.contacts|com.android.contacts.dialtactsactivity",
        "com.android.contacts|com.android.contacts.dialtactscontactsentryactivity",
        "com.android.mms|com.android.mms.ui.conversationlist",
        "com.android.alarmclock|com.android.alarmclock.alarmclock",
        "com.android.browser|com.android.browser.browseractivity",
        "com.android.email|com.android.email.activity.welcome",
        "com.google.android.apps.maps|com.google.android.maps.mapsactivity",
        "com.android.vending|com.android.vending.assetbrowseractivity",
        "com.android.calculator2|com.android.calculator2.calculator",
        "com.android.camera|com.android.camera.camera",
        "com.android.camera|com.android.camera.gallerypicker",
        "com.android.camera|com.android.camera.videocamera",
        "com.android.music|com.android.music.musicbrowseractivity",
        "com.android.settings|com.android.settings.settings",
        "com.android.voicedialer|com.android.voicedialer.voicedialeractivity",
        "com.google.android.voicesearch|com.google.android.voicesearch.recognitionactivity"
    };
    
	Context context;
	Theme currentTheme;
	
	LinearLayout container;
	
	ImageView themeIcon1;
	ImageView themeIcon2;
	ImageView themeIcon3;
	ImageView themeIcon4;
	ImageView themeIcon5;
	ImageView themeIcon6;
	ImageView themeIcon7;
	ImageView themeIcon8;
	ImageView themeIcon9;
	ImageView themeIcon10;
	ImageView themeIcon11;
	ImageView themeIcon12;
	ImageView themeIcon13;
	ImageView themeIcon14;
	ImageView themeIcon15;
	ImageView themeIcon16;
	
	Gallery themeGallery;
	TextView themeNameText;

	ThemeItem selectedTheme;
	
	private Drawable defaultIcon;
	
	private GestureDetector gestureDetector;
	
	private Button applyButton;
	
	/**
	 * Icon keys to copy in icon mode; applySelectedTheme replaces this with the selected theme's
	 * icon map and copies each of its keys.
	 */
	HashMap iconMap = new HashMap<>();
	
	/**
	 * Returns null past the end of the list instead of throwing, so a short list blanks the
	 * remaining slots.
	 */
	private static Drawable getDrawableAt(List list, int index) {
        if (list.size() > index) {
            return (Drawable) list.get(index);
        }
        return null;
    }
	
	LayoutInflater inflater;
	
	/**
	 * Read from the "type" extra in onCreate, -1 when absent; 1 selects icon mode, and 2 to 5
	 * select the single-view previews in createPreviewView and the matching key sets in
	 * applySelectedTheme.
	 */
	int skinType;
	
	/**
	 * Background work reports through this handler. loadThemes sends what 0 with the theme list,
	 * and loadThemeIcons sends what 1 with a drawable list. applySelectedTheme sends what 0 with
	 * no object when the theme has no icons, and what 2 at the end.
	 */
	Handler handler = new SkinHandler(this);
	
	/**
	 * Builds a disabled preview of the item's theme for types 2 to 5 by theming a fresh widget
	 * through ThemeBinder; any other type returns null.
	 */
	private View createPreviewView(ThemeItem item, int type) {
		Theme theme = new Theme(context, item.id, (byte) 0);
		
		ThemeResources themes = theme.getThemeResources();
		
		View view = null;
		switch(type) {
		case 2:
			// 搜索.
			Search search = (Search) inflater.inflate(
					R.layout.widget_search, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			search.setLayoutParams(params);
			ThemeBinder.applyTheme(search, theme);
			search.setEnabled(false);
			view = search;
			break;
		case 3:
			HandleView handle = new HandleView(context);
			ThemeBinder.applyTheme(handle, theme);
			handle.setImageDrawable(null);
			view = handle;
			break;
		case 4:
			// 时钟.
			AnalogClock clock = (AnalogClock) inflater.inflate(
					R.layout.widget_clock, null);
			ThemeBinder.applyTheme(clock, theme);
			view = clock;
			break;
		case 5:
			// 菜单.
			
			String[] menuStrings = AppBootstrap.getResourceKeys("menu");
			// Fixed icons that do not change between previews; only the themes object handed to
			// MenuAdapter differs per theme.
			Drawable[] menuIcons = new Drawable[] {
					context.getResources().getDrawable(android.R.drawable.ic_menu_add),
					context.getResources().getDrawable(android.R.drawable.ic_menu_gallery),
					context.getResources().getDrawable(android.R.drawable.ic_search_category_default),
					context.getResources().getDrawable(R.drawable.ic_menu_notifications),
					context.getResources().getDrawable(android.R.drawable.ic_menu_preferences),
					context.getResources().getDrawable(R.drawable.theme_setting)
			};
			GridView menuGrid = (GridView) View.inflate(this,
					R.layout.skins_assemble_menu, null);
			menuGrid.setVerticalScrollBarEnabled(false);
			
			menuGrid.setEnabled(false);
			
			MenuAdapter adapter = new MenuAdapter(this, context,
					themes, menuStrings, menuIcons);
			
			menuGrid.setAdapter(adapter);

			view = menuGrid;
			break;
		default:
			break;
		}
		
		return view;
	}
	
	/**
	 * Copies one category of resources from theme themeId into the current theme. Each resource is
	 * taken as a Bitmap and written as a PNG. The current theme's entry for that key becomes the
	 * file path, or "&default&" when no bitmap was found or the write failed.
	 */
	static void applySelectedTheme(CustomSkinAssembleMainActivity activity, String themeId) {
		// Picking the theme already in use copies nothing and closes the screen; no handler
		// message is sent on this path.
		if (activity.currentTheme.getId() != null && activity.currentTheme.getId().equals(themeId)) {
			activity.finish();
			return;
		}
		
		ThemeResources resources = new Theme(activity, themeId, (byte) 0).getThemeResources();
		// Files go in a folder named after the current theme's id; for example, id "abc" gives
		// /sdcard/PandaHome2/Skins/abc.
		String skinDir = "/sdcard/PandaHome2/Skins/" + activity.currentTheme.getId();
		File dir = new File(skinDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// In icon mode the keys come from the selected theme's own icon map, so only icons that
		// theme defines are copied.
		if (activity.skinType == 1) {
			activity.iconMap = new Theme(activity, themeId, (byte) 0).getThemeResources().getIconMap();
		}
		
		String[] keys;
		switch (activity.skinType) {
		case 1:
			keys = (String[]) activity.iconMap.keySet().toArray(new String[activity.iconMap.keySet().size()]);
			break;
		case 2:
			keys = new String[] { "widget_search", "search_btn_search", "search_btn_speak", "search_floater",
					"textfield_searchwidget_default", "textfield_searchwidget_selected",
					"textfield_searchwidget_pressed", "placeholder_google" };
			break;
		case 3:
			keys = new String[] { "delete_recycle", "delete_handle_normal", "delete_handle", "tray_handle_normal",
					"tray_handle_pressed", "tray_handle_selected", "ic_tray_expand", "ic_tray_collapse" };
			break;
		case 4:
			keys = AppBootstrap.getResourceKeys("widget-clock");
			break;
		case 5:
			keys = AppBootstrap.getResourceKeys("menu");
			break;
		default:
			keys = null;
			break;
		}
		
		// A theme with no icons sets every launcher activity found on the device to "&default&"
		// and sends what 0 instead of copying files.
		if ((keys == null || keys.length <= 0) && activity.skinType == 1) {
			// 主题没有图标：所有启动器应用使用默认图标.
			Log.d("TAG", "keys empty...");
			PackageManager packageManager = activity.context.getPackageManager();
			Intent intent = new Intent("android.intent.action.MAIN", null);
			intent.addCategory("android.intent.category.LAUNCHER");
			List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
			int size = apps.size();
			for (int i = 0; i < size; i++) {
				// Same lower-cased "package|activity" form as the icon keys, e.g.
				// com.android.camera|com.android.camera.camera.
				String key = (apps.get(i).activityInfo.packageName + "|" + apps.get(i).activityInfo.name).toLowerCase();
				activity.currentTheme.putResource(key, "&default&");
			}
			activity.handler.sendEmptyMessage(0);
		} else {
			if (activity.skinType == 1) {
				Log.i("TAG", "keys size:" + keys.length);
				for (int i = 0; i < keys.length; i++) {
					String key = keys[i];
					// The file name is the part after "|", e.g.
					// "com.android.music|com.android.music.musicbrowseractivity" gives
					// .../com.android.music.musicbrowseractivity.a; a key without "|" gives
					// indexOf -1, so substring(0) keeps it whole.
					String path = skinDir + "/" + key.substring(key.indexOf("|") + 1) + ".a";
					Drawable drawable = resources.getIconDrawable(key);
					Bitmap bitmap;
					if (drawable != null) {
						if (drawable instanceof BitmapDrawable) {
							bitmap = ((BitmapDrawable) drawable).getBitmap();
						} else {
							bitmap = null;
						}
						// Checked after BitmapDrawable so a LauncherBitmapDrawable's own
						// getBitmap() wins; any other drawable type leaves bitmap null and the key
						// falls back to "&default&".
						if (drawable instanceof LauncherBitmapDrawable) {
							bitmap = ((LauncherBitmapDrawable) drawable).getBitmap();
						}
					} else {
						bitmap = null;
					}
					if (bitmap == null) {
						activity.currentTheme.putResource(key, "&default&");
					} else {
						activity.currentTheme.putResource(key, saveBitmap(path, bitmap) ? path : "&default&");
					}
				}
				
				// The open and closed folder icons are copied under their fixed names in addition
				// to the icon-map keys, with the same "&default&" fallback.
				Drawable openDrawable = resources.getIconDrawable("icon_folder_open");
				Bitmap openBitmap;
				if (openDrawable != null) {
					openBitmap = openDrawable instanceof BitmapDrawable ? ((BitmapDrawable) openDrawable).getBitmap() : null;
					if (openDrawable instanceof LauncherBitmapDrawable) {
						openBitmap = ((LauncherBitmapDrawable) openDrawable).getBitmap();
					}
				} else {
					openBitmap = null;
				}
				if (openBitmap != null) {
					String openPath = skinDir + "/" + "icon_folder_open" + ".a";
					activity.currentTheme.putResource("icon_folder_open", saveBitmap(openPath, openBitmap) ? openPath : "&default&");
				} else {
					activity.currentTheme.putResource("icon_folder_open", "&default&");
				}
				
				String closePath = skinDir + "/" + "icon_folder_close" + ".a";
				Drawable closeDrawable = resources.getIconDrawable("icon_folder_close");
				Bitmap closeBitmap;
				if (closeDrawable != null) {
					closeBitmap = closeDrawable instanceof BitmapDrawable ? ((BitmapDrawable) closeDrawable).getBitmap() : null;
					if (closeDrawable instanceof LauncherBitmapDrawable) {
						closeBitmap = ((LauncherBitmapDrawable) closeDrawable).getBitmap();
					}
				} else {
					closeBitmap = null;
				}
				if (closeBitmap != null) {
					new StringBuilder(skinDir).append("/").append("icon_folder_close").append(".a").toString();
					activity.currentTheme.putResource("icon_folder_close", saveBitmap(closePath, closeBitmap) ? closePath : "&default&");
				} else {
					activity.currentTheme.putResource("icon_folder_close", "&default&");
				}
			} else {
				float originalScale = resources.getScale();
				// Search and handle resources are read at the user's icon scale. The theme's own
				// scale is saved first and restored after the loop, so the resources object is
				// left as it was.
				if (activity.skinType == 2 || activity.skinType == 3) {
					resources.setScale(appSettings.getIconScale());
				}
				for (int i = 0; i < keys.length; i++) {
					String key = keys[i];
					String path = skinDir + "/" + key + ".a";
					Drawable drawable = resources.getDrawable(key);
					Bitmap bitmap;
					if (drawable != null) {
						if (drawable instanceof BitmapDrawable) {
							bitmap = ((BitmapDrawable) drawable).getBitmap();
						} else {
							bitmap = null;
						}
						if (drawable instanceof LauncherBitmapDrawable) {
							bitmap = ((LauncherBitmapDrawable) drawable).getBitmap();
						}
						// A NinePatchDrawable gives no Bitmap here, so the raw resource is decoded
						// from openStream, and the stream is closed even if decoding throws.
						if (drawable instanceof NinePatchDrawable) {
							InputStream in = resources.openStream(key);
							try {
								bitmap = BitmapFactory.decodeStream(in);
							} finally {
								closeStream(in);
							}
						}
					} else {
						bitmap = null;
					}
					if (bitmap == null) {
						activity.currentTheme.putResource(key, "&default&");
					} else {
						activity.currentTheme.putResource(key, saveBitmap(path, bitmap) ? path : "&default&");
					}
				}
				if (activity.skinType == 2 || activity.skinType == 3) {
					resources.setScale(originalScale);
				}
			}
			
			// Search and handle changes also open TranslucentActivity with request code 1000,
			// passing both theme ids and the type.
			if (activity.skinType == 2 || activity.skinType == 3) {
				Intent intent = new Intent(activity.context, TranslucentActivity.class);
				intent.putExtra("fromActivity", 2);
				intent.putExtra("currentThemeId", activity.currentTheme.getId());
				intent.putExtra("selectedThemeId", themeId);
				intent.putExtra("type", activity.skinType);
				activity.startActivityForResult(intent, 1000);
			}
		}
		// Sent after every copy, including the no-icon case that already sent what 0.
		activity.handler.obtainMessage(2).sendToTarget();
	}
	
	/**
	 * Fills the 16 slots in order: a list of 10 drawables fills themeIcon1 to themeIcon10 and sets
	 * the last six to null. Call it only in icon mode, since the slots are looked up only then.
	 */
	static void showIcons(CustomSkinAssembleMainActivity activity, List list) {
		activity.themeIcon1.setImageDrawable(getDrawableAt(list, 0));
		activity.themeIcon2.setImageDrawable(getDrawableAt(list, 1));
		activity.themeIcon3.setImageDrawable(getDrawableAt(list, 2));
		activity.themeIcon4.setImageDrawable(getDrawableAt(list, 3));
		activity.themeIcon5.setImageDrawable(getDrawableAt(list, 4));
		activity.themeIcon6.setImageDrawable(getDrawableAt(list, 5));
		activity.themeIcon7.setImageDrawable(getDrawableAt(list, 6));
		activity.themeIcon8.setImageDrawable(getDrawableAt(list, 7));
		activity.themeIcon9.setImageDrawable(getDrawableAt(list, 8));
		activity.themeIcon10.setImageDrawable(getDrawableAt(list, 9));
		activity.themeIcon11.setImageDrawable(getDrawableAt(list, 10));
		activity.themeIcon12.setImageDrawable(getDrawableAt(list, 11));
		activity.themeIcon13.setImageDrawable(getDrawableAt(list, 12));
		activity.themeIcon14.setImageDrawable(getDrawableAt(list, 13));
		activity.themeIcon15.setImageDrawable(getDrawableAt(list, 14));
		activity.themeIcon16.setImageDrawable(getDrawableAt(list, 15));
	}
	
	/**
	 * Returns true only when the PNG bytes were written and both streams closed without an
	 * exception; a null bitmap or a null or empty path returns false at once. A failed
	 * createNewFile is only logged, and writing is still attempted.
	 */
	private static boolean saveBitmap(String path, Bitmap bitmap) {
		if(bitmap == null || path == null || path.equals(""))
			return false;
		
		File f = new File(path);
		if(!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();   
		
		// The whole image is first compressed into memory as PNG at quality 100, then written in
		// one call.
		bitmap.compress(Bitmap.CompressFormat.PNG,   100,   stream);
		
		
		boolean result = false;
		
		OutputStream os = null;
		try {
			os = new FileOutputStream(f);
			os.write(stream.toByteArray());

			os.close();
			stream.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeStream(os);
		}
		
		return result;
	}
	
	private static void closeStream(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	static void showThemePreview(CustomSkinAssembleMainActivity activity, ThemeItem item) {
		if (ActivityHelper.isLocalLanguage()) {
			activity.themeNameText.setText(item.localName);
		} else {
			activity.themeNameText.setText(item.name);
		}
		// Icon previews load through a LoadingTask with ThemeIconsLoader and the txt_loading
		// string. The other types build their preview directly on this thread and replace the
		// container's contents.
		if (activity.skinType == 1) {
			new LoadingTask(activity.context, activity.context.getString(R.string.txt_loading),
					new ThemeIconsLoader(activity, item), '\0');
		} else {
			View view = activity.createPreviewView(item, activity.skinType);
			activity.container.removeAllViews();
			activity.container.addView(view);
		}
	}
	
	/**
	 * Looks up each launcherActivities key and keeps only the icons the theme has, so the list is
	 * compacted. If the third key is missing, the fourth icon lands in the third slot. The list is
	 * sent as what 1.
	 */
	static void loadThemeIcons(CustomSkinAssembleMainActivity activity, String themeId) {
		ThemeResources resources = new Theme(activity.context, themeId, (byte) 0).getThemeResources();
		List list = new ArrayList<>();
		for (String key : launcherActivities) {
			Drawable drawable = resources.getIconDrawable(key);
			if (drawable != null) {
				list.add(drawable);
			}
		}
		activity.handler.obtainMessage(1, list).sendToTarget();
	}
	
	/**
	 * Posts ThemeManager's list to the handler as what 0 rather than touching views from the
	 * calling thread.
	 */
	static void loadThemes(CustomSkinAssembleMainActivity activity) {
		List list = ThemeManager.getThemeList();
		activity.handler.obtainMessage(0, list).sendToTarget();
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_skin_assemble_main_layout);
		
		context = this;
		inflater = getLayoutInflater();
		
		Intent intent = getIntent();
		skinType = intent.getIntExtra("type", -1);

		currentTheme = ThemeManager.getCurrentTheme();
		
		defaultIcon = getResources().getDrawable(R.drawable.theme_default_icon);

    	gestureDetector = new GestureDetector(new SkinGestureListener(this));

    	container = (LinearLayout) findViewById(R.id.custom_skin_container);
    	
    	// The 16 icon views exist only in icon mode; for other types the themeIcon fields stay
    	// null.
    	if(skinType == 1) {
			View iconView = inflater.inflate(
					R.layout.custom_skin_theme_icon, null);
			container.addView(iconView);

			themeIcon1 = (ImageView) findViewById(R.id.icon_1);
			themeIcon2 = (ImageView) findViewById(R.id.icon_2);
			themeIcon3 = (ImageView) findViewById(R.id.icon_3);
			themeIcon4 = (ImageView) findViewById(R.id.icon_4);
			
			themeIcon5 = (ImageView) findViewById(R.id.icon_5);
			themeIcon6 = (ImageView) findViewById(R.id.icon_6);
			themeIcon7 = (ImageView) findViewById(R.id.icon_7);
			themeIcon8 = (ImageView) findViewById(R.id.icon_8);
			
			themeIcon9 = (ImageView) findViewById(R.id.icon_9);
			themeIcon10 = (ImageView) findViewById(R.id.icon_10);
			themeIcon11 = (ImageView) findViewById(R.id.icon_11);
			themeIcon12 = (ImageView) findViewById(R.id.icon_12);
			
			themeIcon13 = (ImageView) findViewById(R.id.icon_13);
			themeIcon14 = (ImageView) findViewById(R.id.icon_14);
			themeIcon15 = (ImageView) findViewById(R.id.icon_15);
			themeIcon16 = (ImageView) findViewById(R.id.icon_16);
		}
    	
    	themeGallery = (Gallery) findViewById(R.id.custom_skin_theme_list);

    	themeGallery.setOnItemClickListener(new ThemeItemClickListener(this));
    	
    	final WeiboAccountHelper adapter = new WeiboAccountHelper(this);
		themeGallery.setAdapter(adapter);
    	
    	themeNameText = (TextView) findViewById(R.id.custom_skin_theme_name);
    	
    	applyButton = (Button) findViewById(R.id.custom_skin_apply);
    	applyButton.setOnClickListener(new ApplyClickListener(this));

    	// Started last, after every view and listener above is in place.
    	new Thread(new ThemeListLoader(this)).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity goes to the GestureDetector built around
		// SkinGestureListener, and its result is returned.
		return this.gestureDetector.onTouchEvent(event);
	}
}
