/*
 * Loads the today-hot list for TodayHotView4x3 and caches it on disk. With a null URL it reads the
 * cached data file, or a bundled asset when the cache is missing or empty. With a URL it fetches
 * over the network and records that URL as the view's current one. Non-empty content is parsed
 * into view.dataList and written to the cache; empty content deletes the cache file. Passes repeat
 * until the list is non-empty, after which icons are downloaded and 0 is sent, or until 10 seconds
 * pass, when -1 is sent.
 */
package com.nd.android.pandahome2.widget.todayhot;

import com.nd.android.util.AppUtil;
import com.nd.android.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class HotDataLoader implements Runnable {
    
    final TodayHotView4x3 view;
    private final String url;
    
    HotDataLoader(TodayHotView4x3 view, String url) {
        this.view = view;
        this.url = url;
    }
    
    @Override
    public void run() {
        // Message 1 makes HotViewHandler dismiss the popup and start the spinner before any
        // loading begins.
        view.handler.sendEmptyMessage(1);

        long loadStart = System.currentTimeMillis();
        long loadEnd = loadStart;
        String content = "";
        // Each pass rereads or refetches. loadEnd is sampled at the start of the pass, so the
        // timeout check measures the time up to the start of this pass's load.
        while (true) {
            loadEnd = System.currentTimeMillis();
            File todayHots = new File("/sdcard/PandaHome2/hotrecommend/");
            File children = new File("/sdcard/PandaHome2/hotrecommend/todayhot_data.xml");
            if (url == null) {
                InputStream is = null;
                try {
                    if (!todayHots.exists()) {
                        todayHots.mkdirs();
                    }
                    // A zero-length cache file counts as absent, so the bundled preview data is
                    // read instead.
                    if (children.exists() && children.length() != 0) {
                        is = new FileInputStream(children);
                    } else {
                        is = view.context.getAssets().open("preview/todayhot_preview_data.xml");
                    }
                    StringBuffer buffer = new StringBuffer();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String strLine = "";
                    // Lines are joined without separators, so the parser receives the content as a
                    // single line.
                    while ((strLine = reader.readLine()) != null) {
                        buffer.append(strLine);
                    }
                    content = buffer.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                TodayHotView4x3.currentUrl = url;
                content = AppUtil.fetchUrlContentDefault(url);
            }

            // Deleting the empty cache file makes a later null-URL pass fall back to the asset.
            if (content == null || content.trim().equals("")) {
                if (children.exists()) {
                    children.delete();
                }
            } else {
                view.dataList = TodayHotView4x3.parserPopularTodayList(content);
                // The cache file is overwritten, not appended to, on each successful read.
                FileUtil.writeTextToFile(children.getPath(), content, false);
            }

            // Success needs at least one parsed entry, because HotViewHandler reads entry 0 as the
            // ad item.
            if (view.dataList != null && view.dataList.size() > 0) {
                break;
            }
            
            // If loadStart is 0 ms, the first pass that starts after 10000 ms ends the loop with
            // -1.
            if (loadEnd - loadStart > 10000L) {
                //超时
                view.handler.sendEmptyMessage(-1);
                return;
            }
        }
        
        // Icons are fetched here, before message 0 is sent, so the handler can decode them from
        // disk.
        ComponentGridAdapter.downloadIcons(view.dataList); //下载文件, off the UI thread
        view.handler.sendEmptyMessage(0);
    }

}
