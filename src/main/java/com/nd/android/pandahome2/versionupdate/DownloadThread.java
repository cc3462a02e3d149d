/*
 * Downloads an APK on its own thread and reports progress through the handler it is given. For
 * .aspx addresses, run first resolves one redirect. It streams the body into a .temp file beside
 * the target path, sending 1003 with the content length and 1002 after every read. At the end it
 * renames the temp file and sends 1001, or on any error deletes it and sends 1000. start clears
 * the running flag before the thread begins, and interrupt stops the copy loop and removes the
 * temp file; a cancelled download sends no message.
 */
package com.nd.android.pandahome2.versionupdate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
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
import org.apache.http.params.HttpParams;

public class DownloadThread extends Thread {
	private String url;
	private String fileName;
	private Handler handler;
	/**
	 * Bytes per read; one 1002 message is posted per read, so a 2 MB file produces at least 2048
	 * progress messages.
	 */
	private static int bufferSize = 1024;
	
	// cleared by start(), set again by interrupt(); the copy loop stops as soon as it is true
	private volatile boolean running = true;
	
	public DownloadThread(Handler handler,String url,String fileName){
		this.handler = handler;
		this.url = url;
		this.fileName = fileName;
	}
	
	@Override
	public void interrupt() {
		super.interrupt();
		running = true;
		// This is the same .temp path run writes to, so the partial download is removed.
		String downfilePath = "/sdcard/PandaHome2/"+fileName+".apk"+".temp";
		if (downfilePath != null && new File(downfilePath).exists()) {
			new File(downfilePath).delete();
		}
		Log.d("SoftUpdateDownloadThread", "downfile cancelled..");
	}
	@Override
	public void run() {
		// Returns without posting any message.
		if (url == null){
			return;
		}		
		String downfilePath = "/sdcard/PandaHome2/"+fileName+".apk";
		Log.d("SoftUpdateDownloadThread","downloadFile:"+url);
		byte[] buffer = new byte[bufferSize];
		long fileSize = 0;
		String realUrl = url;
		// For .aspx links, one request is made with redirects disabled and 4-second timeouts. A
		// Location header in the reply replaces realUrl; otherwise the original URL is kept.
		if (url.contains(".aspx")){
			HttpClient client = null;
			try {
				HttpParams tParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(tParams, 4 * 1000);
				HttpConnectionParams.setSoTimeout(tParams, 4 * 1000);
				HttpConnectionParams.setSocketBufferSize(tParams, 8192);	
				HttpClientParams.setRedirecting(tParams, false);
				client = new DefaultHttpClient(tParams);
				realUrl = realUrl.replaceAll(" ", "%20");			 
	            HttpGet get = new HttpGet(realUrl);
	            HttpResponse response = client.execute(get);
	            Header header = response.getFirstHeader("Location");
	            
		        if (header != null) {
		        	realUrl = header.getValue();
		        }
		        AppUtil.logDebug("down load filePath="+downfilePath);			
			} catch(Exception ex){
				Log.e("SoftUpdateDownloadThread", "HttpClient redirect error, Exception:" + ex);
				// A failure here ends the thread with 1000 before any file is created.
				handler.obtainMessage(1000).sendToTarget();
				return;
			} finally {
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
			
		}
		String downfilePathTemp = null;
		
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL _url = new URL(StringUtils.encodeUrl(realUrl));
			conn = (HttpURLConnection)_url.openConnection();			
			conn.connect();
			int intLen = 0;
			is = new BufferedInputStream(conn.getInputStream());
			File file = new File(downfilePath);		
			downfilePathTemp = downfilePath+".temp";
			fos = new FileOutputStream(downfilePathTemp);
			// getContentLength is -1 when the server sends no length, and that value is passed on
			// unchanged.
			fileSize = conn.getContentLength();
			Bundle data1 = new Bundle();
			data1.putLong("fileSize", fileSize);
			Message msg1 = handler.obtainMessage(1003);
			msg1.setData(data1);
			msg1.sendToTarget();
			long downededSize = 0;
			while ((intLen = is.read(buffer)) != -1) {
				// On cancellation the streams are closed and the method returns without a message;
				// interrupt has already deleted the temp file.
				if (this.running == true){
					fos.close();
					is.close();
					if (conn != null){
						conn.disconnect();
					}
					return;
				}
				fos.write(buffer, 0, intLen);
				downededSize += intLen;
				Bundle data2 = new Bundle();
				data2.putLong("downloadedSize", downededSize);
				data2.putLong("fileSize", fileSize);
				Message msg2 = handler.obtainMessage(1002);
				msg2.setData(data2);
				msg2.sendToTarget();
			}
			fos.close();
			is.close();
			File tempFile = new File(downfilePathTemp);
			RandomAccessFile randFile =  new RandomAccessFile(tempFile, "rw");
			long fSize = randFile.length();
			randFile.close();
			// Files under 10 KiB (10240 bytes) are treated as failures: the thrown exception
			// reaches the catch below, which deletes the temp file and sends 1000.
			if (fSize < 10 * 1024){
				throw new Exception();
			}
			// Only a complete download gets the final .apk name, so the installer opened on 1001
			// never sees a partial file.
			tempFile.renameTo(file);
			handler.obtainMessage(1001).sendToTarget();	
		} catch(Exception ex){
			if (downfilePathTemp != null && new File(downfilePathTemp).exists()) {
				new File(downfilePathTemp).delete();
			}
			Log.e("SoftUpdateDownloadThread", "downfile:" + realUrl + ",Exception:" + ex);
			handler.obtainMessage(1000).sendToTarget();			
		} finally{
			if (fos != null){
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			if (is != null){
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (conn != null){
				conn.disconnect();
			}
		}
	}
	
	@Override
	public void start() {
		// Cleared before super.start so the copy loop runs; ensureDirectories runs on the calling
		// thread before the download begins.
		running = false;
		PandaAppUtils.ensureDirectories();
		super.start();
	} 
}
