/*
 * Task that loads a widget's description from the named XML resource of the provider package and
 * posts a WidgetPreviewTask with the result to the launcher's handler.
 */
package com.nd.android.launcher;

import android.content.res.XmlResourceParser;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.custom.widget.preview.WidgetPreviewInfo;
import com.nd.android.pandahome2.custom.widget.util.PackageResources;
import com.nd.android.pandahome2.custom.widget.util.WidgetXmlReader;

class WidgetLoaderRunnable implements Runnable
{
	final Launcher launcher;
	
	private final String providerPackage;
	private final String xmlName;
	private final WidgetPreviewInfo previewListener;
	private final int widgetIndex;

	WidgetLoaderRunnable( Launcher launcher, String providerPackage, String xmlName, WidgetPreviewInfo previewListener, int widgetIndex )
	{
		this.launcher = launcher;
		this.providerPackage = providerPackage;
		this.xmlName = xmlName;
		this.previewListener = previewListener;
		this.widgetIndex = widgetIndex;
	}
	
	public void run() 
	{
		try {
			// Resources are resolved against providerPackage, so xmlName is looked up in that
			// package rather than in the launcher.
			PackageResources widgetResources = new PackageResources(launcher, providerPackage);
			XmlResourceParser xpp = widgetResources.getXml(widgetResources.getXmlResource(xmlName));
			AppWidgetInfo widgetInfo = WidgetXmlReader.getInstance().readWidgetInfo(widgetResources, xpp);
			// Posting hands the parsed info to the handler's thread, along with the same package
			// resources, the preview listener and the index.
			launcher.handler.post(new WidgetPreviewTask(this, widgetResources, widgetInfo, this.previewListener, widgetIndex));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
