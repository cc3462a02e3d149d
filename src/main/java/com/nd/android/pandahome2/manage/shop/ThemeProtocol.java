/*
 * Client for a remote theme catalogue: static methods format request URLs, fetch them as UTF-8
 * text through AppUtil.fetchUrlContent and parse the answers into theme, comment, category and
 * user objects. Every relative template goes through buildUrl, which may add mo=2 and prefixes the
 * host, while the absolute ones are formatted directly. Each template carries the device IMEI,
 * computed once when the class initialises. JSON answers are walked with JsonParser from result
 * down to resultstate or data, and the recommend list is XML read with DOM. The static pageInfo
 * and emptyResult fields hold values from the latest call that sets them.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.manage.PageInfo;
import com.nd.android.pandahome2.model.LinkInfo;
import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahome2.model.ThemeItem;
import com.nd.android.pandahome2.model.ThemeSummary;
import com.nd.android.util.AppUtil;
import com.nd.android.util.DeviceInfo;
import com.nd.android.util.InstallConfig;
import com.nd.android.util.JsonParser;
import com.nd.android.util.Md5Util;
import com.nd.android.util.StringUtils;
import com.nd.android.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThemeProtocol {
	/**
	 * Slots are the comment target (fetchComments passes the theme id) and the page size; the page
	 * index is fixed at 1.
	 */
	private static final String commentListUrl = "http://comments.example/port/common_getinfo.php?comment=%s&datatype=xml&charset=utf-8&ps=%s&pi=1&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	/**
	 * Slots in order: comment target, user name, content, digg value, page size; postComment fills
	 * them from a ThemeInfo's version, user name, description and price, encoding the text fields
	 * first.
	 */
	private static final String commentActionUrl = "http://comments.example/port/common_comment_action.php?identy=sj&comment=%s&datatype=xml&charset=utf-8"
			+ "&charset_from=utf-8&username=%s&content=%s&digg=%s&ps=%s&pi=1&op=comment&vcode=1&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String diggUrl = "Service/GetResourceData.aspx?mt=4&qt=110&id=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String recommendUrl = "theme.ashx/recommend?mt=4&st=16&co=1&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String sameThemeUrl = "theme.ashx/same?mt=4&cid=%s&id=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	/**
	 * Slots are page size (ps) then page index (pi), so callers pass number before index; the next
	 * two templates use the same order.
	 */
	private static final String hotThemeUrl = "theme.ashx?mt=4&qt=103&st=4&ps=%s&pi=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String themeListUrl = "theme.ashx?mt=4&st=16&co=1&ps=%s&pi=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String rankedThemeUrl = "theme.ashx?mt=4&st=11&co=1&ps=%s&pi=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String likeUrl = "theme.ashx/Like?mt=4&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	/**
	 * Absolute URL used without buildUrl, so it never gets the extra mo=2; its slots are st
	 * (period code), mo (price ordinal), page size and page index.
	 */
	private static final String themeByStateUrl = "http://themes.example/theme.ashx?mt=4&st=%s&mo=%s&ps=%s&pi=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String countUrl = "theme.ashx/Count?mt=4&st=16&co=1&counttype=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	/**
	 * Absolute URL fetched as is by fetchTopThemes, with no buildUrl suffix and no slots.
	 */
	private static final String topThemeUrl = "http://themes.example/Service/GetResourceData.aspx?mt=4&qt=101&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String bbxTopThemeUrl = "http://mirror.example/Service/GetResourceData.aspx?mt=4&qt=101&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String categoryThemeUrl = "theme.ashx?mt=4&cid=%s&ps=%s&pi=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	/**
	 * Slot order is ps, pi, then author, so fetchAuthorThemes formats number, index and the
	 * encoded author in that order.
	 */
	private static final String authorThemeUrl = "theme.ashx/Author?mt=4&st=4&ps=%s&pi=%s&author=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String themeDetailUrl = "theme.ashx/ThemeDetail?themeid=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String registerUrl = "theme.ashx/reguser?username=%s&password=%s&nickname=%s&email=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String addFavoriteUrl = "theme.ashx/addfav?uid=%s&nickname=%s&themeid=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String deleteFavoriteUrl = "theme.ashx/delfav?uid=%s&themeid=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String favoriteListUrl = "theme.ashx/favtheme?uid=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String isFavoriteUrl = "theme.ashx/isfav?mt=4&tfv=40000&uid=%s&themeid=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String searchThemeUrl = "theme.ashx?mt=4&kw=%s&ps=%s&pi=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String luckThemeUrl = "theme.ashx/luck?mt=4&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());
	private static final String loginCheckUrl = "theme.ashx/logincheck?username=%s&password=%s&imei="
			+ DeviceInfo.getImei(PandaResources.getContext());

	/**
	 * Page info from the most recent comment list parsed by parseComments; it is shared by all
	 * callers and replaced whenever a parse reaches the pageinfo node.
	 */
	public static PageInfo pageInfo = new PageInfo();
	/**
	 * Set true by postComment only for a null or blank answer, and set false by postComment and by
	 * fetchTopThemes when an answer arrives.
	 */
	public static boolean emptyResult = false;
	private Context context;

	private String imei;

	private String signedImei;

	/**
	 * Stores the context, reads the device id from the telephony service and precomputes its
	 * hashWithSalt digest.
	 */
	public ThemeProtocol(Context context) {
		this.context = context;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();
		signedImei = hashWithSalt(imei);
	}

	/**
	 * Returns the theme count for NEWEST (counttype=1) or EDITOR (counttype=2); any other sort
	 * type returns 0 without a request, as do a missing answer and a non-numeric count.
	 */
	public static int fetchCount(ThemeSortType sortType) {

		String countUrlFormat = buildUrl(countUrl);

		String countStr = "";
		switch (sortType) {
		case NEWEST:
			countStr = String.format(countUrlFormat, "1");
			break;

		case EDITOR:
			countStr = String.format(countUrlFormat, "2");
			break;

		default:
			return 0;
		}
		String textBody = AppUtil.fetchUrlContent(countStr, "utf-8");
		if (textBody == null) {
			return 0;
		}
		Hashtable nsTags = null;
		JsonParser parser = JsonParser.parse(textBody, nsTags);
		// Walks result/data/item; an absent count key yields "0".
		String count = parser.getChild("result").getChild("data").getChild("item").getValue("count", "0");
		int ret = 0;
		try {
			ret = Integer.parseInt(count);
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Returns the server's resultstate code, or -1 when no answer arrives, the code is absent or
	 * it is not an integer.
	 */
	public static int addFavorite(String uid, String nickName, String themeId) {
		String us = buildUrl(addFavoriteUrl);
		try {
			// The nickname is encoded because it goes into the query string; uid and themeId are
			// inserted as given.
			nickName = URLEncoder.encode(nickName, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
		}
		us = String.format(us, uid, nickName, themeId);
		String textBody = AppUtil.fetchUrlContent(us, "utf-8");
		if (textBody == null) {
			return -1;
		}
		Hashtable nsTags = null; 
		JsonParser parser = JsonParser.parse(textBody, nsTags);

		String err = parser.getChild("result").getChild("resultstate").getValue("code", "-1");

		int ret = -1;
		try {
			ret = Integer.parseInt(err);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Appends &mo=1 to the built URL when isUnlocked; parseTheme returns null when nothing was
	 * fetched.
	 */
	public static ThemeItem fetchLuckTheme(boolean isUnlocked) {
		String url = luckThemeUrl;
		url = buildUrl(url);
		String textBody = AppUtil.fetchUrlContent(
				isUnlocked ? url + "&mo=1" : url, "utf-8");
		return parseTheme(textBody);
	}

	/**
	 * Maps one XML item element to a ThemeSummary: download URL to tag, large poster URL to source
	 * URL, poster URL to extra, price to path and update time to subtitle. Missing text fields
	 * other than id become empty strings.
	 */
	private static ThemeSummary parseThemeNode(Node node) {
		ThemeSummary theme = new ThemeSummary();

		theme.setId(XmlUtils.getChildText(node, "id"));
		String name = XmlUtils.getChildText(node, "name");
		// The &#183; entity becomes a hyphen, so "A&#183;B" becomes "A-B".
		name = AppUtil.isNullOrEmpty(name) ? "" : name.replace("&#183;", "-");

		theme.setName(name);
		String downloadUrl = XmlUtils.getChildText(node, "downloadurl");
		downloadUrl = emptyIfNull(downloadUrl);
		if (downloadUrl != null) {
			try {
				// The download URL arrives percent-encoded; if decoding throws, the tag is left
				// empty rather than half-decoded.
				downloadUrl = URLDecoder.decode(downloadUrl, "utf-8");
			} catch (Exception e) {
				downloadUrl = "";
			}
		}
		theme.setTag(downloadUrl);
		theme.setSourceUrl(emptyIfNull(XmlUtils.getChildText(node, "largepostersurl")));
		theme.setExtra(emptyIfNull(XmlUtils.getChildText(node, "postersurl")));
		theme.setPath(emptyIfNull(XmlUtils.getChildText(node, "price")));
		theme.setSubtitle(emptyIfNull(XmlUtils.getChildText(node, "updatetime")));

		return theme;
	}

	/**
	 * Reads recordnum, pagesize, pageindex and pagenum from a pageinfo node, each converted
	 * through AppUtil.parseIntSafe, with null passed for an absent key.
	 */
	public static PageInfo parsePageInfo(JsonParser json) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.recordNum = AppUtil.parseIntSafe(json.getValue("recordnum", null));
		pageInfo.pageSize = AppUtil.parseIntSafe(json.getValue("pagesize", null));
		pageInfo.pageIndex = AppUtil.parseIntSafe(json.getValue("pageindex", null));
		pageInfo.pageNum = AppUtil.parseIntSafe(json.getValue("pagenum", null));
		return pageInfo;
	}

	/**
	 * Example: index 2 and number 20 produce ps=20&pi=2.
	 */
	public static ThemeListResult fetchHotThemes(int index, int number) {
		String url = String.format(buildUrl(hotThemeUrl), "" + number, ""
				+ index);
		return parseThemeList(url);
	}

	/**
	 * Period codes are WEEKLY 9, MONTHLY 10 and TOTAL 8, and any other period leaves st empty. mo
	 * is the price type's ordinal, so FREE gives mo=1.
	 */
	public static ThemeListResult fetchThemeByState(int index, int number,
			ThemePriceType priceType, RankingPeriod rankingPeriod) {
		String url = "";
		String period = "";
		switch (rankingPeriod) {
		case WEEKLY:
			period = "9";
			break;
		case MONTHLY:
			period = "10";
			break;
		case TOTAL:
			period = "8";
			break;
		}
		url = String.format(themeByStateUrl, period, "" + priceType.getOrdinal(), "" + number, ""
				+ index);
		return parseThemeList(url);
	}

	public static ThemeListResult fetchAuthorThemes(int index, int number,
			String author) {
		String us = buildUrl(authorThemeUrl);
		try {
			// The author is encoded so that spaces and non-ASCII names survive in the query
			// string.
			author = URLEncoder.encode(author, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
		}
		String url = String.format(us, "" + number, "" + index, author);
		return parseThemeList(url);
	}

	public static ThemeListResult fetchSameThemes(String cid, String themeId) {
		String url = buildUrl(sameThemeUrl);
		url = String.format(url, cid, themeId);
		return parseThemeList(url);
	}

	/**
	 * Returns the lower-cased Base64 MD5 of the input followed by a fixed suffix, so equal inputs
	 * always give equal digests.
	 */
	public static String hashWithSalt(String us) {
		return Md5Util.md5Base64(us + "SALT_PLACEHOLDER").toLowerCase();
	}

	/**
	 * Fetches the recommend list as XML and turns each item element, at any depth under the root,
	 * into a ThemeSummary. A missing answer gives an empty list, and an exception is printed,
	 * returning whatever items were added before it.
	 */
	public static ArrayList fetchRecommendThemes() {
		ArrayList items = new ArrayList();
		String url = buildUrl(recommendUrl);
		String textBody = AppUtil.fetchUrlContent(url, "utf-8");
		if (textBody != null) {
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				try {
					// Makes the parser reject any document with a DOCTYPE; a parser that lacks
					// this feature throws here, and parsing then proceeds without it.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// the platform parser does not support this feature
				}
				DocumentBuilder builder = dbf.newDocumentBuilder();
				// The text is turned back into UTF-8 bytes because the DOM parser reads a byte
				// stream.
				Document document = builder.parse(new ByteArrayInputStream(
						textBody.getBytes("utf-8")));
				Element root = document.getDocumentElement();
				NodeList nodes = root.getElementsByTagName("item");
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					items.add(parseThemeNode(node));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * Sends a comment and returns the comment list from the answer via parseComments, with number
	 * as the page size.
	 */
	public static List postComment(ThemeInfo commentItem, int number) {
		String content = commentItem.getDescription();
		// Prefixing "" turns a null user name into the text "null" instead of passing null to the
		// encoder.
		String userName = "" + commentItem.getUserName();
		try {
			content = URLEncoder.encode(content, "UTF-8");
			userName = URLEncoder.encode(userName, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
		}
		String commendUrl = String.format(
				commentActionUrl,
				commentItem.getVersion(),
				userName,
				content,
				commentItem.getPrice(),
				"" + number);
		String textBody = AppUtil.fetchUrlContent(commendUrl, "utf-8");
		List ret;
		if ((textBody == null) || (textBody.trim().equals(""))) {
			ret = new ArrayList();
			emptyResult = true;
		} else {
			emptyResult = false;
			AppUtil.logDebug(textBody);
			ret = parseComments(textBody);
		}

		return ret;
	}

	/**
	 * Fetches page 1 of the comments for themeId, with number entries per page; a null or blank
	 * answer gives an empty list.
	 */
	public static List fetchComments(String themeId, int number) {
		String url = String.format(commentListUrl, themeId,
				"" + number);
		String textBody = AppUtil.fetchUrlContent(url, "utf-8");
		AppUtil.logDebug(textBody);

		return parseComments(textBody);
	}

	/**
	 * Stores value under the lower-cased key in the private theme_setting preferences, so keys
	 * differing only in case overwrite each other.
	 */
	public static void saveThemeSetting(String key, String value, Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(
				"theme_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key.toLowerCase(), value);
		editor.commit();
	}

	/**
	 * Registers the user with the extra info sent as the nickname. Each field is prefixed with ""
	 * so null becomes "null" before encoding, and the method returns true only when an answer
	 * arrives with resultstate code "0".
	 */
	public static boolean registerUser(UserRegisterInfo user) {

		String us = buildUrl(registerUrl);
		String userName = "" + user.getUserName();
		String password = "" + user.getPassword();
		String nickName = "" + user.getExtraInfo();
		String email = "" + user.getEmail();
		try {
			userName = URLEncoder.encode(userName, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
			nickName = URLEncoder.encode(nickName, "UTF-8");
			email = URLEncoder.encode(email, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
		}
		us = String.format(us, userName, password, nickName, email);
		String textBody = AppUtil.fetchUrlContent(us, "utf-8");
		if (textBody == null) {
			return false;
		}

		Hashtable nsTags = null; 
		JsonParser parser = JsonParser.parse(textBody, nsTags);

		String err = parser.getChild("result").getChild("resultstate").getValue("code", "-1");

		if (err.equals("0")) {
			return true;
		}
		return false;

	}

	/**
	 * Copies category fields into LinkInfo slots as named here: id to title, pid to url, type to
	 * iconUrl, name to packageName and objnum to description. Code that reads these objects must
	 * use the same mapping.
	 */
	private static LinkInfo parseCategory(JsonParser json) {
		LinkInfo category = new LinkInfo();
		category.title = json.getValue("id", null);
		category.url = json.getValue("pid", null);
		category.iconUrl = json.getValue("type", null);
		category.packageName = json.getValue("name", null);
		category.description = json.getValue("objnum", null);
		return category;
	}

	public static ThemeListResult fetchThemeList(int index, int number) {
		String url = String.format(buildUrl(themeListUrl), "" + number, ""
				+ index);
		return parseThemeList(url);
	}

	public static ThemeListResult fetchLikedThemes() {
		String url = buildUrl(likeUrl);
		return parseThemeList(url);
	}

	public static ThemeListResult fetchCategoryThemes(int index, int number,
			String cid) {
		String us = buildUrl(categoryThemeUrl);
		// The category id fills the first slot, ahead of page size and index.
		String url = String.format(us, cid, "" + number, "" + index);
		return parseThemeList(url);
	}

	/**
	 * Returns the raw answer text from StringUtils.getUrlContent without parsing it, after logging
	 * the built URL.
	 */
	public static String fetchDiggs(String themeId) {
		String us = buildUrl(diggUrl);
		String url = String.format(us, themeId);
		AppUtil.logDebug("diggsTheme=" + url);
		return StringUtils.getUrlContent(url);
	}

	/**
	 * Returns true only when an answer arrives and its resultstate code is "0".
	 */
	public static boolean deleteFavorite(String uid, String themeId) {
		String us = buildUrl(deleteFavoriteUrl);
		String url = String.format(us, uid, themeId);
		String textBody = AppUtil.fetchUrlContent(url, "utf-8");
		if (textBody == null) {
			return false;
		}

		Hashtable nsTags = null; 
		JsonParser parser = JsonParser.parse(textBody, nsTags);

		String err = parser.getChild("result").getChild("resultstate").getValue("code", "-1");
		if (err.equals("0")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the resultstate code as an int; a missing answer, an absent code or a non-numeric
	 * code all give 0.
	 */
	public static int getFavoriteState(String uid, String themeId) {
		String us = buildUrl(isFavoriteUrl);
		String url = String.format(us, uid, themeId);
		String textBody = AppUtil.fetchUrlContent(url, "utf-8");
		if (textBody == null) {
			return 0;
		}
		Hashtable nsTags = null; 
		JsonParser parser = JsonParser.parse(textBody, nsTags);
		String err = parser.getChild("result").getChild("resultstate").getValue("code", "0");
		int ret = 0;
		try {
			ret = Integer.parseInt(err);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Maps a list item to ThemeBase, with price going to path and diggnum to author; the item must
	 * carry a name because replace is called on it directly.
	 */
	private static ThemeBase parseThemeBrief(JsonParser item) {
		ThemeBase theme = new ThemeBase();

		theme.setId(item.getValue("id", null));

		String sName = item.getValue("name", null);
		sName = sName.replace("&#183;", "-");
		theme.setName(sName);

		theme.setSourceUrl(item.getValue("largepostersurl",
				null));
		theme.setExtra(item.getValue("postersurl", null));

		theme.setPath(item.getValue("price", null));

		theme.setAuthor(item.getValue("diggnum", null));
		return theme;
	}

	/**
	 * Maps each child of result/data from the top list through parseCategory. When an answer
	 * arrives, loaded is false and emptyResult is cleared; when none does, loaded is true. Themes
	 * are set in both cases, empty when nothing arrived.
	 */
	public static CategoryThemeResult fetchTopThemes() {
		CategoryThemeResult categoryThemeResult = new CategoryThemeResult();
		String url = topThemeUrl;
		String textBody = AppUtil.fetchUrlContent(url, "utf-8");
		ArrayList themes = new ArrayList();
		if (textBody != null) {
			emptyResult = false;
			Hashtable nsTags = null; 
			JsonParser parser = JsonParser.parse(textBody, nsTags);
			JsonParser items = parser.getChild("result").getChild("data");

			Vector nodes = items.getChildren();
			for (int i = 0; i < nodes.size(); i++) {
				JsonParser item = (JsonParser) nodes.get(i);
				themes.add(parseCategory(item));
			}
			categoryThemeResult.setLoaded(false);
			categoryThemeResult.setThemes(themes);
			return categoryThemeResult;
		} else {
			categoryThemeResult.setLoaded(true);
			categoryThemeResult.setThemes(themes);
			return categoryThemeResult;
		}

	}

	public static ThemeListResult fetchRankedThemes(int index, int number) {
		String us = buildUrl(rankedThemeUrl);
		String url = String.format(us, "" + number, "" + index);
		return parseThemeList(url);
	}

	public static ThemeListResult searchThemes(int index, int number,
			String keyword) {
		String us = buildUrl(searchThemeUrl);
		try {
			// The keyword is encoded and fills the kw slot, ahead of page size and index.
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
		}
		String url = String.format(us, keyword, "" + number, "" + index);
		return parseThemeList(url);
	}

	/**
	 * Appends &mo=2 when InstallConfig.isThemeSupported holds for the app context, then prefixes
	 * the host. For example, likeUrl becomes the host plus "theme.ashx/Like?mt=4&imei=...&mo=2".
	 * The template's %s slots stay intact for a later String.format.
	 */
	public static String buildUrl(String url) {
		if (InstallConfig.isThemeSupported(PandaAppUtils.getAppContext())) {
			url += "&mo=2";
		}
		return "http://themes.example/" + url;
	}

	/**
	 * Passes the fetched text to parseTheme, so a missing answer or a parse failure returns null.
	 */
	public static ThemeItem fetchThemeDetail(String themeId) {
		String us = buildUrl(themeDetailUrl);
		String url = String.format(us, themeId + "");
		String jsonStr = AppUtil.fetchUrlContent(url, "utf-8");
		return parseTheme(jsonStr);
	}

	/**
	 * Returns a user only when resultstate code is "0", reading data/item, where uid goes into
	 * confirmPassword and nickName into extraInfo. Any other code, or no answer, returns null.
	 */
	public static UserRegisterInfo login(String userName, String password) {
		String us = buildUrl(loginCheckUrl);
		try {
			userName = URLEncoder.encode(userName, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
		}
		us = String.format(us, userName, password);
		String textBody = AppUtil.fetchUrlContent(us, "utf-8");
		if (textBody == null) {
			return null;
		}

		Hashtable nsTags = null;
		JsonParser parser = JsonParser.parse(textBody, nsTags);
		JsonParser result = parser.getChild("result");
		String err = result.getChild("resultstate").getValue("code", "-1");

		if (err.equals("0")) {
			JsonParser item = result.getChild("data").getChild("item");
			UserRegisterInfo user = new UserRegisterInfo();

			// An email must be present, because replace is called on it directly.
			String sEMail = item.getValue("email", null);
			sEMail = sEMail.replace("&#183;", "-");
			user.setEmail(sEMail);

			user.setUserName(item.getValue("username", null));
			user.setConfirmPassword(item.getValue("uid", null));
			user.setExtraInfo(item.getValue("nickName", null));

			return user;
		}
		return null;
	}

	/**
	 * The imei argument fills the uid slot of favoriteListUrl.
	 */
	public static ThemeListResult fetchFavoriteThemes(String imei) {
		String url = String.format(buildUrl(favoriteListUrl), imei);
		return parseThemeList(url);
	}

	/**
	 * Downloads url into the image cache folder only when the file named by
	 * AppUtil.buildImageCacheName is absent, so repeated calls for one URL fetch it once.
	 */
	public static void cacheFile(String url) {
		String filename = AppUtil.buildImageCacheName(url,
				"/sdcard/PandaHome2/caches/91space/");
		if (!new File(filename).exists()) {
			AppUtil.downloadImage(url, filename);
		}
	}

	/**
	 * Parses a comment answer. data/pageinfo replaces the shared pageInfo, and each child of data
	 * that has an id becomes a ThemeInfo (nickname to user name, addtime to preview URL, content
	 * to description, starnum to price). An exception is printed, and the entries gathered before
	 * it are returned.
	 */
	private static List parseComments(String jsonStr) {
		List commentList = new ArrayList();
		try {
			if ((jsonStr == null) || (jsonStr.trim().equals(""))) {
				return commentList;
			}

			Hashtable nsTags = null; 
			JsonParser parser = JsonParser.parse(jsonStr, nsTags);
			JsonParser data = parser.getChild("data");

			JsonParser pageNode = data.getChild("pageinfo");
			Vector jsonList = data.getChildren();

			pageInfo = parsePageInfo(pageNode);
			for (int i = 0; i < jsonList.size(); i++) {
				JsonParser json = (JsonParser) jsonList.get(i);
				// Children without an id are skipped rather than added as empty comments.
				if (json.getValue("id", null) == null) {
					continue;
				}
				ThemeInfo comment = new ThemeInfo();
				comment.setUserId(json.getValue("id", null));
				comment.setUserName(json.getValue("nickname",
						null));
				comment.setPreviewUrl(json.getValue("addtime", null));
				comment.setDescription(json.getValue("content", null));
				comment.setPrice(json.getValue("starnum", null));
				commentList.add(comment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return commentList;
	}

	/**
	 * Maps null or "" to "" and returns any other text unchanged.
	 */
	private static String emptyIfNull(String text) {
		return ((text == null) || (text.equals("")) ? "" : text);
	}

	/**
	 * Returns null when jsonStr is null or any parsing step throws; otherwise it returns a
	 * ThemeItem read from result/data/item. Keys go into differently named setters: descript to
	 * title, size to iconUrl, downnum to downloadUrl, downloadurl to tag, cid to previewUrl,
	 * previewurl to summary, diggnum to version, starnum to date and commenturl to size.
	 */
	private static ThemeItem parseTheme(String jsonStr) {
		ThemeItem theme = null;
		if (jsonStr != null) {
			theme = new ThemeItem();
			try {
				Hashtable nsTags = null;
				JsonParser parser = JsonParser.parse(jsonStr, nsTags);
				JsonParser item = parser.getChild("result").getChild("data").getChild("item");
				theme.setId(item.getValue("id", null));
				theme.setTitle(item.getValue("descript", null));

				String sName = item.getValue("name", null);
				sName = sName.replace("&#183;", "-");
				theme.setName(sName);

				theme.setIconUrl(item.getValue("size", null));

				theme.setDownloadUrl(item.getValue("downnum", null));
				theme.setAuthor2(item.getValue("author", null));
				theme.setTag(item.getValue("downloadurl", null));
				theme.setExtra(item.getValue("postersurl", null));
				theme.setSourceUrl(item.getValue("largepostersurl",
						null));
				theme.setPath(item.getValue("price", null));
				theme.setPreviewUrl(item.getValue("cid", null));
				theme.setSummary(item.getValue("previewurl", null));
				theme.setVersion(item.getValue("diggnum", null));
				theme.setDate(item.getValue("starnum", null));
				theme.setSize(item.getValue("commenturl", null));
			} catch (Exception e) {
				Log.e("ProtocolController", "" + e.getMessage());
				e.printStackTrace();
				theme = null; // the answer holds no theme
			}
		}
		return theme;
	}

	/**
	 * Fetches url and turns each child of result/data into a ThemeBase through parseThemeBrief,
	 * setting page info from result/pageinfo when present. When no answer arrives, loaded is set
	 * true with an empty list; when one arrives, loaded is left unchanged.
	 */
	private static ThemeListResult parseThemeList(String url) {
		ThemeListResult themeListResult = new ThemeListResult();

		String textBody = AppUtil.fetchUrlContent(url, "utf-8");
		ArrayList themes = new ArrayList();
		if (textBody != null) {
			Hashtable nsTags = null;
			JsonParser parser = JsonParser.parse(textBody, nsTags);
			// Each lookup is guarded, so a null parser or missing result yields an empty node
			// vector instead of an exception.
			JsonParser result = (parser == null ? null : parser.getChild("result"));
			JsonParser pageInfoJson = (result == null ? null : result
					.getChild("pageinfo"));
			JsonParser items = (result == null ? null : result.getChild("data"));

			Vector nodes = (items == null ? new Vector() : items.getChildren());
			if (pageInfoJson != null) {
				PageInfo pageInfo = parsePageInfo(pageInfoJson);
				themeListResult.setPageInfo(pageInfo);
			}

			for (int i = 0; i < nodes.size(); i++) {
				JsonParser item = (JsonParser) nodes.get(i);
				ThemeBase theme = parseThemeBrief(item);
				themes.add(theme);
			}
			themeListResult.setThemes(themes);
			return themeListResult;
		}
		themeListResult.setLoaded(true);
		themeListResult.setThemes(themes);
		return themeListResult;
	}
}
