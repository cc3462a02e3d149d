/*
 * Converts a home-screen layout between an XML file and in-memory objects. parseLayout reads the
 * whole file into one string and builds a TreeNode tree with TreeParser. It hands each top-level
 * section to a private parser that fills ThemeDetail, DockBarState, ViewState, ItemInfo or
 * TextStyle objects, while the screen section is copied into a plain map. The to*Xml methods go
 * the other way: each one produces a single section as text through appendElement, which escapes
 * values and drops empty ones. When reading, tag names are matched without regard to case, and
 * tags a parser does not know are ignored.
 */
package com.nd.android.pandahome2;

import com.nd.android.pandahome2.dockbar.DockBarState;
import com.nd.android.pandahome2.dockbar.ItemInfo;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.model.ThemeDetail;
import com.nd.android.pandahome2.model.ViewState;
import com.nd.android.util.XmlUtils;
import com.nd.android.util.xml.tree.TreeNode;
import com.nd.android.util.xml.tree.TreeParser;
import com.nd.android.util.xml.tree.error.XmlParseException;

import lombok.SneakyThrows;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no state: every method is static and works only on its arguments, so calls can be made in
 * any order.
 */
public class LayoutXmlCodec {

	public LayoutXmlCodec() {
	}

	/**
	 * 反序列化桌面布局描述文件
	 * 
	 * @param xmlFilePath
	 *            布局描述文件的路径
	 * @return {Map} - 其中包含的内容为：（1）list类型的【favList】用于保存收藏夹项目;
	 *         (2)list类型的【sliderList】用于保存下滑式菜单栏描述；（3）list类型的【sliderAppList】
	 *         用于保存下滑式菜单栏的项目；（4）Map类型的【screen】用于保存屏幕设置；
	 *         （5）【dockbarStyle】菜单栏样式；（6）【textStyle】文字样式
	 * @throws XmlParseException
	 *             XML解析失败时
	 */
	public static Map parseLayout(String xmlFilePath)
			throws XmlParseException {
		// The result always carries all six keys below. A section that is absent from the file, or
		// present but with no child elements, keeps its default: an empty list or map, or a fresh
		// ViewState or TextStyle.
		Map map = new HashMap();
		List favList = new ArrayList();
		List sliderList = new ArrayList();
		List sliderAppList = new ArrayList();
		Map screenInfo = new HashMap();
		ViewState dockbarStyle = new ViewState();
		TextStyle textStyle = new TextStyle();

		// A missing or unreadable file ends the call with the read exception before any parsing
		// starts.
		String xml = readFileText(xmlFilePath);

		TreeNode tree = TreeParser.parse(xml);

		// When the parser yields no tree, the method still returns the six defaults.
		if (tree != null) {
			Map attributes = tree.getAttributes();

			// The version attribute is only printed; it does not change how the rest of the file
			// is read.
			String version = (String) attributes.get("version");
			System.out.println("version:" + version);

			if (tree.hasChildren()) {
				// Sections are handled in document order. A section name that appears twice
				// replaces the earlier result, because each branch assigns a new object instead of
				// merging into the old one.
				for (Iterator it = tree.getChildren().iterator(); it.hasNext();) {
					TreeNode child = (TreeNode) it.next();

					// A top-level element without children is skipped, so an empty favorites
					// element keeps the empty default list.
					if (child.hasChildren()) {

						if ("favorites".equalsIgnoreCase(child.getName())) {

							favList = parseFavorites(child);

						} else if ("dockbars".equalsIgnoreCase(child.getName())) {
							sliderList = parseDockbars(child);
							// The same dockbars node feeds two parsers: one collects its dockbar
							// children, and the other reads its first style child.
							dockbarStyle = parseDockbarStyle(child);

						} else if ("dockbarApps".equalsIgnoreCase(child
								.getName())) {
							sliderAppList = parseDockbarApps(child);

						} else if ("screen".equalsIgnoreCase(child.getName())) {
							if (child.hasChildren()) {
								// Each recognised child is stored as its raw text under a fixed
								// key spelling, so SCREENCOUNT with text 3 becomes screenCount ->
								// "3". Unrecognised children are dropped, and keys never seen stay
								// absent from the map, where get returns null.
								for (Iterator its = child.getChildren()
										.iterator(); its.hasNext();) {
									TreeNode tn = (TreeNode) its.next();

									if ("screenCount".equalsIgnoreCase(tn
											.getName())) {
										screenInfo.put("screenCount", tn
												.getValue());
									} else if ("defaultScreen"
											.equalsIgnoreCase(tn.getName())) {
										screenInfo.put("defaultScreen", tn
												.getValue());
									} else if ("screenPromptState"
											.equalsIgnoreCase(tn.getName())) {
										screenInfo.put("screenPromptState", tn
												.getValue());
									} else if ("quickSearchState"
											.equalsIgnoreCase(tn.getName())) {
										screenInfo.put("quickSearchState", tn
												.getValue());
									} else if ("sliderAppsTextShow"
											.equalsIgnoreCase(tn.getName())) {
										screenInfo.put("sliderAppsTextShow", tn
												.getValue());
									} else if ("drawerShowWay"
											.equalsIgnoreCase(tn.getName())) {
										screenInfo.put("drawerShowWay", tn
												.getValue());
									} else if ("sliderBackgroundColor"
											.equalsIgnoreCase(tn.getName())) {
										screenInfo.put("sliderBackgroundColor",
												tn.getValue());
									}
								}
							}
						} else if ("textstyle".equalsIgnoreCase(child.getName())) {
							
							// Matching ignores case, so both textstyle and textStyle reach this
							// branch.
							textStyle = parseTextStyle(child);
						}
					}
				}

			}

		}

		map.put("favList", favList);
		map.put("sliderList", sliderList);
		map.put("sliderAppList", sliderAppList);
		map.put("screen", screenInfo);
		map.put("dockbarStyle", dockbarStyle);
		map.put("textStyle", textStyle);

		return map;
	}

