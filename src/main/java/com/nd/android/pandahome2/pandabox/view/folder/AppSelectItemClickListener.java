package com.nd.android.pandahome2.pandabox.view.folder;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahome2.model2.AppOrder;

import java.util.List;

/**
 * Toggles an app's selection when a row of the full app list is clicked. A selected app is taken
 * out of the builder's selectedApps map and the selected list, and its row background is cleared.
 * An unselected one is added and shaded only while fewer apps are selected than the builder's
 * unselectedCount. The counter text is then rewritten and the selected-apps list adapter
 * refreshed.
 */
class AppSelectItemClickListener implements AdapterView.OnItemClickListener
{
	final AppSelectDialogBuilder owner;

	private final List items;

	private final TextView countView;

	private final ListView listView;

	AppSelectItemClickListener(AppSelectDialogBuilder builder,
			List list, TextView view, ListView view1)
	{
		this.owner = builder;
		this.items = list;
		this.countView = view;
		this.listView = view1;
	}

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id)
    { 
    	// The map key is the AppOrder's app id, so an app is matched by id whichever row it was
    	// clicked from.
    	AppOrder order = (AppOrder) ((AppSelectionAdapter)parent.getAdapter()).getItem(pos);
		
		Integer appId = order.getAppId();
		
		if (this.owner.selectedApps.containsKey(appId))
		{
			this.owner.selectedApps.remove(appId);

			this.items.remove(order);
			
			ViewHolder holder = (ViewHolder) view.getTag();
			
			holder.container.setBackgroundColor(Color.TRANSPARENT);
		}		
		else
		{
			// The size test is the cap: with 3 free cells, three picks are allowed and a fourth
			// shows the tip toast instead.
			if (!this.owner.selectedApps.containsKey(appId) 
				&& this.owner.selectedApps.size() < this.owner.unselectedCount)
			{
				this.owner.selectedApps.put(appId, order);

				this.items.add(order);
				
				ViewHolder holder = (ViewHolder) view.getTag();
				
				holder.container.setBackgroundColor(Color.parseColor("#E0E4EC"));
			}
			else
			{
				Toast.makeText(this.owner.launcher, com.nd.android.pandahomepro.R.string.menu_add_items_tip, Toast.LENGTH_SHORT).show();
			}
		}		

		this.countView.setText(this.owner.launcher.getString(
				com.nd.android.pandahomepro.R.string.menu_title_selected,
				this.owner.selectedApps.size(), this.owner.unselectedCount));

		((AppSelectionAdapter)this.listView.getAdapter()).notifyDataSetChanged();
    }
}
