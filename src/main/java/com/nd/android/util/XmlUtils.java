package com.nd.android.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reading of DOM nodes of the servers' XML answers.
 */
public class XmlUtils {

	/**
	 * The text of the first child element of the node with the name, or null when there is none.
	 */
	public static String getChildText(Node node, String name) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
				return child.getTextContent();
			}
		}
		return null;
	}
}
