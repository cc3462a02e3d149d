/*
 * Routes each HTTP request by path and Host header: widget paths go to WidgetSkinHost or
 * WidgetCentreHost, comment hosts go to comments(), share-page hosts get an HTML page, and poster,
 * preview and package paths get files. The theme.ashx action after the slash picks a case of the
 * switch. Any request not handed to the widget hosts first rereads the themes folder into Theme
 * objects in file-name order, so edits to that folder show on the next request. Lists pass through
 * select, filter or sorted and then list, which cuts page pi of size ps and wraps it with result
 * into the XML envelope. Downloads and digs write their counters back into the theme's own
 * properties file through Theme.count. Users, favourites and comments sit in Properties files
 * under shop/, read by load and written by save: user and comment records are tab-joined,
 * favourites comma-joined.
 */
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the theme shop servers: themes.example and themes-cn.example (theme.ashx lists, detail, counts,
 * recommend, same, luck, Like, login, register, favourites; Service/GetResourceData.aspx categories and digs; posters,
 * previews and .apt downloads: download.aspx?id=ID, which sends the app on to packages/ID.apt), mobile.themes.example and market.themeshop.example (the share pages of a theme),
 * theme.service.example (theme.ashx/ThemeUpdate) and comments.example (port/common_getinfo.php,
 * port/common_comment_action.php). Answers are XML as ThemeProtocol reads them, computed from the data folder:
 * themes/ID.apt with themes/ID.properties (name, author, price, cid, category, descript, updatetime, downnum,
 * diggnum, starnum, identifier, versioncode) and themes/ID.png (poster). What it receives (users, favourites,
 * comments, digs) it keeps in shop/ of the data folder.
 */
public class ThemeShopHost implements StubServer.Host {

	static final String BASE = "http://themes.example/";

