package com.nd.android.util.xml.tree.error;

/**
 * Thrown by TreeParser when the text is not well-formed XML.
 */
public class XmlParseException extends Exception {

	public XmlParseException(String message) {
		super(message);
	}
}
