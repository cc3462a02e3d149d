package com.nd.android.pandahome2.widget.baidu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.android.pandahome2.custom.widget.PandaWidgetRecyleListener;
import com.nd.android.pandahomepro.R;

import java.net.URLEncoder;

/**
 * A search-box widget that turns the typed keyword into a mobile Baidu web search and opens it
 * with a view Intent. onFinishInflate finds the input field and search icon by id. It wires
 * KeywordTextWatcher to cap the input length and SearchClickListener to call beginSearch, so both
 * views must exist in the inflated layout. The recycle callbacks are empty.
 */
public class BaiDuWidgetView extends LinearLayout implements PandaWidgetRecyleListener {
	EditText searchInput;
	private ImageView searchButton;
	// 点击事件监听器
	private OnClickListener clickListener;

	public BaiDuWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty or whitespace-only input shows a toast and stops. Otherwise the trimmed keyword is
	 * URL-encoded into the query, so "a b" becomes word=a+b.
	 */
	final void beginSearch() {
		String key = searchInput.getText().toString();
		if (key == null || key.trim().length() <= 0) {
			Toast.makeText(getContext(),
					R.string.baidu_widget_input_not_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}
		Uri uri = Uri.parse("http://m1.baidu.com/s?from=1429d&word="
				+ URLEncoder.encode(key.trim()));
		Log.d("TAG", uri.toString());

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The new-task flag is required because the activity is started from a view's context
		// rather than from an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		getContext().startActivity(intent);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		searchInput = (EditText) findViewById(R.id.et_key_word);
		searchButton = (ImageView) findViewById(R.id.im_btn_search);
		clickListener = new SearchClickListener(this);
		searchInput.addTextChangedListener(new KeywordTextWatcher(this));
		searchButton.setOnClickListener(clickListener);
	}

	public void onDestory(int cellWidth) {
	}

	public void onLoad(int cellWidth) {
	}
}
