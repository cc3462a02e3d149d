/*
 * Static helpers for the online skin catalogue. fetchSkinList builds the list URL, and
 * parseSkinList fetches it and turns the JSON under result into a SkinDownloadState holding a
 * PageInfo and SkinItem objects. downloadFile saves the content of a URL to a local file.
 */
package com.nd.android.pandahome2.skin.online;

import android.util.Log;

import com.nd.android.pandahome2.manage.shop.ThemeProtocol;
import com.nd.android.pandahome2.skin.SkinCategory;
import com.nd.android.util.AppUtil;
import com.nd.android.util.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class ProtocolController {
	public static boolean initialized = false;

	/**
	 * Returns the parsed int, or -1 when text is null or not a number; for example "20" gives 20
	 * and "abc" gives -1.
	 */
	public static int parseIntSafe(String text) {
		int result = -1;
		try {
			result = Integer.parseInt(text);
		} catch (Exception e) {
			Log.e("ProtocolController", e.getMessage());
		}
		return result;
	}

	/**
	 * Any of these fields missing from the JSON becomes -1 through parseIntSafe; pageNum is not
	 * read from the JSON at all.
	 */
	public static PageInfo parsePageInfo(JsonParser parser) {
		PageInfo pageInfo = new PageInfo();
		String recordnum = parser.getString("recordnum", null);
		int num = parseIntSafe(recordnum);
		pageInfo.recordNum = num;
		String pageSize = parser.getString("pagesize", null);
		int s = parseIntSafe(pageSize);
		pageInfo.pageSize = s;
		String pageIndex = parser.getString("pageindex", null);
		int i = parseIntSafe(pageIndex);
		pageInfo.pageIndex = i;
		return pageInfo;
	}

	public static SkinDownloadState fetchSkinList(SkinCategory category,
			String packageName, int page, int size) {
		String format = ThemeProtocol
				.buildUrl("data/91weathershow.xml");
		// The format from buildUrl receives size first and page second, both as strings.
		String url = String.format(format, "" + size, "" + page);
		return parseSkinList(url);
	}

	/**
	 * Returns true only when the file did not exist and the whole body was written; an existing
	 * file is left alone and gives false.
	 */
	public static boolean downloadFile(String urlPath, String fileName) {
		boolean result = false;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			File file = new File(fileName);
			if (!file.exists()) {
				URL url = new URL(urlPath);
				URLConnection conn = url.openConnection();
				// Connect and read timeouts of 8000 ms.
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				conn.setRequestProperty("User-Agent",
						"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
				inputStream = conn.getInputStream();
				String enc = conn.getContentEncoding();
				// With gzip content encoding, a second stream from the connection is wrapped so
				// the bytes are unpacked before they are written.
				if ((enc != null) && (enc.equalsIgnoreCase("gzip")))
					inputStream = new GZIPInputStream(conn
							.getInputStream());
				byte[] b = new byte[256];
				int i = 0;
				outputStream = new FileOutputStream(file);
				// Copies 256 bytes at a time until read returns -1.
				while ((i = inputStream.read(b)) != -1) {
					outputStream.write(b, 0, i);
				}
				result = true;
			}
		} catch (Exception e) {
			result = false;
			// A partly written file is deleted only when the output stream had been opened.
			if (outputStream != null)
				new File(fileName).delete();
			e.printStackTrace();
		} finally {
			// Each close has its own try, so a null stream or a failing close does not stop the
			// other close.
			try {
				outputStream.close();
				outputStream = null;
			} catch (Exception e) {
			}
			try {
				inputStream.close();
				inputStream = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Copies each JSON string field into a SkinItem; fields missing from the JSON stay null
	 * through the null default.
	 */
	private static SkinItem parseSkinItem(JsonParser itemJson) {
		SkinItem item = new SkinItem();

		String id = itemJson.getString("id", null);
		item.setId(id);

		String name = itemJson.getString("name", null);
		// Every "&#183;" sequence in the name becomes a hyphen.
		name = name.replace("&#183;","-");
		item.setName(name);

		String author = itemJson.getString("author", null);
		item.setAuthor(author);

		String logoUrl = itemJson.getString("logourl", null);
		item.setLogoUrl(logoUrl);

		String previewUrl = itemJson.getString("previewurl", null);
		item.setPreviewUrl(previewUrl);

		String price = itemJson.getString("price", null);
		item.setPrice(price);

		String downloadUrl = itemJson.getString("downloadurl", null);
		item.setDownloadUrl(downloadUrl);

		String downloadCount = itemJson.getString("downnum", null);
		item.setDownloadCount(downloadCount);

		String size = itemJson.getString("size", null);
		item.setSize(size);
		return item;
	}

	/**
	 * Never returns null. A null content gives an empty item list with running set to true, and a
	 * reply without result or data gives an empty list.
	 */
	private static SkinDownloadState parseSkinList(String urlStr) {
		SkinDownloadState skinState = new SkinDownloadState();

		String content = AppUtil.fetchUrlContent(urlStr,
				"utf-8");

		List itemsList = new ArrayList();
		if (content != null) {
			JsonParser json = JsonParser.parse(content, null);

			JsonParser resultJson = json == null ? null : json
					.getChild("result");
			JsonParser pageInfoJson = resultJson == null ? null : resultJson
					.getChild("pageinfo");
			JsonParser dataJson = resultJson == null ? null : resultJson
					.getChild("data");
			Vector itemsVec = dataJson == null ? new Vector() : dataJson
					.getChildren();
			// The target is set only when pageinfo exists, so a caller may get a state with no
			// PageInfo.
			if (pageInfoJson != null) {
				PageInfo pageInfo = parsePageInfo(pageInfoJson);
				skinState.setTarget(pageInfo);
			}
			for (int i = 0; i < itemsVec.size(); i++) {
				SkinItem item = parseSkinItem((JsonParser) itemsVec.get(i));
				itemsList.add(item);
			}
			skinState.setItems(itemsList);
		} else {
			skinState.setRunning(true);
			skinState.setItems(itemsList);
		}
		return skinState;
	}
}
