/*
 * Handles taps on a similar theme by reading the ThemeBase from the view's tag. When one is
 * present, it shows a loading ClickProgressDialog whose ThemeDetailClickListener receives this
 * listener and that theme. Views without a tag are ignored.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;

class ThemeDetailItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Package-visible; this listener instance is handed to ThemeDetailClickListener.
     */
    final ThemeShopThemeDetailActivity activity;

    ThemeDetailItemClickListener(ThemeShopThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ThemeBase base = (ThemeBase) view.getTag();
        if (base != null) {
            new ClickProgressDialog(activity.context, AppUtil.getAppString(R.string.txt_loading), new ThemeDetailClickListener(this,
                    base));
        }
    }

}
