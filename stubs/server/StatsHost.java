package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the usage statistics server (stats.example) that the analytics package speaks to.
 * From the data folder:
 * <ul>
 * <li>stats/events: the event ids the app is to count, one a line, "id" or "id type" (type 1 adds
 * repeats up, 2 keeps each; default 2). POST /GetUserOptionConfigToJson.aspx answers them as
 * FunctionOptions, with the send policy of stats/config.properties (UpdateConfig days, IsVersionRecord,
 * IsExceptionRecord, SendConfig 1 count / 2 minutes, SendValue; defaults 1, 1, 1, 1, 1: send each
 * event at once).</li>
 * <li>stats/records.jsonl: each record posted to /PostUserOptionRecordsByJson.aspx is kept there as one
 * JSON line (the batch's IMEI and ProductID with the record's FunctionID, Label, OptionTime,
 * OptionTimes), and the reply is {"Code":0}; a body that isn't a batch gets {"Code":1}. GET of any
 * other path lists the kept records.</li>
 * </ul>
 * Request bodies come gzip-compressed (Content-Encoding gzip).
 */
public class StatsHost implements StubServer.Host {

	@Override
	public void handle(HttpExchange exchange, File data) throws IOException {
		File dir = new File(data, "stats");
		String path = exchange.getRequestURI().getPath();
		if (!"POST".equals(exchange.getRequestMethod())) {
			File kept = new File(dir, "records.jsonl");
			StubServer.send(exchange, 200, "application/json", kept.isFile() ? new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8) : "");
			return;
		}
		try {
			JSONObject body = new JSONObject(new String(body(exchange), StandardCharsets.UTF_8));
			if (path.endsWith("/GetUserOptionConfigToJson.aspx"))
				StubServer.send(exchange, 200, "application/json", config(dir).toString());
			else if (path.endsWith("/PostUserOptionRecordsByJson.aspx"))
				StubServer.send(exchange, 200, "application/json", keep(dir, body).toString());
			else
				StubServer.send(exchange, 404, "text/plain", "unknown " + path);
		} catch (JSONException e) {
			StubServer.send(exchange, 200, "application/json", "{\"Code\":1,\"Description\":\"bad request body\"}");
		}
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		byte[] raw = StubServer.body(exchange);
		if (!"gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding")))
			return raw;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw));
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static JSONObject config(File dir) throws IOException, JSONException {
		Properties settings = new Properties();
		File file = new File(dir, "config.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				settings.load(in);
			}
		}
		JSONObject reply = new JSONObject();
		for (String key : new String[] { "UpdateConfig", "IsVersionRecord", "IsExceptionRecord", "SendConfig", "SendValue" })
			reply.put(key, Integer.parseInt(settings.getProperty(key, "1").trim()));
		JSONArray options = new JSONArray();
		File events = new File(dir, "events");
		List<String> lines = events.isFile() ? Files.readAllLines(events.toPath()) : List.of();
		for (String line : lines) {
			String[] parts = line.trim().split("\\s+");
			if (parts[0].length() == 0 || parts[0].startsWith("#"))
				continue;
			JSONObject option = new JSONObject();
			option.put("FunctionID", Integer.parseInt(parts[0]));
			option.put("StatType", parts.length > 1 ? Integer.parseInt(parts[1]) : 2);
			options.put(option);
		}
		reply.put("FunctionOptions", options);
		return reply;
	}

	private static synchronized JSONObject keep(File dir, JSONObject batch) throws IOException, JSONException {
		JSONArray records = batch.getJSONArray("Records");
		dir.mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, "records.jsonl"), true), StandardCharsets.UTF_8)) {
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);
				record.put("IMEI", batch.opt("IMEI"));
				record.put("ProductID", batch.opt("ProductID"));
				out.write(record.toString() + "\n");
			}
		}
		return new JSONObject().put("Code", 0);
	}
}
