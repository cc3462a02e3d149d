package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the widget download hosts widgets.example, download.example and store.example: soft.ashx/SoftUrl
 * ?packagename=P (&amp;redirect=1) is the download link of a widget package, as the add-widget lists, the clock
 * chooser and the widget placeholders ask for it; it redirects to download/P.apk, which sends the package. The packages
 * are the software manager's apps of the data folder (apps/NAME.apk described by apps/NAME.properties, whose
 * identifier is the package; see SoftMgrHost, which also answers their upgrade check on apps.example), or
 * apps/P.apk; an unknown package is 404.
 */
public class WidgetHost implements StubServer.Host {

	public void handle(HttpExchange exchange, File data) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = StubServer.params(exchange);
		if (path.equalsIgnoreCase("/soft.ashx/SoftUrl")) {
			String pkg = String.valueOf(p.get("packagename"));
			if (find(data, pkg) == null) {
				StubServer.send(exchange, 404, "text/plain", "no package " + pkg);
				return;
			}
			exchange.getResponseHeaders().set("Location", "http://" + host + "/download/" + URLEncoder.encode(pkg, "UTF-8") + ".apk");
			exchange.sendResponseHeaders(302, -1);
		} else if (path.startsWith("/download/") && path.endsWith(".apk")) {
			SoftMgrHost.App app = find(data, path.substring(10, path.length() - 4));
			if (app != null)
				app.count("downloadNumber");
			StubServer.sendFile(exchange, app == null ? null : app.apk, "application/vnd.android.package-archive");
		} else {
			StubServer.send(exchange, 404, "text/plain", "not found");
		}
	}

	private static SoftMgrHost.App find(File data, String pkg) throws IOException {
		for (SoftMgrHost.App app : SoftMgrHost.apps(data))
			if (app.get("identifier", app.id).equals(pkg))
				return app;
		return null;
	}
}
