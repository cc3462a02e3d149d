package com.nd.android.util;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A node of a reply of the content servers (theme, widget, skin, hot-soft and today-hot lists).
 * The replies are XML such as
 * &lt;result&gt;&lt;resultstate&gt;&lt;code&gt;0&lt;/code&gt;&lt;/resultstate&gt;&lt;data&gt;&lt;item&gt;&lt;id&gt;1&lt;/id&gt;...&lt;/item&gt;&lt;/data&gt;&lt;/result&gt;:
 * {@link #parse} returns the document node, whose child is the root element. A value is the text of
 * a child element, or else an attribute of that name.
 */
public class JsonParser {

	private final String name;

	private final StringBuilder text = new StringBuilder();

	private final Hashtable<String, String> attributes = new Hashtable<String, String>();

	private final Vector<JsonParser> children = new Vector<JsonParser>();

	private JsonParser(String name) {
		this.name = name;
	}

	/**
	 * Parses the text into a tree. The callers pass null for the table; when given, it maps tag
	 * names of the text to the names the tree keeps them under. Text that is not well-formed
	 * returns the nodes read up to the fault.
	 */
	public static JsonParser parse(String content, Hashtable tags) {
		JsonParser document = new JsonParser(null);
		if (content == null)
			return document;
		Vector<JsonParser> open = new Vector<JsonParser>();
		open.add(document);
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(content));
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				JsonParser current = open.lastElement();
				if (type == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if (tags != null && tags.get(tag) != null)
						tag = String.valueOf(tags.get(tag));
					JsonParser node = new JsonParser(tag);
					for (int i = 0; i < parser.getAttributeCount(); i++)
						node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					current.children.add(node);
					open.add(node);
				} else if (type == XmlPullParser.END_TAG) {
					open.remove(open.size() - 1);
				} else if (type == XmlPullParser.TEXT) {
					current.text.append(parser.getText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}

	/**
	 * The first child element of that name, or null.
	 */
	public JsonParser getObject(String childName) {
		for (JsonParser child : children) {
			if (childName.equals(child.name))
				return child;
		}
		return null;
	}

	/**
	 * Same as {@link #getObject}.
	 */
	public JsonParser getChild(String childName) {
		return getObject(childName);
	}

	/**
	 * The child elements, in order.
	 */
	public Vector<JsonParser> getArray() {
		return children;
	}

	/**
	 * Same as {@link #getArray}.
	 */
	public Vector<JsonParser> getChildren() {
		return children;
	}

	/**
	 * Same as {@link #getArray}.
	 */
	public Vector<JsonParser> getList() {
		return children;
	}

	/**
	 * Text of the child element of that name (trimmed), else the attribute of that name, else the
	 * default.
	 */
	public String getString(String key, String defaultValue) {
		JsonParser child = getObject(key);
		if (child != null)
			return child.getValue();
		String value = attributes.get(key);
		return value != null ? value : defaultValue;
	}

	/**
	 * Same as {@link #getString}.
	 */
	public String getValue(String key, String defaultValue) {
		return getString(key, defaultValue);
	}

	/**
	 * This node's own text, trimmed.
	 */
	public String getValue() {
		return text.toString().trim();
	}
}
