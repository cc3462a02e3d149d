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
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the widget-skin list of themes.example (ThemeShopHost hands these paths over):
 * data/91weathershow.xml (the skins of the clock-weather widget) and the skin files it names
 * (skins/NAME). Answers are XML as JsonParser reads them, computed from the data folder:
 * skins/ID.properties (name, author, price, downnum, file, logo, preview) with the files beside them.
 */
public class WidgetSkinHost implements StubServer.Host {

	static final String BASE = "http://themes.example/";

	/** The paths this host answers, lower case. */
	public static boolean answers(String lowerPath) {
		return lowerPath.startsWith("/data/91weathershow.xml") || lowerPath.startsWith("/skins/");
	}

	public void handle(HttpExchange exchange, File data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.startsWith("/skins/")) {
			StubServer.sendFile(exchange, new File(new File(data, "skins"), path.substring(7).replace("/", "")),
					"application/octet-stream");
			return;
		}
		List<Properties> skins = load(new File(data, "skins"));
		StringBuilder items = new StringBuilder();
		for (Properties s : skins) {
			String id = s.getProperty("id");
			items.append("<item>");
			tag(items, "id", id);
			tag(items, "name", s.getProperty("name", id));
			tag(items, "author", s.getProperty("author", ""));
			tag(items, "logourl", url("skins/", s.getProperty("logo")));
			tag(items, "previewurl", url("skins/", s.getProperty("preview")));
			tag(items, "price", s.getProperty("price", "0"));
			tag(items, "downloadurl", url("skins/", s.getProperty("file")));
			tag(items, "downnum", s.getProperty("downnum", "0"));
			tag(items, "size", String.valueOf(new File(data, "skins/" + s.getProperty("file", "")).length()));
			items.append("</item>");
		}
		send(exchange, pageinfo(skins.size(), skins.size(), 1), items.toString());
	}

	private static String pageinfo(int records, int size, int page) {
		return "<pageinfo><recordnum>" + records + "</recordnum><pagesize>" + size + "</pagesize><pageindex>" + page
				+ "</pageindex></pageinfo>";
	}

	private static void send(HttpExchange exchange, String pageinfo, String items) throws IOException {
		StubServer.send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><result>"
				+ "<resultstate><code>0</code></resultstate>" + pageinfo + "<data>" + items + "</data></result>");
	}

	/** The ID.properties of the folder, id set from the file name, in name order. */
	private static List<Properties> load(File dir) throws IOException {
		List<Properties> list = new ArrayList<Properties>();
		File[] files = dir.listFiles();
		if (files == null)
			return list;
		Arrays.sort(files);
		for (File f : files) {
			if (!f.getName().endsWith(".properties"))
				continue;
			Properties props = new Properties();
			try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				props.load(in);
			}
			props.setProperty("id", f.getName().substring(0, f.getName().length() - 11));
			list.add(props);
		}
		return list;
	}

	private static String url(String folder, String name) {
		return name == null || name.length() == 0 ? "" : BASE + folder + name;
	}

	private static void tag(StringBuilder s, String name, String value) {
		s.append('<').append(name).append('>');
		s.append(value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		s.append("</").append(name).append('>');
	}
}
