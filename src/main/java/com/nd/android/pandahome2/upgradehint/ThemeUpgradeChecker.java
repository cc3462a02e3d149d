/*
 * Checks the server for upgrades to the installed themes and turns the reply into UpgradeItem
 * objects. fetchThemeUpgrades joins each installed theme's idFlag and version into pipe-separated
 * lists and sends them through postForm. It parses the XML reply with parseUpgradeList, which
 * gives each item a download URL with signed query parameters from buildSignedUrlFormat. postForm
 * returns null for a non-200 status, and parseUpgradeList returns null on any parse failure.
 * fetchThemeUpgrades turns both nulls into an IOException, logs the error and rethrows it, so
 * callers get either a full list or an exception.
 */
package com.nd.android.pandahome2.upgradehint;

import android.util.Log;

import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.feedback.DeviceInfo;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.util.Md5Util;
import com.nd.android.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 主题升级     
 */
public class ThemeUpgradeChecker {
	
	/**
	 * Returns a format string whose leading "%s" is filled later by String.format with the item's
	 * download URL, for example "%s&ts=<seed>&sign=<sign>&imei=<imei>&imsi=<imsi>".
	 */
	private static String buildSignedUrlFormat(int id){
		StringBuffer urlFormatBuilder = new StringBuffer("%s");
		// The same seed is both the ts parameter and the input to getSignKey, so one value must
		// feed both.
		int seed = StringUtils.generateTs(9);
		String imeiStr = DeviceInfo.getImei(PandaResources.getContext());
		String imsiStr = DeviceInfo.getImsi(PandaResources.getContext());
		StringBuffer signBuffer = new StringBuffer();
		// The signed text is id, IMEI, IMSI, seed and key joined with no separators in this order;
		// changing the order or adding a field changes every sign value.
		signBuffer.append(id)
		.append(imeiStr)
		.append(imsiStr)
		.append(seed)
		.append(StringUtils.getSignKey(seed));
		String signStr = Md5Util.md5Base64(signBuffer.toString());
		// The parameters start with "&", so they are appended after whatever query the substituted
		// download URL already has.
		urlFormatBuilder.append("&ts=")
		.append(seed)
		.append("&sign=")
		.append(signStr)
		.append("&imei=")
		.append(imeiStr)
		.append("&imsi=")
		.append(imsiStr);
		return urlFormatBuilder.toString();
	}
	
	/**
	 * 网络版升级列表
	 */
	public static List<UpgradeItem> fetchThemeUpgrades() throws Exception {
		String servicePath = "theme.ashx/ThemeUpdate";
		String url = "";
		
		// isDefaultServer picks which of the two hosts the same service path is requested from.
		if (StringUtils.isDefaultServer()){
			url = String.format("http://%s/" + servicePath, "theme.service.example");
		} else {
			url = String.format("http://%s/" + servicePath, "theme.backup.example");
		}
		
		List<UpgradeItem> res = new ArrayList<UpgradeItem>();
		try{			
			List<ThemeInfo> themes = ThemeManager.getInstance().loadAllThemes();	
			// With no installed themes the method returns an empty list and makes no network call.
			if(themes.size()==0) return res;
			StringBuffer sb_a = new StringBuffer();
			StringBuffer sb_v = new StringBuffer();
			// For two themes with idFlag "a" and "b" and versions 3 and 5, this builds "a|b|" and
			// "3|5|", so the two lists line up by position.
			for(int i=0;i<themes.size();i++){
				ThemeInfo theme = themes.get(i);
				sb_a.append(theme.idFlag).append("|");
				sb_v.append(theme.version).append("|");
			}
			// Cutting from the last "|" to the end drops only the trailing separator, so "a|b|"
			// becomes "a|b"; the list is non-empty here, so a "|" always exists.
			String packageList = sb_a.replace(sb_a.lastIndexOf("|"), sb_a.length(), "").toString();
			String versionList = sb_v.replace(sb_v.lastIndexOf("|"), sb_v.length(), "").toString();
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("mt", String.valueOf(4));
			param.put("packagelist", packageList);
			param.put("versionlist", versionList);
	    	HttpEntity list = postForm(url, param);
	    	// A null entity means the server answered with a status other than 200.
	    	if(list == null) throw new IOException("unexpected http status");
	    	if(list!=null){	    		
				byte[] bytes = EntityUtils.toByteArray(list);
				InputStream in = new ByteArrayInputStream(bytes);
				List<UpgradeItem> items = parseUpgradeList(in);
				if(items == null) throw new IOException("invalid upgrade list");
				if(items != null){
					res.addAll(items);
					// The parsed items have been copied into res, so the parser's own list is no
					// longer needed.
					items.clear();
				}
	    	}
		}catch(Exception e){
			// Every failure is logged and rethrown, so no partial list reaches the caller.
			Log.e("BeautyUpgradeUtil", "get theme upgrade list error,msg as : "+e.getMessage());
			throw e;
		}		    	
		return res;
	}
	
