/*
 * Reads the clock widget list from the panda_clock_widget XML resource into PandaClockWidgetInfo
 * objects. After seeking to the pandawidgets tag, each start tag below it becomes one entry. Its
 * layout, preview, title, name and description come from the panelAttrs styleable. On a parse or
 * IO error the error is logged and the entries read so far are returned; the parser is closed on
 * every path.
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

public final class PandaClockWidgetConfigLoader
{

	public static List loadClockWidgets(Context context) {
		List clockWidgets = new ArrayList();
		XmlResourceParser xmlpullparser = context.getResources().getXml(R.xml.panda_clock_widget);

		AttributeSet attributeset;
		
		
		try
		{
			// The AttributeSet is a view of the parser itself, so it always shows the attributes
			// of the tag the parser is on.
			attributeset = Xml.asAttributeSet(xmlpullparser);
			XmlParserUtils.seekToTag(xmlpullparser, "pandawidgets");
			int type;
			// 读到外层结束标签或文档结束为止
			for (int j = xmlpullparser.getDepth(); 
			((type = xmlpullparser.next()) != XmlPullParser.END_TAG || xmlpullparser.getDepth() > j) && type != XmlPullParser.END_DOCUMENT;) {
				if (type == XmlPullParser.START_TAG)
				{
					Object pandawidgetinfo = new PandaClockWidgetInfo();
					{	
						
						TypedArray typedarray =  context.obtainStyledAttributes(attributeset, StyleableAttrs.panelAttrs);
						// Indices are positions in StyleableAttrs.panelAttrs. Missing resources
						// give 0 and missing strings give null.
						int layoutRes = typedarray.getResourceId(0, 0);
						int previewRes = typedarray.getResourceId(4, 0);
						int titleRes = typedarray.getResourceId(3, 0);
						String name = typedarray.getString(2);
						String description = typedarray.getString(1);
						
						((PandaClockWidgetInfo) (pandawidgetinfo)).setTitleRes(titleRes);
						((PandaClockWidgetInfo) (pandawidgetinfo)).setLayoutRes(layoutRes);
						((PandaClockWidgetInfo) (pandawidgetinfo)).setPreviewRes(previewRes);
						((PandaClockWidgetInfo) (pandawidgetinfo)).setName(name);
						((PandaClockWidgetInfo) (pandawidgetinfo)).setDescription(description);

						clockWidgets.add(pandawidgetinfo);
						// The TypedArray is recycled only after all values are copied out, since
						// it must not be read after recycle.
						typedarray.recycle();
					}
				}	
			}
		}
		catch (XmlPullParserException e)
		{
			Log.w("PandaClockWidgetXmlConfigLoader", "Got exception parsing pandawidget.", e);
		}
		catch (IOException e)
		{
			Log.w("PandaClockWidgetXmlConfigLoader", "Got exception parsing pandawidget.", e);
		}
		finally
		{
			xmlpullparser.close();
		}
		return clockWidgets;
	}
}
