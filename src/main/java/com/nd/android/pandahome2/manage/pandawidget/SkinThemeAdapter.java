/*
 * Lists themes for the skins screen as single-line scrolling text rows, each with a small icon on
 * the left that marks the theme's type. Rows are built from the ThemeInfo list and from the two
 * icons the skins activity owns, so those icons must be loaded before the list is drawn.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.android.pandahome2.model.ThemeInfo;

import java.util.List;

public class SkinThemeAdapter extends ArrayAdapter {
    final WidgetSkinsAssembleActivity activity;
    private List themeItems;
    private Context context;

    public SkinThemeAdapter(WidgetSkinsAssembleActivity widgetskinsassemble, Context context, List themeItems2) {
        super(context, 0, themeItems2);
        this.activity = widgetskinsassemble;
        this.themeItems = themeItems2;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeInfo themeInfo = (ThemeInfo) this.themeItems.get(position);
        String themeDescription = themeInfo.name;
        TextView text = (TextView) convertView;
        if (convertView == null) {
            text = new TextView(this.context);
            // Only new views get padding, black text and gravity. Recycled views already have them.
            text.setCompoundDrawablePadding(3);
            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        text.setSingleLine(true);
        text.setMarqueeRepeatLimit(100);
        text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        text.setTextSize(15.0f);
        // Only the part after the first slash is shown: "Ocean/Blue" becomes "Blue". A name with
        // no slash gives indexOf of -1, so the substring starts at 0 and the whole name shows.
        text.setText(themeDescription.substring(themeDescription.indexOf("/") + 1, themeDescription.length()));
        switch (themeInfo.type) {
            case 3:
            case 4:
                // Types 3 and 4 get thirdThemeDrawable and all other types get themeAptDrawable.
                // Every row shares the same Drawable object, and its bounds are set to 25 by 25
                // pixels because setCompoundDrawables uses a drawable's bounds as they stand.
                Drawable drawable = this.activity.thirdThemeDrawable;
                drawable.setBounds(0, 0, 25, 25);
                text.setCompoundDrawables(drawable, null, null, null);
                break;
            default:
                Drawable drawable2 = this.activity.themeAptDrawable;
                drawable2.setBounds(0, 0, 25, 25);
                text.setCompoundDrawables(drawable2, null, null, null);
                break;
        }
        return text;
    }
}
