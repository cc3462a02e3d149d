package com.nd.android.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reading values out of DOM nodes, and escaping text written into XML.
 */
public class XmlUtils {

	/**
	 * Text of the node's first child element of that name, or null when there is none.
	 */
	public static String getChildText(Node node, String childName) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && childName.equals(child.getNodeName()))
				return child.getTextContent();
		}
		return null;
	}

	/**
	 * The value's text (String.valueOf) with &amp;, &lt; and &gt; written as entities.
	 */
	public static String escape(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
