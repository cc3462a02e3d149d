/*
 * Lets the user browse installed themes in a gallery and copy one part of a chosen theme into the
 * theme currently in use; the part is picked by the "type" intent extra. onCreate reads that type,
 * binds the views and starts a DelayedRefreshRunnable thread. Theme and icon lists are handed to a
 * SkinMessageHandler as messages 0 and 1. Selecting a theme shows its name and then either loads
 * preset icons into a 16-slot grid (type 1) or builds a preview view (types 2 to 5). applySkin
 * pulls bitmaps out of the chosen theme, writes them as PNG files under the current theme's
 * folder, records each path or "&default&" through currentTheme.saveIcon, and then posts message
 * 2.
 */
package com.nd.android.pandahome2.customskin;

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
import com.nd.android.launcher.BitmapHolderDrawable;
import com.nd.android.launcher.HandleView;
import com.nd.android.launcher.Search;
import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahome2.theme.ThemeStyles;
import com.nd.android.pandahome2.theme.TranslucentActivity;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomSkinAssembleMainActivity extends Activity {
	
	/**
	 * Shared display metrics; in applySkin its density becomes the temporary icon scale while
	 * search and handle resources are decoded.
	 */
	private static final DisplayInfo displayInfo = DisplayInfo.getInstance();
	
	/**
	 * Lower-case "package|activity" keys that loadThemeIcons looks up in a theme. Found icons fill
	 * the 16 views in this order, but a missing key shifts every later icon one slot forward.
	 */
	public static final String[] presetComponents = {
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
		"com.google.android.voicesearch|com.google.android.voicesearch.recognitionactivity"};
	
	LayoutInflater inflater;
	
    /**
     * Resource names to copy in type 1. applySkin replaces it with the selected theme's default
     * app map and uses that map's keys as the names.
     */
    private HashMap resourceMap = new HashMap();
    
	/**
	 * The sixteen preview slots are bound by bindIconViews only when skinType is 1, and setIcons
	 * fills them.
	 */
	private ImageView iconView1;
	private ImageView iconView2;
	private ImageView iconView3;
	private ImageView iconView4;
	private ImageView iconView5;
	private ImageView iconView6;
	private ImageView iconView7;
	private ImageView iconView8;
	private ImageView iconView9;
	private ImageView iconView10;
	private ImageView iconView11;
	private ImageView iconView12;
	private ImageView iconView13;
	private ImageView iconView14;
	private ImageView iconView15;
	private ImageView iconView16;
	
	private TextView themeNameView;

	private Button applyButton;
	LinearLayout containerLayout;
	/**
	 * Comes from the "type" extra and is -1 if the extra is absent. Value 1 uses the icon grid;
	 * values 2 to 5 select the cases in createPreviewView and applySkin.
	 */
	int skinType;
	
	Gallery themeGallery;
	/**
	 * Set by SkinGestureListener when a fling steps the gallery; ApplyClickListener reads it.
	 */
	ThemeInfo selectedTheme;
	/**
	 * Theme in use when the activity was created. applySkin writes the extracted files under its
	 * folder and records them through its saveIcon.
	 */
	ThemeConfig currentTheme;
	
    private Handler handler = new SkinMessageHandler(this);
    
	Context context;
	
	private GestureDetector gestureDetector;
	private Drawable defaultIcon;

	/**
	 * Returns null instead of throwing when position is past the end of the list, so setIcons
	 * clears the slots beyond the icons found; for example, a list of 10 leaves views 11 to 16
	 * empty.
	 */
	private Drawable drawableAt(List list, int position){
		if (list.size() > position){
			return (Drawable)list.get(position);
		}else{
			return null;
		}
	}
	
	/**
	 * Builds a preview of the given theme's part for types 2 to 5, styled through ThemeStyles or,
	 * for the menu, through the theme resources. Any other type returns null.
	 */
	View createPreviewView(ThemeInfo item, int type){
		
		View view = null;
		
		ThemeConfig theme = new ThemeConfig(context, item.themeId);
		ThemeResourceWrapper res = theme.getThemeResources();
		
		switch (type) {
		case 2:
			Search search = (Search)inflater.inflate(R.layout.widget_search, null);
			search.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ThemeStyles.applySearchTheme(search, theme);
			search.setEnabled(false);
			view = search;
			break;
		case 3:
			HandleView handle = new HandleView(context);
			ThemeStyles.applyHandleTheme(handle, theme);
			// Removes the foreground image after theming, so the preview shows only what the
			// handle styling itself set.
			handle.setImageDrawable(null);
			view = handle;
			break;
		case 4:
			AnalogClock clock = (AnalogClock)inflater.inflate(R.layout.widget_clock, null);
			ThemeStyles.applyClockTheme(clock, theme);
			view = clock;
			break;
		case 5:
		{
			// Menu resource names from the "menu" group are passed to SkinPreviewAdapter together
			// with six fallback drawables and the theme resources.
			String[] componentNames = PandaAppUtils.getResourceNames("menu");
			Drawable[] drawables = new Drawable[6];
			drawables[0] = context.getResources().getDrawable(android.R.drawable.ic_menu_add);
			drawables[1] = context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
			drawables[2] = context.getResources().getDrawable(android.R.drawable.ic_search_category_default);
			drawables[3] = context.getResources().getDrawable(R.drawable.ic_menu_notifications);
			drawables[4] = context.getResources().getDrawable(android.R.drawable.ic_menu_preferences);
			drawables[5] = context.getResources().getDrawable(R.drawable.theme_setting);
			GridView gridView = (GridView)View.inflate(this, R.layout.skins_assemble_menu, null);
			gridView.setVerticalScrollBarEnabled(false);
			gridView.setEnabled(false);
			
			gridView.setAdapter(new SkinPreviewAdapter(this, context, 0, res, componentNames, drawables));
			view = gridView;
			break;
		}
		default:
			break;
		}
		
		return view;
	}
	
	private void initViews(){
		containerLayout = (LinearLayout)findViewById(R.id.custom_skin_container);
		
		// In icon mode the 16-icon layout must be added to the container before bindIconViews
		// runs, because findViewById only finds the icon views once they are attached.
		if (skinType == 1){
			View view = inflater.inflate(R.layout.custom_skin_theme_icon, null);
			containerLayout.addView(view);
			bindIconViews();
		}
		
		themeGallery = (Gallery)findViewById(R.id.custom_skin_theme_list);
		themeGallery.setOnItemClickListener(new SkinItemClickListener(this));
		ThemeListAdapter adapter = new ThemeListAdapter(this);
		themeGallery.setAdapter(adapter);
		
		themeNameView = (TextView)findViewById(R.id.custom_skin_theme_name);
		applyButton = (Button)findViewById(R.id.custom_skin_apply);
		applyButton.setOnClickListener(new ThemeLoadingClickListener(this));
	}
	
	/**
	 * Shows the theme name in Chinese or English depending on the locale. Type 1 then loads icons
	 * behind a progress dialog; every other type replaces the container's content with a new
	 * preview.
	 */
	void showTheme(ThemeInfo item){

		if (AppUtil.isChineseLocale()){
			themeNameView.setText(item.name);
		}else{
			themeNameView.setText(item.englishName);
		}
		
		if (this.skinType == 1){
			// ThemeClickListener passes this item's id to loadIcons; the dialog object itself is
			// not kept.
			new ClickProgressDialog(context, context.getString(R.string.txt_loading), new ThemeClickListener(this, item), true);
		}else{
			View view = createPreviewView(item, skinType);
			containerLayout.removeAllViews();
			containerLayout.addView(view);
		}
	}
	
	/**
	 * Copies the chosen theme's resources for the current skinType into the current theme, and
	 * just closes the activity if the chosen theme is already in use. The names come from the
	 * theme's default app map (type 1), fixed lists (types 2 and 3) or PandaAppUtils resource
	 * groups (types 4 and 5).
	 */
	void applySkin(final String themeId){
		
		if (currentTheme.getThemeId() != null && currentTheme.getThemeId().equals(themeId))
		{
			finish();
			return;
		}
		
		String[] resNames = null;
		
		ThemeConfig theme = new ThemeConfig(this, themeId);
		ThemeResourceWrapper res = theme.getThemeResources();
		// Files go to a folder named after the current theme id, created if missing; for example,
		// a theme id "abc" gives /sdcard/PandaHome2/Skins/abc.
		String destDir = "/sdcard/PandaHome2/Skins/" + currentTheme.getThemeId();
		
		File file = new File(destDir);
		if(!file.exists()) 
			file.mkdirs();
		
		if (this.skinType ==1){
			// The keys of the selected theme's default app map become the icon names to copy.
			resourceMap = new ThemeConfig(this, themeId).getThemeResources().getDefaultAppMap();
		}
		
		switch (skinType) {
		
		case 1:
			Object[] allResNames = resourceMap.keySet().toArray();
			resNames = new String[allResNames.length];
			for (int i = 0; i < allResNames.length; i++){
				resNames[i] = (String)allResNames[i];
			}
			break;
		case 2:{
			resNames = new String[]{
					"widget_search",
					"search_btn_search",
					"search_btn_speak",
					"search_floater",
					"textfield_searchwidget_default",
					"textfield_searchwidget_selected",
					"textfield_searchwidget_pressed",
					"placeholder_google",
			};
			break;
		}
		case 3:{
			resNames = new String[]{
					"delete_recycle",
					"delete_handle_normal",
					"delete_handle",
					"tray_handle_normal",
					"tray_handle_pressed",
					"tray_handle_selected",
					"ic_tray_expand",
					"ic_tray_collapse"
			};
			break;
		}
		case 4:{
			resNames = PandaAppUtils.getResourceNames("widget-clock");
			break;
		}
		case 5:{
			resNames = PandaAppUtils.getResourceNames("menu");
			break;
		}
		default:
			break;
		}
		
		// Only in icon mode with no keys: every launcher activity on the device is set to its
		// default icon, and an empty message 0 is sent instead of copying anything.
		if ((resNames == null || resNames.length < 1)
				&& skinType == 1)
		{
			Log.d("TAG", "keys empty...");
			// icon type, use generateDefaultIcon
			final PackageManager packageManager = context.getPackageManager();

			// Collect static activities
			final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			final List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
			int count = list.size();
			String[] componentNames = new String[count];
			for (int i=0; i<count; i++){
				// Keys are built as lower-case "package|activity", the same form used by
				// presetComponents.
				String key = list.get(i).activityInfo.packageName + "|" + list.get(i).activityInfo.name;
				key = key.toLowerCase();
				currentTheme.saveIcon(key, "&default&", true);
			}
			handler.sendEmptyMessage(0);
		}else{
			if(skinType == 1) {
				Log.i("TAG", "keys size:"+ resNames.length);

				// Each icon file is named after the part of the key that follows the first "|";
				// for example, "com.android.camera|com.android.camera.camera" becomes destDir +
				// "/com.android.camera.camera.a". A key without "|" keeps its full name, because
				// indexOf returns -1 and substring then starts at 0.
				for(String key: resNames) {
					Bitmap b = null;
					
					String dest_file = destDir + "/" + key.substring(key.indexOf("|") + 1) + ".a";
					Drawable dd = res.getDrawableByName(key);
					if(dd != null) {
					// Only a BitmapDrawable or a BitmapHolderDrawable yields a bitmap here. Any
					// other drawable type, or a missing one, leads to "&default&" being recorded.
					if (dd instanceof BitmapDrawable) {
						BitmapDrawable d = (BitmapDrawable)dd;
						b = d.getBitmap();
						}
						if (dd instanceof BitmapHolderDrawable) {
							BitmapHolderDrawable d = (BitmapHolderDrawable)dd;
							b = d.getBitmap();
							}
					}
					
					if (b == null){
						currentTheme.saveIcon(key, "&default&", true);
					}
					else if (saveBitmap(dest_file, b)){
						currentTheme.saveIcon(key, dest_file, true);
					}else{
						currentTheme.saveIcon(key, "&default&", true);
					}
				}
				
				//处理子图标
				//打开文件夹图标
				final String open_folder_key="icon_folder_open";
				Drawable dd = res.getDrawableByName(open_folder_key);
				Bitmap open_folder_b=null;
				if(dd != null) {
					if (dd instanceof BitmapDrawable) {
						BitmapDrawable d = (BitmapDrawable)dd;
						open_folder_b = d.getBitmap();
						}
					if (dd instanceof BitmapHolderDrawable) {
						BitmapHolderDrawable d = (BitmapHolderDrawable)dd;
						open_folder_b = d.getBitmap();
						}
				}
				if (open_folder_b != null){
					String open_folder_dest_key = destDir + "/" + open_folder_key + ".a";
					currentTheme.saveIcon(open_folder_key, saveBitmap(open_folder_dest_key, open_folder_b) ? open_folder_dest_key : "&default&", true);
				}else{
					currentTheme.saveIcon(open_folder_key, "&default&", true);
				}
				
				//关闭文件夹图标
				final String close_folder_key="icon_folder_close";
				String close_folder_dest_key = destDir + "/" + close_folder_key + ".a";
				Drawable dd1 = res.getDrawableByName(close_folder_key);
				Bitmap close_folder_b=null;
				if(dd1 != null) {
					if (dd1 instanceof BitmapDrawable) {
						BitmapDrawable d = (BitmapDrawable)dd1;
						close_folder_b = d.getBitmap();
						}
					if (dd1 instanceof BitmapHolderDrawable) {
						BitmapHolderDrawable d = (BitmapHolderDrawable)dd1;
						close_folder_b = d.getBitmap();
						}
				}
				if (close_folder_b != null){
					String close_folder_dest_file = destDir + "/" + close_folder_key + ".a";
					currentTheme.saveIcon(close_folder_key, saveBitmap(close_folder_dest_key, close_folder_b) ? close_folder_dest_key : "&default&", true);
				}else{
					currentTheme.saveIcon(close_folder_key, "&default&", true);
				}
			}
			else {
				/*搜索框缩放根据分辨率缩放*/
				float oldscale = res.getIconScale(); 
				if ((skinType == 2)||(skinType == 3)){
					res.setIconScale(displayInfo.getDensity());	
				}
				
				for(String key: resNames) {
					Bitmap b = null;
					String dest_file = destDir + "/" + key + ".a";
					Drawable dd = res.getDrawableByKey(key);
					if(dd != null) {
						if (dd instanceof BitmapDrawable) {
							BitmapDrawable d = (BitmapDrawable)dd;
							b = d.getBitmap();
						}
						
						if (dd instanceof BitmapHolderDrawable) {
							BitmapHolderDrawable d = (BitmapHolderDrawable)dd;
							b = d.getBitmap();
						}
						
						/*如果是9.png, 使用此方法*/
						if (dd instanceof NinePatchDrawable){
							InputStream is = res.openRawStream(key);
							try {
								b = BitmapFactory.decodeStream(is);
							} finally {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
					if (b == null){
						currentTheme.saveIcon(key, "&default&", true);
					}else{
						currentTheme.saveIcon(key, saveBitmap(dest_file, b) ? dest_file : "&default&", true);
					}
				}
				
				//恢复iconscale
				if ((skinType == 2)||(skinType == 3)){
					res.setIconScale(oldscale);
				}
			}
			
			// Search and handle parts continue in TranslucentActivity, which is given both theme
			// ids and the type under request code 1000.
			if (skinType == 2
					|| skinType == 3){
				Intent intent = new Intent(context, TranslucentActivity.class);
				intent.putExtra("fromActivity", 2);
				intent.putExtra("currentThemeId", currentTheme.getThemeId());
				intent.putExtra("selectedThemeId", themeId);
				intent.putExtra("type", skinType);
				startActivityForResult(intent, 1000);
			}
		}
		// Message 2 is posted on every path that reaches this point, including after the
		// launcher-icon fallback.
		handler.obtainMessage(2).sendToTarget();
	}
	
	/**
	 * Fills the 16 views in list order. It depends on bindIconViews having run, which happens only
	 * when skinType is 1; otherwise the views are null.
	 */
	void setIcons(List list){
		iconView1.setImageDrawable(drawableAt(list, 0));
		iconView2.setImageDrawable(drawableAt(list, 1));
		iconView3.setImageDrawable(drawableAt(list, 2));
		iconView4.setImageDrawable(drawableAt(list, 3));
		iconView5.setImageDrawable(drawableAt(list, 4));
		iconView6.setImageDrawable(drawableAt(list, 5));
		iconView7.setImageDrawable(drawableAt(list, 6));
		iconView8.setImageDrawable(drawableAt(list, 7));
		iconView9.setImageDrawable(drawableAt(list, 8));
		iconView10.setImageDrawable(drawableAt(list, 9));
		iconView11.setImageDrawable(drawableAt(list, 10));
		iconView12.setImageDrawable(drawableAt(list, 11));
		iconView13.setImageDrawable(drawableAt(list, 12));
		iconView14.setImageDrawable(drawableAt(list, 13));
		iconView15.setImageDrawable(drawableAt(list, 14));
		iconView16.setImageDrawable(drawableAt(list, 15));
	}
	
    /**
     * Writes bm as a quality-100 PNG to fileName, compressing into memory first; the ".a"
     * extension does not change the format. Returns false for a null bitmap or a null or empty
     * name, or when opening or writing the file throws. A failed createNewFile is only logged, and
     * the FileOutputStream then decides the outcome.
     */
    public static boolean saveBitmap(String fileName, Bitmap bm) {
        if (bm == null || fileName == null || fileName.equals("")) {
            return false;
        }
        File   outfile  =   new File(fileName);   
        if(!outfile.exists()){
        	
        	try   
            {   
        		outfile.createNewFile();
            }   
            catch (IOException e)   
            {   
                e.printStackTrace();   
            }   
        	
        }
        
        ByteArrayOutputStream   bytearrayoutputstream   =   new   ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
        try
        {   
            OutputStream   outputstream   =   new   FileOutputStream(outfile);
            try {
                outputstream.write(bytearrayoutputstream.toByteArray());  
            } finally {
                outputstream.close();   
            }
            bytearrayoutputstream.close();
            return true;
        }   
        catch   (FileNotFoundException   e)   
        {   
            e.printStackTrace();   
        }   
        catch   (IOException   e)   
        {   
            e.printStackTrace();   
        }   
        return false;
        
    }
    
	private void bindIconViews(){
		iconView1 = (ImageView)findViewById(R.id.icon_1);
		iconView2 = (ImageView)findViewById(R.id.icon_2);
		iconView3 = (ImageView)findViewById(R.id.icon_3);
		iconView4 = (ImageView)findViewById(R.id.icon_4);
		iconView5 = (ImageView)findViewById(R.id.icon_5);
		iconView6 = (ImageView)findViewById(R.id.icon_6);
		iconView7 = (ImageView)findViewById(R.id.icon_7);
		iconView8 = (ImageView)findViewById(R.id.icon_8);
		iconView9 = (ImageView)findViewById(R.id.icon_9);
		iconView10 = (ImageView)findViewById(R.id.icon_10);
		iconView11 = (ImageView)findViewById(R.id.icon_11);
		iconView12 = (ImageView)findViewById(R.id.icon_12);
		iconView13 = (ImageView)findViewById(R.id.icon_13);
		iconView14 = (ImageView)findViewById(R.id.icon_14);
		iconView15 = (ImageView)findViewById(R.id.icon_15);
		iconView16 = (ImageView)findViewById(R.id.icon_16);
	}
	
	/**
	 * Runs the icon lookup on the calling thread and posts the resulting list to the handler as
	 * message 1.
	 */
	final void loadIcons(final String themeId){
		List list = loadThemeIcons(themeId);
		handler.obtainMessage(1, list).sendToTarget();
	}
	
	/**
	 * Collects only the preset components the theme has a drawable for, so the list can hold fewer
	 * than 16 entries.
	 */
	private List loadThemeIcons(final String packageName){
		ThemeResourceWrapper res = new ThemeConfig(context, packageName).getThemeResources();
		List list = new ArrayList();
		for (String component : presetComponents){
			Drawable drawable = res.getDrawableByName(component);
			
			if (drawable != null){
				list.add(drawable);
			}
		}
		return list;
	}

	/**
	 * Loads every theme through ThemeManager on the calling thread and posts the list as message
	 * 0.
	 */
	final void loadThemeList(){
		ThemeManager thm = ThemeManager.getInstance();
		List list = thm.loadAllThemes();
		handler.obtainMessage(0, list).sendToTarget();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_skin_assemble_main_layout);

        context = this;
        inflater = getLayoutInflater();
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing, which matches no case in the switches.
        skinType = intent.getIntExtra("type", -1);
		currentTheme = ThemeManager.getCurrentTheme();
		defaultIcon = getResources().getDrawable(R.drawable.theme_default_icon);
		// onTouchEvent forwards every touch on the activity to this detector.
		this.gestureDetector = new GestureDetector(new SkinGestureListener(this));
		
        initViews();
        
        /*延迟加载*/
		new Thread(new DelayedRefreshRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}
	
	
}
