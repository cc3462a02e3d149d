/*
 * Handles login, credential storage and signed calls to the microblog API for the widget.
 * loginUser gets an xAuth token through OAuthClient, wraps it in a Session, can install it as the
 * global token in WeiboTokenHolder, fetches the profile and saves the credentials. Each user is
 * stored as one properties file named by user id under the app's files directory in
 * weibowidget/users. restoreCurrentUser reads those files back when no global token is set.
 * requestSigned signs with the token of the session passed in, while postSigned, used by
 * uploadPicture, always signs with the global token, so uploads need a current user installed
 * first.
 */
package com.nd.android.pandahome2.weibo.account;

import android.content.Context;

import com.nd.android.pandahome2.weibo.WeiboAppKeys;
import com.nd.android.pandahome2.weibo.WeiboTokenHolder;
import com.nd.android.pandahome2.weibo.account.error.AttributeSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Properties;

public class AccountManager {
		
	/**
	 * Reads the whole stream into memory in 4096-byte chunks, then posts the status and bytes in
	 * one request; closing the buffered wrapper in finally also closes the caller's stream.
	 */
	public static WeiboResponse uploadPicture(Context context , String status , InputStream is) throws IOException {
		// The status text goes through TextEncoder; source carries the app key the API expects on
		// every call.
		NameValuePair[] params = { new NameValuePair("status", TextEncoder.encode(status)) , new NameValuePair("source" , WeiboAppKeys.appKey) };
		ByteArrayOutputStream baos = null;
		BufferedInputStream bis = null;
		try {
			
			baos = new ByteArrayOutputStream();
			bis = new BufferedInputStream(is);
			
			int leng = 0;
			byte[] buffer = new byte[4096];
			while (true) {
				// read returns -1 only at end of stream, so any positive count is copied before
				// the next read.
				if ((leng = bis.read(buffer)) == -1) {
					break;
				}
				baos.write(buffer, 0, leng);
				baos.flush();
			}

			return postSigned("POST", "http://api.t.sina.com.cn/statuses/upload.json", params, baos.toByteArray());
		} catch (Exception e) {
			throw e;
		}finally{
			try {
				if (bis != null)
					bis.close();
				if (baos != null)
					baos.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	
	/**
	 * Signs with the given session's own token rather than the global one, so fetchUserInfo works
	 * for a session that was never installed.
	 */
	private static WeiboResponse requestSigned(Session session , String method , String url , NameValuePair[] args){
		try {
			HttpURLConnection connection;
			connection = HttpRequester.request(url, args, method , session.getToken());
			return new WeiboResponse(connection);
		} catch (Exception e) {
			throw e;
		}
	}
	
	private static WeiboResponse postSigned(String method , String url , NameValuePair[] args , byte[] bytes){
		try {
			HttpURLConnection connection;
			// The token comes from WeiboTokenHolder, so a current user must already be set before
			// this is called.
			connection = HttpRequester.request(method , url , args , bytes , WeiboTokenHolder.getToken().getToken());
			return new WeiboResponse(connection);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * With isTransient true the session is not installed globally but is still fetched and saved
	 * to disk; if the profile request fails, the session is saved with a null profile.
	 */
	public static Session loginUser(Context context , String username, String password , boolean isTransient) {
		try {
			UserAccount account = OAuthClient.requestXAuthToken(username, password);
			Session session = new Session(account);
			if(isTransient == false){
				WeiboTokenHolder.setToken(session);
			}
			session.setUserInfo(fetchUserInfo(session));
			AccountManager.saveUserCredentials(context , session);
			return session;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 保存当前用户的认证信息
	 */
	public static void saveUserCredentials(Context context , Session session) {
		if(session == null)
			return;
		
		// The directory must exist before createNewFile below, which cannot create missing parent
		// folders.
		File file = new File(context.getFilesDir() + "/weibowidget/users/");
		if (file.exists() == false) {
			file.mkdirs();
		}
		
		// A file is rewritten only when it is missing or its token or secret differ; a new screen
		// name with the same token is not saved.
		if(hasCachedUser(context , session.getUserId()) == true && hasSameCachedToken(context , session) == true)
			return;
		
		String filename = context.getFilesDir() + "/weibowidget/users/" + session.getUserId() + ".properties";
		file = new File(filename);
		FileOutputStream fos = null;
		try {

			file.createNewFile();
			
			fos = new FileOutputStream(file);
			UserInfo userInfo = session.getUserInfo();
			Properties properties = new Properties();
			properties.setProperty("user_id", session.getUserId()+"");
			String screenName = userInfo != null ? userInfo.getName() : null;
			// Concatenating with "" turns a null name into the text "null", since Properties
			// rejects null values.
			properties.setProperty("screen_name", screenName+"");
			properties.setProperty("access_token", session.getAccessToken()+"");
			properties.setProperty("access_token_secret", session.getAccessTokenSecret()+"");
			
			// The screen name doubles as the header comment of the file.
			properties.store(fos, screenName);

		} catch (IOException e) {
			// The IOException leaves unchecked, so this method needs no throws clause.
			throw AccountManager.<RuntimeException>sneakyThrow(e);
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 恢复当前登入用户
	 */
	public static boolean restoreCurrentUser(Context context){

		// An installed token wins; disk is read only when none is set.
		if(WeiboTokenHolder.getToken() != null)
			return true;
		
		java.util.List<Session> users = AccountManager.loadCachedUsers(context);
		if(users != null && users.size() > 0){
			// "First" is whichever file listFiles returned first, which follows no fixed order.
			Session session = users.get(0);
			WeiboTokenHolder.setToken(session);
			try {
				UserInfo info = fetchUserInfo(session);
				if(info != null)
					session.setUserInfo(info);
			} catch (Exception e){
				e.printStackTrace();
			}
			return true;
		}
		
		return false;
		
	}
	
	public static boolean hasCachedUser(Context context , long userId){
		String filename = context.getFilesDir() + "/weibowidget/users/" + userId + ".properties";
		File file = new File(filename);
		return file.exists();
	}
	
	/**
	 * Compares the string forms written by saveUserCredentials, so a null token matches the stored
	 * "null"; a missing or unreadable file counts as different.
	 */
	private static boolean hasSameCachedToken(Context context , Session session){
		String filename = context.getFilesDir() + "/weibowidget/users/" + session.getUserId() + ".properties";
		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filename);
			properties.load(fis);
			return (session.getAccessToken()+"").equals(properties.getProperty("access_token"))
					&& (session.getAccessTokenSecret()+"").equals(properties.getProperty("access_token_secret"));
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 关注用户
	 */
	public static boolean followUser(String screenName) {
		String url = "http://api.t.sina.com.cn/friendships/create.json";
		NameValuePair[] params = { new NameValuePair("screen_name", screenName) , new NameValuePair("source" , WeiboAppKeys.appKey) };
		WeiboResponse response = requestSigned(WeiboTokenHolder.getToken(), "POST", url, params);
		// Success means HTTP 200 only; any other status returns false.
		if(response != null && response.getStatusCode() == 200)
			return true;
		return false;
	}
	
	
	/**
	 * 获取UserInfo
	 */
	public static UserInfo fetchUserInfo(Session session){
		WeiboResponse response = requestSigned(session, "GET", "http://api.t.sina.com.cn/users/show.json?source="+WeiboAppKeys.appKey+"&user_id=" + session.getUserId(), null);
		// Returns null for any non-200 status or when the response has no attribute source.
		if(response != null && response.getStatusCode() == 200){
			AttributeSource as = response.getAttributeSource();
			if(as != null)
				return new UserInfo(as);
		}
		return null;
	}
	
	/**
	 * 读取缓存用户
	 */
	public static java.util.List<Session> loadCachedUsers(Context context){
		// Stays null when the directory is missing or empty, or any file fails to load; an empty
		// list means files exist but none ends in .properties.
		java.util.List<Session> cachedUsers = null;
		File file= new File(context.getFilesDir() + "/weibowidget/users/");
		if(file.exists() == false)
			return cachedUsers;
		
		File[] files = file.listFiles();
		if(files == null || files.length <= 0)
			return cachedUsers;
		
		try {
			cachedUsers = new java.util.ArrayList<Session>();
			Properties properties = new Properties();
			for(int i = 0; i < files.length; i++){
				file = files[i];
				String filename = file.getName();
				if(filename.endsWith(".properties")){
					FileInputStream fis = new FileInputStream(file.getAbsoluteFile());
					try {
						properties.load(fis);
					} finally {
						fis.close();
					}
					// A missing or non-numeric user_id throws here, which discards the whole list
					// in the catch below.
					Session session = new Session(Long.parseLong(properties.getProperty("user_id")) , properties.getProperty("access_token") , properties.getProperty("access_token_secret"));
					
					// Only the screen name is restored; the rest of the profile stays empty until
					// fetchUserInfo runs.
					UserInfo info = new UserInfo();
					info.setName(properties.getProperty("screen_name"));
					session.setUserInfo(info);
					cachedUsers.add(session);
				}
			}		
		} catch (Exception e) {
			cachedUsers = null;
			e.printStackTrace();
		}
		return cachedUsers;
	}
	
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception passes through unchanged; the
		// RuntimeException return type lets callers write throw.
		throw (T) thrown;
	}
	
}
