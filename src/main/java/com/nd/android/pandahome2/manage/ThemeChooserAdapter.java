/*
 * Adapter that shows each ThemeInfo as a single-line, marquee-scrolling text row with a 25x25 icon
 * on the left. The icon depends on theme.type: types 3 and 4 use the chooser's thirdThemeDrawable,
 * and every other type uses its themeAptDrawable. The same list is passed to ArrayAdapter, so the
 * counts and the rows come from one list.
 */
package com.nd.android.pandahome2.manage;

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

public class ThemeChooserAdapter extends ArrayAdapter
{
    final SlideShow_themeChooser chooser;

    private Context context;

    private List themes;

    public ThemeChooserAdapter(SlideShow_themeChooser chooser, Context context, List themes)
    {
        // The resource id 0 is never inflated, because getView builds its own TextView.
        super(context, 0, themes);
        this.chooser = chooser;
        this.themes = themes;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ThemeInfo theme = (ThemeInfo)this.themes.get(position);
        String name = theme.name;
        TextView textView;
        // Color and gravity are set only on new views; the single-line, marquee and size settings
        // are applied again on every call.
        if (convertView == null)
        {
            textView = new TextView(this.context);
            textView.setCompoundDrawablePadding(3);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        else
            textView = (TextView)convertView;
        textView.setSingleLine(true);
        textView.setMarqueeRepeatLimit(100);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setTextSize(15.0F);
        // Shows the part after the first '/'. Example: "pack/Blue" shows "Blue". With no '/',
        // indexOf gives -1 and the whole name is shown.
        textView.setText(name.substring(1 + name.indexOf("/"), name.length()));
        Drawable icon;
        switch (theme.type)
        {
        case 3:
        case 4:
            icon = this.chooser.thirdThemeDrawable;
            break;
        default:
            icon = this.chooser.themeAptDrawable;
            break;
        }
        // Each of the two drawables is shared by every row that uses it, so this sets the same
        // bounds on a shared object each time.
        icon.setBounds(0, 0, 25, 25);
        textView.setCompoundDrawables(icon, null, null, null);
        return textView;
    }
}