	/**
	 * Writes every item as one favorite element, in a fixed order, using the same tag names
	 * parseFavorites reads. Each list entry must be a ThemeDetail, or the cast throws
	 * ClassCastException. Fields whose getter returns null or an empty string are left out, so
	 * reading the text back leaves those fields at whatever a new ThemeDetail starts with. An
	 * empty list yields only the opening and closing favorites tags.
	 */
	public static String toFavoritesXml(List items) {

		StringBuffer sb = new StringBuffer("");

		sb.append("<favorites>\n");

		for (Iterator it = items.iterator(); it.hasNext();) {
			ThemeDetail item = (ThemeDetail) it.next();

			sb.append("\t<favorite>\n");

			appendElement(sb, item.getThemeId(), "id");
			appendElement(sb, item.getTitle(), "title");
			appendElement(sb, item.getIntent(), "intent");
			appendElement(sb, item.getContainer(), "container");
			appendElement(sb, item.getScreen(), "screen");
			appendElement(sb, item.getCellX(), "cellX");
			appendElement(sb, item.getCellY(), "cellY");
			appendElement(sb, item.getSpanX(), "spanX");
			appendElement(sb, item.getSpanY(), "spanY");
			appendElement(sb, item.getItemType(), "itemType");
			appendElement(sb, item.getAppWidgetId(), "appWidgetId");
			appendElement(sb, item.getIsShortcut(), "isShortcut");
			appendElement(sb, item.getIconType(), "iconType");
			appendElement(sb, item.getIconPackage(), "iconPackage");
			appendElement(sb, item.getIconResource(), "iconResource");
			appendElement(sb, item.getIcon(), "icon");
			appendElement(sb, item.getUri(), "uri");
			appendElement(sb, item.getDisplayMode(), "displayMode");
			appendElement(sb, item.getSliderId(), "slider_id");

			sb.append("\t</favorite>\n");
		}
		sb.append("</favorites>\n");

		return sb.toString();
	}

