/*
 * Parses pandawidgets XML with a pull parser into AppWidgetInfo records: this app's catalog and
 * installed-widget resources, a parser supplied by the caller for another package's list, and a
 * single pandaWidget descriptor. The list readers share one loop: beginDocument moves to the root
 * start tag, then each later start tag, at any depth, becomes one record whose attributes are
 * matched by name without regard to case. That loop ends at END_DOCUMENT or at an end tag no
 * deeper than the starting depth. Each list reader closes the parser in a finally block. XML and
 * I/O failures are printed or logged, and whatever was read before them is returned.
 */
package com.nd.android.pandahome2.custom.widget.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;

import com.android.internal.util.XmlUtils;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahomepro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WidgetXmlReader
{
	/**
	 * Created eagerly when the class loads; getInstance returns this one object, and the reader
	 * holds no fields, so no state carries over between calls.
	 */
	private static final WidgetXmlReader instance = new WidgetXmlReader();

	public static WidgetXmlReader getInstance()
	{
		return instance;
	}
	
	/**
	 * Builds a map from packageName to AppWidgetInfo, so a later element with the same packageName
	 * replaces the earlier one. Because every Exception is caught, a bad number or a missing
	 * resource ends parsing, and the entries read so far are returned.
	 */
	public static Map readWidgetMap (Context context, XmlResourceParser parser) {
        
		Map map = new HashMap();

			Resources resources = context.getResources();
			try
			{
				// Read before beginDocument, so for a parser still at the document start this is 0
				// and no end tag can stop the loop; it runs until END_DOCUMENT.
				int outerDepth = parser.getDepth();
				
				// beginDocument advances to the first start tag and throws XmlPullParserException
				// if that tag is not named pandawidgets, which ends parsing here with an empty
				// map.
				XmlUtils.beginDocument(parser, "pandawidgets");

				while (true)
				{
					int type = parser.next();

					if (((type == XmlPullParser.END_TAG)
							&& (parser.getDepth() <= outerDepth))
							|| (type == XmlPullParser.END_DOCUMENT)) {
						break;
					}
					if (type != XmlPullParser.START_TAG) 
						continue;

					AppWidgetInfo info = new AppWidgetInfo();

					for (int k = 0; k < parser.getAttributeCount(); k++) 
					{
						String name = parser.getAttributeName(k);
						String value = parser.getAttributeValue(k);

						// A resource reference is read by dropping its first character and parsing
						// the rest as an id, so "@123" loads drawable 123; a value without a
						// numeric tail throws NumberFormatException.
						if (name.equalsIgnoreCase("preview")) {
							info.icon = resources
									.getDrawable(Integer.parseInt(value
											.substring(1)));
						} else if (name.equalsIgnoreCase("layout")) {
							info.layoutName = value;
						} else if (name.equalsIgnoreCase("packageName")) {
							info.packageName = value;
						} else if (name.equalsIgnoreCase("title")) {
							// The string resource named by title is stored in previewImage, and
							// previewName goes to title, so the field names do not follow the
							// attribute names.
							info.previewImage = resources
									.getString(Integer.parseInt(value
											.substring(1)));
						} else if (name.equalsIgnoreCase("spanX")) {
							info.spanX = Integer.parseInt(value);
						} else if (name.equalsIgnoreCase("spanY")) {
							info.spanY = Integer.parseInt(value);
						} else if (name.equalsIgnoreCase("className")) {
							info.className = value;
						} else if (name.equalsIgnoreCase("previewName")) {
							info.title = value;
						} else if (name.equalsIgnoreCase("titleLabel")) {
							info.description = value;
						}
						// Set inside the attribute loop, so an element with no attributes does not
						// get this limit here.
						info.limit = 10000;
					}

					map.put(info.packageName, info);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				parser.close();
			}
		

		return map;
	}
	
	/**
	 * Reads one pandaWidget descriptor; only spanX, spanY and layoutRes are taken from the XML,
	 * and packageName comes from the context of packageResource.
	 */
	public AppWidgetInfo readWidgetInfo (PackageResources packageResource, XmlResourceParser parser)
	{
	
		Log.v("WidgetXmlReader", "parser");
		AppWidgetInfo info = new AppWidgetInfo();
		Context mContext = packageResource.getContext();

		try {
			Xml.asAttributeSet(parser);
			XmlUtils.beginDocument(parser, "pandaWidget");

			// Taken after beginDocument, while the parser sits on the pandaWidget root start tag,
			// so it is 1 and the loop reads that tag's attributes once before parser.next() moves
			// past it.
			int outerDepth = parser.getDepth();

			for (int i = 0; i < outerDepth; i++) {

				for (int j = 0; j < parser.getAttributeCount(); j++) {
					String name = parser.getAttributeName(j);
					String value = parser.getAttributeValue(j);
					if ("spanX".equalsIgnoreCase(name)) {
						info.spanX = Integer.parseInt(value);
					} else if ("spanY".equalsIgnoreCase(name)) {
						info.spanY = Integer.parseInt(value);
					} else if ("layoutRes".equalsIgnoreCase(name)) {
						// The leading character is dropped before parsing, so "@456" gives
						// layoutResId 456.
						info.layoutResId = Integer.parseInt(value.substring(1));
					}
				}// end for j
				info.limit = 10000;
				info.packageName = mContext.getPackageName();

				parser.next();
			}
		parser.close();
		}
		catch (XmlPullParserException e) {
			// Only XML and I/O failures are caught; a NumberFormatException from a span or
			// layoutRes value leaves the method without reaching any close call.
			parser.close();
			Log.w("parser", "Got exception parsing pandaWidget.", e);
		} catch (IOException e) {
			parser.close();
			Log.w("parser", "Got exception parsing pandaWidget.", e);
		}
		parser.close();


		return info;
	}
	
	/**
	 * Reads the installed-widget resource and groups the records into six lists keyed by fixed
	 * widget package names. When the method returns, the map holds all six keys, with an empty
	 * list for any package that had no element.
	 */
	public Map loadInstalledWidgets(Context context){
        Log.v("WidgetXmlReader", "parserLocalPandaWidgetXML");
        
        Resources resources = context.getResources();
        XmlResourceParser parser = resources.getXml(R.xml.panda_widget_info_installed);
        
        Map map = new HashMap();
        List<AppWidgetInfo> listWeatherInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listWeiboInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listProtectorInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listFlashInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listSmsInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listWeatherSmallInfo = new ArrayList<AppWidgetInfo>();
        try
        {
            int outerDepth = parser.getDepth();
            XmlUtils.beginDocument(parser, "pandawidgets");
            while (true)
            {
                       
                int type = parser.next();
                if (((type == XmlPullParser.END_TAG) && (parser.getDepth() <= outerDepth)) 
                    || (type == XmlPullParser.END_DOCUMENT))
                    break;
                if (type != XmlPullParser.START_TAG) 
                    continue;
                
                // Unlike readWidgetMap, nothing is resolved as a resource here, so only plain text
                // and integer attributes are read.
                AppWidgetInfo info = new AppWidgetInfo();
                for (int k = 0; k < parser.getAttributeCount(); k++)
                {
                    String name = parser.getAttributeName(k);
                    String value = parser.getAttributeValue(k);
                    if (name.equalsIgnoreCase("packageName")){
                    	info.packageName = value;
                    }
                    else if (name.equalsIgnoreCase("layout")) {
                        info.layoutName = value;
                    }
                    else if (name.equalsIgnoreCase("previewName")) {
                        info.title = value;
                    }
                    else if (name.equalsIgnoreCase("titleLabel")) {
                        info.description = value;
                    }
                    else if (name.equalsIgnoreCase("spanX")) {
                        info.spanX = Integer.parseInt(value);
                    }
                    else if (name.equalsIgnoreCase("spanY")) {
                        info.spanY = Integer.parseInt(value);
                    }
                    else if (name.equalsIgnoreCase("className")) {
                        info.className = value;
                    } 
                   
                    info.limit = 10000;
                }
               // Matching is exact apart from case, so clockweather.simple entries go only to the
               // small weather list and never to the clockweather one. A record whose packageName
               // matches none of the six is discarded.
               if ( info.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.clockweather"))
                 listWeatherInfo.add(info);
                else if ( info.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.weibo"))
                	listWeiboInfo.add(info);
                else if ( info.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.onekeyoffscreen"))
                	listProtectorInfo.add(info);
                else if ( info.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.flashlight"))
                	listFlashInfo.add(info);
                else if ( info.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.smsmanage"))
                	listSmsInfo.add(info);
                else if ( info.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.clockweather.simple"))
                	listWeatherSmallInfo.add(info);
            }
        
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}

        // These puts run after the finally block, so a parse failure still returns every key, with
        // the lists holding whatever was read before it.
        map.put("com.nd.android.widget.pandahome.clockweather", listWeatherInfo);
        map.put("com.nd.android.widget.pandahome.weibo", listWeiboInfo);
        map.put("com.nd.android.widget.pandahome.onekeyoffscreen", listProtectorInfo);
        map.put("com.nd.android.widget.pandahome.flashlight", listFlashInfo);
        map.put("com.nd.android.widget.pandahome.smsmanage", listSmsInfo);
        map.put("com.nd.android.widget.pandahome.clockweather.simple", listWeatherSmallInfo);
        return map;
    }
	
	/**
	 * Reads the catalog resource into a list in document order, keeping every start tag, including
	 * entries whose packageName names another package.
	 */
	public List loadCatalogWidgets(Context context){
        Log.v("WidgetXmlReader", "parserLocalPandaWidgetXML");
        
        Resources resources = context.getResources();
        XmlResourceParser parser = resources.getXml(R.xml.panda_widget_catalog);
        String packageName=context.getPackageName();
        List list = new ArrayList();
        try
        {
            int outerDepth = parser.getDepth();
            XmlUtils.beginDocument(parser, "pandawidgets");
            while (true)
            {
                       
                int type = parser.next();
                if (((type == XmlPullParser.END_TAG) && (parser.getDepth() <= outerDepth)) 
                    || (type == XmlPullParser.END_DOCUMENT))
                    break;
                if (type != XmlPullParser.START_TAG) 
                    continue;
                
                AppWidgetInfo info = new AppWidgetInfo();
                for (int k = 0; k < parser.getAttributeCount(); k++)
                {
                    String name = parser.getAttributeName(k);
                    String value = parser.getAttributeValue(k);
                    if (name.equalsIgnoreCase("packageName")){
                    	info.packageName = value;
                    }
                    else if (name.equalsIgnoreCase("layoutRes")) {
                        // As with preview and title, the first character is dropped, so "@789"
                        // gives layout resource id 789.
                        info.layoutResId = Integer.parseInt(value.substring(1));
                    }
                    else if (name.equalsIgnoreCase("preview")) {
                        info.icon = resources.getDrawable(Integer.parseInt(value.substring(1)));
                    }
                    else if (name.equalsIgnoreCase("title")) {
                        info.previewImage = resources.getString(Integer.parseInt(value.substring(1)));
                    }
                    else if (name.equalsIgnoreCase("spanX")) {
                        info.spanX = Integer.parseInt(value);
                    }
                    else if (name.equalsIgnoreCase("spanY")) {
                        info.spanY = Integer.parseInt(value);
                    }
                    else if (name.equalsIgnoreCase("className")) {
                        info.className = value;
                    } 
                    else if (name.equalsIgnoreCase("localPkgName")) {
                        // localPkgName is stored in widgetXml, and type is parsed as an integer
                        // into cellHeight.
                        info.widgetXml = value;
                    } 
                    else if (name.equalsIgnoreCase("type")) {
                        info.cellHeight = Integer.parseInt(value);
                    } 
                    info.limit = 10000;
                }
               // cellWidth records where an entry comes from: 1 when its packageName equals this
               // app's own package, and 3 for any other package.
               if(!info.packageName.equals(packageName))
            	   info.cellWidth=3;
               else
            	   info.cellWidth=1;
               list.add(info);
            }
        
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
        
        
        return list;
    }
	
	/**
	 * Reads a pandawidgets list from a parser supplied by the caller. Unlike the catalog reader,
	 * title is kept as plain text in description rather than resolved as a resource, and className
	 * is not read.
	 */
	public List loadForeignWidgets(PackageResources packageResource, XmlResourceParser parser)
	{
		
		Log.v("WidgetXmlReader", "parserForeignPandaWidgetXML");

		List listInfo = new ArrayList();
		try
		{
			// Read before beginDocument, from wherever the caller left the parser; at the document
			// start this is 0, so only END_DOCUMENT ends the loop.
			int outerDepth = parser.getDepth();
			int type;

			XmlUtils.beginDocument(parser, "pandawidgets");

			while (true) {

				type = parser.next();

				if ((type == XmlPullParser.END_TAG)
						&& (parser.getDepth() <= outerDepth))
					break;
				if ((type == XmlPullParser.END_DOCUMENT)) {
					break;
				}
				if (type != XmlPullParser.START_TAG)
					continue;

				AppWidgetInfo info = new AppWidgetInfo();
				for (int i = 0; i < parser.getAttributeCount(); i++) {

					String name = parser.getAttributeName(i);
					String value = parser.getAttributeValue(i);
					if (name.equalsIgnoreCase("packageName")) {
						info.packageName = value;
					} else if (name.equalsIgnoreCase("layout")) {
						info.layoutName = value;
					} else if (name.equalsIgnoreCase("previewName")) {
						info.title = value;
					} else if (name.equalsIgnoreCase("title")) {
						info.description = value;
					} else if (name.equalsIgnoreCase("spanX")) {
						info.spanX = Integer.parseInt(value);
					} else if (name.equalsIgnoreCase("spanY")) {
						info.spanY = Integer.parseInt(value);
					}

					info.limit = 10000;
				}// end for i

				// Every start tag adds an entry, even one with no recognised attributes, so the
				// list has one record per element after the root.
				listInfo.add(info);
			}

		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}

		return listInfo;
	}
}
