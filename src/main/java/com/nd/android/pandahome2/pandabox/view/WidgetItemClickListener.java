package com.nd.android.pandahome2.pandabox.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahomepro.R;

class WidgetItemClickListener implements AdapterView.OnItemClickListener
{
    final AllPandaWidgetView owner;

    WidgetItemClickListener(AllPandaWidgetView widgetView)
    {
	this.owner = widgetView;
    }

    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
    {
	AppWidgetInfo info = (AppWidgetInfo) parent.getItemAtPosition(position);
	// A non-null items list marks a group. Its icon and name fill the category bar, and its
	// children replace the main list.
	if (info.items != null) { // 分组
	    owner.pending = true;

	    owner.categoryBar.setVisibility(View.VISIBLE);
	    owner.categoryIcon.setImageDrawable(info.icon);
	    // The group's previewImage field provides the category name text.
	    owner.categoryName.setText(info.previewImage);
	    owner.allWidgetView.setVisibility(View.GONE);
	    owner.categoryWidgetView.setItems(info.items);
	    owner.categoryWidgetView.setVisibility(View.VISIBLE);
	} else {
	    // A 3x4 widget asks to install. Other width 3 or width 2 widgets ask to download
	    // or upgrade. Other sizes only show a long-press hint.
	    if (info.cellWidth == 3) {
		if (info.cellHeight == 4) {
		    owner.showInstallDialog(info);
		} else {
		    owner.showDownloadDialog(info);
		}
	    } else {
		if (info.cellWidth == 2) {
		    owner.showDownloadDialog(info);
		} else {
		    Toast.makeText(owner.context, R.string.long_click_to_move_to_desktop, Toast.LENGTH_SHORT).show();
		}
	    }
	}
    }
}
