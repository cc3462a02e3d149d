/*
 * Edits the label font style, size, text color and background color for either icon labels or
 * folder labels of one Theme, with a live preview. At load, iconSetType (0 icon, 1 folder) selects
 * which stored values fill the controls. At save, the type argument of saveColorConfig selects the
 * target, and in refreshPreview the area spinner position does. Values are written straight to the
 * Theme. When that theme is the current one, the "nd.panda.theme.apply" broadcast with type 3 is
 * sent; saveColorConfig sends it only when getApplyMode() is 1, while onActivityResult sends it
 * without checking the apply mode.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.nd.android.launcher.BubbleTextView;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.colorselector.ColorPicker;
import com.nd.android.pandahomepro.common.FontUtil;
import com.nd.android.pandahomepro.config.LauncherConfig;
import com.nd.android.pandahomepro.dockbar.RimTextView;
import com.nd.android.util.DeviceUtil;

import java.util.Arrays;

public class FontSetActivity extends Activity {

	BubbleTextView previewText;

	Theme iconSetConfig;

	RadioGroup fontTypeGroup;

	/**
	 * 0 = icon labels, 1 = folder labels. At -1, onCreate loads no stored font, size or colors.
	 */
	int iconSetType = -1;

	/**
	 * String类型字体大小
	 */
	String[] fontSizes = new String[] { "10", "12", "13", "14", "16", "18" };

	/**
	 * int类型字体大小
	 */
	int fontSize = 14; // default

	/**
	 *标识初始状态
	 */
	boolean initializing = false;

	/**
	 *标识字体和背景色挑选
	 */
	private boolean[] colorSelected = new boolean[2];

	/**
	 * 字体和背景色
	 */
	int charColor, backColor;

	Spinner iconTypeSpinner;

	Context appContext = null;

	private Button fontSelectButton;

	/**
	 * 字体颜色选择按钮
	 */
	private View.OnClickListener charColorClickListener = new CharColorClickListener(
			this);

	/**
	 * 背景色选择按钮
	 */
	private View.OnClickListener backColorClickListener = new BackColorClickListener(
			this);

	/**
	 * 字体颜色选择框
	 */
	ColorPicker charColorSelectListener = new CharColorSelectListener(this);

	/**
	 * 背景颜色选择框
	 */
	ColorPicker backColorSelectListener = new BackColorSelectListener(this);

	private RadioButton charColorRadio;

	private RadioButton backColorRadio;

	private LauncherConfig themeConfig = ConfigManager
			.getInstance().getLauncherConfig();

	/**
	 * 刷新预览框
	 */
	final void refreshPreview() {
		previewText.setText(appContext
				.getString(R.string.iconSet_label_preview_text));

		if (iconTypeSpinner.getSelectedItemPosition() == 0) {

			previewText.setBackgroundColor(backColor);
			String font = iconSetConfig.getIconFont();
			previewText.setTypeface(FontUtil.getTypeface(
					appContext, font));

		} else if (iconTypeSpinner.getSelectedItemPosition() == 1) {

			previewText.setBackgroundColor(Color.TRANSPARENT);
			String font = iconSetConfig.getFolderFont();
			previewText.setTypeface(FontUtil.getTypeface(
					appContext, font));
		}
		
		previewText.setTextColor(charColor);
		previewText.setTextSize(fontSize);

		if (charColorRadio.isChecked()) {
			previewText.setVisibility(View.VISIBLE);
		} else {
			previewText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 保存字体样式、大小和颜色配置
	 */
	public final void saveColorConfig(int type) {

		if (initializing)
			return;
		boolean isCheckFont = charColorRadio.isChecked();
		int seletTypeInx = -1;

		if (isCheckFont) {
			seletTypeInx = 1;
		} else if (backColorRadio.isChecked()) {
			seletTypeInx = 0;
		} else
			seletTypeInx = 0;

		if (type == 0) {

			iconSetConfig.setIconFontType(seletTypeInx);

		} else if (type == 1) {

			iconSetConfig.setFolderFontType(seletTypeInx);
		}

		// 保存字体大小
		Spinner fontSpinner = (Spinner) FontSetActivity.this
				.findViewById(R.id.Spinner01);
		// With no size selected, 14 is written to both icon and folder settings, whatever the
		// type.
		if (fontSpinner.getSelectedItem() != null) {

			if (type == 0) {
				iconSetConfig.setIconFontSize(Integer.parseInt((String) fontSpinner
						.getSelectedItem()));

			} else if (type == 1) {
				iconSetConfig.setFolderFontSize(Integer.parseInt((String) fontSpinner
						.getSelectedItem()));
			}
		} else { // 默认字体大小

			iconSetConfig.setIconFontSize(Integer.parseInt(fontSizes[3]));
			iconSetConfig.setFolderFontSize(Integer.parseInt(fontSizes[3]));

		}
		RimTextView charColorFontRim = (RimTextView) findViewById(R.id.iconSet_image_charColor);
		RimTextView backColorFontRim = (RimTextView) findViewById(R.id.iconSet_image_backColor);

		if (type == 0) {

			// A charColor of 0 becomes "#00000000" and shows the no-color label. Any other value
			// goes through colorToString and clears the label.
			if (charColor == 0) {
				iconSetConfig.setIconTextColor("#00000000");

				charColorFontRim.setText(R.string.noncolor);
			} else {
				iconSetConfig.setIconTextColor(DeviceUtil.colorToString(charColor));

				charColorFontRim.setText("");
			}

			if (backColor == 0) {
				iconSetConfig.setIconBackColor("#00000000");

				backColorFontRim.setText(R.string.noncolor);
			} else {
				iconSetConfig.setIconBackColor(DeviceUtil.colorToString(backColor));

				backColorFontRim.setText("");
			}

		} else if (type == 1) {

			if (charColor == 0) {
				iconSetConfig.setFolderTextColor("#00000000");

				charColorFontRim.setText(R.string.noncolor);
			} else {
				iconSetConfig.setFolderTextColor(DeviceUtil.colorToString(charColor));

				charColorFontRim.setText("");
			}

			if (backColor == 0) {
				iconSetConfig.setFolderBackColor("#00000000");

				backColorFontRim.setText(R.string.noncolor);
			} else {
				iconSetConfig.setFolderBackColor(DeviceUtil.colorToString(backColor));

				backColorFontRim.setText("");
			}

		}

		// The theme is re-applied only when it is in apply mode 1 and is the current theme.
		if (iconSetConfig.getApplyMode() == 1) {

			String themeId = ThemeManager.getInstance().getCurrentThemeId();
			if (iconSetConfig.getId().equals(themeId)) {
				Intent parintent = new Intent("nd.panda.theme.apply");
				parintent.putExtra("type", 3);
				appContext.sendBroadcast(parintent);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the result for request code 300. The new font goes to the icon or folder setting
		// by iconSetType, not by the spinner, and the preview typeface is updated directly.
		if (300 == requestCode && data != null) {
			String fontName = data.getStringExtra("font");
			if (iconSetType == 0)
				iconSetConfig.setIconFont(fontName);
			else if (iconSetType == 1) {
				iconSetConfig.setFolderFont(fontName);
			}
			previewText.setTypeface(FontUtil.getTypeface(
					appContext, fontName));

			String themeId = ThemeManager.getInstance().getCurrentThemeId();
			if (iconSetConfig.getId().equals(themeId)) {
				Intent parintent = new Intent("nd.panda.theme.apply");
				parintent.putExtra("type", 3);
				appContext.sendBroadcast(parintent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_font_set_layout);

		appContext = this.getApplicationContext();

		String themeId = getIntent().getExtras().getString("themeId");

		// All edits on this screen go straight into this Theme object.
		iconSetConfig = new Theme(appContext, themeId, (byte) 0);

		iconSetType = this.getIntent().getIntExtra("iconSetType", -1);

		previewText = (BubbleTextView) findViewById(R.id.preview_text);

		// 初始化字体样式选择单选框
		fontTypeGroup = (RadioGroup) findViewById(R.id.RadioGroup01);

		int fontTypeVal = -1;
		if (iconSetType == 0)
			fontTypeVal = iconSetConfig.getIconFontType();
		else if (iconSetType == 1) {
			fontTypeVal = iconSetConfig.getFolderFontType();
		}
		// Checked before the change listener is attached further down, so restoring the stored
		// value does not fire it. 1 selects RadioButton01 (charColorRadio) and 0 selects
		// RadioButton02; this is the same mapping saveColorConfig writes. Any other value leaves
		// both unchecked.
		if (fontTypeVal == 1)
			fontTypeGroup.check(R.id.RadioButton01);
		else if (fontTypeVal == 0) {
			fontTypeGroup.check(R.id.RadioButton02);
		}

		// 字体作用区域选择 图标名称 文件夹名称
		iconTypeSpinner = (Spinner) findViewById(R.id.iconSet_type_set);

		ArrayAdapter<CharSequence> iconTypeAdapter = ArrayAdapter
				.createFromResource(appContext,
						R.array.setting_font_select_icon_type_set,
						R.layout.simple_spinner_item);
		iconTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		iconTypeSpinner.setAdapter(iconTypeAdapter);

		// 当选择变化时的监听器
		fontTypeGroup.setOnCheckedChangeListener(new IconTypeCheckListener(this));

		Spinner fontSpinner = (Spinner) findViewById(R.id.Spinner01);
		ArrayAdapter<String> fontSizeAdapter = new ArrayAdapter<String>(
				appContext, R.layout.simple_spinner_item, fontSizes);
		fontSizeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontSpinner.setAdapter(fontSizeAdapter);
		fontSpinner.setOnItemSelectedListener(new FontSizeSelectListener(this,
				fontSpinner));

		int fontSizeInx = -1;
		if (iconSetType == 0)
			fontSizeInx = iconSetConfig.getIconFontSize();
		else if (iconSetType == 1) {
			fontSizeInx = iconSetConfig.getFolderFontSize();
		}

		// A stored 16 becomes "16" and is found at index 4. A stored 11 is not found, binarySearch
		// returns a negative value, and the default index 3 ("14") is used.
		if (fontSizeInx == -1) {
			fontSpinner.setSelection(3);
		} else {
			String target = fontSizeInx + "";
			int index = Arrays.binarySearch(fontSizes, target);
			if (index < 0) {
				index = 3;// 默认值，如果设置的字号不在数组中
			}
			fontSpinner.setSelection(index);

		}

		// Seeds fontSize from the selection just made, so the first preview uses the stored size.
		if (fontSpinner.getSelectedItem() != null)
			fontSize = Integer.parseInt(fontSpinner.getSelectedItem()
					.toString());

		fontSelectButton = (Button) findViewById(R.id.btn_font_select);
		fontSelectButton.setOnClickListener(new FontSelectClickListener(this));

		String fontName = null;
		if (iconSetType == 0)
			fontName = iconSetConfig.getIconFont();
		else if (iconSetType == 1) {
			fontName = iconSetConfig.getFolderFont();
		}

		previewText.setTypeface(FontUtil.getTypeface(appContext,
				fontName));

		if (iconSetType == 0) {
			charColor = DeviceUtil.parseColor(iconSetConfig
					.getIconTextColor());
			backColor = DeviceUtil.parseColor(iconSetConfig
					.getIconBackColor());
		} else if (iconSetType == 1) {
			charColor = DeviceUtil.parseColor(iconSetConfig
					.getFolderTextColor());
			backColor = DeviceUtil.parseColor(iconSetConfig
					.getFolderBackColor());
		}

		final RimTextView fontRim = (RimTextView) this
				.findViewById(R.id.iconSet_image_charColor);

		final RimTextView fontBackRim = (RimTextView) this
				.findViewById(R.id.iconSet_image_backColor);

		fontRim.setBackgroundColor(charColor);

		fontBackRim.setBackgroundColor(backColor);

		// The no-color label is shown only when the stored string is exactly "#00000000", because
		// equals is case-sensitive.
		if (iconSetType == 0) {
			if (iconSetConfig.getIconTextColor().equals("#00000000")) {
				fontRim.setText(R.string.noncolor);

			} else {

				fontRim.setText("");
			}
			if (iconSetConfig.getIconBackColor().equals("#00000000")) {

				fontBackRim.setText(R.string.noncolor);
			} else {

				fontBackRim.setText("");
			}

		} else if (iconSetType == 1) {
			if (iconSetConfig.getFolderTextColor().equals("#00000000")) {
				fontRim.setText(R.string.noncolor);

			} else {

				fontRim.setText("");
			}
			if (iconSetConfig.getFolderBackColor().equals("#00000000")) {

				fontBackRim.setText(R.string.noncolor);

			} else {

				fontBackRim.setText("");
			}

		}

		String[] iconTypeItems = getResources().getStringArray(
				R.array.setting_font_select_icon_type_set);
		LinearLayout llBackFont = (LinearLayout) this
				.findViewById(R.id.LinearLayoutFontbackColor);

		// The background color row is shown only when the area spinner shows its first item, the
		// icon labels.
		if (iconTypeSpinner.getSelectedItem().toString()
				.equalsIgnoreCase(iconTypeItems[0])) {
			llBackFont.setVisibility(View.VISIBLE);
		} else {
			llBackFont.setVisibility(View.GONE);
		}

		iconTypeSpinner
				.setOnItemSelectedListener(new IconTypeSelectListener(this,
						llBackFont, fontSpinner));

		View fontColorSetBt = this
				.findViewById(R.id.iconSet_button_charColorSelect);
		fontColorSetBt.setOnClickListener(charColorClickListener);

		View fontbackColorSetBt = this
				.findViewById(R.id.iconSet_button_backColorSelect);
		fontbackColorSetBt.setOnClickListener(backColorClickListener);

		// The radio buttons are assigned just before refreshPreview, which reads charColorRadio.
		charColorRadio = (RadioButton) findViewById(R.id.RadioButton01);

		backColorRadio = (RadioButton) findViewById(R.id.RadioButton02);

		refreshPreview();
	}

}
