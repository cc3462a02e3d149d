/*
 * Builds a new category popup on each click. It inflates the layout, fills a GridView through
 * CategoryAdapter with every row WidgetInformationDao returns, and wires a close button and an
 * item listener that both dismiss this same popup.
 */
package com.nd.android.pandahome2.skin.online;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nd.android.pandahome2.skin.dao.WidgetInformationDao;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

import java.util.List;

class CategoryButtonListener implements View.OnClickListener {
    final SkinOnlineMainActivity activity;

    CategoryButtonListener(SkinOnlineMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        LayoutInflater inflater = this.activity.inflater;
        View widget_skin_online_catagory_layout =
                inflater.inflate(R.layout.widget_skin_online_catagory_layout,
                        null);
        PopupWindow popupWindow = new PopupWindow(
                widget_skin_online_catagory_layout);
        ImageView closeView = (ImageView) widget_skin_online_catagory_layout
                .findViewById(R.id.widget_skin_close);
        closeView.setOnClickListener(new PopupCloseListener(this, popupWindow));
        WidgetInformationDao wd = new WidgetInformationDao(
                this.activity.context);
        // This query runs on the UI thread on every click, so the list shows the database as it is
        // at that moment.
        List wList = wd.queryAll();
        GridView itemsList = (GridView) widget_skin_online_catagory_layout
                .findViewById(R.id.widget_skin_catagory_list);
        itemsList
                .setOnItemClickListener(new CategoryItemClickListener(this, itemsList, popupWindow));
        CategoryAdapter adapter = new CategoryAdapter(this.activity);
        adapter.addItems(wList);
        itemsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A background drawable, together with the focusable and outside-touchable settings, lets
        // a touch outside the popup dismiss it.
        Drawable dr = this.activity.getResources().getDrawable(
                android.R.color.transparent);
        popupWindow.setBackgroundDrawable(dr);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow sizes are in pixels, so 300 by 320 dp are converted to pixels for the
        // current screen density.
        int width = DisplayUtil.dipToPx(this.activity.context, 300.0F);
        int height = DisplayUtil.dipToPx(this.activity.context, 320.0F);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // categoryIcon only supplies the window; the popup sits at the top, shifted 10 px right
        // and 100 px down.
        popupWindow.showAtLocation(this.activity.categoryIcon, Gravity.TOP, 10,
                100);
    }
}
