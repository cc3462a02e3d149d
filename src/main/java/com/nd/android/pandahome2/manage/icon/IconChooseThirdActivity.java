/*
 * Icon-pack tab of the chooser. packGrid lists the packs found by IconLoader, and tapping one
 * fills detailGrid with that pack's icons through ThirdPackClickListener. Tapping an icon returns
 * it through ThirdDetailClickListener. currentPackName and detailAdapter are shared with those
 * listeners and IconPackAdapter, and context must be set before any of them run.
 */
package com.nd.android.pandahome2.manage.icon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.nd.android.pandahome2.resource.IconLoader;
import com.nd.android.pandahome2.fileselector.IconGroup;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconChooseThirdActivity extends Activity {
	private LinearLayout emptyTipLayout;
	Context context;
	GridView packGrid;
	GridView detailGrid;
	IconPackAdapter detailAdapter = null;
	String currentPackName = "";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icon_choose_third_layout);
		emptyTipLayout = (LinearLayout) findViewById(R.id.empty_tip_layout);

		context = this;

		Button btn = (Button) findViewById(R.id.icon_download_button);
		btn.setOnClickListener(new MarketClickListener(this));

		packGrid = (GridView) findViewById(R.id.gridview);
		List<IconGroup> packages = IconLoader.listIconPackages(this);

		// The empty tip shows only when no pack is installed.
		if (packages.size() > 0) {
			emptyTipLayout.setVisibility(GridView.GONE);
		} else {
			emptyTipLayout.setVisibility(GridView.VISIBLE);
		}

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (IconGroup p : packages) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", p.title);
			// Every pack gets the same generic drawable; the "name" and "pic" keys map in order to
			// ItemText and ItemImage.
			item.put("pic", R.drawable.theme_apt);
			items.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.icon_choose_grid_layout_item, new String[] { "name",
						"pic" }, new int[] { R.id.ItemText, R.id.ItemImage });
		packGrid.setAdapter(adapter);

		detailGrid = (GridView) findViewById(R.id.detailgridview);
		detailAdapter = new IconPackAdapter(this, this);
		detailGrid.setAdapter(detailAdapter);

		// The listener indexes this same packages list, and grid positions line up with it because
		// items were built in its order.
		packGrid.setOnItemClickListener(new ThirdPackClickListener(this,
				packages));
		detailGrid.setOnItemClickListener(new ThirdDetailClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.packGrid.getVisibility() != View.VISIBLE) {
				this.packGrid.setVisibility(View.VISIBLE);
				this.detailGrid.setVisibility(View.INVISIBLE);
				// Clearing matters because ThirdPackClickListener appends without clearing, so
				// icons of the previous pack would otherwise remain; the grid is hidden at the
				// same time, and observers are not notified.
				this.detailAdapter.clearItems();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

}