	public void handle(HttpExchange exchange, File data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (WidgetSkinHost.answers(path.toLowerCase(Locale.ROOT))) {
			new WidgetSkinHost().handle(exchange, data); // widget and widget-skin lists (theme part)
			return;
		}
		if (WidgetCentreHost.answers(path.toLowerCase(Locale.ROOT))) {
			new WidgetCentreHost().handle(exchange, data); // widget centre: recommend, search, update check (manage part)
			return;
		}
		Map<String, String> p = StubServer.params(exchange);
		List<Theme> themes = themes(data);
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		if (host.startsWith("comments.")) {
			comments(exchange, data, path, p);
			return;
		}
		if (host.startsWith("mobile.") || host.startsWith("market.")) {
			Theme t = find(themes, path.startsWith("/Theme/Android/") ? path.substring(15).replace(".html", "") : p.get("id"));
			sendPage(exchange, t);
			return;
		}
		if (path.startsWith("/poster/") || path.startsWith("/preview/")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			File png = new File(new File(data, "themes"), name.replaceAll("-(large|preview)\\.png$", ".png"));
			StubServer.sendFile(exchange, png, "image/png");
			return;
		}
		if (path.equalsIgnoreCase("/download.aspx") || path.startsWith("/packages/")) {
			Theme t = find(themes, path.startsWith("/packages/") ? path.substring(10).replace(".apt", "") : p.get("id"));
			if (t != null && !"0".equals(t.price())) {
				// a priced theme is sold, not served: no purchase is ever recorded here
				StubServer.send(exchange, 402, "text/plain", "payment required");
				return;
			}
			if (t != null && !path.startsWith("/packages/")) {
				// the download link answers with the package's own address, as the app reads it
				exchange.getResponseHeaders().set("Location", BASE + "packages/" + t.id + ".apt");
				StubServer.send(exchange, 302, "text/plain", "");
				return;
			}
			if (t != null) {
				t.count("downnum", 1);
			}
			StubServer.sendFile(exchange, t == null ? null : t.apt, "application/octet-stream");
			return;
		}
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.endsWith("/getresourcedata.aspx")) {
			if ("110".equals(p.get("qt"))) {
				Theme t = find(themes, p.get("id"));
				if (t != null) {
					t.count("diggnum", 1);
				}
				sendXml(exchange, result(t == null ? 1 : 0, null, t == null ? "" : "<data><item><diggnum>" + t.get("diggnum", "0") + "</diggnum></item></data>"));
			} else {
				sendXml(exchange, result(0, null, "<data>" + categories(themes) + "</data>"));
			}
			return;
		}
		if (!lower.startsWith("/theme.ashx")) {
			StubServer.send(exchange, 404, "text/plain", "not found");
			return;
		}
		String act = lower.length() > 11 ? lower.substring(12) : "";
		int ps = num(p.get("ps"), 10), pi = Math.max(1, num(p.get("pi"), 1));
		switch (act) {
		case "":
			list(exchange, select(themes, p), ps, pi);
			break;
		case "author":
			list(exchange, filter(themes, "author", p.get("author")), ps, pi);
			break;
		case "like":
			list(exchange, sorted(themes, "diggnum"), themes.size(), 1);
			break;
		case "same": {
			List<Theme> same = new ArrayList<Theme>();
			for (Theme t : themes)
				if (t.get("cid", "").equals(p.get("cid")) && !t.id.equals(p.get("id")))
					same.add(t);
			list(exchange, same, Math.max(1, same.size()), 1);
			break;
		}
		case "count": {
			int count = "2".equals(p.get("counttype")) ? editor(themes).size() : themes.size();
			sendXml(exchange, result(0, null, "<data><item><count>" + count + "</count></item></data>"));
			break;
		}
		case "recommend": {
			StringBuilder items = new StringBuilder();
			for (Theme t : sorted(editor(themes), "updatetime"))
				items.append(t.item(false));
			sendXml(exchange, result(0, null, "<data>" + items + "</data>"));
			break;
		}
		case "themedetail": {
			Theme t = find(themes, p.get("themeid"));
			sendXml(exchange, result(t == null ? 1 : 0, null, t == null ? "<data/>" : "<data>" + t.item(true) + "</data>"));
			break;
		}
		case "luck": {
			List<Theme> pool = new ArrayList<Theme>();
			for (Theme t : themes)
				if ("1".equals(p.get("mo")) || "0".equals(t.price()))
					pool.add(t);
			Theme t = pool.isEmpty() ? null : pool.get(new Random().nextInt(pool.size()));
			sendXml(exchange, result(t == null ? 1 : 0, null, t == null ? "<data/>" : "<data>" + t.item(true) + "</data>"));
			break;
		}
		case "reguser": {
			Properties users = load(data, "users");
			String name = p.get("username");
			if (name == null || name.length() == 0 || users.containsKey(name)) {
				sendXml(exchange, result(1, null, ""));
				break;
			}
			users.setProperty(name, join(p.get("password"), p.get("nickname"), p.get("email"), String.valueOf(users.size() + 1)));
			save(data, "users", users);
			sendXml(exchange, result(0, null, ""));
			break;
		}
		case "logincheck": {
			String[] user = split(load(data, "users").getProperty(String.valueOf(p.get("username"))));
			if (user == null || !user[0].equals(p.get("password"))) {
				sendXml(exchange, result(1, null, ""));
				break;
			}
			sendXml(exchange, result(0, null, "<data><item><email>" + esc(user[2]) + "</email><username>" + esc(p.get("username"))
					+ "</username><uid>" + esc(user[3]) + "</uid><nickName>" + esc(user[1]) + "</nickName></item></data>"));
			break;
		}
		case "addfav": {
			Properties favs = load(data, "favorites");
			List<String> ids = new ArrayList<String>(Arrays.asList(favs.getProperty(p.get("uid"), "").split(",")));
			if (find(themes, p.get("themeid")) == null) {
				sendXml(exchange, result(1, null, ""));
			} else if (ids.contains(p.get("themeid"))) {
				sendXml(exchange, result(9, null, ""));
			} else {
				ids.add(p.get("themeid"));
				favs.setProperty(p.get("uid"), String.join(",", ids));
				save(data, "favorites", favs);
				sendXml(exchange, result(0, null, ""));
			}
			break;
		}
		case "delfav": {
			Properties favs = load(data, "favorites");
			List<String> ids = new ArrayList<String>(Arrays.asList(favs.getProperty(String.valueOf(p.get("uid")), "").split(",")));
			boolean removed = ids.remove(p.get("themeid"));
			if (removed) {
				favs.setProperty(p.get("uid"), String.join(",", ids));
				save(data, "favorites", favs);
			}
			sendXml(exchange, result(removed ? 0 : 1, null, ""));
			break;
		}
		case "isfav": {
			List<String> ids = Arrays.asList(load(data, "favorites").getProperty(String.valueOf(p.get("uid")), "").split(","));
			sendXml(exchange, result(ids.contains(p.get("themeid")) ? 1 : 0, null, ""));
			break;
		}
		case "favtheme": {
			List<String> ids = Arrays.asList(load(data, "favorites").getProperty(String.valueOf(p.get("uid")), "").split(","));
			List<Theme> favs = new ArrayList<Theme>();
			for (Theme t : themes)
				if (ids.contains(t.id))
					favs.add(t);
			list(exchange, favs, Math.max(1, favs.size()), 1);
			break;
		}
		case "themeupdate": {
			List<String> pkgs = Arrays.asList(String.valueOf(p.get("packagelist")).split("\\|"));
			List<String> versions = Arrays.asList(String.valueOf(p.get("versionlist")).split("\\|"));
			StringBuilder items = new StringBuilder();
			for (Theme t : themes) {
				int at = pkgs.indexOf(t.get("identifier", ""));
				if (at >= 0 && at < versions.size() && num(t.get("versioncode", "0"), 0) > num(versions.get(at), 0))
					items.append("<item><f_id>").append(esc(t.id)).append("</f_id><versioncode>").append(esc(t.get("versioncode", "")))
							.append("</versioncode><identifier>").append(esc(t.get("identifier", ""))).append("</identifier><name>")
							.append(esc(t.name())).append("</name><largePostersUrl>").append(BASE).append("poster/").append(t.id)
							.append("-large.png</largePostersUrl><price>").append(t.price()).append("</price><downloadurl>")
							.append(esc(t.downloadUrl())).append("</downloadurl></item>");
			}
			sendXml(exchange, "<result><data>" + items + "</data></result>");
			break;
		}
		default:
			StubServer.send(exchange, 404, "text/plain", "no such action " + act);
		}
	}

	/** theme.ashx list: kw searches name, author and description; cid filters; mo 0 keeps the priced themes, mo 1 the free ones; st orders (4 newest, 16 editor's, others most downloaded). */
	private static List<Theme> select(List<Theme> themes, Map<String, String> p) {
		List<Theme> out = themes;
		if (p.get("kw") != null) {
			String kw = p.get("kw").toLowerCase(Locale.ROOT);
			out = new ArrayList<Theme>();
			for (Theme t : themes)
				if ((t.name() + " " + t.get("author", "") + " " + t.get("descript", "")).toLowerCase(Locale.ROOT).contains(kw))
					out.add(t);
		}
		if (p.get("cid") != null)
			out = filter(out, "cid", p.get("cid"));
		if ("0".equals(p.get("mo")) || "1".equals(p.get("mo"))) {
			// the rankings' price type (ThemePriceType): 0 paid, 1 free
			List<Theme> byPrice = new ArrayList<Theme>();
			for (Theme t : out)
				if ("0".equals(t.price()) == "1".equals(p.get("mo")))
					byPrice.add(t);
			out = byPrice;
		}
		String st = String.valueOf(p.get("st"));
		if ("16".equals(st))
			return sorted(editor(out), "updatetime");
		if ("4".equals(st) || p.get("st") == null)
			return sorted(out, "updatetime");
		if ("9".equals(st) || "10".equals(st)) {
			// weekly and monthly rankings: themes updated within the last 7 or 30 days
			String since = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis()
					- ("9".equals(st) ? 7L : 30L) * 24 * 3600 * 1000));
			List<Theme> recent = new ArrayList<Theme>();
			for (Theme t : out)
				if (t.get("updatetime", "").compareTo(since) >= 0)
					recent.add(t);
			out = recent;
		}
		return sorted(out, "downnum");
	}

	/** The editor's choice: themes whose description says editor=1, or all when none does. */
	private static List<Theme> editor(List<Theme> themes) {
		List<Theme> out = filter(themes, "editor", "1");
		return out.isEmpty() ? themes : out;
	}

	private static List<Theme> filter(List<Theme> themes, String key, String value) {
		List<Theme> out = new ArrayList<Theme>();
		for (Theme t : themes)
			if (t.get(key, "").equalsIgnoreCase(String.valueOf(value)))
				out.add(t);
		return out;
	}

	/** Highest first (dates and counts); ties keep the id order. */
	private static List<Theme> sorted(List<Theme> themes, final String key) {
		List<Theme> out = new ArrayList<Theme>(themes);
		Collections.sort(out, new Comparator<Theme>() {
			public int compare(Theme a, Theme b) {
				String x = a.get(key, "0"), y = b.get(key, "0");
				if (x.matches("\\d+") && y.matches("\\d+"))
					return Long.compare(Long.parseLong(y), Long.parseLong(x));
				return y.compareTo(x);
			}
		});
		return out;
	}

	private static void list(HttpExchange exchange, List<Theme> themes, int ps, int pi) throws IOException {
		ps = Math.max(1, ps);
		int pages = (themes.size() + ps - 1) / ps;
		StringBuilder items = new StringBuilder();
		for (int i = (pi - 1) * ps; i < Math.min(themes.size(), pi * ps); i++)
			items.append(themes.get(i).item(false));
		String pageinfo = "<pageinfo><recordnum>" + themes.size() + "</recordnum><pagesize>" + ps + "</pagesize><pageindex>" + pi
				+ "</pageindex><pagenum>" + pages + "</pagenum></pageinfo>";
		sendXml(exchange, result(0, pageinfo, "<data>" + items + "</data>"));
	}

	private static String categories(List<Theme> themes) {
		Map<String, String> names = new LinkedHashMap<String, String>();
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Theme t : themes) {
			String cid = t.get("cid", "");
			if (cid.length() == 0)
				continue;
			names.put(cid, t.get("category", cid));
			counts.put(cid, counts.containsKey(cid) ? counts.get(cid) + 1 : 1);
		}
		StringBuilder out = new StringBuilder();
		for (String cid : names.keySet())
			out.append("<item><id>").append(esc(cid)).append("</id><pid>0</pid><type>1</type><name>").append(esc(names.get(cid)))
					.append("</name><objnum>").append(counts.get(cid)).append("</objnum></item>");
		return out.toString();
	}

	/** comments.example: the comments of a theme (key "comment"), newest first, and the posting of one. */
	private static void comments(HttpExchange exchange, File data, String path, Map<String, String> p) throws IOException {
		String key = String.valueOf(p.get("comment")).replaceAll("[^A-Za-z0-9_.-]", "_");
		Properties comments = load(data, "comments-" + key);
		if (path.endsWith("common_comment_action.php")) {
			String content = p.get("content");
			if (content != null && content.length() > 0) {
				int id = comments.size() + 1;
				comments.setProperty(String.valueOf(id), join(p.get("username"), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()),
						content, String.valueOf(rating(p.get("digg")))));
				save(data, "comments-" + key, comments);
			}
		}
		int ps = Math.max(1, num(p.get("ps"), 10)), pi = Math.max(1, num(p.get("pi"), 1));
		int n = comments.size(), pages = (n + ps - 1) / ps;
		StringBuilder out = new StringBuilder("<data><pageinfo><recordnum>" + n + "</recordnum><pagesize>" + ps + "</pagesize><pageindex>" + pi
				+ "</pageindex><pagenum>" + pages + "</pagenum></pageinfo>");
		for (int i = n - (pi - 1) * ps; i > Math.max(0, n - pi * ps); i--) {
			String[] c = split(comments.getProperty(String.valueOf(i)));
			out.append("<item><id>").append(i).append("</id><nickname>").append(esc(c[0])).append("</nickname><addtime>").append(esc(c[1]))
					.append("</addtime><content>").append(esc(c[2])).append("</content><starnum>").append(esc(c[3])).append("</starnum></item>");
		}
		sendXml(exchange, out.append("</data>").toString());
	}

	private static void sendPage(HttpExchange exchange, Theme t) throws IOException {
		if (t == null) {
			StubServer.send(exchange, 404, "text/plain", "no such theme");
			return;
		}
		StubServer.send(exchange, 200, "text/html", "<html><body><h1>" + esc(t.name()) + "</h1><img src=\"" + BASE + "poster/" + t.id
				+ ".png\"/><p>" + esc(t.get("descript", "")) + "</p><a href=\"" + esc(t.downloadUrl()) + "\">" + esc(t.name()) + "</a></body></html>");
	}

	private static String result(int code, String pageinfo, String data) {
		return "<result><resultstate><code>" + code + "</code></resultstate>" + (pageinfo == null ? "" : pageinfo) + data + "</result>";
	}

	private static void sendXml(HttpExchange exchange, String body) throws IOException {
		StubServer.send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body);
	}

	static Theme find(List<Theme> themes, String id) {
		for (Theme t : themes)
			if (t.id.equals(id))
				return t;
		return null;
	}

	/** The themes of the data folder: each themes/ID.apt, described by themes/ID.properties, in id order. */
	static List<Theme> themes(File data) throws IOException {
		List<Theme> out = new ArrayList<Theme>();
		File[] files = new File(data, "themes").listFiles();
		if (files == null)
			return out;
		Arrays.sort(files);
		for (File f : files)
			if (f.getName().endsWith(".apt"))
				out.add(new Theme(f));
		return out;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** A rating as the app sends it, in stars ("3.5"). */
	static float rating(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String join(String... parts) {
		String[] clean = new String[parts.length];
		for (int i = 0; i < parts.length; i++)
			clean[i] = parts[i] == null ? "" : parts[i].replace("\t", " ");
		return String.join("\t", clean);
	}

	private static String[] split(String s) {
		return s == null ? null : (s + "\t\t\t\t").split("\t", -1);
	}

	/** A record of what the server received, kept in shop/NAME.properties of the data folder. */
	static Properties load(File data, String name) throws IOException {
		Properties props = new Properties();
		File f = new File(new File(data, "shop"), name + ".properties");
		if (f.isFile())
			try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				props.load(in);
			}
		return props;
	}

	static void save(File data, String name, Properties props) throws IOException {
		File dir = new File(data, "shop");
		dir.mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".properties")), StandardCharsets.UTF_8)) {
			props.store(out, null);
		}
	}

	/** One theme of the data folder. */
	static class Theme {
		final String id;
		final File apt;
		final File desc;
		final Properties props = new Properties();

		Theme(File apt) throws IOException {
			this.apt = apt;
			this.id = apt.getName().substring(0, apt.getName().length() - 4);
			this.desc = new File(apt.getParentFile(), id + ".properties");
			if (desc.isFile())
				try (Reader in = new InputStreamReader(new FileInputStream(desc), StandardCharsets.UTF_8)) {
					props.load(in);
				}
		}

		String get(String key, String def) {
			return props.getProperty(key, def);
		}

		String name() {
			return get("name", id);
		}

		String price() {
			return get("price", "0");
		}

		String downloadUrl() {
			return BASE + "download.aspx?id=" + id;
		}

		/** Adds to a counter of the description (downloads, digs). */
		synchronized void count(String key, int add) throws IOException {
			props.setProperty(key, String.valueOf(num(get(key, "0"), 0) + add));
			try (Writer out = new OutputStreamWriter(new FileOutputStream(desc), StandardCharsets.UTF_8)) {
				props.store(out, null);
			}
		}

		String item(boolean detail) {
			StringBuilder s = new StringBuilder("<item>");
			tag(s, "id", id);
			tag(s, "name", name());
			tag(s, "largepostersurl", BASE + "poster/" + id + "-large.png");
			tag(s, "postersurl", BASE + "poster/" + id + ".png");
			tag(s, "price", "0".equals(price()) ? "" : price()); // the app reads a blank price as free
			tag(s, "diggnum", get("diggnum", "0"));
			tag(s, "downloadurl", downloadUrl());
			tag(s, "updatetime", get("updatetime", ""));
			if (detail) {
				tag(s, "descript", get("descript", ""));
				tag(s, "size", String.valueOf(apt.length()));
				tag(s, "downnum", get("downnum", "0"));
				tag(s, "author", get("author", ""));
				tag(s, "cid", get("cid", ""));
				tag(s, "previewurl", BASE + "preview/" + id + "-preview.png");
				tag(s, "starnum", get("starnum", "0"));
				tag(s, "commenturl", "theme" + id);
			}
			return s.append("</item>").toString();
		}

		private static void tag(StringBuilder s, String name, String value) {
			s.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
		}
	}
}