	/**
	 * Produces a dockbars section holding one style element followed by one dockbar element per
	 * DockBarState in the list. Each list entry must be a DockBarState, or the cast throws
	 * ClassCastException.
	 */
	public static String toDockbarsXml(List items, ViewState viewState) {

		StringBuffer sb = new StringBuffer("");

		sb.append("<dockbars>\n");

		// a) serialize tag "style"

		sb.append("<style>\n");

		// The style values go under tag names that parseDockbarStyle maps back to the same
		// properties: sortOrder under text_color, pageIndex under back_color, pageSize under
		// transparency and selected under show_text.
		appendElement(sb, "" + viewState.getSortOrder(), "text_color");
		appendElement(sb, "" + viewState.getPageIndex(), "back_color");
		appendElement(sb, "" + viewState.getPageSize(), "transparency");
		appendElement(sb, "" + viewState.isSelected(), "show_text");

		sb.append("</style>\n");

		// b) serialize each tag "dockbar"

		for (Iterator it = items.iterator(); it.hasNext();) {
			DockBarState item = (DockBarState) it.next();

			sb.append("\t<dockbar>\n");

			// The id, enable, height and width tags carry position, checked, offset and length,
			// which is the pairing parseDockbars reads back. The desc tag is written only when the
			// label is non-null.
			appendElement(sb, "" + item.getPosition(), "id");
			appendElement(sb, "" + item.isChecked(), "enable");
			appendElement(sb, "" + item.getOffset(), "height");
			appendElement(sb, "" + item.getLength(), "width");
			appendElement(sb, item.getLabel() == null ? null : "" + item.getLabel(), "desc");

			sb.append("\t</dockbar>\n");
		}

		sb.append("</dockbars>\n");

		return sb.toString();
	}

	/**
	 * Writes one dockbarApp element per ItemInfo; each list entry must be an ItemInfo. The tags do
	 * not share the ItemInfo property names: timestamp goes under id, type under sliderId,
	 * packageName under intent, cellX under appWidgetId, lastModified under container, flags under
	 * displayMode, iconPath under iconPackage, className under iconResource, screen under
	 * iconType, cellY under isShortCut, sortOrder under itemType and label under uri.
	 */
	public static String toDockbarAppsXml(List items) {

		StringBuffer sb = new StringBuffer("");

		sb.append("<dockbarApps>\n");

		for (Iterator it = items.iterator(); it.hasNext();) {
			ItemInfo item = (ItemInfo) it.next();

			sb.append("\t<dockbarApp>\n");

			appendElement(sb, "" + (item.getTimestamp()), "id");
			appendElement(sb, "" + (item.getType()), "sliderId");

			appendElement(sb, item.getTitle(), "title");
			appendElement(sb, item.getPackageName(), "intent");
			appendElement(sb, "" + (item.getCellX()), "appWidgetId");
			appendElement(sb, "" + (item.getLastModified()), "container");
			appendElement(sb, "" + (item.getFlags()), "displayMode");

			// Written as the text parseDockbarApps turns back into bytes with getBytes().
			appendElement(sb, item.getIcon() == null ? null : new String(item.getIcon()), "icon");

			appendElement(sb, item.getIconPath(), "iconPackage");
			appendElement(sb, item.getClassName(), "iconResource");

			appendElement(sb, "" + (item.getScreen()), "iconType");
			appendElement(sb, "" + (item.getCellY()), "isShortCut");
			appendElement(sb, "" + (item.getSortOrder()), "itemType");
			// Unlike the title, a null label is not skipped: string concatenation turns it into
			// the four letters null, which appendElement then writes.
			appendElement(sb, "" + (item.getLabel()), "uri");

			sb.append("\t</dockbarApp>\n");
		}

		sb.append("</dockbarApps>\n");

		return sb.toString();
	}

	/**
	 * Skips null and empty values entirely. For example, ("3", "cellX") appends
	 * "\t\t<cellX>3</cellX>\n", while ("", "cellX") appends nothing. The value is written with
	 * &amp;, &lt; and &gt; escaped.
	 */
	private static void appendElement(StringBuffer sb, String value, String tag) {
		if (value != null && !"".equals(value)) {
			sb.append("\t\t<" + tag + ">");
			sb.append(XmlUtils.escape(value));
			sb.append("</" + tag + ">\n");
		}
	}

