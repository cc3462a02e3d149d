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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the live-wallpaper store's servers wallpaper-cn.example and wallpaper-intl.example:
 * theme.ashx/dynamicpic?ps=SIZE&amp;pi=PAGE lists a page of live wallpapers, newest first, as XML
 * &lt;result&gt;&lt;recordnum&gt;N&lt;/recordnum&gt;&lt;item&gt;&lt;f_id/&gt;&lt;marketurl/&gt;&lt;title/&gt;&lt;iconurl/&gt;&lt;downloadurl/&gt;&lt;previewurl/&gt;&lt;size/&gt;
 * &lt;download/&gt;&lt;fee/&gt;&lt;rate/&gt;&lt;publishdate/&gt;&lt;/item&gt;...&lt;/result&gt;; files/NAME sends a file of the folder (a download of
 * an APK counts up its downloads; a priced one's APK answers 402). Data folder: livewallpapers/NAME.apk, each described by an optional
 * NAME.properties (package: the wallpaper's package, title, fee: empty when free, rate 1-5, downloads,
 * date yyyy-MM-dd, else the file's date), with its icon NAME.png and its preview NAME-preview.png (else the icon).
 */
public class LiveWallpaperHost implements StubServer.Host {

	public void handle(HttpExchange exchange, File data) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		File dir = new File(data, "livewallpapers");
		if (path.startsWith("/files/")) {
			File file = new File(dir, new File(path.substring(7)).getName());
			Paper paper = file.getName().endsWith(".apk") && file.isFile() ? new Paper(file) : null;
			if (paper != null && !paper.desc.getProperty("fee", "").isEmpty()) {
				// a priced wallpaper is sold, not served: no purchase is ever recorded here
				StubServer.send(exchange, 402, "text/plain", "payment required");
				return;
			}
			if (paper != null)
				paper.countDownload();
			StubServer.sendFile(exchange, file, file.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
			return;
		}
		if (!path.equalsIgnoreCase("/theme.ashx/dynamicpic")) {
			StubServer.send(exchange, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> p = StubServer.params(exchange);
		List<Paper> papers = new ArrayList<Paper>();
		File[] apks = dir.listFiles((d, n) -> n.endsWith(".apk"));
		if (apks != null) {
			Arrays.sort(apks);
			for (File apk : apks)
				papers.add(new Paper(apk));
		}
		papers.sort((a, b) -> b.date().compareTo(a.date()));
		int size = Math.max(1, ThemeShopHost.num(p.get("ps"), 8));
		int index = Math.max(1, ThemeShopHost.num(p.get("pi"), 1));
		String files = "http://" + host + "/files/";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><recordnum>").append(papers.size()).append("</recordnum>");
		for (int i = (index - 1) * size; i < Math.min(papers.size(), index * size); i++) {
			Paper paper = papers.get(i);
			String icon = paper.name + ".png";
			String preview = new File(dir, paper.name + "-preview.png").isFile() ? paper.name + "-preview.png" : icon;
			xml.append("<item>");
			field(xml, "f_id", paper.name);
			field(xml, "marketurl", paper.desc.getProperty("package", ""));
			field(xml, "title", paper.desc.getProperty("title", paper.name));
			field(xml, "iconurl", files + icon);
			field(xml, "downloadurl", files + paper.apk.getName());
			field(xml, "previewurl", files + preview);
			field(xml, "size", String.valueOf(paper.apk.length()));
			field(xml, "download", String.valueOf(ThemeShopHost.num(paper.desc.getProperty("downloads"), 0)));
			field(xml, "fee", paper.desc.getProperty("fee", ""));
			field(xml, "rate", String.valueOf(ThemeShopHost.num(paper.desc.getProperty("rate"), 3)));
			field(xml, "publishdate", paper.date());
			xml.append("</item>");
		}
		StubServer.send(exchange, 200, "text/xml", xml.append("</result>").toString());
	}

	private static void field(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(ThemeShopHost.esc(value)).append("</").append(name).append('>');
	}

	/** One live wallpaper package of the folder and its description. */
	static class Paper {
		final File apk;
		final String name;
		final File descFile;
		final Properties desc = new Properties();

		Paper(File apk) throws IOException {
			this.apk = apk;
			name = apk.getName().substring(0, apk.getName().length() - 4);
			descFile = new File(apk.getParentFile(), name + ".properties");
			if (descFile.isFile())
				try (Reader in = new InputStreamReader(new FileInputStream(descFile), StandardCharsets.UTF_8)) {
					desc.load(in);
				}
		}

		String date() {
			return desc.getProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(apk.lastModified())));
		}

		synchronized void countDownload() throws IOException {
			desc.setProperty("downloads", String.valueOf(ThemeShopHost.num(desc.getProperty("downloads"), 0) + 1));
			try (Writer out = new OutputStreamWriter(new FileOutputStream(descFile), StandardCharsets.UTF_8)) {
				desc.store(out, null);
			}
		}
	}
}
