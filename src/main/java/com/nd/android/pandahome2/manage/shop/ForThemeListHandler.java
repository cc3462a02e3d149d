/*
 * Receives loaded theme-list pages for ThemeShopForThemeListActivity. Message what 1 carries an
 * Object array holding the theme list and its PageInfo. The handler hides both wait layouts, then
 * either shows a no-favourites layout for an empty collection list, or shows the page, clears the
 * loading flag and reports the PageInfo to a parent that implements ThemeDataCallback.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahome2.manage.PageInfo;
import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahomepro.R;

import java.util.List;

class ForThemeListHandler extends Handler {

	ForThemeListHandler(ThemeShopForThemeListActivity activity){
		super();
		this.activity = activity;
	}

	final ThemeShopForThemeListActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			activity.waitLayout.setVisibility(View.GONE);
			activity.waitLayout2.setVisibility(View.GONE);
			// data[0] is the List<ThemeBase> and data[1] is the PageInfo. A null obj leaves only
			// the wait layouts hidden.
			Object[] data = (Object[])msg.obj;
			if(data != null){
				List<ThemeBase> list = (List<ThemeBase>) data[0];
				// For the collection list, a null or empty result replaces the whole main layout
				// and returns before loading is cleared, so loading stays true.
				if(activity.listType == ThemeListType.COLLECTIONTHEME && (list == null || list.isEmpty())){
					View favoriousView = activity.inflater.inflate(R.layout.theme_shop_no_favious_layout, null);
					activity.mainLayout.removeAllViews();
					activity.mainLayout.addView(favoriousView);
					return;
				}
				activity.loading = false;
				PageInfo pageInfo = (PageInfo) data[1];
				activity.showList(list, pageInfo);
				// The parent is told about every page shown, including empty pages for the other
				// list types.
				if(activity.parentActivity != null && activity.parentActivity instanceof ThemeDataCallback)
					((ThemeDataCallback)activity.parentActivity).onResult(pageInfo);
			}
		}
	}
}
