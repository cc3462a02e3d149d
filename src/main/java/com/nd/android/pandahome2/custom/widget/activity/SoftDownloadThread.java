/*
 * Downloads a widget APK on a background thread into /sdcard/PandaHome2/<name>.apk. Progress is
 * reported both as a status bar notification and as broadcasts that DownloadStateReceiver turns
 * into dialog updates. start() must be used to launch it, because it clears the cancellation flag
 * and creates the directories; interrupt() sets the flag again and deletes the partial file. run()
 * resolves a redirect for .aspx addresses, streams the body into a .temp file, checks its length,
 * renames it and shows a completion notification whose tap opens WidgetInstallActivity. Both
 * failure paths show a failure notification, broadcast ACTION_MSG_CODE_DOWNLOAD_FAILED and remove
 * the thread from DownloadManager under its url.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahome2.manage.shop.NotificationUtil;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 桌面挂件的下载线程
 */
public class SoftDownloadThread extends Thread {

    private String appName; // 挂件名

    /**
     * The flag starts true, so only start() arms the download; interrupt() sets it again, and the
     * read loop checks it after each read. It is volatile because it is written on the calling
     * thread and read in run().
     */
    private volatile boolean cancelled = true;

    private Context context;

    /**
     * Each read copies at most this many bytes, so a progress update every 100 reads comes roughly
     * every 100 KB.
     */
    private static int BUFFER_SIZE = 1024; // 缓冲区大小
    private String url; // 下载地址

    // 用于显示挂件下载进度的Notification图标ID
    private int notifyId;

    public SoftDownloadThread(Context _context, String _url, String _appName, int _notifyId) {
        this.context = _context;
        this.url = _url;
        this.appName = _appName;
        this.notifyId = _notifyId;
    }

    // 显示下载失败的Notification
    private void showFailedNotification() {
        String contentText = appName + "," + context.getResources().getString(R.string.text_unsuccessfully_downloaded);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        NotificationUtil.showDownloadFailNotification(context, notifyId, contentText, contentIntent);
    }

    // 显示下载进度的Notification
    private void showProgressNotification(long fileSize, long downloadedSize) {
        // 当文件大小为零时避免除以零
        int rate = fileSize == 0 ? 0 : (int) ((downloadedSize * 100) / fileSize);
        // The percentage above uses integer division, so 300,000 of 1,200,000 bytes gives 25, and
        // a size of 0 gives 0.
        String contentText = context.getResources().getString(R.string.txt_downloading)+ appName;
        
        // Tapping the progress notification opens WaitForWidgetDownloadDialog with the current
        // name, icon id, url and sizes. Request code 0 is reused on every post, so
        // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent.
        Intent intent = new Intent(context, WaitForWidgetDownloadDialog.class);
        intent.putExtra("name", appName);
        intent.putExtra("iconId", notifyId);
        intent.putExtra("url", url);
        intent.putExtra("fileSize",fileSize);
        intent.putExtra("downloadSize", downloadedSize);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtil.showDownloadProgressNotification(context, notifyId, contentText, null, contentIntent, rate);
    }

