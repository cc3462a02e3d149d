/*
 * Loads a theme's drawables by name from one of two sources chosen by ThemeInfo.type. Type 2 reads
 * the installed theme package's resources through a package context. Any other type reads image
 * files from the theme's folder on external storage, using a name-to-file map parsed from the
 * theme's XML data file. load(dataPath) must run before getDrawable3, since it either creates the
 * package context or fills that map.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThemeResourceLoader
{
	/**
	 * Resource context of the theme package. It stays null until load runs for a type 2 theme, and
	 * remains null if that package cannot be opened.
	 */
	Context							context;
	private Context					hostContext;
	private HashMap	drawableNames		= new HashMap();		//drawable names and paths
	private ThemeInfo config;
	
	/**
	 * construction
	 * @param context	panda context
	 * @param config	theme info
	 */
	public ThemeResourceLoader(Context context, ThemeInfo config) {
	    this.hostContext = context;
	    this.config = config;
	  }
	  
	  /**
	   * getIdentifier returns 0 when the package has no drawable of that name, which yields null,
	   * as does a missing context.
	   */
	  private Drawable loadDrawableResource(String name,String defPackage) {
		    Drawable drawable = null;
		    if (context == null) {
		      return null;
		    }
		    Resources drawableRes = context.getResources();
		    int id = drawableRes.getIdentifier(name, "drawable", defPackage);
		    if (id != 0) {
		      drawable = context.getResources().getDrawable(id);
		    }
		    return drawable;
		  }

	  /**
	   * The name is first mapped to a file name from the data file, then appended to the folder
	   * path; createFromPath gives null when the file cannot be decoded.
	   */
	  private Drawable loadDrawableFromPath(String name, String path) {
	    
	    String realName = (String)drawableNames.get(name);
	    
	    return Drawable.createFromPath(path+realName);
	  }
	  
		private Drawable loadPackageDrawable(String name) {
		    return loadDrawableResource(name, config.themeId);
		  }

		  /**
		   * The folder is the theme id up to its first "/", so "com.a.theme/dark" reads from
		   * "com.a.theme/" under the themes root.
		   */
		  private Drawable loadSdcardDrawable(String name) {
		    Drawable drawable = null;
		    String packageName = config.themeId;
		    String rootpath = "/sdcard/PandaHome2/Themes/";
		    int idx = config.themeId.indexOf("/");
		    if (-1 != idx) {
		      packageName = config.themeId.substring(0, 
		          config.themeId.indexOf("/"));
		    }
		    rootpath += packageName
		        + "/";
		    drawable = loadDrawableFromPath(name, rootpath);
		    return drawable;
		  }
	  
	  /**
	   * Rebuilds drawableNames: every element child of each <data> element maps its tag name to
	   * its decoded text. Returns false when parsing throws or the map ends up empty, which
	   * includes a missing file.
	   */
	  private boolean parseDataXml(String fullPath)
	  {
	    File fContent = null;
	    
	    drawableNames.clear();
	    boolean fComplete = true;
	    
	    try{
	      fContent = new File(fullPath);
	      if(fContent.exists())
	      {
	    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    	DocumentBuilder builder = factory.newDocumentBuilder();
	        Document document = builder.parse(fContent);
	        NodeList elList = document.getElementsByTagName("data");
	        for (int e=0; e<elList.getLength(); e++) {
	          Node el = elList.item(e);
	          if(el.getNodeType() != Node.ELEMENT_NODE)
	              continue;
	          NodeList childList = el.getChildNodes();
	          for (int i=0; i<childList.getLength(); i++) {
	            Node node = childList.item(i);
	            if (node.getNodeType() != Node.ELEMENT_NODE)
	              continue;
	            Element childEl = (Element)node;
	            // A later child with the same tag replaces the earlier entry. An element without
	            // text has a null first child; the exception that follows is caught and the
	            // entries read so far are kept.
	            drawableNames.put(childEl.getNodeName(), 
	            		  StringUtils.decodeValue(
	            		  childEl.getFirstChild().getNodeValue()));
	          }
	        }
	      }
	    }catch(Exception e)
	    {
	      e.printStackTrace();
	      fComplete = false;
	    }
	    if( drawableNames.isEmpty() ){
	      fComplete = false;
	    }
	    return fComplete;
	  }
	  
	  /**
	   * Any failure, such as the package not being installed, yields null instead of an exception.
	   */
	  private Context createPackageContext(String packageName) {
		    Context resContext = null;
		    try {
		      resContext = hostContext.createPackageContext(packageName,
		                   Context.CONTEXT_IGNORE_SECURITY);
		    } catch (Exception e) {
		    }
		    return resContext;
		  }
	  
	  /**
	   * dataPath is relative to the theme folder; for example, themeId "pkg/x" with dataPath
	   * "data.xml" parses "pkg/data.xml" under the themes root.
	   */
	  public void load(String	dataPath)
	  {
		    String rootpath="/sdcard/PandaHome2/Themes/";
		    switch(config.type)
		    {
		      case 2:
		              {
		      //direct read theme APK
		      String packageName = config.themeId;
		      context = createPackageContext(packageName);
		              }
		        break;
		      default:
		    	  {
			  			String packageName = config.themeId;
					    int idx = config.themeId.indexOf("/");
					    if (-1 != idx)
					    {
					      packageName = config.themeId.substring(0, config.themeId.indexOf("/"));
					    }
					    rootpath += packageName + "/";
					    rootpath += dataPath;
					    parseDataXml(rootpath);
		    	  }
		    }
	  }

	  /**
	   * Dispatch mirrors load. Type 2 looks the name up as a drawable in the package named by the
	   * full theme id; other types go through the parsed file map.
	   */
	  public Drawable getDrawable3(String name) {
		  Drawable drawable = null;
		  switch(config.type) {
		    case 2:
		            drawable = loadPackageDrawable(name);
		            break;
		    default:
		            drawable = loadSdcardDrawable(name);
		            break;
		      }
		    return drawable;
		  }
}
