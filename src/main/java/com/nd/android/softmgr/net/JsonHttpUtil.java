/*
 * Performs HTTP GET requests that accept gzip, turns the body text into a JSONObject, and can
 * write that JSON to a file. fetchUrl does the transfer with a fresh client per call.
 * getJsonObject parses its text. fetchJson adds saving and logging and converts every failure to a
 * null or partial result. requestJson first appends the statistics parameters through UrlBuilder.
 */
package com.nd.android.softmgr.net;

import com.nd.android.softmgr.stat.UrlManager;
import com.nd.android.softmgr.startup.AppConfig;
import com.nd.android.softmgr.util.FileUtils;
import com.nd.android.softmgr.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpUtil {
	static String TAG = "JSONUtil";

	/**
	 * 根据Url获取文本内容(支持gzip)
	 */
	public static String fetchUrl(String url) {
		HttpGet httpRequest = new HttpGet(url);
		// 增加User-Agent标识
		HttpProtocolParams.setUserAgent(httpRequest.getParams(),
				AppConfig.packageName);
		// 告诉服务器允许使用gzip压缩
		httpRequest.addHeader("Accept-Encoding", "gzip");
		HttpParams parameters = new BasicHttpParams();
		// 设置连接与读取超时
		HttpConnectionParams.setConnectionTimeout(parameters, 30000);
		HttpConnectionParams.setSoTimeout(parameters, 30000);
		// Each call builds its own client with 30-second connect and read timeouts and shuts it
		// down in the finally block.
		DefaultHttpClient httpclient = new DefaultHttpClient(parameters);
		String result = "";
		HttpResponse response;
		try {
			// 获取http返回信息
			response = httpclient.execute(httpRequest);
			// 获取http是否支持gzip压缩
			Header contentEncoding = response
					.getFirstHeader("Content-Encoding");

			if (contentEncoding != null
					&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {

				InputStream content = response.getEntity().getContent();
				GZIPInputStream gzipStream = new GZIPInputStream(content);
				InputStreamReader reader = new InputStreamReader(gzipStream);
				BufferedReader bufferedReader = new BufferedReader(reader);
				StringBuffer buffer = new StringBuffer();
				String line;
				// readLine strips line breaks, so a gzip body comes back as its lines joined with
				// no newlines. The EntityUtils branch keeps the text as sent.
				while ((line = bufferedReader.readLine()) != null) {
					buffer.append(line);
				}
				bufferedReader.close();
				reader.close();
				gzipStream.close();
				content.close();
				result = buffer.toString();
				Logger.debug(TAG, "\u8fd4\u56de\u7684\u6570\u636e\u662fgzip\u538b\u7f29");
			} else {
				result = EntityUtils.toString(response.getEntity());
			}

			Logger.debug(TAG, url);
			Logger.debug(TAG, result);
		} catch (IOException e) {
			// 不声明受检异常，直接抛出原异常
			throw JsonHttpUtil.<RuntimeException> sneakyThrow(e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;

	}

	public static JSONObject fetchJson(String url, String filePath) {
		JSONObject json = null;
		try {
			// If fetching or parsing throws, json stays null and null is returned.
			json = getJsonObject(url);
			// The JSON is saved before the Code check, so responses with a non-zero Code are still
			// written to file. A missing Code makes getInt throw after the save, and the parsed
			// json is still returned.
			saveJson(json, filePath);
			if (json.getInt("Code") != 0) {
				Logger.error(TAG, "result code \u4e0d\u4e3a 0\uff1a" + json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "\u8bf7\u6c42 json \u6570\u636e\u5f02\u5e38,url:" + url);
		}
		return json;
	}

	/**
	 * 保存json 到文件中
	 */
	public static void saveJson(JSONObject json, String filePath)
			throws IOException {
		// A null path means no file is written, which is how requestJson skips saving.
		if (filePath != null) {
			File file = FileUtils.ensureParentDirs(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter replaces any existing file contents.
			FileWriter writer = new FileWriter(filePath);
			writer.write(json.toString());
			writer.close();
		}
	}

	/**
	 * 转换url接口返回的数据
	 */
	public static JSONObject getJsonObject(String remoteUrl)
			throws JSONException {
		return new JSONObject(fetchUrl(remoteUrl));
	}

	public static JSONObject requestJson(String url) {
		UrlBuilder uBuilder = new UrlBuilder(url);
		UrlManager.fillStatParams(uBuilder);
		return fetchJson(uBuilder.toString(), null);
	}

	/**
	 * The unchecked cast to T is erased, so the original Throwable is thrown as-is. The
	 * RuntimeException return type lets callers write "throw" so the compiler sees the branch end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
