/*
 * Network and parsing helpers for the software manager. They fetch paged software lists and detail
 * data as JSON and category lists as XML, and they post the non-system installed packages to a
 * server that answers with JSON. The GET requests open through openConnection4, which makes up to
 * two attempts, and response bodies are read fully as text before JSON parsing. Parsed entries
 * become SoftItem objects whose save path is built from identifier and version code; page results
 * also get their status from DownloadService.
 */
package com.nd.android.softmgr.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.PageResult;
import com.nd.android.softmgr.net.UrlBuilder;
import com.nd.android.softmgr.util.ApkInstaller;
import com.nd.android.softmgr.util.FormatUtils;
import com.nd.android.softmgr.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SoftMgrUtil {
	private static final String TAG = "SoftMgrUtil";

	public static long lastRequestTime = 0L;

	/**
	 * Expects {"Code":0,"Result":{"atLastPage":...,"items":[...]}}; any other code returns null,
	 * and a missing key throws JSONException. totalCount is set to 0 here, whatever the page
	 * holds.
	 */
	private static PageResult parseSoftPage(InputStream is, Context context) throws JSONException {
		String strText = readText(is);
		Logger.debug("SoftMgrUtil", strText);
		JSONObject joResult = new JSONObject(strText);

		int retCode = joResult.getInt("Code");
		if (retCode == 0) {
			joResult = joResult.getJSONObject("Result");
			PageResult result = new PageResult();
			result.atLastPage = joResult.getBoolean("atLastPage");
			result.totalCount = 0;
			JSONArray jaItems = joResult.getJSONArray("items");
			for (int i = 0; i < jaItems.length(); ++i) {
				JSONObject joItem = jaItems.getJSONObject(i);
				SoftItem item = new SoftItem();
				item.setResId(joItem.getString("resId"));
				item.setIdentifier(joItem.getString("identifier"));
				item.setVersionName(joItem.getString("versionName"));
				item.setVersionCode(joItem.getString("versionCode"));
				item.setName(joItem.getString("name"));
				item.setIconUrl(joItem.getString("icon"));
				item.setDownloadUrl(joItem.getString("downloadUrl"));
				item.setDetailUrl(joItem.getString("detailUrl"));
				item.setSizeText(joItem.getString("size"));
				// The byte size comes from the download URL's fsize parameter, so a URL ending in
				// ?fsize=2048 gives 2048. A value that does not parse as a long gives 0.
				try {
					item.setFileSize(Long.parseLong(FormatUtils.extractParam(item.getDownloadUrl(), "fsize")));
				} catch (NumberFormatException e) {
					item.setFileSize(0L);
				}
				item.setStar(joItem.getInt("star"));

				item.setUpdateTime("");
				item.setSavePath(getDownloadPath(item));
				item.setStatus(DownloadService.getItemStatus(context, item));
				result.items.add(item);
			}

			return result;
		}

		return null;
	}

	/**
	 * Expands strUrl with UrlBuilder, opens it and parses the body with parseSoftPage. The catch
	 * blocks only rethrow, and finally disconnects and closes the stream on every path.
	 */
	public static PageResult fetchSoftPage(String strUrl, Context context) throws IOException, JSONException {
		// 创建完整的 url 参数
		UrlBuilder urlBuilder = new UrlBuilder(strUrl);

		InputStream is = null;
		HttpURLConnection connection = null;

		try {
			String strExactUrl = urlBuilder.toUrl();
			connection = openConnection4(strExactUrl);
			is = connection.getInputStream();
			return parseSoftPage(is, context);
		} catch (MalformedURLException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	private static String getDownloadPath(SoftItem item) {

		// Example: identifier com.example.app with version code 12 gives
		// /sdcard/PandaHome2/caches/downloads/com.example.app-12.apk. File.getName keeps only the
		// part after the last separator.
		String fileName = new File(item.getIdentifier() + "-" + item.getVersionCode() + ".apk").getName();
		return "/sdcard/PandaHome2/caches/downloads" + '/' + fileName;
	}

	private static String readText(InputStream is) {
		return readTextWithCharset(is, (String) null);
	}

	/**
	 * Joins lines with no separator between them. A null encoding uses the platform default, and a
	 * null stream returns null. Read errors are printed, and the text read so far is returned.
	 */
	private static String readTextWithCharset(InputStream is, String encoding) {
		if (is == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		String line = null;

		try {
			if (encoding != null) {
				reader = new BufferedReader(new InputStreamReader(is, encoding));
			} else {
				reader = new BufferedReader(new InputStreamReader(is));
			}

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the wrapped stream, so the callers' own close in
			// their finally blocks is a second close.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Each attempt connects with a 60 s connect timeout and a 5 s read timeout. Because the second
	 * attempt either returns or throws, the i >= 2 exit works only as the loop bound.
	 */
	public static HttpURLConnection openConnection4(String url) throws IOException {
		// two attempts; the second failure is rethrown
		for (int i = 0;; i++) {
			if (i >= 2)
				return null;
			try {
				URL requestUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(5000);
				connection.connect();
				return connection;
			} catch (Exception e) {
				if (i == 1)
					throw e;
			}
		}
	}

	/** 取得已安装软件列表 */
	private static List getInstalledSoftList(Context context) {
		// Lists the installed packages reported by PackageManager with no flags and keeps one
		// InstalledSoftInfo per package; version code 12 becomes the text "12".
		PackageManager packMgr = context.getPackageManager();

		List ret = new ArrayList(), installedPkgs = packMgr.getInstalledPackages(0);
		Iterator iterator = installedPkgs.iterator();
		while (iterator.hasNext()) {
			PackageInfo pkgInfo = (PackageInfo) iterator.next();
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			// Packages with no ApplicationInfo, and those ApkInstaller reports as system apps, are
			// left out of what is sent to the server.
			if ((appInfo == null) || (ApkInstaller.isSystemApp(context, appInfo.packageName))) {
				continue;
			}
			String strPkgName = appInfo.packageName, strVersionCode = "" + pkgInfo.versionCode;
			if (strVersionCode == null) {
				strVersionCode = "0";
			}

			InstalledSoftInfo installedSoft = new InstalledSoftInfo();
			installedSoft.packageName = strPkgName;
			installedSoft.versionCode = strVersionCode;
			ret.add(installedSoft);
		}
		return ret;
	}

	/**
	 * Fills the item's detail fields from its detail URL. The body must have Code 0 and a Result
	 * object with desc, lan, snapshots, downloadNumber and updateTime. Any other code returns
	 * without changing the item, and finally releases the connection and stream.
	 */
	public static void loadSoftDetail(Context context, SoftItem item) throws IOException, JSONException {
		String strDetailUrl = item.getDetailUrl();

		// 创建完整的 url 参数
		UrlBuilder urlBuilder = new UrlBuilder(strDetailUrl);

		InputStream is = null;
		String strText = null;
		HttpURLConnection connection = null;

		try {
			String strExactUrl = urlBuilder.toUrl();
			connection = openConnection4(strExactUrl);
			is = connection.getInputStream();
			strText = readText(is);

			JSONObject joResult = new JSONObject(strText);
			int retCode = joResult.getInt("Code");
			if (retCode == 0) {
				joResult = joResult.getJSONObject("Result");
				item.setDescription(joResult.getString("desc"));
				// timeMillis holds the description's character count, so a 120-character
				// description gives 120.
				item.setTimeMillis((long) item.getDescription().length());
				item.setLanguage(joResult.getString("lan"));
				// Only the first snapshot URL is kept; an empty array leaves snapshotUrl as it
				// was.
				if (joResult.getJSONArray("snapshots").length() > 0) {
					item.setSnapshotUrl(joResult.getJSONArray("snapshots").getString(0));
				}
				item.setDownloadNumber(joResult.getString("downloadNumber"));
				item.setUpdateTime(joResult.getString("updateTime"));
				
				return;
			}

			return;
		} catch (Exception e) {
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Parses an XML list of item elements into AppInfoBean objects: cateId goes to name, cateName
	 * to version and softCount to size. Entity reference expansion is switched off on the factory.
	 * Every item must contain all three children, because item(0) of an empty node list is null.
	 */
	public static List fetchCategories(String url) throws IOException, ParserConfigurationException, SAXException {
		InputStream is = null;
		HttpURLConnection connection = null;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setExpandEntityReferences(false);
		try {
			
			connection = openConnection4(url);
			is = connection.getInputStream();
			DocumentBuilder builder;

			List list = null;
			
			builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			NodeList categories = root.getElementsByTagName("item");
			
			int nodeCount = categories.getLength();
			Element item;
			Node cateId, cateName, softCount;

			list = new ArrayList(nodeCount);

			for (int i = 0; i < nodeCount; i++) {
				item = (Element) categories.item(i);
				cateId = item.getElementsByTagName("cateId").item(0);
				cateName = item.getElementsByTagName("cateName").item(0);
				softCount = item.getElementsByTagName("softCount").item(0);
				String nodeValue = cateId.getFirstChild() == null ? "" : cateId.getFirstChild().getNodeValue();
				String nameValue = cateName.getFirstChild() == null ? "" : cateName.getFirstChild().getNodeValue();
				// Empty elements give "" for the two text fields and 0 for the count. A count that
				// is not a number throws NumberFormatException out of the method.
				long count = Long.parseLong(softCount.getFirstChild() == null ? "0" : softCount.getFirstChild().getNodeValue());
				AppInfoBean appInfoBean = new AppInfoBean();
				appInfoBean.setName(nodeValue);
				appInfoBean.setVersion(nameValue);
				appInfoBean.setSize(count);
				list.add(appInfoBean);
			}
			
			return list;
		} catch (Exception e) {
			throw e;
		} finally {
			// Close and disconnect errors are logged, not thrown, so they do not replace the
			// result or an earlier exception.
			try{
				if (is != null) {
					is.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}catch(Exception e2){
				Logger.error(TAG, e2.getMessage());
			}
		}
	}

	/** 将已安装软件向服务器发送 */
	public static List postInstalledSofts(String strUrl, Context context) {
		// 创建完整的 url 参数
		UrlBuilder urlBuilder = new UrlBuilder(strUrl);
		String strExactUrl = urlBuilder.toUrl();
		Logger.debug(TAG, "strUrl=" + strExactUrl);
		// Stays empty when the server answers with a status other than 200 or a non-zero Code.
		List result = new ArrayList();
		try {
			List installedSoftList = getInstalledSoftList(context);
			HttpPost httpPost = new HttpPost(strExactUrl);

			// Body format is name,version; for each package, so com.a.b 3 and com.c.d 7 give
			// "com.a.b,3;com.c.d,7;" with the trailing semicolon kept.
			StringBuffer softsBuf = new StringBuffer();
			for (Iterator iter = installedSoftList.iterator(); iter.hasNext();) {
				InstalledSoftInfo info = (InstalledSoftInfo) iter.next();
				softsBuf.append(info.packageName + ",");
				softsBuf.append(info.versionCode + ";");
			}

			List params = new ArrayList();
			params.add(new BasicNameValuePair("installedSofts", softsBuf.toString()));
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(httpPost);
				int statuscode = response.getStatusLine().getStatusCode();
				if (statuscode == 200) {
					byte[] returns = EntityUtils.toByteArray(response.getEntity());
					// Decodes the bytes with the platform default charset.
					String strResult = new String(returns);
					List parsedList = parseSoftJson(strResult);
					if (parsedList != null) {
						result.addAll(parsedList);
					}
				}
			} finally {
				// The client's connection manager is shut down whether execute succeeds or throws.
				httpClient.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			// Any exception, checked or not, leaves the method unchanged through sneakyThrow, so
			// callers can get it even though none is declared.
			throw sneakyThrow(e);
		}

		return result;
	}

	/**
	 * Reads a Code 0 reply whose Result is an array of items. Unlike parseSoftPage, it leaves
	 * name, star and detail URL unset, sets no status, and takes resId from the download URL's
	 * resId parameter. A non-zero Code returns null, which the caller treats as no results; JSON
	 * errors are rethrown unchecked.
	 */
	private static List parseSoftJson(String data) {
		try {
			String strText = data;
			Logger.debug(TAG, strText);
			JSONObject joResult = new JSONObject(strText);

			if (joResult != null) {
				int retCode = joResult.getInt("Code");
				if (retCode == 0) {
					List result = new ArrayList();

					JSONArray jaItems = joResult.getJSONArray("Result");
					for (int i = 0; i < jaItems.length(); ++i) {
						JSONObject joItem = jaItems.getJSONObject(i);
						SoftItem item = new SoftItem();
						item.setResId("");
						item.setVersionName(joItem.getString("versionName"));
						item.setVersionCode(joItem.getString("versionCode"));
						item.setIdentifier(joItem.getString("identifier"));
						item.setDownloadUrl(joItem.getString("downloadUrl"));
						item.setSizeText(joItem.getString("size"));
						item.setFileSize(0L);
						try {
							item.setFileSize(Long.parseLong(FormatUtils.extractParam(item.getDownloadUrl(), "fsize")));
						} catch (NumberFormatException e) {
							item.setFileSize(0L);
						}
						item.setResId(FormatUtils.extractParam(item.getDownloadUrl(), "resId"));
						item.setIconUrl(joItem.getString("icon"));
						item.setUpdateTime("");
						item.setSavePath(getDownloadPath(item));
						result.add(item);
					}

					return result;
				}
			}

			return null;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the exception is thrown as it is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
