/*
 * Returns the value of the first child of the first element with the given tag, or null if there
 * is no such element or child; for <price>5</price> it gives "5".
 */
package com.nd.android.util.payment.space;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlTagReader {
	public static String getTagValue(Document document, String tagName) {
		String tagValue = null;

		NodeList tagNodes = document.getElementsByTagName(tagName);
		if (tagNodes.getLength() > 0) {
			Node valueText = tagNodes.item(0).getFirstChild();
			if (valueText != null)
				tagValue = valueText.getNodeValue();
		}

		return tagValue;
	}
}
