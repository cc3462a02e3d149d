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
 * JSON {"result":{"data":[{"f_id":ID,...}]}}; GET /icon/FILE sends an icon.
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
		StringBuilder json = new StringBuilder("{\"result\":{\"data\":[");
		for (int i = 0; i < files.length; i++) {
			Properties p = new Properties();
			try (InputStreamReader in = new InputStreamReader(new FileInputStream(files[i]), StandardCharsets.UTF_8)) {
				p.load(in);
			}
			String id = files[i].getName().replaceAll("\\.properties$", "");
			json.append(i == 0 ? "" : ",").append("{\"f_id\":\"").append(quote(id)).append('"');
			for (String key : new String[] { "title", "iconurl", "marketurl", "downloadurl" })
				json.append(",\"").append(key).append("\":\"").append(quote(p.getProperty(key, ""))).append('"');
			json.append('}');
		}
		json.append("]}}");
		StubServer.send(exchange, 200, "application/json", json.toString());
	}

	private static String quote(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
