/*
 * Loads a widget profile from the XML resource given by id into WidgetPreviewInfo entries, one per
 * start tag inside pandawidgets. Values come from the widgetAttrs styleable, and tags with no
 * widget id are skipped. Parse and IO errors are logged and stop the scan, keeping the entries
 * already added; the parser is always closed. WidgetCache calls this to load the current or a
 * chosen profile.
 */
package com.nd.android.pandahome2.custom.widget.preview;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.xml.XmlParserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PandaWidgetConfigLoader
{

	public static List loadPandaWidgets(Context context,int pandaWidgetsResId) {
		List pandaWidgets = new ArrayList();
		XmlResourceParser xmlpullparser = context.getResources().getXml(pandaWidgetsResId);

		AttributeSet attributeset;
		
		
		try
		{
			// The AttributeSet is backed by the parser, so it reflects whichever tag the parser is
			// on.
			attributeset = Xml.asAttributeSet(xmlpullparser);
			XmlParserUtils.seekToTag(xmlpullparser, "pandawidgets");
			int type;
			// 读到外层结束标签或文档结束为止
			for (int j = xmlpullparser.getDepth(); 
			((type = xmlpullparser.next()) != XmlPullParser.END_TAG || xmlpullparser.getDepth() > j) && type != XmlPullParser.END_DOCUMENT;) {
				if (type == XmlPullParser.START_TAG)
				{
					Object pandawidgetinfo = new WidgetPreviewInfo();
					{	
						
						TypedArray typedarray = context.obtainStyledAttributes(attributeset, StyleableAttrs.widgetAttrs);
						String label = typedarray.getString(11);
						String className = typedarray.getString(10);
						int widgetId =typedarray.getInt(2, -1);

						// The array must be recycled before continue. The continue goes straight
						// to the loop condition, which reads the next event.
						if(widgetId==-1){
							typedarray.recycle();
							continue;
						}
						// Integer.parseInt throws NumberFormatException for a missing or
						// non-numeric config. Neither catch handles it, so it leaves the method
						// after finally closes the parser.
						String config =  typedarray.getString(12);
						// cellCount and type are read as resource ids. DownloadPromptListener
						// later passes cellCount to getText.
						int cellCount = typedarray.getResourceId(13, 0);
						int type1 = typedarray.getResourceId(5, 0);
						// Each integer size and position field is -1 when its attribute is absent.
						int minWidth = typedarray.getInt(7, -1);
						int minHeight = typedarray.getInt(8, -1);
						int spanX = typedarray.getInt(0, -1);
						int spanY = typedarray.getInt(1, -1);
						int cellX = typedarray.getInt(3, -1);
						int cellY = typedarray.getInt(4, -1);
						int screen = typedarray.getInt(6, -1);
						String packageName = typedarray.getString(9);
						
						((WidgetPreviewInfo) (pandawidgetinfo)).setWidgetId(widgetId);
						((WidgetPreviewInfo) (pandawidgetinfo)).setCellCount(cellCount);
						((WidgetPreviewInfo) (pandawidgetinfo)).setType(type1);
						((WidgetPreviewInfo) (pandawidgetinfo)).setLabel(label);
						((WidgetPreviewInfo) (pandawidgetinfo)).setClassName(className);
						((WidgetPreviewInfo) (pandawidgetinfo)).configId= Integer.parseInt(config);
						((WidgetPreviewInfo) (pandawidgetinfo)).minWidth=minWidth;
						((WidgetPreviewInfo) (pandawidgetinfo)).minHeight=minHeight;
						((WidgetPreviewInfo) (pandawidgetinfo)).spanY=spanY;
						((WidgetPreviewInfo) (pandawidgetinfo)).spanX=spanX;
						((WidgetPreviewInfo) (pandawidgetinfo)).cellX=cellX;
						((WidgetPreviewInfo) (pandawidgetinfo)).cellY=cellY;
						((WidgetPreviewInfo) (pandawidgetinfo)).screen=screen;
						
						((WidgetPreviewInfo) (pandawidgetinfo)).setPackageName(packageName);

						pandaWidgets.add(pandawidgetinfo);
						typedarray.recycle();
					}
				}	
			}
		}
		catch (XmlPullParserException e)
		{
			Log.w("PandaWidgetXmlConfigLoader", "Got exception parsing pandawidget.", e);
		}
		catch (IOException e)
		{
			Log.w("PandaWidgetXmlConfigLoader", "Got exception parsing pandawidget.", e);
		}
		finally
		{
			xmlpullparser.close();
		}
		return pandaWidgets;
	}
}
