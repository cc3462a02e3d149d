package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the widget and widget-skin lists of themes.example (ThemeShopHost hands these paths
 * over): theme.ashx/PandaWidget (widgets, paged by pagesize/page, st=1 newest first, st=2 most
 * downloaded first), data/91weathershow.xml (the skins of the clock-weather widget) and the files
 * they name (widgets/NAME, skins/NAME). Answers are XML as JsonParser reads them, computed from the
 * data folder: widgets/ID.properties (package, title, icon, size, download, fee, rate, version,
 * publishdate) and skins/ID.properties (name, author, price, downnum, file, logo, preview) with the
 * files beside them.
 */
public class WidgetSkinHost implements StubServer.Host {

	static final String BASE = "http://themes.example/";

	/** The paths this host answers, lower case. */
	public static boolean answers(String lowerPath) {
		return lowerPath.startsWith("/theme.ashx/pandawidget") || lowerPath.startsWith("/data/91weathershow.xml")
				|| lowerPath.startsWith("/widgets/") || lowerPath.startsWith("/skins/");
	}

	public void handle(HttpExchange exchange, File data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String lower = path.toLowerCase(Locale.ROOT);
		Map<String, String> p = StubServer.params(exchange);
		if (lower.startsWith("/widgets/") || lower.startsWith("/skins/")) {
			File file = new File(data, path.substring(1));
			StubServer.sendFile(exchange, file.getParentFile().getName().matches("widgets|skins") ? file : null,
					"application/octet-stream");
			return;
		}
		if (lower.startsWith("/data/91weathershow.xml")) {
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
			return;
		}
		List<Properties> widgets = load(new File(data, "widgets"));
		if ("1".equals(p.get("st")))
			sort(widgets, "publishdate", false);
		else if ("2".equals(p.get("st")))
			sort(widgets, "download", true);
		int size = Math.max(1, num(p.get("pagesize"), 15));
		int page = Math.max(1, num(p.get("page"), 1));
		StringBuilder items = new StringBuilder();
		for (int i = (page - 1) * size; i < Math.min(widgets.size(), page * size); i++) {
			Properties w = widgets.get(i);
			items.append("<item>");
			tag(items, "f_id", w.getProperty("id"));
			tag(items, "marketurl", w.getProperty("package", ""));
			tag(items, "title", w.getProperty("title", ""));
			tag(items, "iconurl", url("widgets/", w.getProperty("icon")));
			tag(items, "downloadurl", url("widgets/", w.getProperty("file")));
			tag(items, "previewurl", url("widgets/", w.getProperty("preview")));
			for (String key : Arrays.asList("size", "download", "fee", "rate", "version", "publishdate"))
				tag(items, key, w.getProperty(key, ""));
			items.append("</item>");
		}
		send(exchange, pageinfo(widgets.size(), size, page), items.toString());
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

	private static void sort(List<Properties> list, final String key, final boolean numeric) {
		Collections.sort(list, new Comparator<Properties>() {
			public int compare(Properties a, Properties b) {
				String x = a.getProperty(key, ""), y = b.getProperty(key, "");
				return numeric ? Integer.compare(num(y, 0), num(x, 0)) : y.compareTo(x);
			}
		});
	}

	private static String url(String folder, String name) {
		return name == null || name.length() == 0 ? "" : BASE + folder + name;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static void tag(StringBuilder s, String name, String value) {
		s.append('<').append(name).append('>');
		s.append(value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		s.append("</").append(name).append('>');
	}
}
