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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the online wallpaper server: wallpapers.example, cn.wallpapers.example and en.wallpapers.example
 * (WallPaperOnlineActivity's domainCn/domainEn). Paths as the gallery speaks them: Pic.ashx?st=NAV&pi=PAGE&pz=SIZE
 * (&cateid=ID) lists a page (st 19 recommended, 4 newest, 14 most downloaded), Pic.ashx/SearchPic?keyword=K&pi&pz
 * searches names and authors, Pic.ashx/CateList lists the categories; the lists are XML
 * &lt;result&gt;&lt;data&gt;&lt;item&gt;&lt;id/&gt;&lt;name/&gt;&lt;postersUrl/&gt;&lt;previewUrl/&gt;&lt;downloadUrl/&gt;&lt;author/&gt;&lt;downloads/&gt;&lt;size/&gt;&lt;/item&gt;...
 * The links it hands out: thumb/FILE (preview), pic/FILE (the image; counts a download), page/ID.
 * Data folder: wallpapers/ holds the images (ID.jpg, ID.png ...) and, for each, an optional ID.properties: name,
 * author, cateid and category (its category), downloads, recommend=true, date (yyyy-MM-dd; newest first, else the
 * file's time).
 */
public class WallpaperHost implements StubServer.Host {

	public void handle(HttpExchange exchange, File data) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		String lower = path.toLowerCase(Locale.ROOT);
		Map<String, String> p = StubServer.params(exchange);
		List<Paper> papers = papers(new File(data, "wallpapers"));
		if (lower.startsWith("/thumb/") || lower.startsWith("/pic/")) {
			Paper paper = find(papers, path.substring(path.indexOf('/', 1) + 1));
			if (paper != null && lower.startsWith("/pic/"))
				paper.countDownload();
			StubServer.sendFile(exchange, paper == null ? null : paper.image, "image/" + (paper == null ? "jpeg" : paper.type()));
		} else if (lower.startsWith("/page/")) {
			Paper paper = find(papers, path.substring(6));
			StubServer.send(exchange, paper == null ? 404 : 200, "text/html",
					paper == null ? "not found" : "<html><body><img src=\"/pic/" + paper.image.getName() + "\"/></body></html>");
		} else if (lower.equals("/pic.ashx/catelist")) {
			Map<String, String> names = new LinkedHashMap<String, String>();
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			for (Paper paper : papers) {
				String cid = paper.get("cateid", "");
				if (cid.length() == 0)
					continue;
				names.put(cid, paper.get("category", cid));
				counts.put(cid, counts.containsKey(cid) ? counts.get(cid) + 1 : 1);
			}
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><data>");
			for (String cid : names.keySet())
				xml.append("<item><cateid>").append(ThemeShopHost.esc(cid)).append("</cateid><catename>").append(ThemeShopHost.esc(names.get(cid)))
						.append("</catename><catecount>").append(counts.get(cid)).append("</catecount></item>");
			StubServer.send(exchange, 200, "text/xml", xml.append("</data></result>").toString());
		} else if (lower.equals("/pic.ashx/searchpic")) {
			String keyword = p.containsKey("keyword") ? p.get("keyword").toLowerCase(Locale.ROOT) : "";
			List<Paper> found = new ArrayList<Paper>();
			for (Paper paper : papers)
				if ((paper.get("name", paper.id) + " " + paper.get("author", "")).toLowerCase(Locale.ROOT).contains(keyword))
					found.add(paper);
			page(exchange, host, found, p);
		} else if (lower.equals("/pic.ashx")) {
			String cid = p.get("cateid");
			List<Paper> list = new ArrayList<Paper>();
			for (Paper paper : papers)
				if (cid == null || cid.equals(paper.get("cateid", "")))
					list.add(paper);
			String st = String.valueOf(p.get("st"));
			if ("19".equals(st)) {
				List<Paper> recommended = new ArrayList<Paper>();
				for (Paper paper : list)
					if ("true".equals(paper.get("recommend", "")))
						recommended.add(paper);
				if (!recommended.isEmpty())
					list = recommended;
			} else if ("14".equals(st)) {
				list.sort(Comparator.comparingInt((Paper paper) -> ThemeShopHost.num(paper.get("downloads", "0"), 0)).reversed());
			} else {
				list.sort(Comparator.comparing(Paper::date).reversed());
			}
			page(exchange, host, list, p);
		} else {
			StubServer.send(exchange, 404, "text/plain", "not found");
		}
	}

	private static void page(HttpExchange exchange, String host, List<Paper> list, Map<String, String> p) throws IOException {
		int size = Math.max(1, ThemeShopHost.num(p.get("pz"), 15));
		int index = Math.max(1, ThemeShopHost.num(p.get("pi"), 1));
		String base = "http://" + host + "/";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><data>");
		for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) {
			Paper paper = list.get(i);
			String file = paper.image.getName();
			xml.append("<item><id>").append(ThemeShopHost.esc(paper.id)).append("</id><name>").append(ThemeShopHost.esc(paper.get("name", paper.id)))
					.append("</name><postersUrl>").append(base).append("page/").append(ThemeShopHost.esc(paper.id))
					.append("</postersUrl><previewUrl>").append(base).append("thumb/").append(ThemeShopHost.esc(file))
					.append("</previewUrl><downloadUrl>").append(base).append("pic/").append(ThemeShopHost.esc(file))
					.append("</downloadUrl><author>").append(ThemeShopHost.esc(paper.get("author", ""))).append("</author><downloads>")
					.append(ThemeShopHost.num(paper.get("downloads", "0"), 0)).append("</downloads><size>").append(paper.image.length())
					.append("</size></item>");
		}
		StubServer.send(exchange, 200, "text/xml", xml.append("</data></result>").toString());
	}

	private static Paper find(List<Paper> papers, String idOrFile) {
		for (Paper paper : papers)
			if (paper.id.equals(idOrFile) || paper.image.getName().equals(idOrFile))
				return paper;
		return null;
	}

	private static List<Paper> papers(File dir) throws IOException {
		List<Paper> out = new ArrayList<Paper>();
		File[] files = dir.listFiles((d, n) -> n.matches("(?i).+\\.(jpe?g|png|gif|bmp)"));
		if (files == null)
			return out;
		Arrays.sort(files);
		for (File f : files)
			out.add(new Paper(f));
		return out;
	}

	/** One image of the data folder and its description. */
	static class Paper {
		final File image;
		final String id;
		final File descFile;
		final Properties desc = new Properties();

		Paper(File image) throws IOException {
			this.image = image;
			id = image.getName().replaceAll("\\.[^.]*$", "");
			descFile = new File(image.getParentFile(), id + ".properties");
			if (descFile.isFile())
				try (Reader in = new InputStreamReader(new FileInputStream(descFile), StandardCharsets.UTF_8)) {
					desc.load(in);
				}
		}

		String get(String key, String def) {
			return desc.getProperty(key, def);
		}

		String date() {
			return get("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(image.lastModified())));
		}

		String type() {
			String ext = image.getName().replaceAll(".*\\.", "").toLowerCase(Locale.ROOT);
			return ext.equals("jpg") ? "jpeg" : ext;
		}

		synchronized void countDownload() throws IOException {
			desc.setProperty("downloads", String.valueOf(ThemeShopHost.num(get("downloads", "0"), 0) + 1));
			try (Writer out = new OutputStreamWriter(new FileOutputStream(descFile), StandardCharsets.UTF_8)) {
				desc.store(out, null);
			}
		}
	}
}
