/*
 * ArrayAdapter that shows each ThemeInfo as a single-line scrolling label. An icon picked from the
 * theme type sits to the left of the text. Both drawables come from the owning cover activity.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.android.pandahome2.model.ThemeInfo;

import java.util.List;

public class SkinsAssembleAdapter extends ArrayAdapter
{

	final SkinsAssembleCoverActivity activity;
    private List items;
    private Context context;

    public SkinsAssembleAdapter(SkinsAssembleCoverActivity skinsassemblecoveractivity, Context context1, List list)
    {
        // Passing resource id 0 is workable only because getView builds every row itself and never
        // inflates a layout.
        super(context1, 0, list);
        activity = skinsassemblecoveractivity;
        items = list;
        context = context1;
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {
        ThemeInfo themeinfo = (ThemeInfo)items.get(position);
        String path = themeinfo.name;
        Object result;
        TextView textview;
        // Only a new row gets padding, colour and gravity; a recycled view must be a TextView made
        // here, or the cast throws ClassCastException.
        if(view == null)
        {
            textview = new TextView(context);
            textview.setCompoundDrawablePadding(3);
            textview.setTextColor(-16777216);
            textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            result = textview;
        } else
        {
            result = view;
            textview = (TextView)view;
        }
        // These settings are applied on every call, so recycled rows get them too.
        textview.setSingleLine(true);
        textview.setMarqueeRepeatLimit(100);
        textview.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        textview.setTextSize(15F);
        // show only the part after the first '/'
        textview.setText(path.substring(1 + path.indexOf("/"), path.length()));
        // Types 3 and 4 both show thirdThemeDrawable; every other type shows aptDrawable.
        switch(themeinfo.type)
        {
        default:
            Drawable drawable = activity.aptDrawable;
            // setCompoundDrawables uses the drawable's current bounds, so a 25x25 box is set on
            // the one shared drawable before each row uses it.
            drawable.setBounds(0, 0, 25, 25);
            textview.setCompoundDrawables(drawable, null, null, null);
            break;

        case 3: // '\003'
            Drawable drawable1 = activity.thirdThemeDrawable;
            drawable1.setBounds(0, 0, 25, 25);
            textview.setCompoundDrawables(drawable1, null, null, null);
            break;

        case 4: // '\004'
            Drawable drawable2 = activity.thirdThemeDrawable;
            drawable2.setBounds(0, 0, 25, 25);
            textview.setCompoundDrawables(drawable2, null, null, null);
            break;
        }
        return ((View) (result));
    }
}
