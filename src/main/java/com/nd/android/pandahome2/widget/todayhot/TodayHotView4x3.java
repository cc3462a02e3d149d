/*
 * Builds a launcher widget that lists popular items from a remote list service in a grid, with a
 * search button, a category popup, a refresh area, a time stamp and one ad image. Constructors
 * only keep the context; setup, run from onLoad, binds the views of the already inflated layout,
 * wires the clickable views to onClick, applies drawables and starts a first load. Each load runs
 * a HotDataLoader on its own thread with an address chosen in onClick. Grid item clicks go to
 * HotItemClickListener, and the ad image goes to onDataItemClick, which opens a theme preview or a
 * detail screen.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ZoomButton;

import com.nd.android.launcher.CellLayout;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahome2.BroadcastListener;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.custom.widget.PandaWidgetRecyleListener;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.DisplayUtil;
import com.nd.android.util.JsonParser;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class TodayHotView4x3 extends LinearLayout implements View.OnClickListener, PandaWidgetRecyleListener, BroadcastListener {

	
	List dataList = new ArrayList();
	private RelativeLayout contentLayout;
	private ImageView starIcon;
	private ImageView widgetIcon;
	private ImageView themeIcon;
	private ImageView softIcon;
	private ImageView widgetSkinIcon;
	private ZoomButton searchButton;

	private ZoomButton moreButton;
	private ZoomButton moreButton1;
	TodayhotGridView componentGrid;
	private EditText searchEdit;
	private LinearLayout refreshLinear;

	PopupWindow popupWindow;

	private View popupView;

	private TableRow starRow;

	private TableRow themeRow;

	private TableRow widgetRow;

	private TableRow widgetSkinRow;
	private TableRow softRow;

	private TextView timeText;

	ComponentGridAdapter gridAdapter;

	private ProgressBar progressBar;

	private ImageView refreshImage;

	private ImageView logoImage;

	TextView noDataText;

	/**
	 * Pixel height for grid images and the ad image, set in setup from the current workspace cell.
	 * Being static, ComponentGridAdapter reads it directly; it stays 0 until a setup has run, and
	 * the last setup of any instance wins.
	 */
	public static int imageHeight = 0;

	private Drawable starDrawable;

	private Drawable widgetDrawable;

	private Drawable themeDrawable;

	private Drawable softDrawable;

	private Drawable widgetSkinDrawable;

	private Drawable searchDrawable;

	private Drawable backgroundDrawable;

	private Drawable bottomDrawable;

	private Drawable componentDrawable;

	private LinearLayout refreshArea;

	TodayhotProgressView refreshProgressView;

	ImageView adImage;

	Map adItem;

	/**
	 * Ad width passed through DisplayUtil.dipToPx in setup; the ad's height comes from imageHeight
	 * instead.
	 */
	private int adWidth = 275;

	private int adHeight = 75;
	
	/**
	 * Last list address, shared by every instance; an empty value makes a refresh pick a default
	 * first.
	 */
	static String currentUrl = "";

	Handler handler = new HotViewHandler(this);
	Context context;

	public TodayHotView4x3(Context context) {
		super(context);
		this.context = context;
	}

	public TodayHotView4x3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Cell height of the workspace's current screen minus DisplayUtil.dipToPx(context, 30).
	 * PandaResources.getContext() must be the Launcher and its current screen a CellLayout, or the
	 * casts throw. Example: a 200-pixel cell with 30 converting to 45 gives 155.
	 */
	private int getImageHeight() {
		Workspace workspace = ((Launcher) PandaResources.getContext()).getWorkspace();
		CellLayout cellLayout = (CellLayout) workspace.getChildAt(workspace
				.getCurrentScreen());
		return cellLayout.getCellHeight()
				- DisplayUtil.dipToPx(context, 30);

	}

	/**
	 * Sets a top margin and horizontal and vertical spacing of 3, 3 and 5 through dipToPx; it
	 * reads componentGrid, so it must follow that lookup in setup.
	 */
	private void initGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DisplayUtil.dipToPx(context, 3), 0, 0);
		componentGrid.setHorizontalSpacing(DisplayUtil.dipToPx(context, 3));
		componentGrid.setVerticalSpacing(DisplayUtil.dipToPx(context, 5));
		componentGrid.setLayoutParams(params);
	}

	/**
	 * Starts a new thread per call with nothing cancelling older ones, so quick repeated clicks
	 * run several HotDataLoaders at once.
	 */
	private void loadData(String urlStr) {
		Thread thread = new Thread(new HotDataLoader(this, urlStr));
		
		thread.start();
		
	}

	/**
	 * Turns one item map into an activity launch. Missing keys become the text "null" through
	 * String.valueOf, which then appears in the address or extras instead of causing an error.
	 */
	final void onDataItemClick(Map map) {
		String previewUrl = String.valueOf(map.get("name"));
		String actionId = String.valueOf(map.get("actionId"));
		String id = String.valueOf(map.get("id"));
		String marketUrl = String.valueOf(map.get("package"));
		String url = String.valueOf(map.get("previewurl"));
		// Fills the three placeholders; only the name is URL-encoded, using the one-argument
		// encoder and the platform default charset, so a name like "a b" arrives as key=a+b while
		// id and actionId go in unchanged.
		String detailurl = "http://pandahome.example/Soft.ashx/HotTodayDetail?mt=4&resId={0}&actionId={1}&key={2}"
				.replace("{0}", id).replace("{1}", actionId).replace("{2}",
						URLEncoder.encode(previewUrl));
		Intent intent = new Intent();
		// Action id "2" opens the theme preview with the item's "previewurl" and id; every other
		// value, including "null", opens the detail screen.
		if (actionId.equals("2")) {
			intent.setComponent(new ComponentName(context,
					TodayHotThemePreviewActivity.class));
			intent.putExtra("previewUrl", url);
			intent.putExtra("id", id);
		} else {
			intent.setComponent(new ComponentName(context,
					TodayHotDetailActivity.class));
		}
		// context may not be an Activity, and starting an activity from such a context needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("detailurl", detailurl);
		intent.putExtra("marketUrl", marketUrl);
		intent.putExtra("actionId", actionId);
		context.startActivity(intent);
	}

	/**
	 * Parses the body at result.data into one map per child node, storing each field with
	 * getString's default of null. Returns null both for null or empty input and when no child is
	 * found, never an empty list.
	 */
	public static List parserPopularTodayList(String data) {
		List list = new ArrayList();
		if (data == null || data.equals(""))
			return null;
		JsonParser rootNode = JsonParser.parse(data, null).getChild("result").getChild("data");
		Vector sonNodeList;
		if (rootNode != null) {
			sonNodeList = rootNode.getChildren();
		} else {
			sonNodeList = new Vector();
		}
		int len = sonNodeList.size();
		for (int i = 0; i < len; i++) {
			JsonParser contentNode = (JsonParser) sonNodeList.get(i);
			String id = contentNode.getString("id", (String) null);
			String name = contentNode.getString("name", (String) null);
			String iconUrl = contentNode.getString("iconUrl", (String) null);
			String actionId = contentNode.getString("actionId", (String) null);
			String previewurl = contentNode.getString("previewurl", (String) null);
			String downloadurl = contentNode.getString("downloadurl", (String) null);
			String marketUrl = contentNode.getString("marketurl", (String) null);
			String widgetname = contentNode.getString("widget", (String) null);
			Map map = new HashMap();
			map.put("id", id);
			map.put("name", name);
			map.put("iconUrl", iconUrl);
			map.put("actionId", actionId);
			map.put("previewurl", previewurl);
			map.put("downloadurl", downloadurl);
			// "marketurl" is stored under "package", the key onDataItemClick reads as marketUrl;
			// "widget" likewise becomes "widgetname".
			map.put("package", marketUrl);
			map.put("widgetname", widgetname);
			list.add(map);
		}
		return list.size()==0?null:list;
	}

	/**
	 * Loads nine drawables by name from the TodayHotDrawables instance; setDrawable must come
	 * after this and after setup has found the views, or it assigns null drawables or throws.
	 */
	public void getDrawable() {
		starDrawable = TodayHotDrawables.getInstance(context).getDrawable4("todayhot_star_bg");
		widgetDrawable = TodayHotDrawables.getInstance(context).getDrawable4("todayhot_widget_bg");
		widgetSkinDrawable = TodayHotDrawables.getInstance(context).getDrawable4("todayhot_widget_skin_bg");
		themeDrawable = TodayHotDrawables.getInstance(context).getDrawable4("todayhot_theme_bg");
		softDrawable = TodayHotDrawables.getInstance(context).getDrawable4("todayhot_soft_bg");
		componentDrawable = TodayHotDrawables.getInstance(context).getDrawable4("todayhot_component_bg");

		searchDrawable = TodayHotDrawables.getInstance(context).getDrawable4("todayhot_search_bg");
		backgroundDrawable = TodayHotDrawables.getInstance(context).getDrawable4("todayhot_bg");
		bottomDrawable = TodayHotDrawables.getInstance(context).getDrawable4("todayhot_bottom_bg");
	}

	@Override
	public void onClick(View v_) {
		if (v_ == searchButton) {
			Intent intent = new Intent(context, TodayHotSearchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (v_ == moreButton||v_==moreButton1) {
			// The popup toggles, dropping down under whichever of the two menu buttons was
			// pressed.
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else
				popupWindow.showAsDropDown(v_);
		} else if (v_ == starRow) {
			moreButton.setImageDrawable(starDrawable);
			String url = "http://pandahome.example/soft.ashx/HotTodayList?mt=4&tfv=40000&topn=5";
			loadData(url);
		} else if (v_ == themeRow) {
			moreButton.setImageDrawable(themeDrawable);
			String url = "http://pandahome.example/soft.ashx/HotTodayList?mt=4&tfv=40000&topn=5&actionid=2";
			loadData(url);
		} else if (v_ == widgetRow) {
			moreButton.setImageDrawable(widgetDrawable);
			String url = "http://pandahome.example/soft.ashx/HotTodayList?mt=4&tfv=40000&topn=5&actionid=3";
			loadData(url);
		} else if (v_ == widgetSkinRow) {
			moreButton.setImageDrawable(widgetSkinDrawable);
			String url = "http://pandahome.example/soft.ashx/HotTodayList?mt=4&tfv=40000&topn=5&actionid=4";
			loadData(url);
		} else if (v_ == softRow) {
			moreButton.setImageDrawable(softDrawable);
			String url = "http://pandahome.example/soft.ashx/HotTodayList?mt=4&tfv=40000&topn=5&actionid=1";
			loadData(url);
		} else if (v_ == refreshLinear ||v_==refreshArea||v_ == refreshProgressView) {
			if(currentUrl.equals("")){
				if(AppUtil.isFullVersion()){
					currentUrl="http://pandahome.example/soft.ashx/HotTodayList?mt=4&tfv=40000&topn=5";
				}else{
					currentUrl="http://pandahome.example/soft.ashx/HotTodayList?mt=4&tfv=40000&topn=5&actionid=2";
				}
			}
			loadData(currentUrl);
		}else if(v_==adImage){
			// adItem is null until something assigns it, so clicks on the ad do nothing before
			// then.
			if(adItem!=null){
				onDataItemClick(adItem);
			}
		}

	}

	public void onDestory(int idx) {
	}

	/**
	 * The only path to setup in this class; onDestory and receivedBrocast do nothing.
	 */
	public void onLoad(int idx) {
		setup();
	}

	@Override
	public void receivedBrocast(String action) {
	}

	public void setDrawable() {
		starIcon.setImageDrawable(starDrawable);
		widgetIcon.setImageDrawable(widgetDrawable);
		widgetSkinIcon.setImageDrawable(widgetSkinDrawable);
		themeIcon.setImageDrawable(themeDrawable);
		softIcon.setImageDrawable(softDrawable);
		searchButton.setImageDrawable(searchDrawable);
		setBackgroundDrawable(backgroundDrawable);
		refreshLinear.setBackgroundDrawable(bottomDrawable);
	}

	/**
	 * Must run after the layout's children exist, since every view is found by id; calling it
	 * again rebinds everything, builds a new popup and starts a new load.
	 */
	public void setup() {
		// Computed first because the ad image's layout just below and every grid cell read
		// imageHeight.
		this.imageHeight = getImageHeight();
		noDataText = (TextView) this.findViewById(R.id.no_data_text);
		refreshLinear = (LinearLayout) this.findViewById(R.id.refresh_linear);
		progressBar = (ProgressBar) this.findViewById(R.id.todayhot_progress_bar);
		refreshImage = (ImageView) this.findViewById(R.id.refresh_img);
		logoImage = (ImageView) this.findViewById(R.id.todayhot_logo);
		refreshProgressView = (TodayhotProgressView) this
				.findViewById(R.id.refresh_pv);
		timeText = (TextView) this.findViewById(R.id.show_time_text);
		componentGrid = (TodayhotGridView) this.findViewById(R.id.component_grid);
		initGridView();
		searchButton = (ZoomButton) this.findViewById(R.id.search_btn);
		searchEdit = (EditText) this.findViewById(R.id.search_edit);
		moreButton = (ZoomButton) this.findViewById(R.id.more_btn);
		moreButton1 = (ZoomButton) this.findViewById(R.id.more_btn_1);
		refreshArea=(LinearLayout)this.findViewById(R.id.refresh_area);
		adImage=(ImageView)this.findViewById(R.id.ad);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(context, adWidth), imageHeight);
		adImage.setLayoutParams(params);
		contentLayout = (RelativeLayout) this.findViewById(R.id.todayhot_content_ralative);
		searchButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		moreButton1.setOnClickListener(this);
		refreshLinear.setOnClickListener(this);
		popupView = inflate(context, R.layout.todayhot_popwindow, null);
		// The popup is focusable and outside-touchable, and the empty BitmapDrawable background is
		// what lets a touch outside dismiss it.
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		starRow = (TableRow) popupView.findViewById(R.id.todayhot_star_tr);
		themeRow = (TableRow) popupView.findViewById(R.id.todayhot_theme_tr);
		widgetRow = (TableRow) popupView.findViewById(R.id.todayhot_widget_tr);
		widgetSkinRow = (TableRow) popupView.findViewById(R.id.todayhot_widget_skin_tr);
		softRow = (TableRow) popupView.findViewById(R.id.todayhot_soft_tr);
		starIcon = (ImageView) popupView.findViewById(R.id.todayhot_star_icon);
		widgetIcon = (ImageView) popupView.findViewById(R.id.todayhot_widget_icon);
		softIcon = (ImageView) popupView.findViewById(R.id.todayhot_soft_icon);
		widgetSkinIcon = (ImageView) popupView.findViewById(R.id.todayhot_widget_skin_icon);
		themeIcon = (ImageView) popupView.findViewById(R.id.todayhot_theme_icon);
		starRow.setOnClickListener(this);
		themeRow.setOnClickListener(this);
		widgetRow.setOnClickListener(this);
		widgetSkinRow.setOnClickListener(this);
		softRow.setOnClickListener(this);
		refreshProgressView.setOnClickListener(this);
		refreshArea.setOnClickListener(this);
		adImage.setOnClickListener(this);
		timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		componentGrid.setOnItemClickListener(itemClickListener);
		getDrawable();
		setDrawable();
		// The first load gets a null address; the version check below only hides the menu buttons,
		// so other editions can still refresh but cannot pick a category.
		loadData(null);
		if(!AppUtil.isFullVersion()){
			moreButton.setVisibility(View.GONE);
			moreButton1.setVisibility(View.GONE);
		}
	}

	/**
	 * Field initializers run during construction, so this listener exists before setup attaches it
	 * to the grid.
	 */
	AdapterView.OnItemClickListener itemClickListener = new HotItemClickListener(this);
}
