/*
 * Downloads the hot-software list as JSON text, turns each entry under result.data into a
 * HotSoftInfo, and caches single images on disk. The public fetchFailed flag records whether the
 * last fetch came back empty.
 */
package com.nd.android.pandahome2.hotsoft;

import com.nd.android.pandahome2.PandaLog;
import com.nd.android.util.AppUtil;
import com.nd.android.util.JsonParser;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HotSoftRemoteLoader {
	public static boolean fetchFailed = false;
	
	/**
	 * Missing keys become empty strings; the server key f_id maps to fid.
	 */
	private static HotSoftInfo toHotSoft(JsonParser json) {
		HotSoftInfo hs = new HotSoftInfo();
		hs.setFid(json.getString("f_id", ""));
		hs.setTitle(json.getString("title", ""));
		hs.setIconUrl(json.getString("iconurl", ""));
		hs.setMarketUrl(json.getString("marketurl", ""));
		hs.setDownloadUrl(json.getString("downloadurl", ""));
		return hs;
	}
	
	public static List loadHotSofts(int sdkver) {
		List result = new ArrayList();
		
		try {
			String jsonStr = AppUtil.fetchUrlContent("http://hotsoft.example/data/TodayHotSofts.xml", "utf-8");    		
    		// An empty response sets fetchFailed and returns an empty list; an exception thrown by
    		// the fetch itself leaves the flag unchanged.
    		if (StringUtils.isEmpty(jsonStr)) {
    			fetchFailed = true;
    			return result;
    		}
    		
  		  	fetchFailed = false;
  		  	JsonParser json = JsonParser.parse(jsonStr, null); 
  		  	
  		  	json = json.getObject("result"); 
  		  	json = json.getObject("data"); 

  		  	// Each array element is cast to JsonParser; a parse or cast error is logged, and the
  		  	// items already added are still returned.
  		  	Vector softs = json.getArray();
  		  	for (int i = 0; i < softs.size(); i++) {
  		  		json = (JsonParser)softs.get(i);
  		  		HotSoftInfo appinfo = toHotSoft(json);
  		  		result.add(appinfo);
  		  	}
		} catch (Exception e) {
			PandaLog.error("HotSoftRemoteLoader", e.toString());
			e.printStackTrace();
		}
		
		return result;
	}	
	
	public static void downloadToCache(String url, String targetDir) {	  
		File dir = new File(targetDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		String image = AppUtil.buildImageCacheName(url, targetDir);
		File imagefile = new File(image);
		// An existing cache file is never downloaded again, so its content stays as first fetched.
		if (!imagefile.exists()) {
			AppUtil.downloadImage(url, image);
		}
	}
}
