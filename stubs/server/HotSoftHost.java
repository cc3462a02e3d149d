/*
 * Builds the hot-apps list again on each request from the properties files in the data folder, so
 * an added or edited file shows up at once; items come in file-name order, not ranked.
 */
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the hot-apps feed hotsoft.example. Data folder: hotsoft/ holds one ID.properties per app (title,
 * iconurl, marketurl, downloadurl) and the icon files. GET /data/TodayHotSofts.xml answers the apps, in ID order, as
 * XML &lt;result&gt;&lt;data&gt;&lt;item&gt;&lt;f_id&gt;ID&lt;/f_id&gt;&lt;title&gt;..&lt;/title&gt;...&lt;/item&gt;&lt;/data&gt;&lt;/result&gt;; GET /icon/FILE sends an
 * icon.
 */
public class HotSoftHost implements StubServer.Host {

	@Override
	public void handle(HttpExchange exchange, File data) throws IOException {
		File dir = new File(data, "hotsoft");
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/icon/")) {
			StubServer.sendFile(exchange, new File(dir, new File(path.substring(6)).getName()), "image/png");
			return;
		}
		if (!path.equals("/data/TodayHotSofts.xml")) {
			StubServer.send(exchange, 404, "text/plain", "unknown request");
			return;
		}
		File[] files = dir.listFiles((d, n) -> n.endsWith(".properties"));
		if (files == null)
			files = new File[0];
		Arrays.sort(files);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><data>");
		for (int i = 0; i < files.length; i++) {
			Properties p = new Properties();
			try (InputStreamReader in = new InputStreamReader(new FileInputStream(files[i]), StandardCharsets.UTF_8)) {
				p.load(in);
			}
			String id = files[i].getName().replaceAll("\\.properties$", "");
			xml.append("<item><f_id>").append(escape(id)).append("</f_id>");
			for (String key : new String[] { "title", "iconurl", "marketurl", "downloadurl" })
				xml.append('<').append(key).append('>').append(escape(p.getProperty(key, ""))).append("</").append(key).append('>');
			xml.append("</item>");
		}
		xml.append("</data></result>");
		StubServer.send(exchange, 200, "text/xml", xml.toString());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