	@SneakyThrows
	private static String readFileText(String xmlFile) {

		StringBuffer xml = new StringBuffer();

		FileReader fr = null;
		BufferedReader br = null;

		try {
			fr = new FileReader(new File(xmlFile));
			br = new BufferedReader(fr);
			String line = null;

			// readLine drops line endings and nothing is put back between lines, so the lines
			// Hello and World become HelloWorld. Reading stops as soon as ready() reports no more
			// input.
			while (br.ready()) {
				line = br.readLine();
				xml.append(line);
			}

		} catch (Exception e) {
			// The failure is rethrown unchanged once the finally block has closed the reader.
			throw e;
		} finally {
			// Closing the BufferedReader also closes the FileReader beneath it. An error while
			// closing is ignored, so it cannot replace the returned text or the exception already
			// on its way out.
			if (br != null) {
				try {
					br.close();
				} catch (Exception ignored) {
				}
			}
		}

		return xml.toString();
	}

	/**
	 * Builds one ThemeDetail per favorite child that has children, in document order; other
	 * children and childless favorite elements are skipped. Every value is passed as raw text,
	 * with no emptiness check and no number parsing, so bad field text never makes this parser
	 * throw. When a tag repeats inside one favorite, the last one wins.
	 */
	private static List parseFavorites(TreeNode tree) {

		List favList = new ArrayList();

		for (Iterator item = tree.getChildren().iterator(); item.hasNext();) {
			TreeNode favNode = (TreeNode) item.next();

			if ("favorite".equalsIgnoreCase(favNode.getName())
					&& favNode.hasChildren()) {
				ThemeDetail fav = new ThemeDetail();

				for (Iterator it = favNode.getChildren().iterator(); it
						.hasNext();) {
					TreeNode node = (TreeNode) it.next();

					if ("id".equalsIgnoreCase(node.getName())) {
						fav.setThemeId(node.getValue());

					} else if ("title".equalsIgnoreCase(node.getName())) {
						fav.setTitle(node.getValue());

					} else if ("intent".equalsIgnoreCase(node.getName())) {
						fav.setIntent(node.getValue());

					} else if ("container".equalsIgnoreCase(node.getName())) {
						fav.setContainer(node.getValue());

					} else if ("screen".equalsIgnoreCase(node.getName())) {
						fav.setScreen(node.getValue());

					} else if ("cellX".equalsIgnoreCase(node.getName())) {
						fav.setCellX(node.getValue());

					} else if ("cellY".equalsIgnoreCase(node.getName())) {
						fav.setCellY(node.getValue());

					} else if ("spanX".equalsIgnoreCase(node.getName())) {
						fav.setSpanX(node.getValue());

					} else if ("spanY".equalsIgnoreCase(node.getName())) {
						fav.setSpanY(node.getValue());

					} else if ("itemType".equalsIgnoreCase(node.getName())) {
						fav.setItemType(node.getValue());

					} else if ("appWidgetId".equalsIgnoreCase(node.getName())) {
						fav.setAppWidgetId(node.getValue());

					} else if ("isShortcut".equalsIgnoreCase(node.getName())) {
						fav.setIsShortcut(node.getValue());

					} else if ("iconType".equalsIgnoreCase(node.getName())) {
						fav.setIconType(node.getValue());

					} else if ("iconPackage".equalsIgnoreCase(node.getName())) {
						fav.setIconPackage(node.getValue());

					} else if ("iconResource".equalsIgnoreCase(node.getName())) {
						fav.setIconResource(node.getValue());

					} else if ("icon".equalsIgnoreCase(node.getName())) {
						fav.setIcon(node.getValue());

					} else if ("uri".equalsIgnoreCase(node.getName())) {
						fav.setUri(node.getValue());

					} else if ("displayMode".equalsIgnoreCase(node.getName())) {
						fav.setDisplayMode(node.getValue());

					} else if ("slider_id".equalsIgnoreCase(node.getName())) {
						fav.setSliderId(node.getValue());
					}
				}

				favList.add(fav);
			}
		}

		return favList;
	}

	/**
	 * Guards the typed setters below: an absent or empty value leaves the target field at its
	 * default instead of reaching Integer.parseInt, which would throw NumberFormatException on an
	 * empty string.
	 */
	private static boolean isNotEmpty(String value) {

		return (value != null && !"".equals(value));
	}

