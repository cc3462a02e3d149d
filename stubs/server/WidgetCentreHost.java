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
 * Stand-in for the widget centre of themes.example (ThemeShopHost hands these paths over):
 * theme.ashx/PandaWidget (all widgets, paged by pagesize/page), theme.ashx/RecommendWidget
 * (the widgets marked recommend=true, paged), theme.ashx/SearchWidget (titles
 * holding the keyword, paged) and theme.ashx/CanUpdateWidget (of the softnames/softversions sent,
 * those listed with another version), and the widgets' files (widgets/NAME). Answers are XML as
 * WidgetLoader and CanUpdateChecker read them, computed from the data folder: widgets/ID.properties
 * (package, title, icon, file, preview, size, download, fee, rate, version, publishdate, recommend)
 * with the files beside them.
 */
public class WidgetCentreHost implements StubServer.Host {

	static final String BASE = "http://themes.example/";

	/** The paths this host answers, lower case. */
	public static boolean answers(String lowerPath) {
		return lowerPath.startsWith("/theme.ashx/recommendwidget") || lowerPath.startsWith("/theme.ashx/searchwidget")
				|| lowerPath.startsWith("/theme.ashx/canupdatewidget") || lowerPath.startsWith("/theme.ashx/pandawidget")
				|| lowerPath.startsWith("/widgets/");
	}

	public void handle(HttpExchange exchange, File data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.startsWith("/widgets/")) {
			StubServer.sendFile(exchange, new File(new File(data, "widgets"), path.substring(9).replace("/", "")),
					"application/vnd.android.package-archive");
			return;
		}
		Map<String, String> p = StubServer.params(exchange);
		List<Properties> hits = new ArrayList<Properties>();
		for (Properties w : load(new File(data, "widgets"))) {
			if (lower.startsWith("/theme.ashx/pandawidget")) {
				hits.add(w);
			} else if (lower.startsWith("/theme.ashx/recommendwidget")) {
				if ("true".equals(w.getProperty("recommend")))
					hits.add(w);
			} else if (lower.startsWith("/theme.ashx/searchwidget")) {
				String keyword = p.get("keyword");
				if (keyword != null && keyword.length() > 0
						&& w.getProperty("title", "").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))
					hits.add(w);
			} else {
				List<String> names = Arrays.asList(p.getOrDefault("softnames", "").split(","));
				List<String> versions = Arrays.asList(p.getOrDefault("softversions", "").split(","));
				int i = names.indexOf(w.getProperty("package"));
				if (i >= 0 && i < versions.size() && !versions.get(i).equals(w.getProperty("version", "")))
					hits.add(w);
			}
		}
		int size = Math.max(1, num(p.get("pagesize"), 15));
		int page = Math.max(1, num(p.get("page"), 1));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><resultstate><code>0</code></resultstate>");
		sb.append("<pageinfo><recordnum>").append(hits.size()).append("</recordnum><pagesize>").append(size)
				.append("</pagesize><pageindex>").append(page).append("</pageindex><pagenum>")
				.append((hits.size() + size - 1) / size).append("</pagenum></pageinfo><data>");
		for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
			Properties w = hits.get(i);
			sb.append("<item>");
			tag(sb, "f_id", w.getProperty("id"));
			tag(sb, "marketurl", w.getProperty("package", ""));
			tag(sb, "packageName", w.getProperty("package", ""));
			tag(sb, "title", w.getProperty("title", ""));
			tag(sb, "iconurl", url(w.getProperty("icon")));
			tag(sb, "downloadurl", url(w.getProperty("file")));
			tag(sb, "previewurl", url(w.getProperty("preview")));
			for (String key : new String[] { "size", "download", "fee", "rate", "version", "publishdate" })
				tag(sb, key, w.getProperty(key, ""));
			sb.append("</item>");
		}
		StubServer.send(exchange, 200, "text/xml", sb.append("</data></result>").toString());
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
			props.setProperty("id", f.getName().substring(0, f.getName().length() - ".properties".length()));
			list.add(props);
		}
		return list;
	}

	private static String url(String name) {
		return name == null || name.length() == 0 ? "" : BASE + "widgets/" + name;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static void tag(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>');
		sb.append(value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		sb.append("</").append(name).append('>');
	}
}
