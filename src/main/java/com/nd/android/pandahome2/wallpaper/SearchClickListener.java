/*
 * Click handler for the search button that starts a search with the typed text only when it is
 * non-empty and differs from the last submitted keyword.
 */
package com.nd.android.pandahome2.wallpaper;

import android.view.View;
import android.widget.EditText;

import com.nd.android.util.StringUtils;

class SearchClickListener implements android.view.View.OnClickListener {
    final WallPaperOnlineActivity activity;
    private final  EditText input;

    SearchClickListener(WallPaperOnlineActivity wallpaperonlineactivity, EditText edittext) {
        activity = wallpaperonlineactivity;
        input = edittext;
    }

    public void onClick(View view) {
        String s = input.getText().toString();
        // Example: with searchKeyword "sea", input " sea " trims to "sea" and nothing happens.
        // Input "sky" hides the keyboard, stores "sky" and calls submitSearch.
        if (!StringUtils.isEmpty((CharSequence) s) && ( // input not empty and
        		StringUtils.isEmpty((CharSequence) activity.searchKeyword) // keyword is not ready 
        		|| !activity.searchKeyword.equals(s.trim())// keyword changed
        		)) { 
            activity.hideKeyboard();  // hide keyboard
            // Stored trimmed, so later comparisons ignore surrounding spaces.
            activity.searchKeyword = s.trim(); // set keyword
            activity.submitSearch();
        }
    }
}
