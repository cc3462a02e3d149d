package com.nd.android.util.xml.tree;

import com.nd.android.util.xml.tree.error.XmlFormatException;
import com.nd.android.util.xml.tree.error.XmlPathException;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds elements by a dotted path of tag names, such as "result.data.item.downloadUrl".
 */
public class TreeQuery {

	/**
	 * The first step names the root; each further step selects every child of that name (compared
	 * ignoring case) of the nodes found so far. The result holds the nodes of the last step in
	 * document order, and is empty when a step finds nothing.
	 *
	 * @throws XmlPathException when the path is null, empty or has an empty step
	 * @throws XmlFormatException when the tree is null or its root is not the first step
	 */
	public static List<TreeNode> query(TreeNode root, String path)
			throws XmlPathException, XmlFormatException {
		if (path == null || path.length() == 0) {
			throw new XmlPathException("empty path");
		}
		String[] steps = path.split("\\.", -1);
		for (int i = 0; i < steps.length; i++) {
			if (steps[i].length() == 0) {
				throw new XmlPathException("empty step in path " + path);
			}
		}
		if (root == null || !root.getName().equalsIgnoreCase(steps[0])) {
			throw new XmlFormatException("root is not " + steps[0]);
		}
		List<TreeNode> found = new ArrayList<TreeNode>();
		found.add(root);
		for (int i = 1; i < steps.length; i++) {
			List<TreeNode> next = new ArrayList<TreeNode>();
			for (TreeNode node : found) {
				for (TreeNode child : node.getChildren()) {
					if (child.getName().equalsIgnoreCase(steps[i])) {
						next.add(child);
					}
				}
			}
			found = next;
		}
		return found;
	}
}
