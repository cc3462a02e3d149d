package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URLEncoder;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the software manager's servers: market.example and market-intl.example (AppConfig.apiBaseUrl:
 * softs.ashx act=225 tag lists, act=208 upgrade check, act=101 install statistics and other reports;
 * soft/phone/list.aspx act=236 newest, act=203 search; the detail, icon and APK links it hands out), and
 * apps/primary/backup/mirror/catalog/catalog-mirror/test/release.example (soft.ashx usefulsoft, CatagoryList,
 * CateSoftList, SoftDetail, UpdateList). The software server answers JSON {"Code":0,"Result":...} (CatagoryList:
 * XML), computed from the data folder: apps/NAME.apk with apps/NAME.properties (identifier, name, versionName,
 * versionCode, tags such as 1,3, cid, category, desc, lan, updateTime, downloadNumber, star, resId) and apps/NAME.png
 * (icon). Reports it receives are appended to shop/soft-reports.txt. On mirror.example, Service/ paths are the theme
 * server's ({@link ThemeShopHost}).
 */
public class SoftMgrHost implements StubServer.Host {

	public void handle(HttpExchange exchange, File data) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.startsWith("/service/")) {
			new ThemeShopHost().handle(exchange, data);
			return;
		}
		if (host.equals("market.example") && (lower.endsWith("/hottodaylist") || lower.endsWith("/softdesc"))) {
			new TodayHotHost().handle(exchange, data);
			return;
		}
		Map<String, String> p = StubServer.params(exchange);
		String base = "http://" + host + "/";
		List<App> apps = apps(data);
		try {
			if (lower.startsWith("/icon/")) {
				App a = find(apps, path.substring(6).replace(".png", ""));
				StubServer.sendFile(exchange, a == null ? null : a.icon, "image/png");
			} else if (lower.startsWith("/download/")) {
				App a = find(apps, path.substring(10).replace(".apk", ""));
				if (a != null)
					a.count("downloadNumber");
				StubServer.sendFile(exchange, a == null ? null : a.apk, "application/vnd.android.package-archive");
			} else if (lower.startsWith("/detail") || lower.endsWith("/softdetail") || lower.endsWith("/softdesc")) {
				App a = find(apps, p.containsKey("id") ? p.get("id") : p.get("softid"));
				if (a == null) {
					sendJson(exchange, new JSONObject().put("Code", 1));
					return;
				}
				JSONObject r = new JSONObject().put("desc", a.get("desc", "")).put("lan", a.get("lan", ""))
						.put("snapshots", new JSONArray().put(base + "icon/" + a.id + ".png")).put("downloadNumber", a.get("downloadNumber", "0"))
						.put("updateTime", a.get("updateTime", ""));
				sendJson(exchange, new JSONObject().put("Code", 0).put("Result", r));
			} else if (lower.endsWith("/catagorylist")) {
				Map<String, String> names = new LinkedHashMap<String, String>();
				Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
				for (App a : apps) {
					String cid = a.get("cid", "");
					if (cid.length() == 0)
						continue;
					names.put(cid, a.get("category", cid));
					counts.put(cid, counts.containsKey(cid) ? counts.get(cid) + 1 : 1);
				}
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><data>");
				for (String cid : names.keySet())
					xml.append("<item><cateId>").append(ThemeShopHost.esc(cid)).append("</cateId><cateName>").append(ThemeShopHost.esc(names.get(cid)))
							.append("</cateName><softCount>").append(counts.get(cid)).append("</softCount></item>");
				StubServer.send(exchange, 200, "text/xml", xml.append("</data></result>").toString());
			} else if (lower.endsWith("/catesoftlist")) {
				String bcid = String.valueOf(p.get("bcid"));
				List<App> out = "0".equals(bcid) ? apps : filter(apps, "cid", bcid);
				page(exchange, base, search(out, p.get("keyword")), p);
			} else if (lower.endsWith("/usefulsoft")) {
				page(exchange, base, search(sorted(apps, "downloadNumber"), p.get("keyword")), p);
			} else if (lower.endsWith("/updatelist")) {
				upgrades(exchange, base, apps, p);
			} else if (lower.endsWith("/list.aspx")) {
				if ("203".equals(p.get("act")))
					page(exchange, base, search(sorted(apps, "downloadNumber"), p.get("keyword")), p);
				else
					page(exchange, base, sorted(apps, "updateTime"), p);
			} else if (lower.endsWith("/softs.ashx")) {
				String act = String.valueOf(p.get("act"));
				if ("225".equals(act)) {
					List<App> tagged = new ArrayList<App>();
					for (App a : apps)
						if (Arrays.asList(a.get("tags", "").split("\\s*,\\s*")).contains(p.get("tagid")))
							tagged.add(a);
					page(exchange, base, sorted(tagged, "downloadNumber"), p);
				} else if ("208".equals(act)) {
					upgrades(exchange, base, apps, p);
				} else {
					report(data, exchange, p);
					sendJson(exchange, new JSONObject().put("Code", 0).put("Result", ""));
				}
			} else {
				StubServer.send(exchange, 404, "text/plain", "not found");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** One page of apps (ps, default 10; pi from 1): Result {atLastPage, items}. */
	private static void page(HttpExchange exchange, String base, List<App> apps, Map<String, String> p) throws IOException, JSONException {
		int ps = Math.max(1, ThemeShopHost.num(p.get("ps"), 10)), pi = Math.max(1, ThemeShopHost.num(p.get("pi"), 1));
		JSONArray items = new JSONArray();
		// Indexes run from (pi-1)*ps up to the list size: ps=10, pi=2 gives items 10 to 19, and a
		// page past the end gives no items with atLastPage true.
		for (int i = (pi - 1) * ps; i < Math.min(apps.size(), pi * ps); i++) {
			App a = apps.get(i);
			items.put(new JSONObject().put("resId", a.resId()).put("identifier", a.get("identifier", a.id)).put("versionName", a.get("versionName", "1.0"))
					.put("versionCode", a.get("versionCode", "1")).put("name", a.get("name", a.id)).put("icon", base + "icon/" + a.id + ".png")
					.put("downloadUrl", a.downloadUrl(base)).put("detailUrl", base + "detail?id=" + URLEncoder.encode(a.id, "UTF-8"))
					.put("size", a.sizeText()).put("star", ThemeShopHost.num(a.get("star", "0"), 0)));
		}
		JSONObject r = new JSONObject().put("atLastPage", pi * ps >= apps.size()).put("items", items);
		sendJson(exchange, new JSONObject().put("Code", 0).put("Result", r));
	}

	/** The upgrade check: installedSofts "package,versionCode;..." gets the apps served with a higher versionCode. */
	private static void upgrades(HttpExchange exchange, String base, List<App> apps, Map<String, String> p) throws IOException, JSONException {
		JSONArray out = new JSONArray();
		for (String soft : String.valueOf(p.get("installedSofts")).split(";")) {
			String[] pv = soft.split(",");
			if (pv.length < 2)
				continue;
			for (App a : apps)
				if (a.get("identifier", a.id).equals(pv[0]) && ThemeShopHost.num(a.get("versionCode", "1"), 1) > ThemeShopHost.num(pv[1], 0))
					out.put(new JSONObject().put("versionName", a.get("versionName", "1.0")).put("versionCode", a.get("versionCode", "1"))
							.put("identifier", pv[0]).put("downloadUrl", a.downloadUrl(base)).put("size", a.sizeText())
							.put("icon", base + "icon/" + a.id + ".png"));
		}
		sendJson(exchange, new JSONObject().put("Code", 0).put("Result", out));
	}

	private static void report(File data, HttpExchange exchange, Map<String, String> p) throws IOException {
		File dir = new File(data, "shop");
		dir.mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, "soft-reports.txt"), true), StandardCharsets.UTF_8)) {
			out.write(p + "\n");
		}
	}

	private static List<App> search(List<App> apps, String keyword) {
		if (keyword == null || keyword.length() == 0)
			return apps;
		String kw = keyword.toLowerCase(Locale.ROOT);
		List<App> out = new ArrayList<App>();
		for (App a : apps)
			if ((a.get("name", a.id) + " " + a.get("identifier", "") + " " + a.get("desc", "")).toLowerCase(Locale.ROOT).contains(kw))
				out.add(a);
		return out;
	}

	private static List<App> filter(List<App> apps, String key, String value) {
		List<App> out = new ArrayList<App>();
		for (App a : apps)
			if (a.get(key, "").equals(value))
				out.add(a);
		return out;
	}

	private static List<App> sorted(List<App> apps, final String key) {
		List<App> out = new ArrayList<App>(apps);
		Collections.sort(out, new Comparator<App>() {
			public int compare(App a, App b) {
				String x = a.get(key, "0"), y = b.get(key, "0");
				// The two values are compared as numbers only when both are all digits; otherwise
				// they fall back to descending text order, so "9" sorts above "10a".
				if (x.matches("\\d+") && y.matches("\\d+"))
					return Long.compare(Long.parseLong(y), Long.parseLong(x));
				return y.compareTo(x);
			}
		});
		return out;
	}

	private static App find(List<App> apps, String id) {
		for (App a : apps)
			if (a.id.equals(id))
				return a;
		return null;
	}

	private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
		StubServer.send(exchange, 200, "application/json", json.toString());
	}

	/** The apps of the data folder: each apps/NAME.apk, described by apps/NAME.properties, in name order. */
	static List<App> apps(File data) throws IOException {
		List<App> out = new ArrayList<App>();
		File[] files = new File(data, "apps").listFiles();
		if (files == null)
			return out;
		Arrays.sort(files);
		for (File f : files)
			if (f.getName().endsWith(".apk"))
				out.add(new App(f));
		return out;
	}

	/** One app of the data folder. */
	static class App {
		final String id;
		final File apk;
		final File icon;
		final File desc;
		final Properties props = new Properties();

		App(File apk) throws IOException {
			this.apk = apk;
			this.id = apk.getName().substring(0, apk.getName().length() - 4);
			this.icon = new File(apk.getParentFile(), id + ".png");
			this.desc = new File(apk.getParentFile(), id + ".properties");
			if (desc.isFile())
				try (Reader in = new InputStreamReader(new FileInputStream(desc), StandardCharsets.UTF_8)) {
					props.load(in);
				}
		}

		String get(String key, String def) {
			return props.getProperty(key, def);
		}

		String downloadUrl(String base) throws IOException {
			return base + "download/" + URLEncoder.encode(id, "UTF-8") + ".apk?resId=" + resId() + "&fsize=" + apk.length();
		}

		/** The server's number for the app (the client uses it as a notification id): resId of the description, else one made from the name. */
		String resId() {
			// With no resId set, the name's hash is kept to its low 20 bits, giving 0 to 1048575,
			// so two names can get the same number.
			return get("resId", String.valueOf(id.hashCode() & 0xfffff));
		}

		String sizeText() {
			return String.format(Locale.ROOT, "%.2fM", apk.length() / 1048576.0);
		}

		synchronized void count(String key) throws IOException {
			props.setProperty(key, String.valueOf(ThemeShopHost.num(get(key, "0"), 0) + 1));
			// Properties.store rewrites the whole description file, creating it if there was none,
			// and drops any comments the file had.
			try (Writer out = new OutputStreamWriter(new FileOutputStream(desc), StandardCharsets.UTF_8)) {
				props.store(out, null);
			}
		}
	}
}
