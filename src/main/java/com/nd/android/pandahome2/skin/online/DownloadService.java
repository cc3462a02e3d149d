/*
 * Background service that queues skin downloads and reports them through one status-bar
 * notification. onStart reads a batch of URLs from the intent, records each new one in the static
 * queue and task map, and starts a DownloadThread unless one is already running. The static
 * counters describe the current batch and reset only when nothing is queued or active.
 * updateNotification refreshes the notification and signals DownloadFinishHandler once the batch
 * is done.
 */
package com.nd.android.pandahome2.skin.online;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahome2.skin.model.WidgetItem;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadService extends Service{

    /** Shared with the DownloadThread; it polls and clears its running flag under this lock. */
    static Queue pendingUrls = new ConcurrentLinkedQueue();
    /**
     * Maps each queued URL to its DownloadTask; its size, together with activeCount, decides
     * whether a new batch resets the counters.
     */
    static Map taskMap = Collections.synchronizedMap(new HashMap());
    public static boolean running = false;
    
    Context context = null;

    /**
     * Returns the text after the last '/': the whole URL when there is no '/', and an empty string
     * when the URL ends in '/'. url must be non-null, because lastIndexOf runs outside the try.
     */
    final String getFileName(String url){
        int i = url.lastIndexOf('/') + 1;
        String filename = null;
        try{
            filename = url.substring(i);
        } catch(Exception ex){
            Log.d("DownloadService", "getFileName error:" + url);
        }
        return filename;        
    }
    
    private static int bufferSize = 1024;
    /**
     * Downloads url to fileName and returns the final path, or null on any failure. A .aspx URL is
     * first resolved with one request that does not follow redirects. If that request returns a
     * Location header, the target is downloaded instead and saved in the Packages folder under its
     * own name, so the returned path can differ from fileName.
     */
    String downloadFile(String url, String fileName){
        
        Log.d("DownloadService", "downloadFile:" + url);
        int count;
        byte[] buffer = new byte[bufferSize];
        String realUrl = url;
        String realFileName = fileName;
        if(url.contains(".aspx")){
            HttpClient client = null;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 4000);  
                HttpConnectionParams.setSoTimeout(httpParameters, 4000);  
                HttpConnectionParams.setSocketBufferSize(httpParameters, 8192); 
                // Redirects are off so the Location header can be read rather than followed;
                // 4-second connect and read timeouts keep this probe short.
                HttpClientParams.setRedirecting(httpParameters, false);
                client = new DefaultHttpClient(httpParameters);
                String encodeUrl = url.replaceAll(" ", "%20");
                realUrl = encodeUrl;
                HttpGet requestGet = new HttpGet(encodeUrl);
                HttpResponse response = client.execute(requestGet);
                Header locationHeader = 
                        response.getFirstHeader("Location");
                if(locationHeader != null){
                    realUrl = locationHeader.getValue();
                    String tmpFileName = getFileName(realUrl);
                    if(tmpFileName != null){
                        // For example, a Location ending in /skin01.apk gives
                        // /sdcard/PandaHome2/skins/Packages/skin01.apk.
                        realFileName = "/sdcard/PandaHome2/skins/Packages/" + tmpFileName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed probe aborts the whole download; nothing has been written yet, so there
                // is nothing to clean up.
                return null;
            } finally {
                if(client != null){
                    client.getConnectionManager().shutdown();
                }
            }
        }
        
        HttpURLConnection urlConnection = null;
        String tempFile = null;
        InputStream input = null;
        FileOutputStream output = null;
        try 
        { 
            URL u = new URL(AppUtil.urlEncode(realUrl)); 
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.connect();

            input = new BufferedInputStream(urlConnection.getInputStream());
            File toFile = new File(realFileName);
            // Data goes to a .temp file first, so the final name appears only after the size check
            // passes.
            tempFile = realFileName + ".temp";

            output = new FileOutputStream(tempFile);
            while ((count = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, count);
            }
            // Closed here so the full length is on disk before it is measured; the finally block
            // closes again, which is harmless for a closed stream.
            output.close();
            input.close();

            File file = new File(tempFile);
            RandomAccessFile rf = new RandomAccessFile(file,"rw");
            long size = rf.length();
            rf.close();

            if(size < 10240) //检查文件是否过小，过小的文件视为下载不完整
            {
                // A 9000-byte download, for instance, fails here; the catch then deletes the temp
                // file and returns null.
                throw new Exception();
            }
            file.renameTo(toFile);
            return realFileName;
            
        } catch(Exception ex){
            if(tempFile != null && new File(tempFile).exists()){
                new File(tempFile).delete();
            }
            Log.e("DownloadService", "downfile:" + realUrl + ",Exception:" + ex);
            return null;
        } finally{
            if(output != null){
                try { output.close(); } catch (Exception e) { }
            }
            if(input != null){
                try { input.close(); } catch (Exception e) { }
            }
            if(urlConnection != null){
                urlConnection.disconnect();  
            }
        }
    }
    
    /**
     * Copies fields of the task's SkinItem, its package name and localPath into a WidgetItem as
     * assigned below, then stores it through LocalSkinDao. The two image entries are cache names
     * under Pictures/<skin id>, the same naming the detail screen uses for previews. Any error is
     * only logged.
     */
    void saveWidgetInfo(DownloadTask task, String localPath){
        try{
            SkinItem skinItem = task.info;
            String packageName = task.key;
            WidgetItem item = new WidgetItem();
            item.setIconUrl(skinItem.getName());
            item.setLocalPath(skinItem.getSize());
            item.setAuthor(skinItem.getAuthor());
            item.setTitle(packageName);
            item.setPreviewPath(localPath);
            String url;
            String path;
            url = skinItem.getLogoUrl();
            path = "/sdcard/PandaHome2/skins/Pictures/" + skinItem.getId();
            url = AppUtil.buildImageCacheName(url, path);
            item.setDownloadsText(url);            
            url = skinItem.getPreviewUrl();
            url = AppUtil.buildImageCacheName(url, "/sdcard/PandaHome2/skins/Pictures/" + skinItem.getId());
            item.setSizeText(url);
            new LocalSkinDao(context).save(item);
        } catch(Exception ex){
            ex.printStackTrace();
            Log.e("DownloadService", String.valueOf(ex.getMessage()));
        }
    }
    
    /**
     * Receives message 0 from updateNotification once the batch has finished.
     */
    private Handler handler = new DownloadFinishHandler(this);
    
    /**
     * Static, so the batch totals are shared by every instance in the process and are kept when
     * the service is recreated within it.
     */
    public static int totalCount = 0;
    public static int skippedCount = 0;
    public static int completedCount = 0;
    public static int failedCount = 0;
    public static int activeCount = 0;
    
    NotificationManager notificationManager;
    String notificationTitle;
    String notificationMessage;
    String notificationTicker = "";
    String notificationText = "";
    int notificationIcon = R.drawable.down_ing;
    /**
     * Posts or replaces the single notification with id 1749; tapping it opens
     * DownloadingActivity. The finish message goes out only when completedCount plus failedCount
     * equals a positive totalCount, for example 5 total with 3 completed and 2 failed.
     */
    final void updateNotification(){
        Notification notification = new Notification(notificationIcon,
        						notificationTicker, System.currentTimeMillis());
        Intent notificationIntent = new Intent(this, DownloadingActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        notification.setLatestEventInfo(this, notificationTitle, notificationText,
                contentIntent);
        int NOTIFICATION_ID = 1749;
        notificationManager.notify(NOTIFICATION_ID, notification);

        if(totalCount > 0 && totalCount == completedCount + failedCount){
            handler.sendEmptyMessage(0);
        }
    }
    
    protected void showDownloadToast(){
        String title = String.format(getResources().getString(R.string.down_toast),
                        "\n", skippedCount, completedCount, failedCount);
        Toast.makeText(this, title, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Replaced for each batch that finds no running thread, since a Thread object cannot be
     * started twice.
     */
    private DownloadThread downloadThread = null;
    boolean foreground = false;
    
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("DownloadService", "onBind...");
        return null;
    }

    @Override
    public void onCreate() {
        context = getApplicationContext();
        setForeground(true);
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
        notificationTitle = getString(R.string.down_title);
        notificationMessage = getString(R.string.down_msg);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        int type;
        Log.d("DownloadService", "onStart...");
        try{
            // A null intent throws here, and the start is then ignored.
            type = intent.getIntExtra("type", 0);
        } catch(Exception ex){
            return;
        }
        
        // Type 1 only sets the foreground flag and adds no tasks.
        if(type == 1){
            foreground = true;
            return;
        }
        
        foreground = false;
        
        // Counters reset only when nothing is queued or downloading, so a batch added during
        // downloads adds to the running totals: 3 tasks in flight plus 2 new gives totalCount 5.
        if(taskMap.size() == 0 
                && DownloadService.activeCount == 0){
            totalCount = 0;
            skippedCount = 0;
            completedCount = 0;
            failedCount = 0;
        }

        String url = "";
        String packageName = "";
        SkinItem info = null;
        DownloadTask task;
        int count = intent.getIntExtra("count", 0);
        int added = 0;
        // Extras come as url0, packagename0, object0, url1 and so on, up to count entries.
        for(int i = 0; i < count; ++i){
            url = intent.getStringExtra("url" + i);
            packageName = intent.getStringExtra("packagename" + i);
            info = (SkinItem)intent.getSerializableExtra("object" + i);
            // The URL keys both the queue and the map, while the task's key field holds the
            // package name.
            String key = url;
            // A missing URL, or one already queued or mapped, is skipped and counts toward neither
            // added nor totalCount.
            if(url == null || pendingUrls.contains(key) || taskMap.containsKey(key)){
                continue;
            }
            
            task = new DownloadTask(this);
            task.info = info;
            task.key = packageName;
            taskMap.put(key, task);
            pendingUrls.add(key);
            ++added;
        }
        
        if(added > 0){
            totalCount += added;
            
            notificationIcon = R.drawable.down_ing;
            notificationTicker = String.format(
                    getString(R.string.down_add_task), added);
            notificationText = String.format(
                    notificationMessage, taskMap.size()
                    , skippedCount, completedCount, failedCount);
            notificationManager.cancel(1749);
            updateNotification();
            // The check runs under the lock the thread uses to poll and clear its flag. So either
            // the running thread picks up the new URLs, or this call sees it stopped and starts a
            // new one.
            synchronized(pendingUrls){
                if(downloadThread != null && downloadThread.isRunning()){
                    return;
                }
            }
            downloadThread = new DownloadThread(this);
            downloadThread.start();
        }
    }

}
