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

/**
 * Reads widget descriptions from XML resources into AppWidgetInfo objects. Every reader catches
 * parse errors and returns whatever it collected before the failure.
 */
public class WidgetXmlReader
{
	/**
	 * Created eagerly. The class has no other fields, so every caller shares the same stateless
	 * reader.
	 */
	private static final WidgetXmlReader instance = new WidgetXmlReader();

	public static WidgetXmlReader getInstance()
	{
		return instance;
	}
	
	/**
	 * Builds a map keyed by each element's packageName attribute. A later element with the same
	 * packageName replaces the earlier one, and an element without it is stored under a null key.
	 */
	public static Map readWidgetMap (Context paramContext, XmlResourceParser paramXmlResourceParser) {
        
		Map map = new HashMap();

			Resources localResources = paramContext.getResources();
			try
			{
				// The loop ends at an end tag at or above this starting depth, or at end of
				// document, whichever comes first.
				int i = paramXmlResourceParser.getDepth();
				
				XmlUtils.beginDocument(paramXmlResourceParser, "pandawidgets");

				while (true)
				{
					int j = paramXmlResourceParser.next();

					if (((j == XmlPullParser.END_TAG)
							&& (paramXmlResourceParser.getDepth() <= i))
							|| (j == XmlPullParser.END_DOCUMENT)) {
						break;
					}
					// Every start tag becomes an entry, at any depth, because nested elements are
					// not skipped.
					if (j != XmlPullParser.START_TAG) 
						continue;

					AppWidgetInfo localAppWidgetInfo = new AppWidgetInfo();

					for (int k = 0; k < paramXmlResourceParser.getAttributeCount(); k++) 
					{
						String str1 = paramXmlResourceParser.getAttributeName(k);
						String str2 = paramXmlResourceParser.getAttributeValue(k);

						// In compiled XML a resource reference reads back as "@" plus its decimal
						// id, so "@123" becomes id 123. A value without that form makes parseInt
						// throw and ends the whole read.
						if (str1.equalsIgnoreCase("preview")) {
							localAppWidgetInfo.icon = localResources
									.getDrawable(Integer.parseInt(str2
											.substring(1)));
						} else if (str1.equalsIgnoreCase("layout")) {
							localAppWidgetInfo.layoutName = str2;
						} else if (str1.equalsIgnoreCase("packageName")) {
							localAppWidgetInfo.packageName = str2;
						} else if (str1.equalsIgnoreCase("title")) {
							localAppWidgetInfo.previewImage = localResources
									.getString(Integer.parseInt(str2
											.substring(1)));
						} else if (str1.equalsIgnoreCase("spanX")) {
							localAppWidgetInfo.spanX = Integer.parseInt(str2);
						} else if (str1.equalsIgnoreCase("spanY")) {
							localAppWidgetInfo.spanY = Integer.parseInt(str2);
						} else if (str1.equalsIgnoreCase("className")) {
							localAppWidgetInfo.className = str2;
						} else if (str1.equalsIgnoreCase("previewName")) {
							localAppWidgetInfo.title = str2;
						} else if (str1.equalsIgnoreCase("titleLabel")) {
							localAppWidgetInfo.description = str2;
						}
						// Assigned inside the attribute loop, so an element with no attributes
						// keeps the default limit.
						localAppWidgetInfo.limit = 10000;
					}

					map.put(localAppWidgetInfo.packageName, localAppWidgetInfo);
				}
			}
			catch (Exception localException)
			{
				// Catches every Exception, including NumberFormatException from bad numbers, and
				// returns the entries read so far.
				localException.printStackTrace();
			}
			finally
			{
				paramXmlResourceParser.close();
			}
		

		return map;
	}
	
