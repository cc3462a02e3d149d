package com.nd.android.util.xml.tree.error;

/**
 * Thrown by TreeQuery for a path that is null, empty or has an empty step.
 */
public class XmlPathException extends Exception {

	public XmlPathException(String message) {
		super(message);
	}
}
