/*
 * Entry screen that lists widgets in a ListView, each paired with its locally stored skin info.
 * onCreate stores the application context in ActivityHelper, reads the SkinInitializer mode, binds
 * the list to a SkinListAdapter and starts a MainLoadThread. loadWidgets reads all widgets from
 * WidgetStore, wraps them with toItems and posts the result to the handler as message 0. A refresh
 * menu item starts a RefreshThread with a paged query template.
 */
package com.nd.android.pandahomepro.skin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahomepro.skin.store.SkinFileStore;
import com.nd.android.pandahomepro.skin.store.WidgetStore;
import com.nd.android.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class SkinMainActivity extends Activity {
	Context context;
	LayoutInflater inflater;
	LinearLayout waitLayout;
	private Button onlineButton;
	ListView widgetList;
	/**
	 * Set to true in onDestroy; other classes in the package can read it after the activity is
	 * gone.
	 */
	boolean destroyed;

	private int pageNo = 7;

	/**
	 * Taken from SkinInitializer in onCreate; setCacheMode overrides it with 1.
	 */
	int mode;

	Handler handler = new MainHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemSelectListener(this);

	static void loadWidgets(SkinMainActivity activity) {
		// Blocking store reads; the wrapped list travels as the object of message 0.
		List list = activity.toItems(new WidgetStore(activity.context).getWidgets());
		activity.handler.obtainMessage(0, list).sendToTarget();
	}

	static void setCacheMode(SkinMainActivity activity) {
		activity.mode = 1;
	}

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_skin_main_layout);

		context = this;

		// The application context, not this activity, so the static reference does not keep the
		// activity alive after it is destroyed.
		ActivityHelper.appContext = getApplicationContext();
		inflater = getLayoutInflater();
		mode = SkinInitializer.getMode(context);

		waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
		onlineButton = (Button) findViewById(R.id.widget_skin_online_button);
		onlineButton.setOnClickListener(new OnlineButtonListener(this));

		widgetList = (ListView) findViewById(R.id.widget_skin_widget_list);
		SkinListAdapter adapter = new SkinListAdapter(this);
		widgetList.setAdapter(adapter);
		widgetList.setOnItemClickListener(itemClickListener);

		new Thread(new MainLoadThread(this)).start();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is the one matched by case 0 in onOptionsItemSelected.
		menu.add(0, 0, 0, R.string.widget_skin_menu_refresh).setAlphabeticShortcut('R');
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case 0:
			// The template has two %s slots; it goes to RefreshThread together with pageNo, which
			// is 7.
			String url = "theme.ashx/PandaWidget?pagesize=15&mt=4&fwv=2.1&page=%s&st=%s";
			new RefreshThread(this, url, pageNo).start();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	/**
	 * Builds one SkinItem per widget, in input order, looking up skinInfo by package name through
	 * a single shared store. An empty input gives an empty list.
	 */
	final List toItems(List<WidgetInfo> widgets) {
		List items = new ArrayList();
		SkinFileStore store = new SkinFileStore(context);
		for (WidgetInfo info : widgets) {
			SkinItem item = new SkinItem(this);
			item.widget = info;
			item.skinInfo = store.findSkinInfo(info.packageName);
			items.add(item);
		}
		return items;
	}
}