	/**
	 * Reads the attributes of a single "pandaWidget" root into one AppWidgetInfo. packageName is
	 * taken from the resource context, not from the XML.
	 */
	public AppWidgetInfo readWidgetInfo (PackageResources packageResource, XmlResourceParser parser)
	{
	
		Log.v("WidgetXmlReader", "parser");
		AppWidgetInfo info = new AppWidgetInfo();
		Context mContext = packageResource.getContext();

		try {
			Xml.asAttributeSet(parser);
			XmlUtils.beginDocument(parser, "pandaWidget");

			// beginDocument leaves the parser on the root start tag, so this depth is normally 1
			// and the root's attributes are read in one pass.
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
						// layoutRes is an "@<id>" reference; substring(1) drops the marker before
						// parsing.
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
	 * Groups entries from the bundled installed-widgets resource into one list per known package.
	 * The result always holds all six keys, each with a possibly empty list, even when parsing
	 * stops early.
	 */
	public Map loadInstalledWidgets(Context paramContext){
        Log.v("WidgetXmlReader", "parserLocalPandaWidgetXML");
        
        Resources localResources = paramContext.getResources();
        XmlResourceParser localXmlResourceParser = localResources.getXml(R.xml.panda_widget_info_installed);
        
        Map localMap = new HashMap();
        List<AppWidgetInfo> listWeatherInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listWeiboInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listProtectorInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listFlashInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listSmsInfo = new ArrayList<AppWidgetInfo>();
        List<AppWidgetInfo> listWeatherSmallInfo = new ArrayList<AppWidgetInfo>();
        try
        {
            int i = localXmlResourceParser.getDepth();
            XmlUtils.beginDocument(localXmlResourceParser, "pandawidgets");
            while (true)
            {
                       
                int j = localXmlResourceParser.next();
                if (((j == XmlPullParser.END_TAG) && (localXmlResourceParser.getDepth() <= i)) 
                    || (j == XmlPullParser.END_DOCUMENT))
                    break;
                if (j != XmlPullParser.START_TAG) 
                    continue;
                
                AppWidgetInfo localAppWidgetInfo = new AppWidgetInfo();
                for (int k = 0; k < localXmlResourceParser.getAttributeCount(); k++)
                {
                    String str1 = localXmlResourceParser.getAttributeName(k);
                    String str2 = localXmlResourceParser.getAttributeValue(k);
                    if (str1.equalsIgnoreCase("packageName")){
                    	localAppWidgetInfo.packageName = str2;
                    }
                    else if (str1.equalsIgnoreCase("layout")) {
                        localAppWidgetInfo.layoutName = str2;
                    }
                    else if (str1.equalsIgnoreCase("previewName")) {
                        localAppWidgetInfo.title = str2;
                    }
                    else if (str1.equalsIgnoreCase("titleLabel")) {
                        localAppWidgetInfo.description = str2;
                    }
                    else if (str1.equalsIgnoreCase("spanX")) {
                        localAppWidgetInfo.spanX = Integer.parseInt(str2);
                    }
                    else if (str1.equalsIgnoreCase("spanY")) {
                        localAppWidgetInfo.spanY = Integer.parseInt(str2);
                    }
                    else if (str1.equalsIgnoreCase("className")) {
                        localAppWidgetInfo.className = str2;
                    } 
                   
                    localAppWidgetInfo.limit = 10000;
                }
               // Every element must carry packageName. A null here throws NullPointerException,
               // which the catch clauses below do not handle. Matching is exact apart from case,
               // so the ".simple" package does not land in the clockweather list. Unknown packages
               // are dropped.
               if ( localAppWidgetInfo.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.clockweather"))
                 listWeatherInfo.add(localAppWidgetInfo);
                else if ( localAppWidgetInfo.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.weibo"))
                	listWeiboInfo.add(localAppWidgetInfo);
                else if ( localAppWidgetInfo.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.onekeyoffscreen"))
                	listProtectorInfo.add(localAppWidgetInfo);
                else if ( localAppWidgetInfo.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.flashlight"))
                	listFlashInfo.add(localAppWidgetInfo);
                else if ( localAppWidgetInfo.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.smsmanage"))
                	listSmsInfo.add(localAppWidgetInfo);
                else if ( localAppWidgetInfo.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.clockweather.simple"))
                	listWeatherSmallInfo.add(localAppWidgetInfo);
            }
        
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		} finally {
			localXmlResourceParser.close();
		}

        localMap.put("com.nd.android.widget.pandahome.clockweather", listWeatherInfo);
        localMap.put("com.nd.android.widget.pandahome.weibo", listWeiboInfo);
        localMap.put("com.nd.android.widget.pandahome.onekeyoffscreen", listProtectorInfo);
        localMap.put("com.nd.android.widget.pandahome.flashlight", listFlashInfo);
        localMap.put("com.nd.android.widget.pandahome.smsmanage", listSmsInfo);
        localMap.put("com.nd.android.widget.pandahome.clockweather.simple", listWeatherSmallInfo);
        return localMap;
    }
	
	/**
	 * Reads the catalog resource into a list in document order, keeping duplicates, unlike the map
	 * readers.
	 */
	public List loadCatalogWidgets(Context paramContext){
        Log.v("WidgetXmlReader", "parserLocalPandaWidgetXML");
        
        Resources localResources = paramContext.getResources();
        XmlResourceParser localXmlResourceParser = localResources.getXml(R.xml.panda_widget_catalog);
        String Package=paramContext.getPackageName();
        List localList = new ArrayList();
        try
        {
            int i = localXmlResourceParser.getDepth();
            XmlUtils.beginDocument(localXmlResourceParser, "pandawidgets");
            while (true)
            {
                       
                int j = localXmlResourceParser.next();
                if (((j == XmlPullParser.END_TAG) && (localXmlResourceParser.getDepth() <= i)) 
                    || (j == XmlPullParser.END_DOCUMENT))
                    break;
                if (j != XmlPullParser.START_TAG) 
                    continue;
                
                AppWidgetInfo localAppWidgetInfo = new AppWidgetInfo();
                for (int k = 0; k < localXmlResourceParser.getAttributeCount(); k++)
                {
                    String str1 = localXmlResourceParser.getAttributeName(k);
                    String str2 = localXmlResourceParser.getAttributeValue(k);
                    if (str1.equalsIgnoreCase("packageName")){
                    	localAppWidgetInfo.packageName = str2;
                    }
                    else if (str1.equalsIgnoreCase("layoutRes")) {
                        // layoutRes, preview and title are "@<id>" references; substring(1) strips
                        // the marker before parsing.
                        localAppWidgetInfo.layoutResId = Integer.parseInt(str2.substring(1));
                    }
                    else if (str1.equalsIgnoreCase("preview")) {
                        localAppWidgetInfo.icon = localResources.getDrawable(Integer.parseInt(str2.substring(1)));
                    }
                    else if (str1.equalsIgnoreCase("title")) {
                        localAppWidgetInfo.previewImage = localResources.getString(Integer.parseInt(str2.substring(1)));
                    }
                    else if (str1.equalsIgnoreCase("spanX")) {
                        localAppWidgetInfo.spanX = Integer.parseInt(str2);
                    }
                    else if (str1.equalsIgnoreCase("spanY")) {
                        localAppWidgetInfo.spanY = Integer.parseInt(str2);
                    }
                    else if (str1.equalsIgnoreCase("className")) {
                        localAppWidgetInfo.className = str2;
                    } 
                    else if (str1.equalsIgnoreCase("localPkgName")) {
                        localAppWidgetInfo.widgetXml = str2;
                    } 
                    else if (str1.equalsIgnoreCase("type")) {
                        // The "type" attribute must be a plain integer, or parseInt throws
                        // NumberFormatException, which is not caught here.
                        localAppWidgetInfo.cellHeight = Integer.parseInt(str2);
                    } 
                    localAppWidgetInfo.limit = 10000;
                }
               // Entries from another package get cellWidth 3 and entries from this app get 1.
               // packageName must be present, or equals is called on null.
               if(!localAppWidgetInfo.packageName.equals(Package))
            	   localAppWidgetInfo.cellWidth=3;
               else
            	   localAppWidgetInfo.cellWidth=1;
               localList.add(localAppWidgetInfo);
            }
        
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		} finally {
			localXmlResourceParser.close();
		}
        
        
        return localList;
    }
	
	/**
	 * Reads a "pandawidgets" document from another package. Values are kept as plain strings with
	 * no resource lookup, so an element without packageName is still added.
	 */
	public List loadForeignWidgets(PackageResources packageResource, XmlResourceParser parser)
	{
		
		Log.v("WidgetXmlReader", "parserForeignPandaWidgetXML");

		List listInfo = new ArrayList();
		try
		{
			int outerDepth = parser.getDepth();
			int type;

			XmlUtils.beginDocument(parser, "pandawidgets");

			while (true) {

				type = parser.next();

				// Ends at the closing tag at or above the starting depth, or at end of document.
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
