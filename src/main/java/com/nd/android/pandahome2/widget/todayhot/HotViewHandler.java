/*
 * Updates TodayHotView4x3 in response to HotDataLoader's messages. 1 dismisses the popup and
 * starts the spinner, 0 shows the loaded list, and -1 shows the no-data text. For 0, entry 0 of
 * dataList becomes the ad item and its icon is drawn into adImage; the remaining entries feed a
 * new ComponentGridAdapter. isInDirectory confirms that the icon file, built from a name taken out
 * of the URL, resolves inside the icon directory before it is decoded.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

class HotViewHandler extends Handler {
    
    final TodayHotView4x3 view;
    
    HotViewHandler(TodayHotView4x3 view) {
        this.view = view;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * appended separator keeps a sibling directory with the same prefix, such as ".icon2", from
     * matching. Any IOException counts as outside the directory.
     */
    static boolean isInDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                view.popupWindow.dismiss();
                view.refreshProgressView.startSpinning();
                break;
            case 0:
                // Entry 0 is the ad item; HotDataLoader sends 0 only when dataList has at least
                // one entry.
                view.adItem = (Map) view.dataList.get(0);
                String iconUrl = String.valueOf(view.adItem.get("iconUrl"));
                // A value containing "http" anywhere is treated as a remote icon already cached on
                // disk; any other value is treated as a file name in the preview asset folder.
                if (iconUrl.indexOf("http") != -1) {
                    File iconFile = null;
                    String iconName = AppUtil.getFileName(iconUrl); //文件名
                    iconFile = new File("/sdcard/PandaHome2/hot/.icon/" + iconName);
                    File iconDirFile = new File("/sdcard/PandaHome2/hot/.icon/");
                    // A name such as "../x.png" resolves outside the icon directory and is
                    // skipped, which leaves adImage unchanged.
                    if (isInDirectory(iconDirFile, iconFile)) { // HotDataLoader has downloaded it
                        Bitmap iconBmp = BitmapFactory.decodeFile("/sdcard/PandaHome2/hot/.icon/" + iconName);
                        view.adImage.setImageBitmap(iconBmp);
                    }
                } else {
                    InputStream isImga = null; //内置文件
                    try {
                        isImga = view.context.getResources().getAssets().open("preview/" + iconUrl);
                        Bitmap bmImg = BitmapFactory.decodeStream(isImga);
                        view.adImage.setImageBitmap(bmImg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (isImga != null) {
                            try {
                                isImga.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The grid gets entries 1 onward, which matches the position shift in
                // HotItemClickListener.
                view.gridAdapter = new ComponentGridAdapter(view.dataList.subList(1, view.dataList.size()), view.context);
                view.componentGrid.setAdapter(view.gridAdapter);
                view.refreshProgressView.stopSpinning();
                view.noDataText.setVisibility(View.GONE);
                view.componentGrid.setVisibility(View.VISIBLE);
                break;
            // On timeout, the grid is hidden and the no-data text is shown in its place.
            case -1:
                view.componentGrid.setVisibility(View.GONE);
                view.noDataText.setVisibility(View.VISIBLE);
                view.refreshProgressView.stopSpinning();
                break;
            default:
                break;
        }
    }
}
