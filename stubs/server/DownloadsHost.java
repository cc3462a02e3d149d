package stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the file host downloads.example that the download manager (pandahome2.downloadmgr.DownloadService)
 * fetches packages from. Data folder: downloads/ holds the files; GET /NAME sends downloads/NAME. A "Range: bytes=N-"
 * header (the service sends it to resume) answers 206 with the bytes from N on; N at or past the end answers 416.
 */
public class DownloadsHost implements StubServer.Host {

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

	@Override
	public void handle(HttpExchange exchange, File data) throws IOException {
		File file = new File(new File(data, "downloads"), new File(exchange.getRequestURI().getPath()).getName());
		if (!file.isFile()) {
			StubServer.send(exchange, 404, "text/plain", "not found");
			return;
		}
		long length = file.length();
		long from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m != null && m.find())
			from = Long.parseLong(m.group(1));
		if (from > 0 && from >= length) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
			exchange.sendResponseHeaders(416, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		if (from > 0)
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
		exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		}
	}
}
