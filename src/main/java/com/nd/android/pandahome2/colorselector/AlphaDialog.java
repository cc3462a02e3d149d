/*
 * Shows an alert dialog where an alpha value is picked with a seek bar or typed into a text field,
 * with two images and a numeric label showing the seek bar's value. AlphaInputWatcher keeps the
 * field and seek bar in step and calls updateAlpha, which reads the seek bar's progress and
 * applies it to both images and the label. Confirming passes that progress to the AlphaListener,
 * and cancelling only closes the dialog.
 */
package com.nd.android.pandahome2.colorselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

/**
 * An alpha selector dialog.
 */
public class AlphaDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private ImageView alphaView;
	private ImageView selectAlphaView;
    private TextView alphaValueText;
    private EditText alphaInput;
    private SeekBar alphaSeekBar;
    private int initialAlpha = 0;
    private boolean updating = false;
    
    private AlphaListener callback;
	private View layout;
	
	/**
	 * Constructor for the dialog.
	 * @param context
	 * @param title Dialog title
	 * @param alpha The initial alpha
	 * @param callback The callback function, called atfer the user choose the
	 * new alpha.
	 */
	public AlphaDialog(Context context,
                        CharSequence title, int alpha, AlphaListener callback) {
		super(context);
		initialAlpha  = alpha;
		this.callback = callback;
		setTitle(title);
        layout = getLayoutInflater().inflate(R.layout.alpha_selector, null);
		setView(layout);
		// setupViews finds every child view through layout, so layout must be inflated and set on
		// the dialog first.
		setupViews();
		setButton(context.getResources().getString(R.string.common_button_confirm), this);
        // Cancel has no listener, so it only closes the dialog without calling back.
        setButton2(context.getResources().getString(R.string.common_button_cancell), (DialogInterface.OnClickListener)null);
        
	}
	
	/**
	 * 用户可以通过 SeekBar 选择透明度, 
	 * 或者直接输入.
	 */
	private void setupViews(){
		alphaView = (ImageView) layout.findViewById(R.id.AlphaView);
		selectAlphaView = (ImageView)layout.findViewById(R.id.SelectAlpha);
		alphaValueText = (TextView) layout.findViewById(R.id.SelectAlphaValue);
		alphaInput =  (EditText) layout.findViewById(R.id.EditTextA);

		alphaSeekBar = (SeekBar) layout.findViewById(R.id.SeekBarA);
		// One watcher serves both views, so it can keep its own seek bar moves from being echoed
		// back into the text field.
		AlphaInputWatcher alphaWatcher = new AlphaInputWatcher(this, alphaInput, alphaSeekBar);
		alphaInput.addTextChangedListener(alphaWatcher);
		alphaSeekBar.setOnSeekBarChangeListener(alphaWatcher);
		
		// The watcher is already attached, so a change of progress here also fills the text field.
		alphaSeekBar.setProgress(initialAlpha);
		alphaSeekBar.setSecondaryProgress(initialAlpha);
		
		// Called directly so the images and label match the initial value even if no listener
		// callback ran.
		updateAlpha();
	}
	
	/**
	 * 更新view上的透明度预览和值
	 */
	final void updateAlpha(){
		updating = true;
		int progress = alphaSeekBar.getProgress();
		alphaView.setAlpha(progress);
		selectAlphaView.setAlpha(progress);
		alphaValueText.setText(""+progress);
		updating = false;
	}

	public void onClick(DialogInterface dialog, int which) {
		int progress = alphaSeekBar.getProgress();
		if(callback!=null){
			callback.onAlphaSelected(progress);
		}
	}
}
