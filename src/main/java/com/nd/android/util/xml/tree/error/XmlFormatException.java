package com.nd.android.util.xml.tree.error;

/**
 * Thrown by TreeQuery when the document's root element is not the one the path starts with.
 */
public class XmlFormatException extends Exception {

	public XmlFormatException(String message) {
		super(message);
	}
}
