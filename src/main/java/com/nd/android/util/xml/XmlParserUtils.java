package com.nd.android.util.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Moves a pull parser to a start tag, for the loaders of the app's XML resources.
 */
public class XmlParserUtils {

	/**
	 * Moves to the document's first start tag, which must have the given name.
	 */
	public static void beginDocument(XmlPullParser parser, String firstElementName)
			throws XmlPullParserException, IOException {
		int type;
		while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
			;
		if (type != XmlPullParser.START_TAG)
			throw new XmlPullParserException("No start tag found");
		if (!parser.getName().equals(firstElementName))
			throw new XmlPullParserException("Unexpected start tag: found " + parser.getName() + ", expected "
					+ firstElementName);
	}

	/**
	 * Moves to the next start tag of that name, at any depth.
	 */
	public static void seekToTag(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
		int type;
		while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG && tagName.equals(parser.getName()))
				return;
		}
		throw new XmlPullParserException("No tag " + tagName + " found");
	}
}