	/**
	 * Collects one DockBarState per dockbar child that has children, ignoring the style child and
	 * anything else.
	 */
	private static List parseDockbars(TreeNode tree) {

		List sliderList = new ArrayList();

		// Find nodes "dockbar" to parse.
		for (Iterator item = tree.getChildren().iterator(); item.hasNext();) {
			TreeNode styleNode = (TreeNode) item.next();

			if ("dockbar".equalsIgnoreCase(styleNode.getName())
					&& styleNode.hasChildren()) {
				DockBarState dockBar = new DockBarState();

				for (Iterator it = styleNode.getChildren().iterator(); it
						.hasNext();) {
					TreeNode node = (TreeNode) it.next();

					if ("id".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							// Present values must be plain decimal integers. Text such as 12px
							// throws NumberFormatException, which travels out of parseLayout.
							dockBar.setPosition(Integer.parseInt(node.getValue()));
						}

					} else if ("enable".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							// parseBoolean gives true only for the text true in any case, so yes
							// or 1 sets the flag to false.
							dockBar.setChecked(Boolean.parseBoolean(node.getValue()));
						}

					} else if ("height".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							dockBar.setOffset(Integer.parseInt(node.getValue()));
						}

					} else if ("width".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							dockBar.setLength(Integer.parseInt(node.getValue()));
						}

					} else if ("desc".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							dockBar.setLabel(String.valueOf(node.getValue()));
						}
					}
				}

				sliderList.add(dockBar);
			}
		}

		return sliderList;
	}

	/**
	 * Reads only the first style child that has children, and the break stops the search, so a
	 * second style element is ignored. With no such child, the fresh ViewState is returned
	 * untouched.
	 */
	private static ViewState parseDockbarStyle(TreeNode tree) {

		ViewState viewState = new ViewState();

		// Find node "style" to parse.
		for (Iterator item = tree.getChildren().iterator(); item.hasNext();) {
			TreeNode styleNode = (TreeNode) item.next();

			if ("style".equalsIgnoreCase(styleNode.getName())
					&& styleNode.hasChildren()) {

				for (Iterator it = styleNode.getChildren().iterator(); it
						.hasNext();) {
					TreeNode node = (TreeNode) it.next();

					if ("text_color".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							viewState
									.setSortOrder(Integer.parseInt(node.getValue()));
						}

					} else if ("show_text".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							viewState.setSelected(Boolean.parseBoolean(node
									.getValue()));
						}

					} else if ("transparency"
							.equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							viewState
									.setPageSize(Integer.parseInt(node.getValue()));
						}

					} else if ("back_color"
							.equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							viewState
									.setPageIndex(Integer.parseInt(node.getValue()));
						}
					}
				}

				break;
			}
		}

		return viewState;
	}

	/**
	 * Builds one ItemInfo per dockbarApp child that has children, in document order. The title,
	 * intent, iconPackage, iconResource and uri tags are copied as raw text; every other
	 * recognised tag is parsed only when it is non-empty.
	 */
	private static List parseDockbarApps(TreeNode tree) {

		List sliderAppList = new ArrayList();

		for (Iterator item = tree.getChildren().iterator(); item.hasNext();) {
			TreeNode appNode = (TreeNode) item.next();

			if ("dockbarApp".equalsIgnoreCase(appNode.getName())
					&& appNode.hasChildren()) {
				ItemInfo appInfo = new ItemInfo();

				for (Iterator it = appNode.getChildren().iterator(); it
						.hasNext();) {
					TreeNode node = (TreeNode) it.next();

					if ("id".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							// The text is parsed as an int and then widened to long, so an id
							// beyond the int range, for example 4294967296, throws
							// NumberFormatException. The container tag below behaves the same way.
							appInfo.setId((long) Integer.parseInt(node.getValue()));
						}

					} else if ("sliderId".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							appInfo.setSliderId(Integer.parseInt(node
									.getValue()));
						}

					} else if ("title".equalsIgnoreCase(node.getName())) {
						appInfo.setTitle(node.getValue());

					} else if ("intent".equalsIgnoreCase(node.getName())) {
						appInfo.setIntent(node.getValue());

					} else if ("appWidgetId".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							appInfo.setAppWidgetId(Integer.parseInt(node.getValue()));
						}

					} else if ("container".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							appInfo.setContainer((long) Integer.parseInt(node.getValue()));
						}

					} else if ("displayMode".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							appInfo.setDisplayMode(Integer.parseInt(node.getValue()));
						}

					} else if ("icon".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							// With no argument, getBytes() encodes the text with the platform's
							// default charset.
							appInfo.setIcon(node.getValue().getBytes());
						}

					} else if ("iconPackage".equalsIgnoreCase(node.getName())) {
						appInfo.setIconPackage(node.getValue());

					} else if ("iconResource".equalsIgnoreCase(node.getName())) {
						appInfo.setIconResource(node.getValue());

					} else if ("iconType".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							appInfo.setIconType(Integer.parseInt(node.getValue()));
						}

					} else if ("isShortCut".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							// Matching ignores case, so an element spelled isShortcut, as in the
							// favorites section, also lands here.
							appInfo.setIsShortcut(Integer.parseInt(node.getValue()));
						}

					} else if ("itemType".equalsIgnoreCase(node.getName())) {
						if (isNotEmpty(node.getValue())) {
							appInfo.setItemType(Integer.parseInt(node.getValue()));
						}

					} else if ("uri".equalsIgnoreCase(node.getName())) {
						appInfo.setUri(node.getValue());
					}
				}

				sliderAppList.add(appInfo);
			}
		}

		return sliderAppList;
	}

	/**
	 * Reads the direct children of the textstyle element into TextStyle's public fields; an absent
	 * or empty tag leaves its field at its initial value. Numbers must be decimal text for
	 * Integer.parseInt, so -1 parses while FF or #000000 throws NumberFormatException.
	 */
	private static TextStyle parseTextStyle(TreeNode tree) {

		TextStyle textStyle = new TextStyle();

		for (Iterator item = tree.getChildren().iterator(); item.hasNext();) {
			TreeNode node = (TreeNode) item.next();

			if ("textColor".equalsIgnoreCase(node.getName())) {
				if (isNotEmpty(node.getValue())) {
					textStyle.textColor = Integer.parseInt(node.getValue());
				}

			} else if ("backColor".equalsIgnoreCase(node.getName())) {
				if (isNotEmpty(node.getValue())) {
					textStyle.backgroundColor = Integer.parseInt(node.getValue());
				}

			} else if ("textSize".equalsIgnoreCase(node.getName())) {
				if (isNotEmpty(node.getValue())) {
					textStyle.textSize = Integer.parseInt(node.getValue());
				}

			} else if ("textDisplay".equalsIgnoreCase(node.getName())) {
				if (isNotEmpty(node.getValue())) {
					// textDisplay fills lineSpacing. The tags that start with p below fill the
					// matching selected fields in the same pattern, for example pTextSize into
					// selectedTextSize.
					textStyle.lineSpacing = Integer.parseInt(node.getValue());
				}

			} else if ("textFont".equalsIgnoreCase(node.getName())) {
				if (isNotEmpty(node.getValue())) {
					textStyle.fontName = String.valueOf(node.getValue());
				}

			} else if ("pTextColor".equalsIgnoreCase(node.getName())) {
				if (isNotEmpty(node.getValue())) {
					textStyle.selectedTextColor = Integer.parseInt(node.getValue());
				}

			} else if ("pTextSize".equalsIgnoreCase(node.getName())) {
				if (isNotEmpty(node.getValue())) {
					textStyle.selectedTextSize = Integer.parseInt(node.getValue());
				}

			} else if ("pTextDisplay".equalsIgnoreCase(node.getName())) {
				if (isNotEmpty(node.getValue())) {
					textStyle.selectedLineSpacing = Integer.parseInt(node.getValue());
				}

			} else if ("pTextFont".equalsIgnoreCase(node.getName())) {
				if (isNotEmpty(node.getValue())) {
					textStyle.selectedFontName = String.valueOf(node.getValue());
				}
			}
		}

		return textStyle;
	}
}