    // 显示下载完成的Notification
    private void showFinishedNotification() {
        String contentText = appName + "," + context.getResources().getString(R.string.common_download_ended);
        // This path must match filePath in run(), which is where the renamed file ends up.
        String apkFilePath = "/sdcard/PandaHome2/" + appName + ".apk";
        Intent intent = new Intent(context, WidgetInstallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("apkPath", apkFilePath);
        intent.putExtra("notifyId", notifyId);
        // Using the intent's hash code as the request code gives this PendingIntent its own slot
        // instead of sharing request code 0 with the progress notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, intent.hashCode(), 
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtil.showDownloadCompleteNotificationWithFlags(context, notifyId, contentText, null, contentIntent, 0);
    }

    @Override
    public void interrupt() {
        super.interrupt();
        cancelled = true;
        // The temp name matches the one run() writes to, so the partial download is removed.
        String tempFileName = "/sdcard/PandaHome2/" + appName + ".apk.temp";

        if ((tempFileName != null) && (new File(tempFileName).exists())) {
            new File(tempFileName).delete();
        }
        Log.d("SoftUpdateDownloadThread", "downfile cancelled..");
    }

    @Override
    public void run() {
        // A null address ends the thread silently, with no notification or broadcast.
        if (url == null) {
            return;
        }
        String filePath = "/sdcard/PandaHome2/" + appName + ".apk";
        byte[] buffer = new byte[BUFFER_SIZE];
        HttpURLConnection conn = null;
        // 显示软件下载进度的Notification
        // 先用0展示一下（即时反馈用户）
        showProgressNotification(0, 0);
        
        // .aspx链接需先解析重定向后的地址
        if (url.contains(".aspx")) {
            HttpClient client = null;
            try {
                // Redirects are turned off so the response's Location header can be read and used
                // as the real download address. Both the connect and the read timeout are 4
                // seconds.
                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, 4000);
                HttpConnectionParams.setSoTimeout(params, 4000);
                HttpConnectionParams.setSocketBufferSize(params, 8192);
                HttpClientParams.setRedirecting(params, false);
                client = new DefaultHttpClient(params);
                url = url.replaceAll(" ", "%20");
                HttpGet get = new HttpGet(url);
                HttpResponse resp = client.execute(get);
                Header header = resp.getFirstHeader("Location");
                // Without a Location header the original .aspx address is kept and downloaded
                // directly.
                if (header != null) {
                    String location = header.getValue();
                    url = location;
                }
                AppUtil.logDebug("down load filePath=" + filePath);
            } catch (Exception e) {
                //下载失败
                Log.e("SoftUpdateDownloadThread", "HttpClient redirect error, Exception:" + e);
                // 显示下载失败的Notification

                showFailedNotification();

                Intent intent = new Intent("ACTION_MSG_CODE_DOWNLOAD_FAILED");
                context.sendBroadcast(intent);

                DownloadManager.getInstance().removeThread(url);
                return;
            } finally {
                if (client != null) {
                    // Shutting down the connection manager releases the client's connections on
                    // both the success and the failure path.
                    client.getConnectionManager().shutdown();
                }
            }
        }
        
        String tempFilePath = null;
        BufferedInputStream remoteFileStream = null;
        FileOutputStream fileToSave = null;
        try {
            URL destinationUrl = new URL(StringUtils.encodeUrl(url));
            conn = (HttpURLConnection) destinationUrl.openConnection();
            conn.connect();
            remoteFileStream = new BufferedInputStream(conn.getInputStream());
            // 删除本地上原先的就版文件
            File fullFilePath = new File(filePath);
            // The older file of the same name is removed before the new download begins, so it is
            // gone even if this download fails.
            if ((fullFilePath != null) && (fullFilePath.exists())) {
                fullFilePath.delete();
            }
            // 先下载为.apk.temp文件，下载完之后再重命名
            tempFilePath = filePath + ".temp";
            fileToSave = new FileOutputStream(tempFilePath);
            int bitesNumberDownloaded = 0;
            long totalBitesNumberDownloaded = 0;
            long fileSize = conn.getContentLength(); // 被下载的文件大小
            Log.v("SoftUpdateDownloadThread", "fileSize:" + fileSize);
            Bundle bundle = new Bundle();
            // 通知开始下载广播
            bundle.putLong("fileSize", fileSize);

            Intent intent = new Intent("ACTION_MSG_CODE_DOWNLOAD_START");
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
            
            int i = 0;
            // read() runs before the cancelled check, so after cancellation one more chunk may be
            // read and then discarded. The loop ends either at the end of the stream (-1) or on
            // cancellation.
            while (((bitesNumberDownloaded = remoteFileStream.read(buffer)) != -1) && (!cancelled)) // 方法read返回所读的字节数
            {
                fileToSave.write(buffer, 0, bitesNumberDownloaded);
                totalBitesNumberDownloaded = totalBitesNumberDownloaded + bitesNumberDownloaded;
                
                // Progress is posted on the first read (i = 0) and then every 100 reads.
                // Exceptions while posting are ignored so the download keeps going.
                if( i % 100 == 0 )
                {
                    // 每读取100次更新一次下载进度Notification
                    try {
                        showProgressNotification(fileSize, totalBitesNumberDownloaded);
                        bundle = new Bundle();
                        bundle.putLong("downloadedSize", totalBitesNumberDownloaded);
                        bundle.putLong("fileSize", fileSize);
                        bundle.putInt("iconId", notifyId);
                        bundle.putString("name", appName);
                        bundle.putString("url", url);
                        intent = new Intent("ACTION_MSG_CODE_DOWNLOADING");
                        intent.putExtras(bundle);
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                
                    }
                }
                i++;
            }
            // 未读到结尾即退出循环，说明下载已取消
            if (bitesNumberDownloaded != -1) {
                // A byte count other than -1 here means the loop ended on cancellation. The thread
                // then returns without a success or failure broadcast and without removing itself
                // from DownloadManager; interrupt() has already deleted the temp file.
                fileToSave.close();
                remoteFileStream.close();
                if (conn != null) {
                    conn.disconnect();
                }
                return;
            }
            fileToSave.close();
            remoteFileStream.close();

            //判断文件长度
            File tempFile = new File(tempFilePath);
            // The length of the finished temp file is read back. Anything under 10,240 bytes is
            // treated as a failed download and handled by the catch block below.
            RandomAccessFile rf = new RandomAccessFile(tempFile, "rw");
            long lenght = rf.length();
            rf.close();
            Log.v("SoftUpdateDownloadThread", "lenght:" + lenght);
            if (lenght < 10240) {
                throw new Exception();
            }
            
            // Only after the length check does the .temp file take the final .apk name, which
            // WidgetInstallActivity receives as apkPath.
            tempFile.renameTo(fullFilePath);

            // 显示下载完成信息
            showFinishedNotification();

            Intent intent_success = new Intent("ACTION_MSG_CODE_DOWNLOAD_SUCCESS");
            context.sendBroadcast(intent_success);
            DownloadManager.getInstance().removeThread(url);
        } catch (Exception e) {
            // 删除下载失败的临时文件
            if ((tempFilePath != null) && (new File(tempFilePath).exists())) {
                new File(tempFilePath).delete();
            }
            Log.e("SoftUpdateDownloadThread", "downfile:" + url + ",Exception:" + e);
            // 显示下载失败的Notification
            showFailedNotification();
            Intent intent_failed = new Intent("ACTION_MSG_CODE_DOWNLOAD_FAILED");

            context.sendBroadcast(intent_failed);

            DownloadManager.getInstance().removeThread(url);
        } finally {
            // Closing is repeated here for every exit path, including the cancel return;
            // exceptions from close are ignored.
            if (fileToSave != null) {
                try {
                    fileToSave.close();
                } catch (Exception e) {
                }
            }
            if (remoteFileStream != null) {
                try {
                    remoteFileStream.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    @Override
    public void start() {
        // Clearing the flag before super.start() ensures run() sees it false. ensureDirectories
        // runs on the calling thread before the download thread begins writing.
        cancelled = false;
        PandaAppUtils.ensureDirectories();
        super.start();
    }

}
