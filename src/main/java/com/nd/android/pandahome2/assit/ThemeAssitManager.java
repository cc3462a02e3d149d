/*
 * Exports locally installed themes to an XML file and, for some theme types, extracts each theme's
 * wallpaper and key icons to PNG files. persistToXml drives the work. loadLocalThemes reads every
 * theme row into a ThemeInfo, attaches KeyConfig rows fetched by loadKeyConfigs, and records the
 * current theme id as the category name. For supported types, loadThemeIcons then renders
 * drawables through createIconFile, drawableToBitmap and saveBitmapToFile into a per-theme
 * directory and adds the resulting paths to the same ThemeInfo. loadLocalThemes sets the instance
 * context field and createIconFile reads it, so icons can only be exported after themes have been
 * loaded on the same instance.
 */
package com.nd.android.pandahome2.assit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;
import android.util.TypedValue;

import com.nd.android.launcher.BitmapHolderDrawable;
import com.nd.android.pandahome2.resource.DrawableLoader;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResources;
import com.nd.android.util.StringUtils;
import com.nd.android.util.XmlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final  class ThemeAssitManager
{
	/**
	 * Drawable names looked up in each theme. An entry containing '|' is a package|activity pair,
	 * and only the part after the bar becomes the exported appId.
	 */
	private static final String[] packageActivityKeys = {"clock_dial","clock_hour","clock_minute",
		"com.android.contacts|com.android.contacts.DialtactsActivity",
		"com.android.contacts|com.android.contacts.DialtactsContactsEntryActivity",
		"com.android.browser|com.android.browser.BrowserActivity",
		"com.google.android.apps.maps|com.google.android.maps.MapsActivity",
		};	
	
	/**
	 * Identifiers that KeyConfig AppIDs are rewritten to. initKeyConfigQuery reads indices 0 to 6
	 * of this array, so adding an entry also needs a matching LIKE clause there.
	 */
	private static final String[] activityNames = {"clock_dial","clock_hour","clock_minute",
		"com.android.contacts.DialtactsActivity",
		"com.android.contacts.DialtactsContactsEntryActivity",
		"com.android.browser.BrowserActivity",
		"com.google.android.maps.MapsActivity",
		};
		
	/**
	 * Shared prefix of the KeyConfig query. loadKeyConfigs copies it before appending a theme
	 * filter, so the static builder is not changed after class initialisation.
	 */
	private static StringBuilder keyConfigQuery = null;
	
	static {
		// Static initialisers run in textual order, so activityNames is already filled when this
		// builds the query from it.
		initKeyConfigQuery();
	}
	/**
	 * Set by loadLocalThemes and used by createIconFile to load drawables; it is null until themes
	 * have been loaded.
	 */
	private Context context = null;
	
	/**
	 * Looks up the type column for one theme id, doubling any single quote so that o'k becomes
	 * 'o''k' in the SQL literal. Returns -1 when no row matches or the query throws, and closes
	 * the cursor and database on every path.
	 */
	public static int getThemeType(Context context, String themeId){
		
		DatabaseManager databaseManager = null;
		Cursor defaultCursor = null;
		try{
			databaseManager = new DatabaseManager(context);
			String sql = "select type from theme where id='" + String.valueOf(themeId).replace("'", "''") + "'";
			defaultCursor = databaseManager.query(sql);
			if(defaultCursor == null || !defaultCursor.moveToFirst()){
				return -1;
			}
			int type = defaultCursor.getInt(0);
			return type;
		}catch (Exception e){
			e.printStackTrace();
			Log.v("ThemeAssitManager", "loadLocalThemes fail: Exception" + e);
			return -1;
		}finally{
			if(defaultCursor != null){
				defaultCursor.close();
			}
			if(databaseManager != null){
				databaseManager.close();
			}
		}
	}

	/**
	 * Takes the bitmap directly from a bitmap-backed drawable. For a nine-patch it re-decodes raw
	 * resource drawerId from the theme's own resources. Any other drawable type yields null, which
	 * createIconFile treats as no icon.
	 */
	private Bitmap drawableToBitmap(Drawable drawable,ThemeResources res,int drawerId)
	{
		Bitmap bitmap = null;
		if(drawable instanceof BitmapHolderDrawable){
			bitmap = ((BitmapHolderDrawable)drawable).getBitmap();
		}else if(drawable instanceof BitmapDrawable){
			bitmap = ((BitmapDrawable)drawable).getBitmap();
		}else if(drawable instanceof NinePatchDrawable){
			TypedValue value = new TypedValue();	
			InputStream input = res.getContext().getResources().openRawResource(drawerId,value);
			try{
				bitmap = BitmapFactory.decodeStream(input);
			}finally{
				try{
					input.close();
				}catch(IOException e){
					Log.v("ThemeAssitManager","drawableToBitmap input close fail:" ,e);
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Builds a ThemeCategory with one ThemeInfo per theme row, or returns null if there is no
	 * cursor or anything throws. Each column is carried in a ThemeInfo field whose getter
	 * persistToXml later writes under a tag named after that column. For example, EN_NAME goes in
	 * through setAuthor and comes out as <en_name>, and the type column becomes the sort order.
	 */
	private ThemeCategory loadLocalThemes(Context ctx) {
		
		DatabaseManager databaseManager = null;
		Cursor defaultCursor = null;
		try{
			databaseManager = new DatabaseManager(ctx);
			// Stored so that loadThemeIcons, called later by persistToXml, can load drawables
			// through createIconFile.
			this.context = ctx;
			String sql = "select * from theme";
			defaultCursor = databaseManager.query(sql);
			
			if(defaultCursor != null){
				ThemeCategory themeLists = new ThemeCategory();
				for(boolean hasData = defaultCursor.moveToFirst();hasData == true;hasData = defaultCursor.moveToNext()){
					
					ThemeInfo themeInfo = new ThemeInfo();
									
					themeInfo.setThemeId(defaultCursor.getString(defaultCursor.getColumnIndex("ID")));
					themeInfo.setName(defaultCursor.getString(defaultCursor.getColumnIndex("NAME")));
					
					themeInfo.setAuthor(defaultCursor.getString(defaultCursor.getColumnIndex("EN_NAME")));
					themeInfo.setDescription(defaultCursor.getString(defaultCursor.getColumnIndex("Version")));
					
					themeInfo.setDownloadCount(defaultCursor.getInt(defaultCursor.getColumnIndex("TextSize")));
					themeInfo.setPreview(defaultCursor.getString(defaultCursor.getColumnIndex("TextColor")));
					themeInfo.setIcon(defaultCursor.getString(defaultCursor.getColumnIndex("TextBackColor")));
					
					themeInfo.setStatus(defaultCursor.getInt(defaultCursor.getColumnIndex("PTextSize")));
					themeInfo.setThumbnail(defaultCursor.getString(defaultCursor.getColumnIndex("PTextColor")));
					themeInfo.setFileName(defaultCursor.getString(defaultCursor.getColumnIndex("PTextBackColor")));
					
					themeInfo.setPath(defaultCursor.getString(defaultCursor.getColumnIndex("Wallpaper")));
					themeInfo.setDate(defaultCursor.getString(defaultCursor.getColumnIndex("PWallpaper")));
					
					themeInfo.setSortOrder(defaultCursor.getInt(defaultCursor.getColumnIndex("type")));
									
					// Reuses the open databaseManager, so this must run before the finally block
					// closes it.
					themeInfo.setItems(loadKeyConfigs(databaseManager,themeInfo));
									
					themeLists.addTheme(themeInfo);
				}
				// The category name carries the current theme id, which persistToXml writes as
				// <currenttheme>.
				themeLists.setName(getCurrentThemePath(databaseManager)); // 当前主题路径
				return themeLists;
			}
		}catch (Exception e){
			e.printStackTrace();
			Log.v("ThemeAssitManager", "loadLocalThemes fail: Exception" + e.getMessage());
		}finally{
			if(defaultCursor != null){
				defaultCursor.close();
			}
			if(databaseManager != null){
				databaseManager.close();
			}
		}
		return null;
	}
		
	/**
	 * Maps type 3 to "ahome" and type 4 to "openhome"; every other type, including supported type
	 * 2, gives an empty string. persistToXml stores the result as the description, so it replaces
	 * the Version column in the exported <version> tag.
	 */
	private String getThemeTypeName(int type){
		String typeName = "";
		if(type == 3){
			typeName = "ahome";
		}else if(type == 4){
			typeName = "openhome";
		}
		return typeName;
	}
	
	/**
	 * Writes the bitmap as PNG to fileName and returns that same path. A write or close failure is
	 * logged and rethrown unchecked, which aborts the whole export in persistToXml.
	 */
	private String saveBitmapToFile(Bitmap bitmap,String fileName){
		OutputStream outputStream = null;
		try
		{
			outputStream = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.flush();
		}
		catch (Exception e)
		{
			Log.v("ThemeAssitManager","createResouceFileFromBitmap fail:" ,e);
			throw new RuntimeException(e);
		}finally{
			if(outputStream != null){
				try
				{
					outputStream.close();
				}
				catch (Exception e)
				{
					Log.v("ThemeAssitManager","createResouceFileFromBitmap outputstream close fail:" ,e);
					throw new RuntimeException(e);
				}
			}
		}
		return fileName;
	}
	
	/**
	 * Returns the id of the theme that ThemeManager reports as current; the database argument is
	 * not used.
	 */
	private String getCurrentThemePath(DatabaseManager databaseManager){
		return ThemeManager.getCurrentTheme().getThemeId();
	}
	
	/**
	 * Renders one theme drawable to dir + resourceId + ".png". For example, theme "abc" with
	 * resourceId 7 loads drawable "abc@7" and writes dir/7.png. Returns the file path, or null
	 * when the drawable cannot be turned into a bitmap.
	 */
	private String createIconFile(ThemeResources themeRes,String dir,
			String themeId,int resourceId){
		String drawableId = themeId + "@" + resourceId;
		if(StringUtils.isEmpty(drawableId)){
			return null;
		}
		// Relies on the context field set by loadLocalThemes.
		Drawable drawable = DrawableLoader.loadDrawableScaled(context, drawableId, 0.0f);
		Bitmap bitmap = drawableToBitmap(drawable,themeRes,resourceId);
		if(bitmap == null){
			return null;
		}
		return saveBitmapToFile(bitmap,dir + resourceId + ".png");
	}
	
	/**
	 * Returns a per-theme export directory path that ends in a slash, so createIconFile can append
	 * a file name. An existing directory has its files removed first, so icons from an earlier
	 * export do not remain, and mkdirs then creates whatever is missing.
	 */
	private String getAssitDir(String themeId){
		String dir = "/sdcard/PandaHome2/Assit/" + themeId + "/";
		File file = new File(dir);
		if(file.exists()){
			if(file.isFile()){
				file.mkdirs();
			}else{
				deleteRecursive(file);		
			}
		}
		file.mkdirs();
		return dir;
	}
	
	/**
	 * Fetches this theme's KeyConfig rows whose AppID contains one of activityNames, and rewrites
	 * each AppID to the first entry it contains, compared case-insensitively. For example,
	 * "com.android.browser|com.android.browser.BrowserActivity" becomes
	 * "com.android.browser.BrowserActivity". It closes only its own cursor, because the database
	 * belongs to loadLocalThemes. If the query fails, it returns whatever was collected, possibly
	 * an empty list.
	 */
	private List loadKeyConfigs(DatabaseManager databaseManager,ThemeInfo themeInfo){
		
		Cursor defaultCursor = null;
		
		List items = new ArrayList();
		try{
			// Copying keeps the shared static prefix unchanged; appending to keyConfigQuery itself
			// would stack one more ThemeID clause on every call.
			StringBuilder keyConfigQueryBuilder = new StringBuilder(keyConfigQuery);
			// The OR group from initKeyConfigQuery is parenthesised, so this ThemeID condition
			// applies to every alternative. Quotes in the id are doubled as in getThemeType.
			keyConfigQueryBuilder.append(" and ThemeID='").append(String.valueOf(themeInfo.getThemeId()).replace("'", "''")).append("'");
			defaultCursor = databaseManager.query(keyConfigQueryBuilder.toString());
			if(defaultCursor != null){
				for(boolean hasData = defaultCursor.moveToFirst();hasData == true;hasData = defaultCursor.moveToNext()){
					KeyConfig keyConfig = new KeyConfig();
					String appId = defaultCursor.getString(defaultCursor.getColumnIndex("AppID"));
					for(String activityName : activityNames){
						if(appId.toLowerCase().indexOf(activityName.toLowerCase()) != -1){
							keyConfig.setAppId(activityName); //将包名改成activty名字
							break;
						}
					}

					keyConfig.setIcon(defaultCursor.getString(defaultCursor.getColumnIndex("ICON")));
					items.add(keyConfig);
				}
				return items;
			}
		}catch (Exception e){
			e.printStackTrace();
			Log.v("ThemeAssitManager", "loadLocalThemes fail: Exception" + e.getMessage());
		}finally{
			if(defaultCursor != null){
				defaultCursor.close();
			}
		}
		return items;
	}

	/**
	 * Builds "select AppID,ICON from KeyConfig where (AppID like '%name0%' or ... '%name6%')",
	 * with one substring clause per activityNames entry and a trailing space ready for an appended
	 * condition.
	 */
	private static void initKeyConfigQuery(){
		keyConfigQuery = new StringBuilder("select AppID,ICON from KeyConfig where ");
		keyConfigQuery.append("(AppID like '%").append(activityNames[0]).append("%' ");
		keyConfigQuery.append("or AppID like '%").append(activityNames[1]).append("%' ");
		keyConfigQuery.append("or AppID like '%").append(activityNames[2]).append("%' ");
		keyConfigQuery.append("or AppID like '%").append(activityNames[3]).append("%' ");
		keyConfigQuery.append("or AppID like '%").append(activityNames[4]).append("%' ");
		keyConfigQuery.append("or AppID like '%").append(activityNames[5]).append("%' ");
		keyConfigQuery.append("or AppID like '%").append(activityNames[6]).append("%') ");
	}

    /**
     * Exports one theme's wallpaper and its packageActivityKeys drawables to PNG files and points
     * themeInfo at them. The wallpaper path replaces the Wallpaper column value, and each icon is
     * appended as a new KeyConfig to the list from getItems. A NameNotFoundException is rethrown
     * unchecked and stops persistToXml.
     */
    private void loadThemeIcons(ThemeInfo themeInfo,String themeId,int type){
    	try
		{
			ThemeResources themeRes = new ThemeResources(themeId,type);
			String dir = getAssitDir(themeId);
			List keyConfigs = themeInfo.getItems();
			int wallPaperId = themeRes.getWallpaperId();
			String path = createIconFile(themeRes,dir,themeId,wallPaperId);
			if(path != null){
				themeInfo.setPath(path);
			}
			
			for(String name : packageActivityKeys){
				int drawerId = themeRes.getDrawableId(name.toLowerCase());
				// A drawable id of 0 is treated as absent, so that key is skipped.
				if(drawerId != 0){
					path = createIconFile(themeRes,dir,themeId,drawerId);
					if(path != null){
						KeyConfig keyConfig = new KeyConfig();
						// Keys without a bar, such as clock_dial, are used whole. Package|activity
						// keys keep only the activity, the same form that loadKeyConfigs produces.
						int index = name.indexOf("|");
						if(index == -1){
							keyConfig.setAppId(name);
						}else{
							keyConfig.setAppId(name.substring(index + 1));
						}
						
						keyConfig.setIcon(path);
						keyConfigs.add(keyConfig);
					}
				}
			}
		}catch (PackageManager.NameNotFoundException e)
		{
			Log.w("TAG","Error ThemeId=" + themeId);
			throw new RuntimeException(e);
		}
    }
    
	/**
	 * Deletes an empty directory itself. Otherwise it deletes the directory's files and recurses
	 * into its subdirectories, which are removed only if they are already empty.
	 */
	private void deleteRecursive(File deleteDir){
		File[] files = deleteDir.listFiles();
		if(files.length == 0){
			deleteDir.delete();
		}else{
			for(File file : files){
				if(file.isFile()){
					file.delete();
				}else{
					deleteRecursive(file);
				}
			}
		}
	}
    
    /**
     * Themes of types 2, 3 and 4 get their icons exported and their description replaced by
     * getThemeTypeName.
     */
    private boolean isSupportedType(int type){
    	return type == 3 || type == 4 || type == 2; 
    }
    
	/**
	 * Loads all local themes and writes an XML document to fileName. Operation 0 writes every
	 * theme with its fields and keyconfig entries, 1 writes the current theme id, a count and the
	 * list of ids, and 2 writes only the theme whose id equals themeId. Any other operation leaves
	 * just the empty themeinfo element. Returns without writing when themes cannot be loaded;
	 * other failures are rethrown unchecked.
	 */
	public void persistToXml(Context context,String fileName,int operation,String themeId)
	{
		OutputStream outputStream = null;
		try
		{
			ThemeCategory themeList = loadLocalThemes(context);
			if(themeList == null){
				return ;
			}
			StringBuilder xmlBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
			xmlBuilder.append("<themeinfo>\n");
						
			switch (operation) {  
		        case 0: // 备份全部主题
		        	xmlBuilder.append("<currenttheme>").append(themeList.getName()).append("</currenttheme>\n");
		        	List themes = themeList.getThemes();
		        	for(Object theme : themes){
		        		ThemeInfo themeInfo = (ThemeInfo)theme;
		        		int type = themeInfo.getSortOrder();
		        		// Icons are exported before the elements are written, so <wallpaper> and
		        		// the keyconfig list already hold the new PNG paths.
		        		if(isSupportedType(type)){
		        			themeInfo.setDescription(getThemeTypeName(type));
		        			loadThemeIcons(themeInfo,themeInfo.getThemeId(),type);		        			
		        		}
		        		// The id attribute is URL-encoded; the text fields are XML-escaped.
		        		xmlBuilder.append("<theme id=\"").append(URLEncoder.encode( themeInfo.getThemeId(), "utf-8")).append("\">\n");
		        		xmlBuilder.append("<name>").append(XmlUtils.escape(themeInfo.getName())).append("</name>\n");
		        		xmlBuilder.append("<en_name>").append(XmlUtils.escape(themeInfo.getAuthor())).append("</en_name>\n");
		        		// A sort order, which holds the type column, of 0 is exported as apt, and
		        		// any other value as apk.
		        		xmlBuilder.append("<ext>").append((themeInfo.getSortOrder() == 0 ? "apt" : "apk")).append("</ext>\n");
		        		xmlBuilder.append("<version>").append(XmlUtils.escape(themeInfo.getDescription())).append("</version>\n");
		        		xmlBuilder.append("<textsize>").append(themeInfo.getDownloadCount()).append("</textsize>\n");
		        		xmlBuilder.append("<textcolor>").append(XmlUtils.escape(themeInfo.getPreview())).append("</textcolor>\n");
		        		xmlBuilder.append("<textbackcolor>").append(XmlUtils.escape(themeInfo.getIcon())).append("</textbackcolor>\n");
		        		xmlBuilder.append("<ptextsize>").append(themeInfo.getStatus()).append("</ptextsize>\n");
		        		xmlBuilder.append("<ptextcolor>").append(XmlUtils.escape(themeInfo.getThumbnail())).append("</ptextcolor>\n");
		        		xmlBuilder.append("<ptextbackcolor>").append(XmlUtils.escape(themeInfo.getFileName())).append("</ptextbackcolor>\n");
		        		xmlBuilder.append("<wallpaper>").append(XmlUtils.escape(themeInfo.getPath())).append("</wallpaper>\n");
		        		xmlBuilder.append("<pwallpaper>").append(XmlUtils.escape(themeInfo.getDate())).append("</pwallpaper>\n");
		        		
		        		xmlBuilder.append("<type>").append(themeInfo.getSortOrder()).append("</type>\n");
		        		
		        		List keyConfigs = themeInfo.getItems(); 
		        		for(Object item : keyConfigs){
		        			KeyConfig keyConfig = (KeyConfig)item;
		        			xmlBuilder.append("<keyconfig>\n");
		        			xmlBuilder.append("<appid>").append(keyConfig.getAppId()).append("</appid>\n");
		        			xmlBuilder.append("<icon>").append(keyConfig.getIcon()).append("</icon>\n");
		        			xmlBuilder.append("</keyconfig>\n");
		        		}
		        		xmlBuilder.append("</theme>");
		        	}
		            break;  
		        case 1: // 主题ID列表
		        	xmlBuilder.append("<currenttheme>").append(themeList.getName()).append("</currenttheme>\n");
		        	// Counts the loaded ThemeInfo entries; for example, three theme rows give
		        	// <count>3</count>.
		        	xmlBuilder.append("<count>").append(themeList.getThemes().size()).append("</count>\n");
		        	xmlBuilder.append("<themelist>\n");
		        	themes = themeList.getThemes(); 
		        	for(Object theme : themes){
		        		ThemeInfo themeInfo = (ThemeInfo)theme;
		        		xmlBuilder.append("<id>").append(themeInfo.getThemeId()).append("</id>\n");
		        	}
		        	xmlBuilder.append("</themelist>\n");
		            break;  
		        case 2: // 备份指定主题
		        	themes = themeList.getThemes(); 
		        	ThemeInfo themeInfo = null;
		        	for(Object theme : themes){
		        		// Exact, case-sensitive match against the loaded theme ids.
		        		if(themeId.equals(((ThemeInfo)theme).getThemeId())){
		        			themeInfo = (ThemeInfo)theme;
		        			break;
		        		}
		        	}
		        	int type = themeInfo.getSortOrder();
	        		if(isSupportedType(type)){
	        			themeInfo.setDescription(getThemeTypeName(type));
	        			loadThemeIcons(themeInfo,themeInfo.getThemeId(),type);		        			
	        		}
	        		xmlBuilder.append("<theme id=\"").append(URLEncoder.encode( themeInfo.getThemeId(), "utf-8")).append("\">\n");
	        		xmlBuilder.append("<name>").append(XmlUtils.escape(themeInfo.getName())).append("</name>\n");
	        		xmlBuilder.append("<en_name>").append(XmlUtils.escape(themeInfo.getAuthor())).append("</en_name>\n");
	        		xmlBuilder.append("<ext>").append(themeInfo.getSortOrder() == 0 ? "apt" : "apk").append("</ext>\n");
	        		xmlBuilder.append("<version>").append(XmlUtils.escape(themeInfo.getDescription())).append("</version>\n");
	        		xmlBuilder.append("<textsize>").append(themeInfo.getDownloadCount()).append("</textsize>\n");
	        		xmlBuilder.append("<textcolor>").append(XmlUtils.escape(themeInfo.getPreview())).append("</textcolor>\n");
	        		xmlBuilder.append("<textbackcolor>").append(XmlUtils.escape(themeInfo.getIcon())).append("</textbackcolor>\n");
	        		xmlBuilder.append("<ptextsize>").append(themeInfo.getStatus()).append("</ptextsize>\n");
	        		xmlBuilder.append("<ptextcolor>").append(XmlUtils.escape(themeInfo.getThumbnail())).append("</ptextcolor>\n");
	        		xmlBuilder.append("<ptextbackcolor>").append(XmlUtils.escape(themeInfo.getFileName())).append("</ptextbackcolor>\n");
	        		xmlBuilder.append("<wallpaper>").append(XmlUtils.escape(themeInfo.getPath())).append("</wallpaper>\n");
	        		xmlBuilder.append("<pwallpaper>").append(XmlUtils.escape(themeInfo.getDate())).append("</pwallpaper>\n");
	        		
	        		List keyConfigs = themeInfo.getItems(); 
	        		for(Object item : keyConfigs){
	        			KeyConfig keyConfig = (KeyConfig)item;
	        			xmlBuilder.append("<keyconfig>\n");
	        			xmlBuilder.append("<appid>").append(keyConfig.getAppId()).append("</appid>\n");
	        			xmlBuilder.append("<icon>").append(keyConfig.getIcon()).append("</icon>\n");
	        			xmlBuilder.append("</keyconfig>\n");
	        		}
	        		xmlBuilder.append("</theme>\n");
		            break;  
		    } 
		    xmlBuilder.append("</themeinfo>");
		    File file = new File(fileName);
		    File dir = file.getParentFile();
		    // Creates missing parent directories so that the FileOutputStream can open the target
		    // path.
		    if(!dir.exists()){
		    	dir.mkdirs();
		    }
			outputStream = new FileOutputStream(file);
			outputStream.write(xmlBuilder.toString().getBytes());
			outputStream.flush();
		}
		catch (Exception e)
		{
			Log.v("ThemeAssitManager", "persisToXml fail: Exception");
			throw new RuntimeException(e);
		}
		finally
		{
			// A close failure is only logged, so an exception already thrown from the try block is
			// what propagates.
			if(outputStream != null){
				try
				{
					outputStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.v("ThemeAssitManager", "persisToXml close fail: Exception");
				}
			}
		}
	}
	
}
