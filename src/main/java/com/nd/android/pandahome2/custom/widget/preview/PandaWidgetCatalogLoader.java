/*
 * Builds the widget catalog from the panda_widget_catalog XML resource, one PandaWidgetCatalogItem
 * per start tag under the pandawidgets element. Attributes are read through the cardAttrs
 * styleable. A parse or IO error is logged and ends the scan early, returning the items read so
 * far, and the parser is closed on every path.
 */
package com.nd.android.pandahome2.custom.widget.preview;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.xml.XmlParserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PandaWidgetCatalogLoader
{

	public static List loadCatalog(Context context) {
		List pandaWidgets = new ArrayList();
		XmlResourceParser xmlpullparser = context.getResources().getXml(R.xml.panda_widget_catalog);

		AttributeSet attributeset;
		
		
		try
		{
			// The AttributeSet reads from the live parser, so each obtainStyledAttributes call
			// sees the current tag.
			attributeset = Xml.asAttributeSet(xmlpullparser);
			XmlParserUtils.seekToTag(xmlpullparser, "pandawidgets");
			int type;
			// 读到外层结束标签或文档结束为止
			for (int j = xmlpullparser.getDepth(); 
			((type = xmlpullparser.next()) != XmlPullParser.END_TAG || xmlpullparser.getDepth() > j) && type != XmlPullParser.END_DOCUMENT;) {
				if (type == XmlPullParser.START_TAG)
				{
					Object pandawidgetInfo = new PandaWidgetCatalogItem();
					{	
						TypedArray typedder =  context.obtainStyledAttributes(attributeset, StyleableAttrs.cardAttrs);
						// Defaults apply when an attribute is absent: id -1, strings null, spans
						// 0, enabled false. Items with id -1 are still added, unlike in
						// PandaWidgetConfigLoader.
						int id = typedder.getInt(1, -1);
						String className= typedder.getString(3);
						String label = typedder.getString(4);
						String description = typedder.getString(0);
						// The spans are read as resource ids, not plain integers.
						int spanY = typedder.getResourceId(6, 0);
						int spanX = typedder.getResourceId(5, 0);
						boolean enabled = typedder.getBoolean(2, false);
						
						((PandaWidgetCatalogItem) (pandawidgetInfo)).setWidgetId(id);
						((PandaWidgetCatalogItem) (pandawidgetInfo)).setClassName(className);
						((PandaWidgetCatalogItem) (pandawidgetInfo)).setLabel(label);
						((PandaWidgetCatalogItem) (pandawidgetInfo)).setSpanY(spanY);
						((PandaWidgetCatalogItem) (pandawidgetInfo)).setSpanX(spanX);
						((PandaWidgetCatalogItem) (pandawidgetInfo)).setDescription(description);
						((PandaWidgetCatalogItem) (pandawidgetInfo)).setEnabled(enabled);
						pandaWidgets.add(pandawidgetInfo);
						// Recycled after all values are copied, since a TypedArray must not be
						// read after recycle.
						typedder.recycle();
					}
				}	
			}
		}
		catch (XmlPullParserException e)
		{
			Log.w("PandaWidgetCatalogXmlConfigLoader", "Got exception parsing pandawidget.", e);
		}
		catch (IOException e)
		{
			Log.w("PandaWidgetCatalogXmlConfigLoader", "Got exception parsing pandawidget.", e);
		}
		finally
		{
			xmlpullparser.close();
		}
		return pandaWidgets;
	}
}
