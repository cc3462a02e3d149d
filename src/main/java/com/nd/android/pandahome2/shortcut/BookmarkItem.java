/*
 * Plain holder for one bookmark's title and URL.
 */
package com.nd.android.pandahome2.shortcut;

public class BookmarkItem
{
	public String title;
	
	public String url;
	
	public BookmarkItem()
	{
		
	}

	public BookmarkItem(String title, String url)
	{
		this.title = title;
		this.url = url;
	}
}
