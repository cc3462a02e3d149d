/*
 * Links AlphaDialog's alpha text field and seek bar in both directions and calls updateAlpha once
 * a typed value is applied. ignoreNext is lowered only while onTextChanged moves the seek bar, so
 * that move is not written back into the field.
 */
package com.nd.android.pandahome2.colorselector;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

class AlphaInputWatcher implements TextWatcher,SeekBar.OnSeekBarChangeListener{
    final AlphaDialog owner;
	private boolean ignoreNext;
	private EditText input;
	private SeekBar seekBar;
	
	public AlphaInputWatcher(AlphaDialog owner, EditText input, SeekBar seekBar) {
		this.owner = owner;
		ignoreNext = true;
		this.input = input;
		this.seekBar = seekBar;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		if(ignoreNext){
			// A drag reaches updateAlpha through this text, whose onTextChanged parses it, sets
			// the same progress and refreshes the dialog.
			input.setText(""+progress);
		}
		ignoreNext = true;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try{
			int p = Integer.parseInt(s.toString());
			// Values above 255 are replaced by "255", which re-enters this method; text that does
			// not parse, such as an empty field, is ignored.
			if(p>255){
				input.setText("255");
			}else{
				ignoreNext = false;
				seekBar.setProgress(p);
				ignoreNext = true;
				owner.updateAlpha();
			}
		}catch(Exception e){
		}
	}
}
