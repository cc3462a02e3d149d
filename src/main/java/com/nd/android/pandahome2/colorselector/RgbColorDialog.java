/*
 * Shows a dialog for choosing an RGB color through a gradient ColorView, three seek bars and three
 * text fields, with a preview and a hex label. An RgbInputWatcher per channel keeps each field and
 * seek bar in step and calls updateColor, which reads the three progresses and redraws the
 * gradient, preview and label. Touching the gradient goes through RgbSyncListener, which writes
 * the fields and sets the preview itself. Confirm reports Color.rgb of the seek bar values, so the
 * result is always opaque.
 */
package com.nd.android.pandahome2.colorselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

/**
 * A color selector dialog.
 */
public class RgbColorDialog extends AlertDialog implements DialogInterface.OnClickListener{

	private ColorView colorView;
	View colorPreview;
	TextView hexText;
	EditText redInput;
	EditText greenInput;
	EditText blueInput;
	private SeekBar redSeekBar;
	private SeekBar greenSeekBar;
	private SeekBar blueSeekBar;
	private int initialColor = 0;
	boolean updating = false;
	
	/**
	 * Created during field initialization with this; it only stores the reference, so the dialog
	 * need not be fully built yet.
	 */
	private ColorChangeListener colorListener=new RgbSyncListener(this);
	private ColorSelectListener callback;
	private View layout;

	/**
	 * Constructor for the dialog.
	 * @param context
	 * @param title Dialog title
	 * @param color The initial color
	 * @param callback The callback function, called atfer the user choose the
	 * new color.
	 */
	public RgbColorDialog(Context context,
			CharSequence title, int color, ColorSelectListener callback) {
		super(context);
		initialColor = color;
		this.callback = callback;
		setTitle(title);
		layout = getLayoutInflater().inflate(R.layout.colorselector, null);
		setView(layout);
		setButton(context.getResources().getString(R.string.common_button_confirm), this);
		setButton2(context.getResources().getString(R.string.common_button_cancell), (DialogInterface.OnClickListener)null);
		setupViews();
	}

	/**
	 * Formats each channel as two lowercase hex digits, writing 00 for a value outside 0 to 255;
	 * for example 255, 8, 0 gives #ff0800 and 300, 0, 0 gives #000000.
	 */
	public static String toHex(int r,int g,int b){
		StringBuffer colorString = new StringBuffer("#");
		
		if(r>=0&&r<=255){
			String rs = Integer.toHexString(r);
			// toHexString gives a single digit for values below 16, so a leading zero is added.
			if(rs.length()==1){
				colorString.append('0');
			}
			colorString.append(rs);
		}else{
			colorString.append("00");
		}
		if(g>=0&&g<=255){
			String gs = Integer.toHexString(g);
			if(gs.length()==1){
				colorString.append('0');
			}
			colorString.append(gs);
		}else{
			colorString.append("00");
		}
		if(b>=0&&b<=255){
			String bs = Integer.toHexString(b);
			if(bs.length()==1){
				colorString.append('0');
			}
			colorString.append(bs);
		}else{
			colorString.append("00");
		}
		return colorString.toString();
	}
	
	/**
	 * 用户可以可视化地选择新颜色, 
	 * 或者直接输入(RGB).
	 */
	private void setupViews(){
		colorView = (ColorView) layout.findViewById(R.id.ColorView);
		colorPreview = layout.findViewById(R.id.SelectColor);
		hexText = (TextView) layout.findViewById(R.id.SelectColorValue);
		redInput = (EditText) layout.findViewById(R.id.EditTextR);
		greenInput =  (EditText) layout.findViewById(R.id.EditTextG);
		blueInput =  (EditText) layout.findViewById(R.id.EditTextB);
		redSeekBar = (SeekBar) layout.findViewById(R.id.SeekBarR);
		greenSeekBar =  (SeekBar) layout.findViewById(R.id.SeekBarG);
		blueSeekBar =  (SeekBar) layout.findViewById(R.id.SeekBarB);
		RgbInputWatcher redWatcher = new RgbInputWatcher(this,redInput,redSeekBar);
		RgbInputWatcher greenWatcher = new RgbInputWatcher(this,greenInput,greenSeekBar);
		RgbInputWatcher blueWatcher = new RgbInputWatcher(this,blueInput,blueSeekBar);
		redInput.addTextChangedListener(redWatcher);
		greenInput.addTextChangedListener(greenWatcher);
		blueInput.addTextChangedListener(blueWatcher);
		redSeekBar.setOnSeekBarChangeListener(redWatcher);
		greenSeekBar.setOnSeekBarChangeListener(greenWatcher);
		blueSeekBar.setOnSeekBarChangeListener(blueWatcher);
		
		colorView.setColorChangeListener(colorListener);
		
		int r = Color.red(initialColor);
		int g = Color.green(initialColor);
		int b = Color.blue(initialColor);
		
		// The watchers are attached first, so these calls also fill the text fields.
		redSeekBar.setProgress(r);
		greenSeekBar.setProgress(g);
		blueSeekBar.setProgress(b);
		
		redSeekBar.setSecondaryProgress(r);
		greenSeekBar.setSecondaryProgress(g);
		blueSeekBar.setSecondaryProgress(b);
		
		// Called directly so the previews match the initial color even if no progress callback
		// ran.
		updateColor();
	}
	
	/**
	 * 更新view上的颜色预览和值
	 */
	final void updateColor(){
		// The guard skips calls made while RgbSyncListener fills the three fields, so the gradient
		// keeps its middle color and no mix of old and new channels is shown.
		if(!updating){
			updating = true;
			
			int r = redSeekBar.getProgress();
			int g = greenSeekBar.getProgress();
			int b = blueSeekBar.getProgress();
			
			colorView.setColor(r, g, b);
			colorPreview.setBackgroundColor(Color.rgb(r, g, b));
			String text = toHex(r, g, b);
			hexText.setText(text);
			
			updating = false;
		}
	}
	
	public void onClick(DialogInterface dialog, int which) {
		int r = redSeekBar.getProgress();
		int g = greenSeekBar.getProgress();
		int b = blueSeekBar.getProgress();
		
		if(callback!=null){
			// Channels come from the seek bars, not the touched pixel, so any alpha the pixel had
			// is dropped.
			callback.onColorSelected(Color.rgb(r, g, b));
		}
	}
}
