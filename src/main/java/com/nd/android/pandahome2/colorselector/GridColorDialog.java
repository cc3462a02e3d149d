/*
 * Shows a dialog with a grid of preset colors and a preview text whose text or background takes
 * the chosen color, depending on mode. Tapping a grid cell (GridItemClickListener) or confirming
 * the RgbColorDialog opened by the custom button (onColorSelected) updates selectedColor and the
 * preview. The dialog's own confirm button passes selectedColor to the listener. The adapter and
 * item listener read the package-private fields directly.
 */
package com.nd.android.pandahome2.colorselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class GridColorDialog extends AlertDialog implements DialogInterface.OnClickListener,View.OnClickListener,ColorSelectListener {
	
	TextView selectedColorView = null;
	private View layout;
	private GridView colorGrid = null;
	private Button confirmButton;
	int selectedColor = 0;
	/**
	 * Stays as passed in and fills whichever of text or background the chosen color does not.
	 */
	int originalColor = 0;
	private ColorSelectListener callback;
	Context context;
	String[] gridColors;

	// 1: 选中的颜色作为字体颜色; 2: 选中的颜色作为背景颜色
	int mode = 1;
	
	/**
	 * 构造函数
	 * @param context
	 * @param selected	当前选中的颜色
	 * @param orignal		原始颜色
	 * @param mode		字体的前景色或者是背景颜色
	 * @param listener	回调函数
	 */
	public GridColorDialog(Context context,int selected,int orignal,int mode,ColorSelectListener listener) {
		super(context);
		gridColors = context.getResources().getStringArray(R.array.grid_colors);
		layout = getLayoutInflater().inflate(R.layout.color_grid_selector, null);
		this.callback = listener;
		this.setView(layout);
		this.context = context;
		this.selectedColor = selected;
		this.originalColor = orignal;
		this.mode = mode;
		setTitle(context.getResources().getString(R.string.color_grid_selector_color_select));
		setButton(context.getResources().getString(R.string.common_button_confirm), this);
		setButton2(context.getResources().getString(R.string.common_button_cancell), (DialogInterface.OnClickListener) null);
		setupViews();
	}

	private void setupViews(){
		selectedColorView = (TextView) layout.findViewById(R.id.DisplaySelectedColor);
		// Any mode other than 1 or 2 leaves the preview's colors as the layout set them.
		switch(mode){
		case 1:
			selectedColorView.setTextColor(selectedColor);
			selectedColorView.setBackgroundColor(originalColor);
			break;
		case 2:
			selectedColorView.setTextColor(originalColor);
			selectedColorView.setBackgroundColor(selectedColor);
		default:
			break;
		}
		
		colorGrid = (GridView) layout.findViewById(R.id.colorGrid);
		// The adapter reads gridColors and context from this dialog, so both are set in the
		// constructor before this runs.
		colorGrid.setAdapter(new ColorGridAdapter(this));
		confirmButton = (Button) layout.findViewById(R.id.user_defind_color);
		confirmButton.setOnClickListener(this);
		colorGrid.setOnItemClickListener(
			new GridItemClickListener(this)
		);
	}
	
	public void onColorSelected(int color) {
		selectedColor = color;
		switch(mode){
		case 1:
			selectedColorView.setTextColor(selectedColor);
			selectedColorView.setBackgroundColor(originalColor);
			break;
		case 2:
			selectedColorView.setTextColor(originalColor);
			selectedColorView.setBackgroundColor(selectedColor);
		default:
			break;
		}
	}

	/**
	 * 用户点击确定后, 回调onColorSelected
	 * @param	arg0
	 * @param	arg1
	 */
	public void onClick(DialogInterface arg0, int arg1) {
		// Requires the listener passed to the constructor to be non-null.
		callback.onColorSelected(selectedColor);
	}

	/*
	 * 用户点击"自定义", 
	 * pops up 更详细的 RGB 颜色选择器
	 */
	public void onClick(View v) {
		// This dialog is the RGB dialog's listener, so confirming there calls onColorSelected and
		// updates the preview while this dialog stays open for its own confirm.
		new RgbColorDialog(context, context.getResources().getString(R.string.color_grid_selector_color_select_title), selectedColor, this).show();
	}
	
}
