/*
 * Static helpers behind the wallpaper screens for local storage, online listing and downloading.
 * Local wallpapers come from two folders on external storage, seeded by exporting bundled
 * drawables, and become WallpaperLocationVO items kept in the static wallpapers list. Online data
 * arrives as XML: parseWallpapers reads a wallpaper page from a stream and loadCategories fetches
 * the category list itself. downloadWallpaper fetches single files into the cache folder that
 * parseWallpapers has already pointed each item's temp URI at. Most failures are caught and
 * reported as null or false.
 */
package com.nd.android.pandahome2.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.FileModifiedComparator;
import com.nd.android.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Referenced classes of package com.nd.android.pandahome2.wallpaper:
//            ImageFileFilter, WallPaperVO, WallpaperLocationVO, 
//            WallPaperCategoryVO

public class WallPaperUtils {
	
    public WallPaperUtils()
    {
    }

    /**
     * Shared by both listImages calls in loadLocalWallpapers, so only image files are collected.
     */
    private static FileFilter imageFilter = new ImageFileFilter();
    /**
     * Replaced by a new list on every loadLocalWallpapers call, and earlier callers keep the old
     * list object.
     */
    public static List wallpapers;


    /**
     * Creates the preview cache folder on demand and returns its absolute path. java.io.File drops
     * the trailing slash, so callers append "/" before a file name.
     */
    public static String getCachePath() {
    	String tPath = "/sdcard/PandaHome2/caches/wallpaper/";
    	return ensureDirectory(tPath);
    }
    
    /**
     * Get the real cache path for wallpaper.
     * @return Local wallpaper cache directory.
     */
    public static String getRealCachePath() {
    	String tPath = "/sdcard/PandaHome2/caches/wallpaper/wpreal/";
    	return ensureDirectory(tPath);
    }
    
    /**
     * Creates the folder and any parents when it is missing or is a plain file, then returns its
     * absolute path. The path is returned whether or not mkdirs succeeded, and null comes back
     * only when an exception is thrown.
     */
    public static String ensureDirectory(String path) {
        String retVal = null;
        File fileDir = new File(path);
        try {
        	// create cache path
            if (!fileDir.exists() || !fileDir.isDirectory()) {
                fileDir.mkdirs();
            }
            retVal = fileDir.getAbsolutePath();
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        
		return retVal;
    }
    
    
    /**
     * Returns the part from the last dot, dot included: "a.b.jpg" gives ".jpg". A name with no dot
     * makes lastIndexOf return -1, and substring throws.
     */
    public static String getFileExtension(String fileName) {
    	return fileName.substring(fileName.lastIndexOf("."));
    }
    
   public static String getFileName(String fileUrl, boolean incExt) {
		return incExt ? fileUrl.substring(fileUrl.lastIndexOf("/") + 1) :
			fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.lastIndexOf("."));
	}
   
   public static void exportDefaultWallpapers(Context ctx) {
		try {
			
			// Each name serves as both a drawable resource name and the output file name.
			String [] images = {"default_theme_wallpaper", "wallpaper_2", "wallpaper_3", "wallpaper_4", "wallpaper_5", "wallpaper_6", "wallpaper_7"};
			
			Resources res = ctx.getResources();
			String pkName = ctx.getPackageName();
			
			for (String name : images) {
				File file = new File(
						"/sdcard/PandaHome2/Pictures/" + name + ".jpg");
				// Existing files are never overwritten, so a name is exported only while its file
				// is absent.
				if (!file.exists()) {
					int resId = res.getIdentifier(name, "drawable", pkName);
					// getIdentifier returns 0 when no such drawable exists, and that name is
					// skipped.
					if (resId != 0) {
						Drawable tDrawable = res.getDrawable(resId);
						Bitmap wpBitmap = BitmapUtils
								.drawableToBitmap(tDrawable);
						BitmapUtils.saveBitmapAsJpeg(wpBitmap, file
								.getAbsolutePath());
						// The drawable and the converted bitmap are both recycled right after
						// saving, freeing their pixel memory before the next image.
						BitmapUtils.recycleDrawable(tDrawable);
						wpBitmap.recycle();
					}
				}
			}
			
		} catch (Exception ex) {
			// Any failure stops the remaining exports and is logged as a warning, not thrown, so
			// the caller still goes on to list local wallpapers.
			Log.w("com.nd.android.pandahome2", "Wallpaper export failed.", ex);
		}
	}
    
