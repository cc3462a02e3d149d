package stubs.server;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the user statistics server userstat.example (R.string.user_stat_url). GET /UserStat.ashx?imei=..&
 * checkcode=..&chl=..&ver=.. accepts a ping whose checkcode is the lower-case MD5 of imei + "&lt;stat-salt&gt;" (as the
 * app computes it): it appends the ping to userstat/pings.txt of the data folder and answers
 * &lt;resultstate&gt;&lt;code&gt;0&lt;/code&gt;; a wrong or missing checkcode answers code 1.
 */
public class UserStatHost implements StubServer.Host {

	@Override
	public void handle(HttpExchange exchange, File data) throws IOException {
		Map<String, String> q = StubServer.params(exchange);
		String imei = q.get("imei");
		String code = "1";
		if (imei != null && md5(imei + "<stat-salt>").equals(q.get("checkcode"))) {
			File dir = new File(data, "userstat");
			dir.mkdirs();
			String line = imei + "\t" + q.get("chl") + "\t" + q.get("ver") + "\n";
			Files.write(new File(dir, "pings.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			code = "0";
		}
		StubServer.send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><resultstate><code>"
				+ code + "</code></resultstate></result>");
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
