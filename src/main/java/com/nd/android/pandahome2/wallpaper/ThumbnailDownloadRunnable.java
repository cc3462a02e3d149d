/*
 * Fills in local preview files for a list of online wallpapers. For each item with a preview URL
 * it computes the cache file path and reuses the file if present, otherwise it downloads the file.
 * It sets the item's temp URI when the file is there. After each download attempt it posts 10001
 * so the grid redraws with the new thumbnail.
 */
package com.nd.android.pandahome2.wallpaper;

import android.net.Uri;

import com.nd.android.util.FileUtil;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

class ThumbnailDownloadRunnable implements Runnable {
    final WallPaperOnlineActivity activity;
    private final List wallpapers;   

    ThumbnailDownloadRunnable(WallPaperOnlineActivity wallpaperonlineactivity, List list) {
        activity = wallpaperonlineactivity;
        wallpapers = list;
    }

    public void run() {
        String cachePath = WallPaperUtils.getCachePath();
        
    	Iterator iterator = wallpapers.iterator();
        do {
            if (!iterator.hasNext())
                break;
            WallPaperVO wallpaper = (WallPaperVO)iterator.next();
            URL previewUrl = wallpaper.getPreviewUrl();
            if (previewUrl != null && previewUrl.toString().trim().length() != 0) {
            	// Example: a preview URL ending in /pics/abc.jpg maps to cachePath + "/abc.jpg".
            	// The slash is added because getCachePath returns a path without a trailing
            	// separator.
            	String fileName = WallPaperUtils.getFileName(previewUrl.toString(), true);
            	String filePath = (new StringBuilder(String.valueOf(cachePath)))
            			.append("/").append(fileName).toString();
            	
                if (FileUtil.fileExists(filePath)) {
                    wallpaper.setTempUri(Uri.parse(filePath));
                    // Cache hits post no 10001 message; only download attempts do.
                    continue;
                }
                
                if (WallPaperUtils.downloadWallpaper(previewUrl, fileName, cachePath)) {
                    wallpaper.setTempUri(Uri.parse(filePath));
                }
                
                // Sent whether or not the download succeeded.
                activity.handler.sendEmptyMessage(10001);
            }
        } while(true);
    }
}
