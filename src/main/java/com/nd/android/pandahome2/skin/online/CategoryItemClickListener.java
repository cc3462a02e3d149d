/*
 * Turns a tap in the category popup into a new launch of SkinOnlineMainActivity carrying the
 * chosen category, and then closes the popup.
 */
package com.nd.android.pandahome2.skin.online;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryButtonListener parent;
    private final GridView grid;
    private final PopupWindow popup;

    CategoryItemClickListener(CategoryButtonListener parent, GridView grid,
            PopupWindow popup) {
        this.parent = parent;
        this.grid = grid;
        this.popup = popup;
    }

    /**
     * The parameter named parent shadows the field, so the field is reached here as this.parent.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CategoryAdapter adapter = (CategoryAdapter) this.grid.getAdapter();
        Intent intent = new Intent(this.parent.activity.context,
                SkinOnlineMainActivity.class);
        if (position == 0) {
            // Position 0 is the "all" entry: only its label is sent and packagename is left out,
            // so readIntent gets a null name.
            intent.putExtra("catagory",
                    AppUtil.getAppString(R.string.widget_skin_catagory_all));
        } else {
            // Items from position 1 on are WidgetInfo rows; readIntent uses the title as the
            // header, and packageName is passed on to the list tabs.
            WidgetInfo wInfo = (WidgetInfo) adapter.getItem(position);
            intent.putExtra("catagory", wInfo.title);
            intent.putExtra("packagename", wInfo.packageName);
        }
        this.parent.activity.context.startActivity(intent);
        this.popup.dismiss();
    }
}
