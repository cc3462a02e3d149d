package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the microblog API api.t.sina.com.cn, its OAuth sign-in included (a plain stand-in: signatures are not
 * checked, no app key is needed). Data folder weibo/: users/NAME.properties (password, user_id, screen_name),
 * captcha.txt (the check code the sign-up expects, default 0000), a file "limited" makes uploads answer 400; uploads
 * are kept as uploads/N.jpg with N.txt (the status), follows in follows.txt.
 * <ul>
 * <li>POST /oauth/access_token (xAuth x_auth_username/x_auth_password): oauth_token=..&oauth_token_secret=..&user_id=..
 * &screen_name=.., or 401</li>
 * <li>GET /users/show.json?user_id=ID: {"id":ID,"screen_name":..} for a signed request of a known user</li>
 * <li>POST /friendships/create.json, POST /statuses/upload.json (multipart, part "pic"): 200, or 401 unsigned</li>
 * <li>GET /account/captcha: a PNG; POST /account/register.json: 200 makes the account, 400 if taken or wrong code</li>
 * </ul>
 */
public class WeiboHost implements StubServer.Host {

	@Override
	public void handle(HttpExchange exchange, File data) throws IOException {
		File dir = new File(data, "weibo");
		File users = new File(dir, "users");
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/account/captcha")) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB), "png", png);
			exchange.getResponseHeaders().set("X-Captcha-Key", "k" + System.nanoTime());
			StubServer.send(exchange, 200, "image/png", png.toByteArray());
			return;
		}
		if (path.equals("/account/register.json")) {
			Map<String, String> q = StubServer.params(exchange);
			File captcha = new File(dir, "captcha.txt");
			String expected = captcha.isFile() ? new String(Files.readAllBytes(captcha.toPath()), StandardCharsets.UTF_8).trim() : "0000";
			String name = q.getOrDefault("username", "");
			File user = new File(users, new File(name).getName() + ".properties");
			if (name.isEmpty() || user.exists() || !expected.equals(q.get("captcha"))) {
				StubServer.send(exchange, 400, "application/json", "{\"error\":\"refused\"}");
				return;
			}
			users.mkdirs();
			Properties p = new Properties();
			p.setProperty("password", q.getOrDefault("password", ""));
			p.setProperty("user_id", String.valueOf(1000 + countFiles(users)));
			p.setProperty("screen_name", q.getOrDefault("nick", name));
			try (FileOutputStream out = new FileOutputStream(user)) {
				p.store(out, null);
			}
			StubServer.send(exchange, 200, "application/json", "{\"username\":\"" + name + "\"}");
			return;
		}
		if (path.equals("/oauth/access_token")) {
			Map<String, String> q = StubServer.params(exchange);
			Properties p = load(new File(users, new File(q.getOrDefault("x_auth_username", "")).getName() + ".properties"));
			if (p == null || !p.getProperty("password", "").equals(q.get("x_auth_password"))) {
				StubServer.send(exchange, 401, "text/plain", "invalid user or password");
				return;
			}
			String id = p.getProperty("user_id");
			StubServer.send(exchange, 200, "text/plain", "oauth_token=t" + id + "&oauth_token_secret=s" + id
					+ "&user_id=" + id + "&screen_name=" + p.getProperty("screen_name", ""));
			return;
		}
		Properties signedIn = userOfToken(exchange, users);
		if (signedIn == null) {
			StubServer.send(exchange, 401, "application/json", "{\"error\":\"not signed in\"}");
			return;
		}
		String user = "{\"id\":" + signedIn.getProperty("user_id") + ",\"screen_name\":\"" + signedIn.getProperty("screen_name", "") + "\"}";
		if (path.equals("/users/show.json")) {
			StubServer.send(exchange, 200, "application/json", user);
		} else if (path.equals("/friendships/create.json")) {
			String line = signedIn.getProperty("user_id") + "\t" + StubServer.params(exchange).get("screen_name") + "\n";
			dir.mkdirs();
			Files.write(new File(dir, "follows.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
					java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
			StubServer.send(exchange, 200, "application/json", user);
		} else if (path.equals("/statuses/upload.json")) {
			if (new File(dir, "limited").exists()) {
				StubServer.send(exchange, 400, "application/json", "{\"error\":\"limited\"}");
				return;
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = StubServer.body(exchange);
			File uploads = new File(dir, "uploads");
			uploads.mkdirs();
			int n = countFiles(uploads) / 2 + 1;
			Files.write(new File(uploads, n + ".jpg").toPath(), part(body, type, "pic"));
			Files.write(new File(uploads, n + ".txt").toPath(), part(body, type, "status"));
			StubServer.send(exchange, 200, "application/json", "{\"id\":" + n + ",\"user\":" + user + "}");
		} else {
			StubServer.send(exchange, 404, "text/plain", "unknown request");
		}
	}

	private static int countFiles(File dir) {
		String[] names = dir.list();
		return names == null ? 0 : names.length;
	}

	private static Properties load(File file) throws IOException {
		if (!file.isFile())
			return null;
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	/** The user whose token (t + user_id) signs the request, from the Authorization header. */
	private static Properties userOfToken(HttpExchange exchange, File users) throws IOException {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher m = Pattern.compile("oauth_token=\"t(\\d+)\"").matcher(auth == null ? "" : auth);
		File[] files = users.listFiles();
		if (!m.find() || files == null)
			return null;
		for (File f : files) {
			Properties p = load(f);
			if (p != null && m.group(1).equals(p.getProperty("user_id")))
				return p;
		}
		return null;
	}

	/** The bytes of one part of a multipart/form-data body (empty when missing). */
	static byte[] part(byte[] body, String type, String name) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("name=\"" + name + "\"");
		if (start < 0)
			return new byte[0];
		start = text.indexOf("\r\n\r\n", start) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
	}
}
