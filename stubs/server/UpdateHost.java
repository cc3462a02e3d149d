/*
 * Each index.ashx request with qt 1502 scans update/ for the .apk whose name ends in the highest
 * dotted version, compared part by part so that 2.10 beats 2.9, and answers it as XML with its
 * notes. A /download/ path sends a file of that folder, looked up by its bare name.
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the self-update server update.example. Data folder: update/ holds the released APKs, named
 * NAME_VERSION.apk (for example pandahome2_2.1.apk), each with an optional NAME_VERSION.txt of release notes.
 * GET /index.ashx?mt=4&qt=1502... answers the newest release as XML (code, version, file, content; code 1 when there
 * is none); GET /download/FILE sends the APK.
 */
public class UpdateHost implements StubServer.Host {

	@Override
	public void handle(HttpExchange exchange, File data) throws IOException {
		File dir = new File(data, "update");
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/download/")) {
			StubServer.sendFile(exchange, new File(dir, new File(path.substring("/download/".length())).getName()),
					"application/vnd.android.package-archive");
			return;
		}
		Map<String, String> q = StubServer.params(exchange);
		if (!path.endsWith("/index.ashx") || !"1502".equals(q.get("qt"))) {
			StubServer.send(exchange, 404, "text/plain", "unknown request");
			return;
		}
		File newest = null;
		String newestVersion = null;
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files) {
				String v = versionOf(f.getName());
				if (v != null && (newestVersion == null || compare(v, newestVersion) > 0)) {
					newest = f;
					newestVersion = v;
				}
			}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>");
		if (newest == null) {
			xml.append("<code>1</code>");
		} else {
			File notes = new File(dir, newest.getName().replaceAll("\\.apk$", ".txt"));
			String content = notes.isFile() ? new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8) : "";
			xml.append("<code>0</code><version>").append(escape(newestVersion)).append("</version>");
			xml.append("<file>http://update.example/download/").append(escape(newest.getName())).append("</file>");
			xml.append("<content>").append(escape(content.trim())).append("</content>");
		}
		xml.append("</result>");
		StubServer.send(exchange, 200, "text/xml", xml.toString());
	}

	/** "name_1.2.3.apk" gives "1.2.3"; other names give null. */
	static String versionOf(String name) {
		if (!name.endsWith(".apk") || name.lastIndexOf('_') < 0)
			return null;
		String v = name.substring(name.lastIndexOf('_') + 1, name.length() - 4);
		return v.matches("\\d+(\\.\\d+)*") ? v : null;
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