	/**
	 * 解析从网络传回来的升级列表信息
	 * @param in
	 */
	private static List<UpgradeItem> parseUpgradeList(InputStream in) {
		if (in == null) {
			return null;
		}	
		List<UpgradeItem> res = null;
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();		
		// 不解析外部实体
		df.setExpandEntityReferences(false);
		try {
			// Each feature is set inside a try whose failure is ignored, so parsing still goes
			// ahead on parsers that reject these feature names.
			df.setFeature("http://xml.org/sax/features/external-general-entities", false);
			df.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception ignored) {
		}
		try {
			DocumentBuilder dBuilder = df.newDocumentBuilder();
			Document doc = dBuilder.parse(in);
			
			Element root = doc.getDocumentElement();
			// getElementsByTagName searches all descendants, so "item" elements are found at any
			// depth under the root.
			NodeList themes = root.getElementsByTagName("item");
			int len = themes.getLength();
			res = new ArrayList<UpgradeItem>();
			for (int i = 0; i < len; i++) {
				Element item = (Element) themes.item(i);
				// Every item must contain all seven tags; if one is missing, item(0) is null, the
				// NullPointerException is caught below and the whole list is discarded.
				Node f_id 		= item.getElementsByTagName("f_id").item(0);
				Node versioncode= item.getElementsByTagName("versioncode").item(0);
				Node f_key 		= item.getElementsByTagName("identifier").item(0);
				Node f_title 	= item.getElementsByTagName("name").item(0);
				Node f_img 		= item.getElementsByTagName("largePostersUrl").item(0);
				Node f_price	= item.getElementsByTagName("price").item(0);
				Node f_url 		= item.getElementsByTagName("downloadurl").item(0);
				
                // An empty f_id falls back to the current time in milliseconds cast to int, which
                // can be negative; the id must stay numeric because it is parsed with
                // Integer.parseInt when the URL is signed.
                String id = f_id.getFirstChild() == null ? ("" + (int)System.currentTimeMillis()) : f_id.getFirstChild().getNodeValue();
                String vercode = versioncode.getFirstChild() == null ? null : versioncode.getFirstChild().getNodeValue();
                String key = f_key.getFirstChild() == null ? "" : f_key.getFirstChild().getNodeValue();
                
                // The download URL joins the text of all child nodes, so a URL split across
                // several text or CDATA nodes is kept whole; the other fields read only the first
                // child.
                NodeList url_child_node = f_url.getChildNodes();
                StringBuffer url = new StringBuffer("");
                for(int index = 0, len1 = url_child_node.getLength(); index < len1; index++){
                	url.append(url_child_node.item(index).getTextContent());
                }
                String f_url_text = url.toString();
                
				String title = f_title.getFirstChild() == null ? "" : f_title.getFirstChild().getNodeValue();
				
				String img = f_img.getFirstChild() == null ? "":f_img.getFirstChild().getNodeValue();
				String price = f_price.getFirstChild() == null ? "0":f_price.getFirstChild().getNodeValue();
				
				UpgradeItem upgrade = new UpgradeItem();
				// Items parsed here are tagged with type 2, which getHintCount counts by rows.
				upgrade.type = 2;
                
				upgrade.itemId = id;
				upgrade.versionCode = vercode;
				upgrade.idFlag = key;
				upgrade.appName = title;
				upgrade.poster = img;
				upgrade.downloadUrl = String.format(buildSignedUrlFormat(Integer.parseInt(id)), f_url_text);
				upgrade.price = price;
				
				res.add(upgrade);
			}
			
		} catch (Exception e) { 
			e.printStackTrace();
			return null;
		} finally{
			if(in != null)
				try {
					in.close();
				} catch (Exception e) {}
		}
		return res;	
	}
	
	/**
	 * 发送post命令
	 * @param url
	 * @param param
	 */
	public static HttpEntity postForm(String url, HashMap<String, String> param) throws IOException {
		// Each call creates its own client, and the finally block shuts it down.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// HashMap iteration order decides the order of the form fields, so that order is not
			// fixed.
			for (String key : param.keySet()) {
				params.add(new BasicNameValuePair(key, param.get(key)));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			post.setEntity(entity);
			// Connect and read timeouts are both 5000 ms.
			httpClient.getParams().setParameter("http.connection.timeout", 5000);
			httpClient.getParams().setParameter("http.socket.timeout", 5000);

			HttpResponse res = httpClient.execute(post);
			if(res.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				HttpEntity e = res.getEntity();
				// The body is read into memory here because the finally block shuts down the
				// connection manager, after which the response stream could no longer be read.
				return new BufferedHttpEntity(e);
			}
		} catch (Exception e) {
			Log.e("BeautyUpgradeUtil", "error show up when posting http request . error message as following :"+e.getMessage());
			// Errors are logged and rethrown, while a non-200 status falls through and returns
			// null.
			throw e;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
}
