package com.nd.android.util.xml.tree;

import com.nd.android.util.xml.tree.error.XmlParseException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads XML text into a tree of TreeNode.
 */
public class TreeParser {

	/**
	 * Returns the root element of the text, or null when the text is null or blank.
	 *
	 * @throws XmlParseException when the text is not well-formed XML
	 */
	public static TreeNode parse(String xml) throws XmlParseException {
		if (xml == null || xml.trim().length() == 0) {
			return null;
		}
		TreeBuilder builder = new TreeBuilder();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				// the platform parser does not support this feature
			}
			SAXParser parser = factory.newSAXParser();
			parser.parse(new InputSource(new StringReader(xml.trim())), builder);
		} catch (Exception e) {
			throw new XmlParseException(e.getMessage());
		}
		return builder.root;
	}

	/**
	 * Builds the nodes while the parser reports elements; each node gets the text found directly
	 * inside it.
	 */
	private static class TreeBuilder extends DefaultHandler {
		TreeNode root;
		private TreeNode current;
		private StringBuilder text = new StringBuilder();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			text.setLength(0);
			current = new TreeNode(qName, current);
			if (root == null) {
				root = current;
			}
			for (int i = 0; i < attributes.getLength(); i++) {
				current.getAttributes().put(attributes.getQName(i), attributes.getValue(i));
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (!current.hasChildren()) {
				current.setValue(text.toString().trim());
			}
			text.setLength(0);
			current = current.getParent();
		}
	}
}
