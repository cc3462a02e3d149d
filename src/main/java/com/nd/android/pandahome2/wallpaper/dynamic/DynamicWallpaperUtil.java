/*
 * Shared helpers for dynamic wallpapers: working out a wallpaper's state, formatting sizes,
 * parsing the server's XML list into WallpaperInfo2 objects, and installing, uninstalling or
 * deleting downloaded packages. States are -1 not downloaded, 0 downloading, 1 downloaded and 2
 * installed, while the list code shows 3 as a failed download. Parsing computes each item's state
 * through getDownloadStatus, which consults the package manager, the service's downloading map and
 * the SD card.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DynamicWallpaperUtil {
	
	/**
	 * Checks in a fixed order: an installed package named by the key gives 2; then an entry in the
	 * service's downloading map under the display name returns that entry's state; then an
	 * existing file at the source path, or at the cache path built from the preview URL when
	 * source is null, gives 1. Otherwise -1. A found file's absolute path is stored as the source.
	 */
	public static int getDownloadStatus(Context ctx, WallpaperInfo2 info) {
		
		PackageManager pks = ctx.getPackageManager();        
        ApplicationInfo ai = null;
        try { 
        	// An unknown package makes getApplicationInfo throw NameNotFoundException; the empty
        	// catch passes that case on to the next checks.
        	ai = pks.getApplicationInfo(info.getKey(), 0);
	        if (ai != null) {  
	        	return 2; // 已安装
	        }
        } catch (Exception e) {            
        }  
        
        //检查是否正在下载
        HashMap downloadMap = DynamicWallpaperDownloadService.getDownloadingMap();
        if (downloadMap != null) {
	        WallpaperInfo2 inProcessWallpaper = (WallpaperInfo2) downloadMap.get(info.getDisplayName());
	        if (inProcessWallpaper != null) {
	        	return inProcessWallpaper.getState();
	        }
        }
        
        String source = info.getSource();
        if (source == null ) {
        	source = "/sdcard/PandaHome2/caches/wallpaper/" + ImageUtils.getFileName(info.getPreviewUrl(), true);
        }
        File sourceFile = new File(source);
        if (sourceFile.exists()) {
        	info.setSource(sourceFile.getAbsolutePath());
        	return 1; // 已下载
        }

		return -1; // 未下载
	}
	
	/**
	 * Non-positive values give "0.0"; otherwise up to three fraction digits and no forced integer
	 * digit, so 2.5 gives "2.5" and 0.5 gives ".5".
	 */
	public static String formatDecimal(float value) {
		if (value <= 0) {
    		return "0.0";
    	}
    	String pattern = ".###";
    	DecimalFormat fmt = new DecimalFormat(pattern);
        
        return fmt.format(value);
	}
	
	public static boolean isChineseLocale(Context ctx) {
		Resources resource = ctx.getResources();
        Configuration config = resource.getConfiguration();
        String language = config.locale.getLanguage(); 
        
        return language.equals("zh");
	}
	
	public static List loadDownloadedList(Context ctx) {
		return DownloadHistory.loadDownloadedList(ctx);
	}
	
	public static List parseWallpaperList(InputStream inputStream, Context ctx) {
		 List xmlList = null;
	        
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE声明，防止外部实体注入；解析器不支持时忽略
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inputStream);
			Element root = dom.getDocumentElement();
			//取得所有item标签
			NodeList items = root.getElementsByTagName("item");
			int total = items.getLength();
			
			xmlList = new ArrayList<Object>();
			for(int i=0;i<total;i++) {
				
				Element entry = (Element)items.item(i);
				
				// Every item must contain each of these tags; a missing one makes item(0) null,
				// the next call throws, and the whole parse fails.
				Node node_title = entry.getElementsByTagName("f_id").item(0);
				
				Node node_marketurl = entry.getElementsByTagName("marketurl").item(0);
				Node node_menuitem = entry.getElementsByTagName("title").item(0);
				Node node_note = entry.getElementsByTagName("iconurl").item(0);
				Node node_img = entry.getElementsByTagName("downloadurl").item(0);
				Node node_url = entry.getElementsByTagName("previewurl").item(0);
				Node node_size = entry.getElementsByTagName("size").item(0);
				Node node_download = entry.getElementsByTagName("download").item(0);
				Node node_fee = entry.getElementsByTagName("fee").item(0);
				Node node_size2 = entry.getElementsByTagName("rate").item(0);
				Node node_pub_date = entry.getElementsByTagName("publishdate").item(0);
				
				String id = node_title.getFirstChild() == null ? "" : node_title.getFirstChild().getNodeValue();
				String key = node_marketurl.getFirstChild() == null ? "" : node_marketurl.getFirstChild().getNodeValue();
				String title = node_menuitem.getFirstChild() == null ? "" : node_menuitem.getFirstChild().getNodeValue();
				String icon = node_note.getFirstChild() == null ? "" : node_note.getFirstChild().getNodeValue();
				String previewUrl = node_img.getFirstChild() == null ? "" : node_img.getFirstChild().getNodeValue();
				String url = node_url.getFirstChild() == null ? "" : node_url.getFirstChild().getNodeValue();
				
				String siz = node_size.getFirstChild() == null ? "0" : node_size.getFirstChild().getNodeValue();
				// Keeps only the digits, so "1,234,567" becomes 1234567; text with no digits makes
				// parseLong throw.
				long size = siz == null ? 0 : Long.parseLong(siz.replaceAll("\\D", ""));
				String sizeValue = "0KB";
				if (StringUtils.isNotEmpty(siz)) {
					// Divides by 1000, not 1024: 1234567 gives 1234.567 KB, which is at least 1000
					// and becomes "1.235MB"; 512000 gives "512KB".
					float sizeF = (float)size/1000;
					if (sizeF >= 1000) {				//如果超过1MB
						sizeF = sizeF/1000;
						String value = DynamicWallpaperUtil.formatDecimal(sizeF);
						sizeValue = value.toString() + "MB";
					} else {
						int value = (int)sizeF;
						sizeValue = value + "KB";
					}
				}
				String count = node_download.getFirstChild() == null ? "" : node_download.getFirstChild().getNodeValue();
				
				String fee = node_fee.getFirstChild() == null ? "" : node_fee.getFirstChild().getNodeValue();
				boolean isDownloadable = true;
				
				// 费用为空或为“免费”时视为免费
				if (fee.length() != 0 && !fee.trim().equals(ctx.getString(R.string.dynamic_wallpaper_free))) {
					isDownloadable = false;
				} else {
					// A free item has its fee text replaced by the localized free label; a priced
					// item keeps its fee text and is marked not downloadable.
					fee = ctx.getString(R.string.dynamic_wallpaper_free);
				}
				String size2 = node_size2.getFirstChild() == null ? "" : node_size2.getFirstChild().getNodeValue();
				String pubDate = node_pub_date.getFirstChild() == null ? "" : node_pub_date.getFirstChild().getNodeValue();
				WallpaperInfo2 info = new WallpaperInfo2();
				info.setDisplayName(id);
				info.setKey(key);
				info.setTitle(title);
				info.setDescription(icon);
				info.setPreviewUrl(previewUrl);
				info.setUrl(url);
				info.setVersion(sizeValue);
				info.setSizeBytes(size);
				info.setCount(count);
				info.setAuthor(fee);
				info.setDownloadable(isDownloadable);
				// The rate text must be an integer; an empty rate makes parseInt throw and ends
				// the parse.
				info.setSize(Integer.parseInt(size2));
				info.setDate(pubDate);
				// Computed last, after key, display name and URLs are set, because
				// getDownloadStatus reads them.
				info.setState(DynamicWallpaperUtil.getDownloadStatus(ctx, info));
				
				xmlList.add(info);
	      	}
			
			//读取recordnum的值
			Node recordnum = root.getElementsByTagName("recordnum").item(0);
			String recordStr = recordnum.getFirstChild() == null ? "0" : recordnum.getFirstChild().getNodeValue();
			int record_number = Integer.parseInt(recordStr);
			// The document root must hold a recordnum element; its count is published through the
			// static WallpaperCounter.counter, and an empty element counts as 0.
			WallpaperCounter.counter = record_number;
			
			return xmlList;
			
		} catch(Exception e) {
			throw DynamicWallpaperUtil.<RuntimeException>sneakyThrow(e);
		} finally{
			try{
				// The stream is closed on success and on failure alike, so the caller must not
				// read from it afterwards.
				if(inputStream != null)
					inputStream.close();
			} catch(Exception e) {
			}
		}
	}
	
	/**
	 * The source path must be set. A missing file only shows a toast; otherwise the package
	 * installer is opened for the APK and its result comes back with reqCode.
	 */
	public static void installWallpaper(Activity activity, WallpaperInfo2 info, int reqCode) {
        File file = new File(info.getSource());
        if (!file.exists()) {
        	Toast.makeText(activity, activity.getString(R.string.dynamic_wallpaper_file_remove), Toast.LENGTH_SHORT).show();
        } else {
	        Uri uri = Uri.fromFile(new File(info.getSource()));
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setDataAndType(uri, "application/vnd.android.package-archive");
	        activity.startActivityForResult(intent, reqCode);
        }
	}
	
	public static void uninstallWallpaper(Activity activity, WallpaperInfo2 info, int reqCode) {
        // The key is used as the Android package name to uninstall.
        Uri packageUri = Uri.parse("package:" + info.getKey());
        activity.startActivityForResult(new Intent(Intent.ACTION_DELETE, packageUri), reqCode);
	}
	
	/**
	 * Takes a size in KB: 1536 gives "1.5MB", while below 1024 the value is truncated, so 500.7
	 * gives "500KB".
	 */
	public static String formatSize(float size) {
		return size >= 1024 ? formatDecimal(size / 1024) + "MB" : (int)size + "KB";
	}
	
	public static void deleteWallpaperFile(WallpaperInfo2 info) {
		String path = info.getSource();
		
		try {
			// The history entry goes first, so it is removed even if the file stays.
			DownloadHistory.removeFromHistory(info);
			
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	// 不声明受检异常而将其原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
