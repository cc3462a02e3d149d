/*
 * Caches the author, date and content text views of one comment row. They are found once by id in
 * the constructor, so the setters write straight into them without further lookups.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class CommentViewHolder {
	final ThemeShopThemeDetailActivity activity;
	private TextView author;
	private TextView date;
	private TextView content;
	
	/**
	 * The view must contain all three ids; a missing one leaves its field null and the matching
	 * setter then throws.
	 */
	CommentViewHolder(ThemeShopThemeDetailActivity activity, View view) {
		super();
		this.activity = activity;
		author = (TextView) view.findViewById(R.id.theme_shop_comment_author);
    	date = (TextView) view.findViewById(R.id.theme_shop_comment_date);
    	content = (TextView) view.findViewById(R.id.theme_shop_comment_content);
	}

	public void setAuthor(String value) {
		author.setText(value);
	}
	
	public void setContent(String value) {
		content.setText(value);
	}
	
	public void setDate(String value) {
		date.setText(value);
	}
}
