package com.nd.android.util.xml.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a document read by TreeParser: its tag name as written (a namespace prefix such
 * as "ns:" is kept), its attributes, its trimmed text and its child elements in document order.
 */
public class TreeNode {
	private final String name;
	private final TreeNode parent;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private final List<TreeNode> children = new ArrayList<TreeNode>();
	private String value = "";

	TreeNode(String name, TreeNode parent) {
		this.name = name;
		this.parent = parent;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * The element's own text with surrounding whitespace trimmed; "" when it has none.
	 */
	public String getValue() {
		return value;
	}

	void setValue(String value) {
		this.value = value;
	}

	/**
	 * Attribute values by attribute name; empty when the element has none.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * The enclosing element, or null for the root.
	 */
	public TreeNode getParent() {
		return parent;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/**
	 * The first child element with the given name, compared ignoring case; null when there is
	 * none.
	 */
	public TreeNode findChild(String childName) {
		for (TreeNode child : children) {
			if (child.name.equalsIgnoreCase(childName)) {
				return child;
			}
		}
		return null;
	}
}
