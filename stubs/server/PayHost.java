package stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the vendor pay server (pay.example) that the paid-theme purchase
 * (util.payment.space.LittlePayActivity) asks, by act= price, order, smsbind, status or pay, with
 * themeid and imei. It answers the XML &lt;result&gt;&lt;resultState&gt;&lt;code/&gt;&lt;description/&gt;&lt;/resultState&gt;&lt;data&gt;&lt;item&gt;...
 * the code reads. Prices come from the data folder's pay/prices.properties (themeid=price, default
 * 1); the account balance is 0 and nothing is paid: smsbind, status and pay answer code 1 "unpaid".
 * Only a test that lists the theme id in pay/paid (one a line) makes them answer code 0 with the
 * theme's downloadUrl (http://pay.example/download/&lt;themeid&gt;.apt).
 */
public class PayHost implements StubServer.Host {

	@Override
	public void handle(HttpExchange exchange, File data) throws IOException {
		Map<String, String> params = StubServer.params(exchange);
		String act = String.valueOf(params.get("act"));
		String themeId = String.valueOf(params.get("themeid"));
		File dir = new File(data, "pay");
		Properties prices = new Properties();
		File priceFile = new File(dir, "prices.properties");
		if (priceFile.isFile()) {
			try (InputStream in = new FileInputStream(priceFile)) {
				prices.load(in);
			}
		}
		String price = prices.getProperty(themeId, "1");
		File paidFile = new File(dir, "paid");
		boolean paid = paidFile.isFile() && Files.readAllLines(paidFile.toPath()).stream().anyMatch(l -> l.trim().equals(themeId));
		String item;
		if (act.equals("price"))
			item = "<price>" + price + "</price><smsPrice>" + price + "</smsPrice>";
		else if (act.equals("order"))
			item = "<balance>0</balance><price>" + price + "</price>";
		else if (paid)
			item = "<downloadUrl>http://pay.example/download/" + themeId + ".apt</downloadUrl><tophone>10086</tophone><command>PAY " + themeId + "</command>";
		else
			item = null;
		String state = item != null ? "<code>0</code><description>ok</description>" : "<code>1</code><description>unpaid</description>";
		StubServer.send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><resultState>" + state
				+ "</resultState><data><item>" + (item == null ? "" : item) + "</item></data></result>");
	}
}
