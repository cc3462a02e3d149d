package com.nd.android.pandahome2.pandabox.view;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.launcher.Workspace;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;

class WidgetItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final AllPandaWidgetView owner;

    WidgetItemLongClickListener(AllPandaWidgetView widgetView)
    {
	this.owner = widgetView;
    }

    @Override
	public boolean onItemLongClick(AdapterView parent, View clickedView, int position, long itemId)
    {
	AppWidgetInfo clickedInfo = (AppWidgetInfo) parent.getItemAtPosition(position);
	AllWidgetViewHolder viewHolder = (AllWidgetViewHolder) clickedView.getTag();
	View iconHolderView = viewHolder.icon;

	if (iconHolderView.isInTouchMode() && owner.dragLayer != null) {
	    // 只有没有子分组的widget才可以拖拽
	    if ((clickedInfo.items == null || clickedInfo.items.size() <= 0) && clickedInfo.cellWidth != 3) {
		// a new panda widget on the desktop each time, as the home's own widget command makes it
		clickedInfo = clickedInfo.clone();
		// The clone gets itemType 10000 before it becomes the drag source and drag payload.
		clickedInfo.itemType = 10000;
		Workspace workspace = owner.launcher.getWorkspace();
		workspace.removeViewFromAllScreens(iconHolderView);
		workspace.setDragSource(iconHolderView, clickedInfo);
		owner.dragLayer.onItemAction(iconHolderView, owner, clickedInfo, 1);
		owner.launcher.setDragMode(true);
	    }
	}
	// Returns false in every case, so the long press is reported as not consumed.
	return false;
    }
}