    /**
     * Returns null when the path is not a directory, and a null filter lists every entry.
     */
    public static File[] listImages(String directory, FileFilter fileFilter) {
		File fileDir =new File(directory);
		File[] retVal = null;
		if (fileDir.isDirectory()) {
			if (fileFilter != null) {
				retVal = fileDir.listFiles(fileFilter);
			} else {
				retVal = fileDir.listFiles();
			}
		}
		return retVal;
	}
	
	public static List loadLocalWallpapers(Context context) {
		
		// Export runs first so the bundled defaults are on disk before the Pictures folder is
		// listed.
		exportDefaultWallpapers(context);
		
		File [] localPicDs = listImages("/sdcard/PandaHome2/Pictures/", imageFilter);
		// Each folder is sorted on its own with FileModifiedComparator and the two are not merged,
		// so all Pictures entries come before all custom ones.
		if (localPicDs != null)
			Arrays.sort(localPicDs, new FileModifiedComparator());
		File [] customPicDs = listImages("/sdcard/wallpaper/", imageFilter);
		if (customPicDs != null)
			Arrays.sort(customPicDs, new FileModifiedComparator());
		
		wallpapers = new ArrayList();
		
		if (localPicDs != null) {
			for (int i = 0; i < localPicDs.length; i++) {
				String resName = getFileName(localPicDs[i].getAbsolutePath(), false);
				// Strips an "@" and the letters and digits after it from Pictures names, so
				// "beach@hd" becomes "beach". Custom-folder names are kept as they are.
				resName = resName.replaceAll("@([a-zA-Z0-9])*", "");
				WallpaperLocationVO wpl = new WallpaperLocationVO();
				wpl.setLocationId(resName);
				wpl.setLocationUri(Uri.parse(localPicDs[i].getAbsolutePath()));
				wallpapers.add(wpl);
			}
		}
		
		if (customPicDs != null) {
			for (int i = 0; i < customPicDs.length; i++) {
				String resName = getFileName(customPicDs[i].getAbsolutePath(), false);
				WallpaperLocationVO wpl = new WallpaperLocationVO();
				wpl.setLocationId(resName);
				wpl.setLocationUri(Uri.parse(customPicDs[i].getAbsolutePath()));
				wallpapers.add(wpl);
			}
		}
		
		return wallpapers;
	}
    /**
     * Builds WallPaperVO items from the item children of the first data element. Returns null for
     * a null stream, for zero items, or when anything throws, in which case items already parsed
     * are dropped too. A non-null stream is closed in finally, including on the early return.
     */
    public static List parseWallpapers(InputStream xmlStream) {
        List list = null;
        if (xmlStream != null) {
        	DocumentBuilderFactory documentBuilderFactory;
        	
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
            	DocumentBuilder docBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = docBuilder.parse(xmlStream);
                NodeList nl = ((Element)document.getDocumentElement()
                		.getElementsByTagName("data").item(0))
                		.getElementsByTagName("item");
                
                int l = nl.getLength();
                if (l == 0)
                    return null;
                
                list = new ArrayList();
                // Every item needs id, name, postersUrl, previewUrl, downloadUrl, downloads and
                // size elements with text, and a missing one throws and fails the whole parse.
                // Only author may be empty, which gives "".
                for (int i = 0; i < l; i++) {
                	Element node = (Element) nl.item(i);
                	
                	NodeList nodeId = node.getElementsByTagName("id");
                	NodeList nodeName = node.getElementsByTagName("name");
                	NodeList nodePageURL = node.getElementsByTagName("postersUrl");
                	NodeList nodePreviewUrl = node.getElementsByTagName("previewUrl");
                	NodeList nodeDownloadUrl = node.getElementsByTagName("downloadUrl");
                	NodeList nodeAuthor = node.getElementsByTagName("author");
                	NodeList nodeDownloads = node.getElementsByTagName("downloads");
                	NodeList nodeSize = node.getElementsByTagName("size");
                	
                	
                	
                	Node nId = nodeId.item(0);
                	Node nName = nodeName.item(0);
                	Node nPageUrl = nodePageURL.item(0);
                	Node nPreviewUrl = nodePreviewUrl.item(0);
                	Node nDownUrl = nodeDownloadUrl.item(0);
                	Node nAuthor = nodeAuthor.item(0);
                	Node nDownloads = nodeDownloads.item(0);
                	Node nSize = nodeSize.item(0);
                	
                	String id = nId.getFirstChild().getNodeValue();
                	String pageUrl = nPageUrl.getFirstChild().getNodeValue();
                	String previewUrl = nPreviewUrl.getFirstChild().getNodeValue();
                	String downloadUrl = nDownUrl.getFirstChild().getNodeValue();
                	String author = nAuthor.getFirstChild() == null ? "" : nAuthor.getFirstChild().getNodeValue();
                	String downloads = nDownloads.getFirstChild().getNodeValue();
                	// Size is integer-divided by 1000 and labelled K, so "254321" becomes "254K".
                	// Non-numeric text throws.
                	String size = String.valueOf(Integer.parseInt(nSize.getFirstChild().getNodeValue()) / 1000) + "K";
                	
                	WallPaperVO wp = new WallPaperVO();
                	wp.setSourceId(id);
                	wp.setName(nName.getFirstChild().getNodeValue());
                	if (pageUrl != null && pageUrl.trim().length() != 0)
                		wp.setPageUrl(new URL(pageUrl.trim()));
                	else
                		wp.setPageUrl((URL)null);
                	if (downloadUrl != null && downloadUrl.trim().length() != 0) // 初期化网络图片URL地址
                		wp.setDownloadUrl(new URL(downloadUrl));
                	else
                		wp.setDownloadUrl((URL)null);
                	if (previewUrl != null && previewUrl.trim().length() != 0)
                		wp.setPreviewUrl(new URL(previewUrl));
                	else
                		wp.setPreviewUrl((URL)null);
                	// Author, download count and size label are stored in the category, resolution
                	// and description fields.
                	wp.setCategory(author);
                	wp.setResolution(downloads);
                	wp.setDescription(size);
             
                	// The temp URI is set from the cache path and preview file name whether or not
                	// the file exists yet. ThumbnailDownloadRunnable later downloads to that same
                	// path, and the adapter checks for the file before showing it.
                	String preCachePath = WallPaperUtils.getCachePath();
	
                	URL previewUrl1 = wp.getPreviewUrl();
                    if (previewUrl1 != null && previewUrl1.toString().trim().length() != 0) {
                    	String fileName = WallPaperUtils.getFileName(previewUrl1.toString(), true);
                    	String filePath = (new StringBuilder(String.valueOf(preCachePath))).append("/").append(fileName).toString();
                    	wp.setTempUri(Uri.parse(filePath));
                    }
                    
                	list.add(wp);
                }
            } catch (Exception e) {
            	e.printStackTrace();
            	list = null;
            } finally {
            	if (xmlStream != null)
            		try {
            			xmlStream.close();
            		} catch (Exception e) {
            			
            		}
            }
        }
        return list;
    }

    /**
     * Fetches the category XML over HTTP on the calling thread. The result starts with a synthetic
     * "all" category with id 0, followed by one entry per server item. Any network, parse or
     * number failure returns null, losing the "all" entry as well. An opened connection is
     * disconnected in finally.
     */
    public static List loadCategories(Context context) {
    	
    	
        List list = null;
       
       	DocumentBuilderFactory documentBuilderFactory;
            	
        documentBuilderFactory = DocumentBuilderFactory.newInstance();
        HttpURLConnection connection = null;
        try {
            DocumentBuilder docBuilder = documentBuilderFactory.newDocumentBuilder();
            URL catUrl = new URL("http://wallpapers.example/Pic.ashx/CateList");
            connection = (HttpURLConnection)catUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
        	Document document = docBuilder.parse(connection.getInputStream());
            Element e = document.getDocumentElement();
            NodeList nl = ((Element)e.getElementsByTagName("data").item(0))
            		.getElementsByTagName("item");
            list = new ArrayList();
            
            WallPaperCategoryVO catAll = new WallPaperCategoryVO();
            catAll.setId(0);
            String allTag = context.getResources().getString(R.string.panda_wallpaper_kind_all);
            catAll.setName(allTag);
            list.add(catAll);
        	
            for (int i = 0; i < nl.getLength(); i++) {
            	WallPaperCategoryVO cat = new WallPaperCategoryVO();
            	e = (Element)nl.item(i);
            	NodeList nodeCateId = e.getElementsByTagName("cateid");
            	NodeList nodeCateName = e.getElementsByTagName("catename");
            	NodeList nodeCateCount = e.getElementsByTagName("catecount");
            	 
            	Node nCateId = nodeCateId.item(0);
            	Node nCateName = nodeCateName.item(0);
            	Node nCateCount = nodeCateCount.item(0);
            	
            	String cateid = nCateId.getFirstChild().getNodeValue();
            	String cateName = nCateName.getFirstChild().getNodeValue();
            	String cateCount = nCateCount.getFirstChild().getNodeValue();
            	// cateid must be an integer string, while catecount stays text.
            	cat.setId(Integer.parseInt(cateid));
                cat.setName(cateName);
                cat.setWallpaperCount(cateCount);
                list.add(cat);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	list = null;
        } finally {
        	if (connection != null)
        		connection.disconnect();
        }
    	
        return list;
    }
    
    /**
     * Deletes a file, or a directory tree depth first, removing children before their parent
     * because File.delete fails on a non-empty directory. Each call catches and prints its own
     * exceptions, so they do not propagate.
     */
    public static void deleteRecursively(String fileName)
    {
        File file = new File(fileName);
       try{
        if(file.isDirectory())
        {
            File afile[] = file.listFiles();
            if(afile != null && afile.length > 0) {
                for (File child : afile) {
                    deleteRecursively(child.getAbsolutePath());
                }
            } else if(afile == null || afile.length == 0) {
                file.delete();
            }
        }
        // Runs for plain files and for directories after their children have been handled.
        file.delete();
      }catch (Exception e) {
		e.printStackTrace();
	}
    }
    
    /**
     * Downloads one file into directoryName and returns true once it has been copied and renamed.
     * The body goes to "<name>.temp" first, so a file under the final name appears only after a
     * full copy, and existence checks such as ThumbnailDownloadRunnable's do not see a
     * half-written file. Returns false for a null URL or folder, when the temp file already
     * exists, or on any exception, which also deletes the temp file.
     */
    public static boolean downloadWallpaper(URL wallpaperURL, String wallpaperName, String directoryName) {
        BufferedInputStream bis = null;
        String tempFileName = "";
        if (wallpaperURL == null || directoryName == null)
        	return false;
        try {
        	// A null name is taken from the last part of the URL.
        	if (wallpaperName == null)
        		wallpaperName = FileUtil.getFileName(wallpaperURL.toString(), true);
            
            tempFileName =  (new StringBuilder(String.valueOf(wallpaperName))).append(".temp").toString();
            File tFile = new File ((new StringBuilder(String.valueOf(directoryName)))
            				.append("/").append(tempFileName).toString());
            if (tFile.exists()) {
            	return false;
            }
            
            URLConnection uConn = wallpaperURL.openConnection();
            
            // Only the connect step has an 8 second limit, and no read timeout is set here.
            uConn.setConnectTimeout(8000);
            // Sends a fixed browser-style User-Agent header.
            uConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            
            InputStream is = uConn.getInputStream();
            
            // For a gzip Content-Encoding, the body is read through a GZIPInputStream wrapped
            // around getInputStream.
            if ((uConn.getContentEncoding() != null) && (uConn.getContentEncoding()).equalsIgnoreCase("gzip")) {
            	is = 
            		new GZIPInputStream(uConn.getInputStream());
            }
            
            byte[] buffer = new byte[256];
            int read = 0;
            OutputStream fos = new FileOutputStream(tFile);
            try {
                while (((read = is.read(buffer)) != -1)) {
                	fos.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed even when the copy fails, and each close has its own try
                // so one failure does not skip the other.
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // the temp file gets its final name once the copy ends
            FileUtil.renameFile((new StringBuilder(String.valueOf(directoryName))).append("/").append(tempFileName).toString(), 
        			(new StringBuilder(String.valueOf(directoryName))).append("/").append(wallpaperName).toString());
          return true;
  
        } catch (Exception ex) {
        	ex.printStackTrace();
        	// Removes a partly written temp file so the next attempt is not stopped by the exists
        	// check above.
        	File tFile = new File ((new StringBuilder(String.valueOf(directoryName)))
    				.append("/").append(tempFileName).toString());
            if (tFile.exists())
            	FileUtil.deleteFile(tFile.getAbsolutePath());
        	return false;
        }finally
        {
            try
            {
                if(bis != null)
                    bis.close();
            }
            catch(Exception exception2)
            {
                exception2.printStackTrace();
            }
        }
        
    }
    
	/**
	 * Shows popupView as its own wrap-content, translucent window of the attached-dialog type,
	 * with flags to show over the lock screen and keep the screen on. It stays until removed with
	 * removeView, as DismissPopupListener and PopupAnimationListener do.
	 */
	public static void addPopupView(View popupView, WindowManager wm) {
		WindowManager.LayoutParams paParams =
    		new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
    				WindowManager.LayoutParams.WRAP_CONTENT);
    paParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    paParams.format = PixelFormat.TRANSLUCENT;
    paParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    wm.addView(popupView, paParams);
	}
	
	/**
	 * True only when there is an active network that reports itself connected, and null active
	 * info means no network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		return activeNetInfo != null && activeNetInfo.isConnected();
	}
}
