package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the widget centre of the theme server (themes.example): theme.ashx/PandaWidget and
 * theme.ashx/RecommendWidget (pages of a list), theme.ashx/SearchWidget (title search, paged),
 * theme.ashx/CanUpdateWidget (installed widgets with a newer version listed) and the files
 * widgets/PKG.apk and widgets/PKG.png. Answers are the XML that WidgetLoader and CanUpdateChecker
 * read, computed from the data folder: widgets/PKG.properties (title, version, size, fee, rate,
 * download, publishdate, list = panda or recommend), widgets/PKG.apk, widgets/PKG.png.
 * The host's own handler hands these paths here ({@link #handles}).
 */
public class WidgetCentreHost implements StubServer.Host {

	static final String BASE = "http://themes.example/";

	/** Whether the path is one of the widget centre's. */
	public static boolean handles(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		return path.startsWith("/widgets/") || (path.startsWith("/theme.ashx/") && path.endsWith("Widget"));
	}

	public void handle(HttpExchange exchange, File data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = StubServer.params(exchange);
		File dir = new File(data, "widgets");
		if (path.startsWith("/widgets/")) {
			File f = new File(dir, path.substring("/widgets/".length()).replace("/", ""));
			if (!f.isFile()) {
				StubServer.send(exchange, 404, "text/plain", "no " + f.getName());
				return;
			}
			StubServer.send(exchange, 200, f.getName().endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
			return;
		}
		String call = path.substring("/theme.ashx/".length());
		List<Properties> all = load(dir);
		List<Properties> hits = new ArrayList<Properties>();
		if (call.equals("CanUpdateWidget")) {
			List<String> names = Arrays.asList(p.getOrDefault("softnames", "").split(","));
			List<String> versions = Arrays.asList(p.getOrDefault("softversions", "").split(","));
			for (Properties w : all) {
				int i = names.indexOf(w.getProperty("package"));
				if (i >= 0 && i < versions.size() && !versions.get(i).equals(w.getProperty("version", "")))
					hits.add(w);
			}
			StubServer.send(exchange, 200, "text/xml", answer(hits, hits.size(), hits.size(), 1));
			return;
		}
		String keyword = p.get("keyword");
		for (Properties w : all) {
			if (call.equals("SearchWidget")) {
				if (keyword != null && w.getProperty("title", "").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))
					hits.add(w);
			} else if (call.equals("PandaWidget") ? "panda".equals(w.getProperty("list")) : call.equals("RecommendWidget") && !"panda".equals(w.getProperty("list"))) {
				hits.add(w);
			}
		}
		int size = Math.max(1, parse(p.get("pagesize"), 15));
		int page = Math.max(1, parse(p.get("page"), 1));
		int from = Math.min(hits.size(), (page - 1) * size);
		StubServer.send(exchange, 200, "text/xml", answer(hits.subList(from, Math.min(hits.size(), from + size)), hits.size(), size, page));
	}

	private static String answer(List<Properties> items, int total, int size, int page) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><resultstate><code>0</code></resultstate>");
		sb.append("<pageinfo><recordnum>").append(total).append("</recordnum><pagesize>").append(size)
				.append("</pagesize><pageindex>").append(page).append("</pageindex><pagenum>")
				.append(size == 0 ? 0 : (total + size - 1) / size).append("</pagenum></pageinfo><data>");
		for (Properties w : items) {
			String pkg = w.getProperty("package");
			sb.append("<item>");
			tag(sb, "f_id", pkg);
			tag(sb, "marketurl", pkg);
			tag(sb, "packageName", pkg);
			tag(sb, "title", w.getProperty("title", pkg));
			tag(sb, "iconurl", BASE + "widgets/" + pkg + ".png");
			tag(sb, "previewurl", BASE + "widgets/" + pkg + ".png");
			tag(sb, "downloadurl", BASE + "widgets/" + pkg + ".apk");
			for (String key : new String[] { "size", "download", "fee", "rate", "version", "publishdate" })
				tag(sb, key, w.getProperty(key, ""));
			sb.append("</item>");
		}
		return sb.append("</data></result>").toString();
	}

	private static void tag(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(name).append('>');
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	/** The listed widgets, by file name order; each gets "package" from its file name. */
	private static List<Properties> load(File dir) throws IOException {
		List<Properties> out = new ArrayList<Properties>();
		File[] files = dir.listFiles();
		if (files == null)
			return out;
		Arrays.sort(files);
		for (File f : files) {
			if (!f.getName().endsWith(".properties"))
				continue;
			Properties w = new Properties();
			try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				w.load(r);
			}
			w.setProperty("package", f.getName().substring(0, f.getName().length() - ".properties".length()));
			out.add(w);
		}
		return out;
	}
}
