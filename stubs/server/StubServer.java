package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's servers (the *.example hosts and the few real hosts the code names): one local HTTP server on
 * 127.0.0.1 (or -Dstub.address), port 80 (or -Dstub.port), that stubs/hosts points those names at. It hands each request to the handler of
 * its Host header; handlers compute their answers from the data folder (-Dstub.data, set by {@link #start(File)}) that a
 * test or a try fills.
 */
public class StubServer {

	/** A handler for one family of hosts. */
	public interface Host {
		void handle(HttpExchange exchange, File data) throws IOException;
	}

	private static final Map<String, Host> HOSTS = new HashMap<String, Host>();

	static {
		// register each host family's handler here: HOSTS.put("themes.example", new ThemeHost());
		HOSTS.put("themes.example", new ThemeShopHost());
		HOSTS.put("themes-cn.example", new ThemeShopHost());
		HOSTS.put("mobile.themes.example", new ThemeShopHost());
		HOSTS.put("market.themeshop.example", new ThemeShopHost());
		HOSTS.put("comments.example", new ThemeShopHost());
		HOSTS.put("theme.service.example", new ThemeShopHost());
		HOSTS.put("theme.backup.example", new ThemeShopHost()); // ThemeUpgradeChecker off the default server
		HOSTS.put("apps.example", new SoftMgrHost());
		HOSTS.put("market.example", new SoftMgrHost());
		HOSTS.put("market-intl.example", new SoftMgrHost());
		HOSTS.put("primary.example", new SoftMgrHost());
		HOSTS.put("backup.example", new SoftMgrHost());
		HOSTS.put("mirror.example", new SoftMgrHost());
		HOSTS.put("catalog.example", new SoftMgrHost());
		HOSTS.put("catalog-mirror.example", new SoftMgrHost());
		HOSTS.put("test.example", new SoftMgrHost());
		HOSTS.put("release.example", new SoftMgrHost());
		HOSTS.put("update.example", new UpdateHost());
		HOSTS.put("hotsoft.example", new HotSoftHost());
		HOSTS.put("userstat.example", new UserStatHost());
		HOSTS.put("downloads.example", new DownloadsHost());
		HOSTS.put("r2.mo.baidu.com", new DownloadsHost()); // the browser package LauncherDialog downloads (downloads/NAME)
		HOSTS.put("stats.example", new StatsHost());
		HOSTS.put("pay.example", new PayHost());
		HOSTS.put("api.t.sina.com.cn", new WeiboHost());
		HOSTS.put("wallpapers.example", new WallpaperHost());
		HOSTS.put("cn.wallpapers.example", new WallpaperHost());
		HOSTS.put("en.wallpapers.example", new WallpaperHost());
		HOSTS.put("pandahome.example", new TodayHotHost());
		HOSTS.put("widgets.example", new WidgetHost());
		HOSTS.put("download.example", new WidgetHost());
		HOSTS.put("store.example", new WidgetHost());
		HOSTS.put("m1.baidu.com", new WebSearchHost());
		HOSTS.put("wallpaper-cn.example", new LiveWallpaperHost());
		HOSTS.put("wallpaper-intl.example", new LiveWallpaperHost());
	}

	private static HttpServer server;

	/** Starts the server once for this JVM (if another sandbox started it, reuses it) and points it at the data folder. */
	public static synchronized void start(File data) throws IOException {
		data.mkdirs();
		System.setProperty("stub.data", data.getAbsolutePath());
		if (Boolean.getBoolean("stub.running"))
			return;
		try {
			server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), Integer.getInteger("stub.port", 80)), 50);
		} catch (BindException e) {
			return; // already answered by this JVM's other class loader
		}
		server.createContext("/", exchange -> {
			try {
				String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
				Host handler = HOSTS.get(host);
				if (handler == null)
					send(exchange, 404, "text/plain", "no stand-in for " + host);
				else
					handler.handle(exchange, new File(System.getProperty("stub.data")));
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e));
			} finally {
				BODIES.remove(exchange);
				exchange.close();
			}
		});
		server.start();
		System.setProperty("stub.running", "true");
		System.getProperties().put("stub.server", server);
	}

	/** Stops the server, whichever of this JVM's class loaders started it: requests are refused until the next start. */
	public static synchronized void stop() {
		Object running = System.getProperties().remove("stub.server");
		if (running != null)
			((HttpServer) running).stop(0);
		System.clearProperty("stub.running");
	}

	/** The query parameters of the request (and of a form body, for POST). */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> out = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), out);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(exchange.getRequestMethod()) && type != null && type.contains("form-urlencoded"))
			parse(new String(body(exchange), StandardCharsets.UTF_8), out);
		return out;
	}

	private static void parse(String query, Map<String, String> out) {
		if (query == null)
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() == 0)
				continue;
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			out.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Bodies read so far, by exchange (an exchange's attributes are its context's, shared by all requests). */
	private static final Map<HttpExchange, byte[]> BODIES = Collections.synchronizedMap(new WeakHashMap<HttpExchange, byte[]>());

	/** The request body (read once, kept for the exchange). */
	public static byte[] body(HttpExchange exchange) throws IOException {
		byte[] body = BODIES.get(exchange);
		if (body == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			body = out.toByteArray();
			BODIES.put(exchange, body);
		}
		return body;
	}

	public static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
		send(exchange, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Sends a file of the data folder, or 404. */
	public static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
		if (file == null || !file.isFile())
			send(exchange, 404, "text/plain", "not found");
		else
			send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}
}
