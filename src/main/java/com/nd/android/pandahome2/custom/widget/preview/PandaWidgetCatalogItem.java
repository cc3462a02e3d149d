/*
 * Plain holder for one catalog entry as PandaWidgetCatalogLoader fills it: widget id, class name,
 * label, description, span and an enabled flag.
 */
package com.nd.android.pandahome2.custom.widget.preview;

public class PandaWidgetCatalogItem{
	private String description;
	private String label;
	private String className;
	/**
	 * The loader fills spanY and spanX with getResourceId, so they hold resource ids, 0 when the
	 * attribute is absent.
	 */
	private int spanY;
	private int spanX;
	/**
	 * Set to -1 by the loader when the XML gives no id.
	 */
	private int widgetId;
	private boolean enabled;
	
	public void setSpanX(int spanX) {
		this.spanX = spanX;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	public boolean isEnabled(){
		return this.enabled;
	}	
	public String getDescription() {
		return description;
	}	
	public void setSpanY(int spanY) {
		this.spanY = spanY;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getClassName() {
		return className;
	}
	public int getSpanX() {
		return spanX;
	}
	public int getSpanY() {
		return spanY;
	}
	public int getWidgetId() {
		return widgetId;
	}
}
