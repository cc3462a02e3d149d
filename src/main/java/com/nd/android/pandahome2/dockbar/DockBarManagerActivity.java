/*
 * A settings screen for the six dock bars. It places one Slider per side number over a frame
 * layout. Opening a slider calls toggle on the others and loads that bar's state into the display
 * toggle and the width and height seek bars. While no slider is open, the colour and transparency
 * panel with its background, text and alpha previews is shown instead. Colour, alpha, spinner and
 * seek-bar changes arrive through the listener objects built below. onCreate measures the screen
 * before initViews, because the seek-bar maxima depend on those sizes.
 */
package com.nd.android.pandahome2.dockbar;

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

import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahome2.colorselector.AlphaListener;
import com.nd.android.pandahome2.colorselector.ColorSelectListener;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DockBarManagerActivity extends Activity implements CloseListener, ValueListener {
	LinearLayout toggleLayout; //Toggle
	LinearLayout fontLayout;
	LinearLayout widthOutLayout; //宽
	LinearLayout heightOutLayout; //高
	View buttonPanel;
	View fontAlphaPanel; //前景色和透明度

	FrameLayout.LayoutParams layoutParams;

	TextView widthText;
	TextView heightText;
	/**
	 * State of the bar whose slider was last opened, taken from barConfigs; the toggle and seek
	 * bars are filled from it.
	 */
	DockBarState currentConfig = new DockBarState();

	/**
	 * Index i-1 holds the slider for side i, because initViews adds them in side order 1 to 6.
	 * onValueChanged and onClose rely on this.
	 */
	List sliders = new ArrayList();  //Barlist
	int heightMargin;

	private int screenHeight;
	private int screenWidth;
	/**
	 * Set in onCreate to a quarter of the screen width and a fifth of its height; a 480-pixel
	 * width gives a widthStep of 120.
	 */
	int widthStep;	
	int heightStep;

	int currentWidth;
	int currentHeight;
	
	DockbarManager config = null;
	int fontColor = 0;
	int alpha = 0;
	int bgColor = 0;
	
	List barList;
	private Map barConfigs;
	
	private int pendingState = 0;
	private DockBarHideTask pendingBar = null;

	ToggleButton displayToggle;
	SeekBar widthSeekBar;
	SeekBar heightSeekBar;
	
	private View.OnClickListener fontButtonListener = new BackgroundColorClickListener(this);
	private View.OnClickListener bgButtonListener = new ButtonColorClickListener(this);
	private View.OnClickListener alphaButtonListener = new ColorSelectorClickListener(this);

	TextView fontPreviewText;
	
	RimTextView fontPreview;
	RimTextView bgPreview;
	RimTextView alphaPreview;
	private LinearLayout bgPreviewLayout;

	AlphaListener colorCallback = new BarAlphaCallback(this);
	ColorSelectListener fontColorPicker = new BarBackgroundColorCallback(this);
	ColorSelectListener bgColorPicker = new BarColorCallback(this);
	CompoundButton.OnCheckedChangeListener displayToggleListener = new DockBarCheckedListener(this);
	SeekBar.OnSeekBarChangeListener seekBarListener = new DockBarSeekBarListener(this);
	
    Handler messageHandler = new DockBarHandler(this);

	public void refreshPreviews() {
		// The colour is set first and the alpha is then applied to the resulting background
		// drawable; both previews take the same alpha.
		bgPreviewLayout.setBackgroundColor(bgColor);
		bgPreviewLayout.getBackground().setAlpha(alpha);

		fontPreviewText.setTextColor(fontColor);

		alphaPreview.getBackground().setAlpha(alpha);

		// Message 2 is queued on messageHandler instead of being handled here, so it runs after
		// this method returns.
		Message adjustDockBarSize = new Message();
		adjustDockBarSize.what = 2;
		messageHandler.sendMessage(adjustDockBarSize);

		fontPreviewText.invalidate();
	}

	@Override
	public void onValueChanged(int _value) {
		// _value is a 1-based side number: 3 selects sliders.get(2).
		Slider selectedSlider = (Slider) this.sliders.get(_value - 1);
		onSliderSelected(selectedSlider);
	}

	public void deselectOthers(Slider caller) {
		if (this.sliders == null) {
			return;
		}

		for (Iterator iterator = sliders.iterator(); iterator.hasNext();) {
			Slider slider = (Slider) iterator.next();
			// Every slider on a different side has toggle() called once. The caller is skipped by
			// comparing sides, not object identity.
			if (slider.side == caller.side) {
				continue;
			}

			slider.toggle();
		}
	}

	public void applyConfig(DockBarState config) {
		// Returns without doing anything until initViews has found the three controls.
		if ((this.displayToggle == null) || (this.widthSeekBar == null) || (this.heightSeekBar == null)) {
			return;
		}

		this.displayToggle.setChecked(config.isChecked()); //Display开关
		// Progress is the bar's length and offset in pixels, the same values initViews uses as the
		// slider's layout size. SeekBar clamps values above its max.
		this.widthSeekBar.setProgress(config.getLength()); //Width长度
		this.heightSeekBar.setProgress(config.getOffset()); //Height高度
	}

	public void initViews() {
		this.toggleLayout = ((LinearLayout) findViewById(R.id.LinearLayout_toogle));
		
		this.widthOutLayout = ((LinearLayout) findViewById(R.id.linearLayout_width_out));
		this.heightOutLayout = ((LinearLayout) findViewById(R.id.linearLayout_height_out));
		
		this.buttonPanel = findViewById(R.id.dockbar_button_panel);
		fontAlphaPanel = findViewById(R.id.dockbar_bar_bg_alpha_font);
		
		fontLayout = (LinearLayout) findViewById(R.id.dockbar_bar_font);
		bgPreviewLayout = (LinearLayout) findViewById(R.id.dockbar_bar_bfa_preview);

		// Colours and alpha are loaded from DockbarManager's stored values before any preview is
		// filled.
		this.config = DockbarManager.getInstance(this);
		bgPreviewLayout.setBackgroundColor(this.config.getBackColor());
		
		fontPreviewText = ((TextView) findViewById(R.id.dockbar_bar_bfa_preview_text)); //底下大字母 
		
		this.alpha = this.config.getTransparency();
		this.bgColor = this.config.getBackColor();
		this.fontColor = this.config.getTextColor();

		this.fontPreviewText.setTextColor(this.fontColor);

		this.bgPreview = ((RimTextView) findViewById(R.id.dockbar_bar_bg_preview));
		this.bgPreview.setBackgroundColor(this.bgColor);
		findViewById(R.id.dockbar_bar_bg_button).setOnClickListener(this.bgButtonListener);

		this.fontPreview = ((RimTextView) findViewById(R.id.dockbar_bar_font_preview));
		this.fontPreview.setBackgroundColor(this.fontColor);
		findViewById(R.id.dockbar_bar_font_button).setOnClickListener(this.fontButtonListener);

		this.alphaPreview = ((RimTextView) findViewById(R.id.dockbar_bar_bg_alpha_preview));
		this.alphaPreview.setBackgroundColor(this.bgColor);
		this.alphaPreview.getBackground().setAlpha(this.alpha);

		this.bgPreviewLayout.getBackground().setAlpha(this.alpha);

		findViewById(R.id.dockbar_bar_bg_alpha_button).setOnClickListener(this.alphaButtonListener);

		Spinner textSpinner = (Spinner) findViewById(R.id.dockbar_manage_text_show); //下拉框_是否有文字
		// Spinner position 1 means text is shown and 0 that it is hidden. The font row and the
		// preview text follow the same choice.
		if (this.config.isShowText()) {
			this.fontLayout.setVisibility(View.VISIBLE);
			this.fontPreviewText.setVisibility(View.VISIBLE);
			textSpinner.setSelection(1);
		} else {
			this.fontLayout.setVisibility(View.GONE);
			this.fontPreviewText.setVisibility(View.GONE);
			textSpinner.setSelection(0);
		}

		textSpinner.setOnItemSelectedListener(new DockBarSpinnerListener(this));
		
		displayToggle = ((ToggleButton) findViewById(R.id.toggle_display)); //Doc栏显示/隐藏开关
		displayToggle.setOnCheckedChangeListener(displayToggleListener);

		widthSeekBar = ((SeekBar) findViewById(R.id.SeekBar_width)); //Doc栏长度调节
		// The width max is the screen width less Slider.lastHandleWidth, and the height max is the
		// screen height less the notification height. With 480 and 40, lengths run from 0 to 440.
		this.widthSeekBar.setMax(this.screenWidth - Slider.lastHandleWidth);
		this.widthSeekBar.setOnSeekBarChangeListener(this.seekBarListener);

		heightSeekBar = ((SeekBar) findViewById(R.id.SeekBar_height)); //Doc栏高度调节
		this.heightSeekBar.setMax(this.screenHeight - heightMargin);
		this.heightSeekBar.setOnSeekBarChangeListener(this.seekBarListener);

		this.widthText = ((TextView) findViewById(R.id.text_width));
		this.heightText = ((TextView) findViewById(R.id.text_height));

		FrameLayout fm = (FrameLayout) findViewById(R.id.dockbar_layer); //底层容器视图
		
		// The int key is boxed to an Integer, so the map must hold a DockBarState under each of
		// the keys 1 to 6, or the loop below throws.
		barConfigs = DockBarController.getInstance(this).getBars();
		int orientation = this.getResources().getConfiguration().orientation;
		boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		
		for (int i = 1; i <= 6; i++) {
			DockBarState state = (DockBarState)barConfigs.get(i);

			Slider slider = new Slider(this, i, isPortrait);
			slider.setupViews(this, null);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(state.getLength(), state.getOffset());
			
			// Odd sides sit at the left and even sides at the right. Sides 1 and 2 are at the
			// bottom, 3 and 4 centred vertically, and 5 and 6 at the top.
			switch (i) {
			case 1:
				params.gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case 2:
				params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case 3:
				params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				break;
			case 4:
				params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				break;
			case 5:
				params.gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case 6:
				params.gravity = Gravity.RIGHT | Gravity.TOP;
				break;
			}
			
			fm.addView(slider, params);
			sliders.add(slider);
			// Open and close events both come back to this activity; onValueChanged and onClose
			// each end in onSliderSelected.
			slider.setCloseListener(this);
			slider.setOpenListener(this);
		}
	}

	@Override
	public void onClose(int position) {
		// position uses the same 1-based side mapping as onValueChanged.
		Slider selectedSlider = (Slider) sliders.get(position - 1);
		onSliderSelected(selectedSlider);
	}

	public void onSliderSelected(Slider slider) {
		// An open slider shows the display, size and button panels and hides the colour panel; a
		// closed one does the reverse.
		if (slider.isOpened()) { //选中的Bar已经OPEN，就把其他Bar进行CLOSE
			deselectOthers(slider);
			currentConfig = (DockBarState)barConfigs.get(slider.side);
			applyConfig(currentConfig); //设定Open后的状态，并记录角标和宽高
			currentWidth = currentConfig.getLength();
			currentHeight = currentConfig.getOffset();

			toggleLayout.setVisibility(View.VISIBLE);
			widthOutLayout.setVisibility(View.VISIBLE);
			heightOutLayout.setVisibility(View.VISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
			fontAlphaPanel.setVisibility(View.GONE);
		} else {
			toggleLayout.setVisibility(View.GONE); //DockBar Display subject
			widthOutLayout.setVisibility(View.GONE); //DockBar Length subject
			heightOutLayout.setVisibility(View.GONE); //DockBar Height subject
			buttonPanel.setVisibility(View.GONE);
			fontAlphaPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_layout_manager);
		
		// FLAG_BLUR_BEHIND blurs whatever lies behind this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		DockBarController.setEnabled(true);

		DisplayInfo displayWrapper = DisplayInfo.getInstance();
		this.heightMargin = displayWrapper.getNotificationHeight();

	    // Index 0 of getMinSize is used as the width and index 1 as the height.
	    screenWidth = displayWrapper.getMinSize()[0];
	    screenHeight = displayWrapper.getMinSize()[1];

		// The steps are set before initViews, together with the screen sizes.
		this.widthStep = (screenWidth / 4);
		this.heightStep = (screenHeight / 5);

		initViews();
		
		StatReporter.getInstance(this).reportEvent(2003);
	}
}
