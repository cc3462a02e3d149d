/*
 * Static helpers for fetching XML over a URL connection made through UrlConnector. openStream
 * applies a connect timeout, and loadDocument parses that stream into a DOM Document with external
 * entities and external DTD loading switched off. appendQueryParams adds query parameters to a URL
 * held in a StringBuffer.
 */
package com.nd.android.util.payment.space;

import com.nd.android.util.net.UrlConnector;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UrlDocumentLoader {
	public static InputStream openStream(String url) throws IOException {
		// The default connect timeout is 10000 ms, that is 10 seconds.
		return openStreamWithTimeout(url, 10000);
	}

	public static InputStream openStreamWithTimeout(String url, long timeout)
			throws IOException {
		InputStream input = null;

		UrlConnector connector = new UrlConnector(url);
		URLConnection connection = connector.openConnection();
		// Only the connect phase is bounded; reads from the stream get no timeout here.
		connection.setConnectTimeout((int) timeout);
		input = connection.getInputStream();

		return input;
	}

	public static void appendQueryParams(StringBuffer url, String name,
			String... values) {
		// The name is skipped entirely if it already appears as a parameter. Each value is
		// appended unencoded as name=value, so several values repeat the name: "a?x=1", "y", "2",
		// "3" gives "a?x=1&y=2&y=3".
		if ((url.indexOf("?" + name + "=") == -1)
				&& (url.indexOf("&" + name + "=") == -1)) {
			for (String value : values) {
				if (url.indexOf("?") == -1)
					url.append("?");
				else
					url.append("&");
				url.append(name);
				url.append("=");
				url.append(value);
			}
		}
	}

	public static Document loadDocument(String url) throws IOException,
			ParserConfigurationException, SAXException {
		InputStream input = openStream(url);

		// A null stream returns null without parsing.
		if (input == null)
			return null;

		DocumentBuilderFactory documentFactory = null;
		DocumentBuilder documentBuilder = null;
		Document document = null;

		documentFactory = DocumentBuilderFactory.newInstance();
		// Each feature goes through setFeatureIfSupported, so a parser that lacks one still
		// builds, just without that setting.
		setFeatureIfSupported(documentFactory,
				"http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(documentFactory,
				"http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(documentFactory,
				"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		documentFactory.setExpandEntityReferences(false);
		documentBuilder = documentFactory.newDocumentBuilder();
		try {
			document = documentBuilder.parse(new InputSource(input));
		} finally {
			// The stream is closed even when parsing throws.
			input.close();
		}

		return document;
	}

	private static void setFeatureIfSupported(DocumentBuilderFactory factory,
			String feature, boolean value) {
		try {
			factory.setFeature(feature, value);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
	}
}
