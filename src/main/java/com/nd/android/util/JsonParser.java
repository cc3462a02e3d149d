package com.nd.android.util;

import com.nd.android.util.xml.tree.TreeNode;
import com.nd.android.util.xml.tree.TreeParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A read-only tree of a server answer written as XML (the theme server, the hot software feed):
 * parse gives the document, whose one child is the root element; each element's children are its
 * child elements and its value is its trimmed text.
 */
public class JsonParser {
	private final List<TreeNode> children;
	private final String value;

	private JsonParser(List<TreeNode> children, String value) {
		this.children = children;
		this.value = value;
	}

	/**
	 * The document of the text, or null when the text is empty or not well-formed. The namespace
	 * table is not used: tag names are read as written.
	 */
	public static JsonParser parse(String text, Hashtable nsTags) {
		TreeNode root;
		try {
			root = TreeParser.parse(text);
		} catch (Exception e) {
			return null;
		}
		if (root == null) {
			return null;
		}
		List<TreeNode> document = new ArrayList<TreeNode>();
		document.add(root);
		return new JsonParser(document, "");
	}

	/**
	 * The first child element with the name, compared ignoring case; null when there is none.
	 */
	public JsonParser getChild(String name) {
		for (TreeNode child : children) {
			if (child.getName().equalsIgnoreCase(name)) {
				return new JsonParser(child.getChildren(), child.getValue());
			}
		}
		return null;
	}

	/**
	 * The text of the child element with the name, or the default when there is no such child.
	 */
	public String getValue(String name, String defaultValue) {
		JsonParser child = getChild(name);
		return child == null ? defaultValue : child.value;
	}

	/**
	 * The child elements in document order.
	 */
	public Vector getChildren() {
		Vector out = new Vector();
		for (TreeNode child : children) {
			out.add(new JsonParser(child.getChildren(), child.getValue()));
		}
		return out;
	}
}
