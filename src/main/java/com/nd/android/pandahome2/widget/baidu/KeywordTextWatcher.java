package com.nd.android.pandahome2.widget.baidu;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class KeywordTextWatcher implements TextWatcher {
	
	final BaiDuWidgetView widgetView;

	KeywordTextWatcher(BaiDuWidgetView widgetView) {
		this.widgetView = widgetView;
	}
	
	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int before, int count) {
		// If more than 38 new characters are about to be inserted, s holds the old text, which
		// may be shorter than 38, so the cut is bounded by its length. The field is cut back to at
		// most 38 characters and the limit is shown.
		if (count > 38) {
			widgetView.searchInput.setText(s.toString().substring(0, Math.min(38, s.length())));
			Toast.makeText(widgetView.getContext(), R.string.baidu_widget_max_key_word_length,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
