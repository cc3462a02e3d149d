/*
 * Runs skin downloads as a started service and shows their progress in a status-bar notification.
 * onStart reads a batch of indexed url, packagename and object extras and queues each new URL in
 * pendingUrls and tasksByUrl. It starts one DownloadThread if none is running; an intent with type
 * 1 only raises cancelRequested. The queues and counters are static, so every instance shares
 * them, and they are reset only when nothing is tracked and activeCount is zero. downloadFile
 * fetches one URL to disk, saveSkinRecord stores a finished skin in the database, and
 * updateNotification signals progressHandler once finishedCount plus failedCount reaches
 * totalCount.
 */
package com.nd.android.pandahomepro.skin.online;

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

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.skin.db.SkinDao;
import com.nd.android.pandahomepro.skin.model.SkinRecord;
import com.nd.android.util.ActivityHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadService extends Service {
  /**
   * Size in bytes of the copy buffer that each downloadFile call allocates.
   */
  private static int bufferSize = 1024;
  /**
   * pendingUrls keeps URLs in arrival order, while tasksByUrl maps each URL to its task; onStart
   * adds to both and checks both to drop duplicates.
   */
  static LinkedList pendingUrls = new LinkedList();
  static HashMap tasksByUrl = new HashMap();
  /**
   * Batch counters shared across service instances; onStart adds new tasks to totalCount and
   * zeroes all four only when tasksByUrl is empty and activeCount is 0.
   */
  public static int totalCount = 0;
  public static int successCount = 0;
  public static int failedCount = 0;
  public static int finishedCount = 0;
  public static int activeCount = 0;
  private static boolean isWorking = false;
  /** 上下文 */
  Context appContext;
  /** 下载工作线程对象 */
  private DownloadThread worker = null;
  /** 是否取消下载 */
  boolean cancelRequested = false;
  /** 提示条 */
  String tickerText = "";
  /** 通知内容 */
  String notificationContent = "";
  /** 图标 */
  int iconRes = R.drawable.down_ing;
  /** 通知标题 */
  String title;
  /**
   * Format string for notificationContent, filled in onStart with the queue size and the success,
   * failed and finished counts.
   */
  String message;
  /** 管理器 */
  NotificationManager notificationManager;
  /** 回调 */
  private Handler progressHandler = new DownloadServiceHandler(this);
  
  /**
   * Builds a SkinRecord from the task's item and package name, placing the thumbnail and preview
   * paths under a Pictures folder named by the item id, and inserts it. Any exception is logged
   * and swallowed, so a failed insert never reaches the caller.
   */
  static void saveSkinRecord(DownloadService service, DownloadTask task, String filePath) {
    try {
      SkinItem item = task.item;
      String packageName = task.packageName;
      SkinRecord record = new SkinRecord();
      record.setName(item.getName());
      record.setSize(item.getSize());
      record.setAuthor(item.getAuthor());
      record.setPackageName(packageName);
      record.setFilePath(filePath);
      record.setThumbnailPath(ActivityHelper.getLocalPath(item.getThumbnailUrl(), "/sdcard/PandaHome2/skins/Pictures/" + item.getId()));
      record.setPreviewPath(ActivityHelper.getLocalPath(item.getPreviewUrl(), "/sdcard/PandaHome2/skins/Pictures/" + item.getId()));
      new SkinDao(service.appContext).insert(record);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("DownloadService", String.valueOf(e.getMessage()));
    }
  }
  
  /**
   * Returns the text after the last '/', e.g. "a/b/skin.apk" gives "skin.apk"; a path with no
   * slash gives lastIndexOf -1, so idx is 0 and the whole path is returned.
   */
  static String getFileName(String path){
	  int idx = path.lastIndexOf('/') + 1;
	  String result = null;
	  try{
		  result = path.substring(idx);
	  }catch(Exception e){
		  Log.d("DownloadService", "getFileName error:"+path);
	  }
	  return result;
  }
  
  /**
   * Resolves both paths canonically, so "." and ".." entries and symbolic links are followed, and
   * returns true only when the named file's parent is the folder itself. Any IOException counts as
   * false.
   */
  private static boolean isDirectChild(String folder, String name) {
	  try {
		  File base = new File(folder).getCanonicalFile();
		  File parent = new File(base, name).getCanonicalFile().getParentFile();
		  return parent != null && parent.equals(base);
	  } catch (IOException e) {
		  return false;
	  }
  }
  
  /**
   * Downloads url and returns the path actually written, or null on any failure. For ".aspx"
   * addresses it first reads the redirect target, which may also change the destination.
   */
  static String downloadFile(String url, String savePath)
  {
	  Log.d("DownloadService", "downloadFile:"+url);
    byte[] buffer = new byte[bufferSize];
    String tmpFilePath = null;
    
    String dstPath = savePath;
    String srcPath = url;
    // Only ".aspx" URLs take this lookup step; for all other URLs srcPath and dstPath stay as
    // given.
    if(url.contains(".aspx")){
    	HttpClient httpClient = null;
    	try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, 4000);   
	        HttpConnectionParams.setSoTimeout(httpParams, 4000);   
	        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);   
	        // Redirects are turned off, so the Location header of the first response can be read
	        // here instead of being followed.
	        HttpClientParams.setRedirecting(httpParams, false);   
	        httpClient = new DefaultHttpClient(httpParams);  
	  
	        // HttpGet parses its argument as a URI, and a URI cannot contain raw spaces.
	        url = url.replaceAll(" ", "%20");
	        srcPath = url;
	        HttpGet httpGet = new HttpGet(url);
	        HttpResponse response = httpClient.execute(httpGet);   
	        // 重定向的时候,获取location头信息，取得跳转之后的路径  
	        Header locationHeader = response.getFirstHeader("Location");
	        if(locationHeader!=null)   
	        {   
	            String location = locationHeader.getValue();
	            srcPath = location;
	            String tmp = getFileName(srcPath);
	            // The destination switches to the packages folder only for a name that stays
	            // directly inside it. For example, a Location ending in "/x.apk" gives
	            // "/sdcard/PandaHome2/skins/Packages/x.apk".
	            if(tmp != null && isDirectChild("/sdcard/PandaHome2/skins/Packages/", tmp))
	            	dstPath = "/sdcard/PandaHome2/skins/Packages/"+tmp;
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}finally{
    		// The client's connections are released whether the lookup worked or failed.
    		if(httpClient != null)
    			httpClient.getConnectionManager().shutdown();
    	}
    }

    HttpURLConnection c = null;
    BufferedInputStream in = null;
    FileOutputStream out = null;
    try {

      // Encodes whichever address was chosen, the redirect target or the original URL.
      url = ActivityHelper.encodeUrl(srcPath);
    	
      URL furl = new URL(url);

      c = (HttpURLConnection) furl.openConnection();
      c.connect();

      // 获取相关下载的数据输入流
      in = new BufferedInputStream(c.getInputStream());
      // 创建一个要进行写数据的文件。
      File tFile = new File(dstPath);
      // Data goes to a ".temp" sibling first, so dstPath is written only by the rename after the
      // size check passes.
      tmpFilePath = dstPath+".temp";
      out = new FileOutputStream(tmpFilePath);
      int byteRead = 0;
      // 如果没有下载完毕，则继续下载...
      while ((byteRead = in.read(buffer)) != -1) {
        // 写入准备好的文件中（把下载好的文件从缓冲区写入文件中）
        out.write(buffer, 0, byteRead);
      }
      // 关闭IO流，避免资源的浪费
      out.close();
      in.close();

      File f = new File(tmpFilePath);
      RandomAccessFile raf = new RandomAccessFile(f, "rw");
      // The length is read after both streams are closed, so it reflects every byte written.
      long originSize = raf.length();
      raf.close();
      
      // files under 10 KB are treated as failed downloads
      if(originSize<10*1024){
    	  throw new Exception();
      }
      
      f.renameTo(tFile);
    } catch (Exception e) {
      // The partial or rejected temp file is removed so that it does not stay on the card.
      if(tmpFilePath!=null && (new File(tmpFilePath)).exists()){
    	  (new File(tmpFilePath)).delete();
      }
      Log.e("DownloadService", "downfile:"+srcPath+",Exception:" + e);
      return null;
    } finally {
      if (out != null)
        try { out.close(); } catch (Exception e) { }
      if (in != null)
        try { in.close(); } catch (Exception e) { }
      if (c != null)
        c.disconnect();
    }

    // May differ from savePath when a redirect picked a new name in the packages folder.
    return dstPath;
  }

  /**
   * Posts the current icon, ticker and content under the fixed id 1749, so each call replaces the
   * previous notification; tapping it opens DownloadingActivity.
   */
  final void updateNotification() {
	// 创建一个通知
    Notification n = new Notification(this.iconRes, this.tickerText, System.currentTimeMillis());
    Intent nI = new Intent(this, DownloadingActivity.class);
    PendingIntent contextIntent = PendingIntent.getActivity(this, 0, nI, 0);
    n.setLatestEventInfo(this, this.title, this.notificationContent,contextIntent);

    this.notificationManager.notify(1749, n);

    // For example, totalCount 3 with finishedCount 2 and failedCount 1 sends message 0; a
    // totalCount of 0 never does.
    if (totalCount > 0 && totalCount == finishedCount + failedCount) {
      this.progressHandler.sendEmptyMessage(0);
    }
  }

  protected final void showSummaryToast()
  {
	  // The first format argument is a line break, followed by the success, failed and finished
	  // counts.
	  String msg = String.format(this.getResources().getString(R.string.down_toast),"\n", successCount,failedCount,finishedCount);
	  Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
  }
  
  @Override
  public IBinder onBind(Intent intent) {
    Log.d("DownloadService", "onBind...");

    return null;
  }

  @Override
  public void onCreate() {
    // The strings loaded here are read later: title by updateNotification and message by onStart.
    this.appContext = getApplicationContext();
    this.setForeground(true);
    this.notificationManager = ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE));
    
    this.title = getString(R.string.down_title);
    this.message = getString(R.string.down_msg);
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
	  Log.d("DownloadService", "onStart...");
	  
    int type = 0;
    // A null intent makes getIntExtra throw, and the request is ignored.
    try {
      type = intent.getIntExtra("type", 0);
    } catch (Exception ex) {
      return;
    }

    // Cancelling only sets the flag; queued tasks and counters are left unchanged here.
    if (type == 1) {
      this.cancelRequested = true;
    } else {
      this.cancelRequested = false;
      // Counters restart only between batches; while tasks remain they keep accumulating across
      // calls.
      if ((tasksByUrl.size() == 0) && (activeCount == 0)) {
        totalCount = 0;
        successCount = 0;
        failedCount = 0;
        finishedCount = 0;
      }

      int count = intent.getIntExtra("count", 0);
      int taskCount = 0;
      // Extras are indexed from 0 to count-1. For example, count 3 where "url1" is already queued
      // adds two tasks, so taskCount is 2 and totalCount grows by 2.
      for (int i = 0; i < count; i++) {
        String url = intent.getStringExtra("url" + i);
        String pn = intent.getStringExtra("packagename" + i);
        SkinItem item = (SkinItem)intent.getSerializableExtra("object" + i);
        if ((url != null) && (!pendingUrls.contains(url)) && (!tasksByUrl.containsKey(url))) {
          DownloadTask task = new DownloadTask(this);
          task.item = item;
          task.packageName = pn;
          
          tasksByUrl.put(url, task);
          pendingUrls.add(url);
          taskCount++;
        }
      }
      if (taskCount > 0) {
        totalCount += taskCount;
        iconRes = R.drawable.down_ing;
        tickerText = String.format(getString(R.string.down_add_task), Integer.valueOf(taskCount));
        notificationContent = String.format(this.message, 
        		DownloadService.tasksByUrl.size(), successCount,failedCount, finishedCount);
        // The old notification is removed before the updated one is posted under the same id.
        this.notificationManager.cancel(1749);
        updateNotification();
        // Only one worker runs at a time; a running worker is left to pick up the newly queued
        // URLs.
        if (worker != null && worker.isRunning())
          return;
        worker = new DownloadThread(this);
        worker.start();
      }
    }
  }

}
