/*
 * On a list click, stores the chosen theme's id in the cover activity and shows its name in
 * selectedTextView. It then replaces the layout's content with a new preview for that id and the
 * activity's assembleType, and selects the row.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nd.android.pandahome2.model.ThemeInfo;

class CoverItemClickListener implements AdapterView.OnItemClickListener {
    private final LinearLayout layout;
    final SkinsAssembleCoverActivity coverActivity;

    CoverItemClickListener(SkinsAssembleCoverActivity activity, LinearLayout layout) {
        this.coverActivity = activity;
        this.layout = layout;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = ((ThemeInfo) this.coverActivity.themes.get(position)).name;
        this.coverActivity.selectedThemeId = ((ThemeInfo) this.coverActivity.themes.get(position)).themeId;
        // Shows the text after the first slash, so "themes/Blue" shows "Blue"; a name with no
        // slash is shown whole, because indexOf gives -1 and the substring starts at 0.
        this.coverActivity.selectedTextView.setText(path.substring(path.indexOf("/") + 1));
        this.layout.removeAllViews();
        this.layout.addView(this.coverActivity.createPreviewView(this.coverActivity.selectedThemeId, this.coverActivity.assembleType));
        parent.setSelection(position);
    }
}
