/*
 * Lists the user's browser bookmarks, plus built-in defaults in a Chinese locale, and lets the
 * user pick one as a shortcut. ShortcutHelper loads the list, BookmarkAdapter shows it, and
 * BookmarkClickListener returns the chosen bookmark as the activity result.
 */
package com.nd.android.pandahome2.shortcut;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

import java.util.List;

public class BookmarkShortcutActivity extends Activity
{
	private ListView shortcutList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.launcher_menu_add_shortcut_bookmark_or_settings);
        
        setTitle(R.string.menu_shortcut_bookmark_title);
        
        shortcutList = (ListView) findViewById(R.id.shortcut_list);
        
        // The list is read once when the activity is created, so bookmarks added later only appear
        // the next time it opens.
        List bookmarks = ShortcutHelper.loadBookmarks((Context) this);
        BookmarkAdapter adapter = new BookmarkAdapter(this, bookmarks);
        shortcutList.setAdapter(adapter);
        shortcutList.setOnItemClickListener(new BookmarkClickListener(this));
    }
}
