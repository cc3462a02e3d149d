/*
 * Export writes a zip with two XML entries: panda_config.xml holds the export time, and
 * panda_data.xml holds launcher items, dockbar items, dockbar shortcuts, dockbar settings, screen
 * preferences, the quick lookup state and the text style. exportBackup sets exportDate first, then
 * writeConfigEntry writes the config entry, then buildDataXml fills dataXml for the second entry.
 * Import unzips that file into a new timestamped recovery folder, parses panda_data.xml through
 * LayoutXmlCodec and hands each part to LauncherDataManager. appContext, zipOut, exportDate and
 * success are static, so every instance shares them, and each constructor call replaces the
 * context.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.pandahome2.model.QuickLookupConfig;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.model.ViewState;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.util.ZipUtils;
import com.nd.android.util.FileUtil;
import com.nd.android.util.StringUtils;
import com.nd.android.util.xml.tree.error.XmlParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the launcher layout and settings to a zip and restores them from it. The buffers are only
 * ever appended to, so use a new instance for each export, as BackupExportClickListener does.
 */
public class BackupManager {
	/**
	 * Static and overwritten by every constructor; buildDataXml reads preferences and launcher
	 * data through it.
	 */
	private static Context appContext = null;
	/**
	 * Outcome of the most recent export, which exportBackup also returns.
	 */
	public static boolean success = true;
	private StringBuffer dataXml = new StringBuffer();
	private StringBuffer configXml = new StringBuffer();
	private static String exportDate = "";
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Open only inside exportBackup's try block; writeConfigEntry writes to it, so it must not be
	 * called outside that window.
	 */
	private static ZipOutputStream zipOut;
	private static StringBuffer exportBuffer;
	
	public BackupManager( Context context ) {
		appContext = context;
	}
	
	private void buildDataXml()
	{
		// When a key is absent, the defaults are 3 screens, default screen 1 and prompt state 1.
		SharedPreferences preference = appContext.getSharedPreferences("config", Context.MODE_PRIVATE );
		int screenNumber = preference.getInt("screen_number", 3);
		int defaultScreen = preference.getInt("default_screen", 1);
		int screenPromptState = preference.getInt("screen_prompt_state", 1);
		
		
		LauncherDataManager dataManager = new LauncherDataManager( appContext );
		List<Map<String, Object>> favItems = dataManager.loadLauncherItems();
		
		List<Map<String, Object>> dockbarItems = dataManager.loadDockbarItems();
		
		List<Map<String, Object>> dockbarApps = dataManager.loadDockbarShortcuts();
		
		ViewState dockViewState = dataManager.loadDockbarSettings();
		
		// The layout sections come already rendered from LayoutXmlCodec and go in the order
		// favorites, dockbars, dockbar apps, ahead of the screen and textstyle blocks;
		// importBackup reads this file back with LayoutXmlCodec.parseLayout.
		String favoritesXml = LayoutXmlCodec.toFavoritesXml( favItems );
		String dockbarXml = LayoutXmlCodec.toDockbarsXml( dockbarItems, dockViewState );
		String dockbarAppsXml = LayoutXmlCodec.toDockbarAppsXml( dockbarApps );
		
		dataXml.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
		dataXml.append( "<data-config version=\"1.0\">\n" );
		dataXml.append( favoritesXml );
		dataXml.append( dockbarXml );
		dataXml.append( dockbarAppsXml );
		
		dataXml.append( "<screen>\n" );
		dataXml.append( "<screenCount>" + screenNumber + "</screenCount>\n" );
		dataXml.append( "<defaultScreen>" + defaultScreen + "</defaultScreen>\n" );
		dataXml.append( "<screenPromptState>" + screenPromptState + "</screenPromptState>\n" );
		
		QuickLookupConfig lookupConfig = QuickLookupConfig.getInstance( appContext );
		int quickSearchState = lookupConfig.getQuickLookup();
		dataXml.append( "<quickSearchState>" + quickSearchState + "</quickSearchState>\n" );
		
		dataXml.append( "</screen>\n" );
		
		TextStyle textStyle = ThemeConfigManager.getInstance().getConfig();
		dataXml.append( "<textstyle>\n" );
		// Element names do not all match field names: backColor holds backgroundColor, textDisplay
		// holds lineSpacing, and the p-prefixed tags hold the selected variants.
		dataXml.append( "<textColor>" + textStyle.textColor + "</textColor>\n" );
		dataXml.append( "<backColor>" + textStyle.backgroundColor + "</backColor>\n" );
		dataXml.append( "<textSize>" + textStyle.textSize + "</textSize>\n" );
		dataXml.append( "<textDisplay>" + textStyle.lineSpacing + "</textDisplay>\n" );
		dataXml.append( "<textFont>" + textStyle.fontName + "</textFont>\n" );
		dataXml.append( "<pTextColor>" + textStyle.selectedTextColor + "</pTextColor>\n" );
		dataXml.append( "<pTextSize>" + textStyle.selectedTextSize + "</pTextSize>\n" );
		dataXml.append( "<pTextDisplay>" + textStyle.selectedLineSpacing + "</pTextDisplay>\n" );
		dataXml.append( "<pTextFont>" + textStyle.selectedFontName + "</pTextFont>\n" );
		dataXml.append( "</textstyle>\n" );
		
		dataXml.append( "</data-config>" );
	}
	
