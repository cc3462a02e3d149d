/*
 * Plain holder for one clock widget entry as PandaClockWidgetConfigLoader fills it: title, layout
 * and preview resource ids, which are 0 when absent, plus name and description. titleRes can be
 * set but has no getter.
 */
package com.nd.android.pandahome2.custom.widget.preview;

public class PandaClockWidgetInfo {
	
	private int titleRes;
	private int layoutRes;
	private String name;
	private int previewRes;
	private String description;
	
	public String getName() {
		return name;
	}
	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getLayoutRes() {
		return layoutRes;
	}
	public void setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getPreviewRes() {
		return previewRes;
	}
	public void setPreviewRes(int previewRes) {
		this.previewRes = previewRes;
	}
	public String getDescription() {
		return description;
	}
}
