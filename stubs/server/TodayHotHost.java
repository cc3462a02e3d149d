package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the today-hot server pandahome.example (the today-hot widget's lists and details), and for the
 * today-hot paths of market.example that SoftMgrHost hands here (soft.ashx/HotTodayList searches, soft.ashx/SoftDesc
 * descriptions). Paths as the widget speaks them: soft.ashx/HotTodayList?topn=N (&actionid=A: 1 app, 2 theme,
 * 3 widget, 4 widget skin; &key=K searches names and descriptions) lists at most N items, Soft.ashx/HotTodayDetail?resId=ID
 * and soft.ashx/SoftDesc?softid=ID describe one; files/NAME sends a file of the folder (icons, previews, packages).
 * The answers are XML &lt;result&gt;&lt;data&gt;&lt;item&gt;...&lt;/item&gt;&lt;/data&gt;&lt;/result&gt;.
 * Data folder: todayhot/ holds one ID.properties per item (name, actionId, icon: a file of the folder, preview:
 * files, comma-separated, previewurl: the theme's preview page, download: a file of the folder, marketurl: its
 * package, widget, size in KB, star 0-5, versionname, uploadtime, price, desc) and the files they name. Items come
 * in ID order.
 */
public class TodayHotHost implements StubServer.Host {

	public void handle(HttpExchange exchange, File data) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		String lower = path.toLowerCase(Locale.ROOT);
		File dir = new File(data, "todayhot");
		Map<String, String> p = StubServer.params(exchange);
		String files = "http://" + host + "/files/";
		List<Properties> items = items(dir);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><data>");
		if (lower.startsWith("/files/")) {
			StubServer.sendFile(exchange, new File(dir, new File(path.substring(7)).getName()), "application/octet-stream");
			return;
		} else if (lower.endsWith("/hottodaylist")) {
			int top = ThemeShopHost.num(p.get("topn"), Integer.MAX_VALUE);
			String key = p.containsKey("key") ? p.get("key").toLowerCase(Locale.ROOT) : "";
			int n = 0;
			for (Properties item : items) {
				if (n >= top)
					break;
				if (p.containsKey("actionid") && !p.get("actionid").equals(item.getProperty("actionId", "1")))
					continue;
				if (!(item.getProperty("name", "") + " " + item.getProperty("desc", "")).toLowerCase(Locale.ROOT).contains(key))
					continue;
				n++;
				xml.append("<item>");
				field(xml, "id", item.getProperty("id"));
				field(xml, "name", item.getProperty("name", ""));
				field(xml, "iconUrl", files + item.getProperty("icon", ""));
				field(xml, "actionId", item.getProperty("actionId", "1"));
				field(xml, "previewurl", item.getProperty("previewurl", ""));
				field(xml, "downloadurl", link(files, item.getProperty("download", "")));
				field(xml, "marketurl", item.getProperty("marketurl", ""));
				field(xml, "widget", item.getProperty("widget", ""));
				xml.append("</item>");
			}
		} else if (lower.endsWith("/hottodaydetail") || lower.endsWith("/softdesc")) {
			String id = p.containsKey("resId") ? p.get("resId") : p.get("softid");
			for (Properties item : items) {
				if (!item.getProperty("id").equals(id))
					continue;
				String desc = item.getProperty("desc", "");
				xml.append("<item>");
				field(xml, "id", id);
				field(xml, "name", item.getProperty("name", ""));
				field(xml, "size", item.getProperty("size", String.valueOf(size(dir, item) / 1000)));
				field(xml, "star", item.getProperty("star", "0"));
				field(xml, "versionname", item.getProperty("versionname", ""));
				field(xml, "uploadtime", item.getProperty("uploadtime", ""));
				field(xml, "iconurl", files + item.getProperty("icon", ""));
				field(xml, "downloadurl", link(files, item.getProperty("download", "")));
				if (item.getProperty("price") != null)
					field(xml, "price", item.getProperty("price"));
				field(xml, "desclength", String.valueOf(desc.length()));
				field(xml, "desc", desc);
				xml.append("<preview>");
				for (String image : item.getProperty("preview", "").split("\\s*,\\s*"))
					if (image.length() > 0)
						field(xml, "url", image.startsWith("http") ? image : files + image);
				xml.append("</preview></item>");
			}
		} else {
			StubServer.send(exchange, 404, "text/plain", "not found");
			return;
		}
		StubServer.send(exchange, 200, "text/xml", xml.append("</data></result>").toString());
	}

	private static String link(String files, String name) {
		return name.length() == 0 || name.startsWith("http") ? name : files + name;
	}

	private static long size(File dir, Properties item) {
		return new File(dir, item.getProperty("download", "-")).length();
	}

	private static void field(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(ThemeShopHost.esc(value)).append("</").append(name).append('>');
	}

	private static List<Properties> items(File dir) throws IOException {
		List<Properties> out = new ArrayList<Properties>();
		File[] files = dir.listFiles((d, n) -> n.endsWith(".properties"));
		if (files == null)
			return out;
		Arrays.sort(files);
		for (File f : files) {
			Properties item = new Properties();
			try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				item.load(in);
			}
			item.setProperty("id", f.getName().replaceAll("\\.properties$", ""));
			out.add(item);
		}
		return out;
	}
}
