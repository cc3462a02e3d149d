package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.android.pandahome2.model.ThemeInfo;

import java.util.List;

/**
 * One text row per theme, with an icon chosen by theme type.
 */
public class ThemeChooserAdapter extends ArrayAdapter
{
    final SlideShow_themeChooser chooser;

    private Context context;

    private List themes;

    public ThemeChooserAdapter(SlideShow_themeChooser paramSlideShow_themeChooser, Context paramContext, List paramList)
    {
        // Resource id 0 is passed because getView builds every row itself and never inflates a
        // layout.
        super(paramContext, 0, paramList);
        this.chooser = paramSlideShow_themeChooser;
        this.themes = paramList;
        this.context = paramContext;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        ThemeInfo localThemeInfo = (ThemeInfo)this.themes.get(paramInt);
        String str = localThemeInfo.name;
        TextView localTextView;
        if (paramView == null)
        {
            localTextView = new TextView(this.context);
            localTextView.setCompoundDrawablePadding(3);
            localTextView.setTextColor(-16777216);
            localTextView.setGravity(19);
        }
        else
            localTextView = (TextView)paramView;
        // These are set on every bind, so recycled rows get them as well.
        localTextView.setSingleLine(true);
        localTextView.setMarqueeRepeatLimit(100);
        localTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        localTextView.setTextSize(15.0F);
        // Shows the part after the first '/'. Example: "pack/Blue" shows "Blue". With no '/',
        // indexOf gives -1 and the whole name is shown.
        localTextView.setText(str.substring(1 + str.indexOf("/"), str.length()));
        Drawable localDrawable;
        switch (localThemeInfo.type)
        {
        // Types 3 and 4 share the third-party icon; every other type gets themeAptDrawable.
        case 3:
        case 4:
            localDrawable = this.chooser.thirdThemeDrawable;
            break;
        default:
            localDrawable = this.chooser.themeAptDrawable;
            break;
        }
        // The same Drawable instance is shared by all rows, so each bind sets the same 25 by 25
        // bounds again.
        localDrawable.setBounds(0, 0, 25, 25);
        localTextView.setCompoundDrawables(localDrawable, null, null, null);
        return localTextView;
    }
}
