/*
 * Lets the user edit the dock bar's six edge sliders and its colour style. onCreate reads screen
 * metrics from AppSettings, colours from DockBarStyle and a per-index SliderConfig map from
 * ConfigRepository. It then places one Slider per index in a FrameLayout at a corner or edge and
 * registers this activity as each slider's selection and change listener. Either callback routes
 * to showSlider, which deselects the other sliders, points `config` at the chosen entry and pushes
 * it into the toggle and seek bars. The listener objects all receive this activity and work
 * through its package-visible fields; refreshPreview repaints the previews from textColor, alpha
 * and backgroundColor.
 */
package com.nd.android.pandahomepro.dockbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.android.pandahomepro.AppSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.colorselector.ColorChangeListener;
import com.nd.android.pandahomepro.colorselector.ColorPicker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DockBarManagerActivity extends Activity implements
		OnSliderSelectedListener, OnSliderChangedListener {
	
	/**
	 * Track the shown slider's configured width and height; showSlider sets them each time a
	 * slider is selected.
	 */
	int widthProgress;
	int heightProgress;
	// 屏幕宽度
	private int screenWidth;
	// 屏幕高度
	private int screenHeight;
	// 单元格宽度
	int cellWidth;
	// 单元格高度
	int cellHeight;
	// 状态栏高度
	int topInset;
	// 显示按钮
	ToggleButton displayToggle;

	TextView widthLabel;
	TextView heightLabel;
	
	/**
	 * Starts as a fresh SliderConfig, then showSlider replaces it with the map's own entry for the
	 * selected slider, not a copy of it.
	 */
	SliderConfig config = new SliderConfig();
	// 侧滑条集合
	List sliders = new ArrayList();

	List items;
	
	// 宽度滑条
	private SeekBar widthSeekBar;
	// 高度滑条
	private SeekBar heightSeekBar;

	/**
	 * Keyed by slider index 1 to 6 and loaded once in onCreate; int keys autobox to Integer on
	 * lookup.
	 */
	private Map sliderConfigs;

	private LinearLayout togglePanel;
	private LinearLayout widthPanel;
	private LinearLayout heightPanel;
	private View fontAlphaPanel;
	// 字体栏
	LinearLayout fontBar;
	// 预览部分
	private LinearLayout previewLayout;
	// 预览文字
	TextView previewText;

	FrameLayout.LayoutParams overlayParams;

	private View buttonPanel;

	DockBarStyle style = null;

	RimTextView fontPreview;
	RimTextView bgPreview;
	RimTextView alphaPreview;
	
	/**
	 * Working colour values, seeded from DockBarStyle in onCreate and read by refreshPreview.
	 */
	int textColor = 0;
	int alpha = 0;
	int backgroundColor = 0;

	private int selectedIndex = 0;
	
	private SelectedSlider current = null;

	// font
	private View.OnClickListener fontClickListener = new FontButtonClickListener(this);

	// bg
	private View.OnClickListener bgClickListener = new BgButtonClickListener(this);

	// alpha
	private View.OnClickListener alphaClickListener = new AlphaButtonClickListener(this);

	// bg color
	ColorChangeListener colorChangeListener = new BgColorChangeListener(this);

	ColorPicker fontColorPicker = new FontColorListener(this);

	ColorPicker bgColorPicker = new BgColorListener(this);
	
	private CompoundButton.OnCheckedChangeListener displayCheckListener = new DisplayCheckListener(this);

	/**
	 * An inactive slider returns early, showing only the font/alpha panel and leaving other
	 * sliders' selection and `config` untouched. An active slider hides that panel and shows the
	 * size controls instead.
	 */
	private void showSlider(Slider slider) {
		if (!slider.isActive()) {
			togglePanel.setVisibility(View.GONE);
			widthPanel.setVisibility(View.GONE);
			heightPanel.setVisibility(View.GONE);
			buttonPanel.setVisibility(View.GONE);
			fontAlphaPanel.setVisibility(View.VISIBLE);
			return;
		}
		if (sliders != null) {
			Iterator it = sliders.iterator();
			while (it.hasNext()) {
				Slider s = (Slider) it.next();
				// Sliders are compared by index, so every slider except the chosen one is
				// deselected.
				if (s.index != slider.index) {
					s.deselect();
				}
			}
		}
		// If the map has no entry for this index, config becomes null and the next getWidth call
		// throws.
		config = (SliderConfig) sliderConfigs.get(slider.index);
		SliderConfig cfg = config;
		// `config` is reassigned before these setters run, so any checked-change or progress
		// callback they fire already sees the new slider's entry.
		if (displayToggle != null && widthSeekBar != null
				&& heightSeekBar != null) {
			displayToggle.setChecked(cfg.isDisplayed());
			widthSeekBar.setProgress(cfg.getWidth());
			heightSeekBar.setProgress(cfg.getHeight());
		}
		widthProgress = config.getWidth();
		heightProgress = config.getHeight();
		togglePanel.setVisibility(View.VISIBLE);
		widthPanel.setVisibility(View.VISIBLE);
		heightPanel.setVisibility(View.VISIBLE);
		buttonPanel.setVisibility(View.VISIBLE);
		fontAlphaPanel.setVisibility(View.GONE);
	}

	Handler redrawHandler = new RedrawHandler(this);

	/**
	 * Each background drawable gets its alpha after the colour is set; e.g. alpha 128 shows the
	 * background at about half opacity.
	 */
	public final void refreshPreview() {
		previewLayout.setBackgroundColor(backgroundColor);
		previewLayout.getBackground().setAlpha(alpha);
		previewText.setTextColor(textColor);
		alphaPreview.getBackground().setAlpha(alpha);

		// Posts what = 2 to redrawHandler, which runs later on the main looper rather than inside
		// this call.
		Message message = new Message();
		message.what = 2;
		redrawHandler.sendMessage(message);
		previewText.invalidate();
	}

	/**
	 * Slider indices are 1-based: index 1 maps to sliders.get(0).
	 */
	@Override
	public final void onSliderSelected(int index) {
		Slider slider = (Slider) sliders.get(index - 1);
		showSlider(slider);
	}

	@Override
	public final void onSliderChanged(int index) {
		Slider s = (Slider) sliders.get(index - 1);
		showSlider(s);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_layout_manager);
		// 模糊背景
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// 初始化配置管理类
		ConfigRepository.setInitialized(true);
		AppSettings settings = AppSettings.getInstance();
		// 获取状态栏高度
		topInset = settings.getStatusBarHeight();
		// 获取屏幕宽度
		screenWidth = settings.getScreenSize()[0];
		// 获取屏幕高度
		screenHeight = settings.getScreenSize()[1];
		// Screen split into a 4 x 5 grid; a 480 x 800 screen gives 120 x 160 cells.
		cellWidth = screenWidth / 4;
		cellHeight = screenHeight / 5;

		// 初始化界面元素
		togglePanel = (LinearLayout) this.findViewById(R.id.LinearLayout_toogle);
		widthPanel = (LinearLayout) this.findViewById(R.id.linearLayout_width_out);
		heightPanel = (LinearLayout) this.findViewById(R.id.linearLayout_height_out);
		// 按钮面板
		buttonPanel = this.findViewById(R.id.dockbar_button_panel);
		// 背景、透明度和字体栏
		fontAlphaPanel = this.findViewById(R.id.dockbar_bar_bg_alpha_font);
		// 字体栏
		fontBar = (LinearLayout) this.findViewById(R.id.dockbar_bar_font);
		// 预览框
		previewLayout = (LinearLayout) this
				.findViewById(R.id.dockbar_bar_bfa_preview);

		style = DockBarStyle.getInstance(this);

		previewLayout.setBackgroundColor(style.getBgColor());

		previewText = (TextView) this
				.findViewById(R.id.dockbar_bar_bfa_preview_text);

		alpha = style.getAlpha();

		backgroundColor = style.getBgColor();

		textColor = style.getTextColor();

		previewText.setTextColor(textColor);

		bgPreview = (RimTextView) this
				.findViewById(R.id.dockbar_bar_bg_preview);

		bgPreview.setBackgroundColor(backgroundColor);

		// 监听更改背景色按钮
		findViewById(R.id.dockbar_bar_bg_button).setOnClickListener(
				bgClickListener);

		fontPreview = (RimTextView) this
				.findViewById(R.id.dockbar_bar_font_preview);

		fontPreview.setBackgroundColor(textColor);

		findViewById(R.id.dockbar_bar_font_button).setOnClickListener(
				fontClickListener);

		alphaPreview = (RimTextView) this
				.findViewById(R.id.dockbar_bar_bg_alpha_preview);

		alphaPreview.setBackgroundColor(backgroundColor);

		// Alpha is applied after setBackgroundColor, because that call installs the drawable whose
		// alpha is changed here.
		alphaPreview.getBackground().setAlpha(alpha);

		previewLayout.getBackground().setAlpha(alpha);
		// 监听透明度更改
		findViewById(R.id.dockbar_bar_bg_alpha_button).setOnClickListener(
				alphaClickListener);

		Spinner fontSpinner = (Spinner) findViewById(R.id.dockbar_manage_text_show);

		// Spinner position 1 means text shown and 0 means hidden; the font bar and preview text
		// follow the same choice.
		if (style.isShowText()) {
			fontBar.setVisibility(View.VISIBLE);
			previewText.setVisibility(View.VISIBLE);
			fontSpinner.setSelection(1);
		} else {
			fontBar.setVisibility(View.GONE);
			previewText.setVisibility(View.GONE);
			fontSpinner.setSelection(0);
		}
		// 监听文字显示选择
		fontSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		
		// 监听靠边的显示按钮
		displayToggle = (ToggleButton) this.findViewById(R.id.toggle_display);
		displayToggle.setOnCheckedChangeListener(displayCheckListener);
		// 初始化宽度滑条
		widthSeekBar = (SeekBar) this.findViewById(R.id.SeekBar_width);
		// Width can reach the screen width minus Slider.MARGIN.
		widthSeekBar.setMax(screenWidth - Slider.MARGIN);
		// seekListener is declared at the bottom of the class, but field initialisers run at
		// construction, so it is already set here.
		widthSeekBar.setOnSeekBarChangeListener(seekListener);
		// 初始化高度滑条
		heightSeekBar = (SeekBar) this.findViewById(R.id.SeekBar_height);
		// Height can reach the screen height minus the status bar; 800 minus 38 gives 762.
		heightSeekBar.setMax(screenHeight - topInset);
		heightSeekBar.setOnSeekBarChangeListener(seekListener);

		widthLabel = (TextView) this.findViewById(R.id.text_width);
		heightLabel = (TextView) this.findViewById(R.id.text_height);

		FrameLayout layer = (FrameLayout) findViewById(R.id.dockbar_layer);
		ConfigRepository dao = ConfigRepository.getInstance(this);

		sliderConfigs = dao.getSliderConfigs();

		boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		// Odd indices sit on the left and even on the right, bottom to top: 1/2 bottom corners,
		// 3/4 vertically centred, 5/6 top corners.
		for (int index = 1; index <= 6; index++) {
			SliderConfig cfg = (SliderConfig) sliderConfigs.get(index);
			Slider slider = new Slider(this, index, portrait);
			slider.init(this, null);
			// Each slider's on-screen size comes straight from its stored config width and height
			// in pixels.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cfg.getWidth(),
					cfg.getHeight());
			switch (index) {
			case 1:
				params.gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case 2:
				params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
			case 3:
				params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				break;
			case 4:
				params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				break;
			case 5:
				params.gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case 6:
				params.gravity = Gravity.TOP | Gravity.RIGHT;
				break;
			}
			// Adding to `sliders` in loop order keeps list position equal to index minus 1, which
			// both callbacks rely on.
			layer.addView(slider, params);
			sliders.add(slider);
			slider.selectedListener = this;
			slider.changedListener = this;
		}

	}

	/**
	 * One listener instance serves both seek bars.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);
}
