package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the web search engine m1.baidu.com that the search widget opens in the browser: s?word=K answers an
 * HTML page of the results that contain K. Data folder: search/results.txt, one result a line, "title|url".
 */
public class WebSearchHost implements StubServer.Host {

	public void handle(HttpExchange exchange, File data) throws IOException {
		if (!exchange.getRequestURI().getPath().equals("/s")) {
			StubServer.send(exchange, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> p = StubServer.params(exchange);
		String word = String.valueOf(p.get("word"));
		StringBuilder html = new StringBuilder("<html><head><title>").append(ThemeShopHost.esc(word)).append("</title></head><body><ul>");
		File results = new File(data, "search/results.txt");
		if (results.isFile())
			for (String line : Files.readAllLines(results.toPath(), StandardCharsets.UTF_8)) {
				String[] tu = line.split("\\|", 2);
				if (tu.length == 2 && line.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT)))
					html.append("<li><a href=\"").append(ThemeShopHost.esc(tu[1])).append("\">").append(ThemeShopHost.esc(tu[0])).append("</a></li>");
			}
		StubServer.send(exchange, 200, "text/html", html.append("</ul></body></html>").toString());
	}
}