	/**
	 * Writes the config entry first in the zip. It contains only the exportDate set earlier by
	 * exportBackup, encoded with the platform default charset of getBytes().
	 */
	private void writeConfigEntry() throws IOException
	{
		configXml.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
		configXml.append( "<config version=\"1.0\">\n" );
		configXml.append( "\t<exportDate>" + exportDate + "</exportDate>\n" );
		configXml.append( "</config>" );
		
		ZipEntry entry = new ZipEntry( "panda_config.xml" );
		zipOut.putNextEntry( entry );
		zipOut.write( configXml.toString().getBytes() );
		zipOut.closeEntry();
	}
	
	/**
	 * 备份
	 * @return 备份的结果
	 */
	public boolean exportBackup() {
		Long startTime = System.currentTimeMillis();
		// buildTimestamp sleeps about a second, so every export takes at least that long before
		// writing starts.
		exportDate = buildTimestamp();
		String tempPathName = "/sdcard/PandaHome2/Backup/pandahome2_config";
		File tempFile = new File( tempPathName );
		// Only one backup is kept; an earlier file at this path is removed before the new one is
		// written.
		if ( tempFile.exists() ) {
			tempFile.delete();
		}
		
		//如果备份文件夹不存在，则新建该文件夹
		FileUtil.createDirectory( "/sdcard/PandaHome2/Backup/" );
		
		try
		{
			// An exception anywhere in the block, including one from buildDataXml while it reads
			// settings, sets success to false and prints the trace; whatever was already written
			// stays in the file.
			zipOut = new ZipOutputStream( new FileOutputStream( tempPathName ) );
			writeConfigEntry();
			
			buildDataXml();
			ZipEntry entry = new ZipEntry( "panda_data.xml" );
			zipOut.putNextEntry( entry );
			zipOut.write( dataXml.toString().getBytes() );
			zipOut.closeEntry();
			Long endTime = System.currentTimeMillis();
			System.out.println( "exportDataExcludeTheme use time:" + ( endTime - startTime ) );
			success = true;
		}
		catch (Exception e)
		{
			success = false;
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// Closes the stream whether writing succeeded or not; a failure to close also
				// makes the result false. Resetting zipOut to null keeps the next export from
				// seeing a stale stream.
				if ( zipOut != null ) {
					zipOut.close();
				}
				zipOut = null;
				exportBuffer = null;
			}
			catch (IOException e)
			{
				success = false;
				e.printStackTrace();
			}
		}
		
		return success;
	}
	
	/**
	 * Returns false and changes nothing if there is no backup file, and throws StatusException(1)
	 * when the SD card is not mounted. Otherwise it restores everything and returns true. It uses
	 * PandaAppUtils.getAppContext() instead of the constructor's context, so setAppContext must
	 * have been called first.
	 */
	public boolean importBackup() throws StatusException, XmlParseException
	{
		//判断备份文件是否存在
		String filePath = "/sdcard/PandaHome2/Backup/pandahome2_config";
		File file = new File( filePath );
		boolean exist = file.exists();
		
		if ( exist ) //文件存在，则进行备份恢复操作
		{
			//创建以当前所用的时间为名称的文件夹
			String recoverPathName = null;
			// A new folder name is made on each call, so recovery folders pile up rather than
			// being overwritten; buildTimestamp also adds about a second of delay here.
			recoverPathName = "pandahome2_config" + buildTimestamp();
			String dirPath = "/sdcard/PandaHome2/Recover/" + recoverPathName + "/";
			FileUtil.createDirectory( "/sdcard/PandaHome2/Recover/" );
			
			if ( !StringUtils.isSdCardMounted() ) {
				throw new StatusException( 1 );
			}
			
			//解压备份文件到恢复所用文件夹
			ZipUtils.unzip( "/sdcard/PandaHome2/Backup/pandahome2_config", dirPath, true );
			
			// The result keys line up with what buildDataXml writes: favList for favorites,
			// sliderList for dockbars, sliderAppList for dockbar apps, screen for the screen
			// block, dockbarStyle for the dock view state, and textStyle. A missing key yields
			// null, which is passed straight to the save calls.
			Map<String, Object> result = LayoutXmlCodec.parseLayout( dirPath + "panda_data.xml" );
			List<Map<String, Object>> favList = (List<Map<String, Object>>) result.get( "favList" );
			List<Map<String, Object>> sliderList = (List<Map<String, Object>>) result.get( "sliderList" );
			List<Map<String, Object>> sliderAppList = (List<Map<String, Object>>) result.get( "sliderAppList" );
			Map<String, Integer> screenConfig = (Map<String, Integer>) result.get( "screen" );
			ViewState sliderStyle = (ViewState) result.get( "dockbarStyle" );
			TextStyle textStyle = (TextStyle) result.get( "textStyle" );
			
			LauncherDataManager dataManager = new LauncherDataManager( PandaAppUtils.getAppContext() );
			dataManager.saveLauncherItems( favList );
			dataManager.saveDockbarItems( sliderList );
			dataManager.saveDockbarShortcuts( sliderAppList );
			dataManager.applyConfig( screenConfig );
			dataManager.saveDockbarSettings( sliderStyle );
			dataManager.applyTheme( textStyle );
			return true;
			
		}			
		return false;
	}
	
	public String buildTimestamp()
	{
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND); 
        
        try
        {
        	// 暂停线程约1秒，使相邻两次生成的时间戳不同
        	Thread.sleep( 1050 );
        }
        catch ( Exception e )
        {}
        
        // Each field is added as its plain decimal value, with no padding or separators. For
        // example, hour 9, minute 5, second 30 gives "9530" at the end of the string.
        String timeStamp = "" + year + month + day + hour + minute + second;
        
        return timeStamp;
	}
}
