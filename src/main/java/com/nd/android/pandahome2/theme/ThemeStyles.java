/*
 * Static helpers that apply launcher theme looks to views. The text, clock, delete-zone, search
 * and drawer helpers without a config argument use the current theme. The Theme variants take
 * resources from a given ThemeConfig. Text settings come from one style object read when the class
 * loads. Search layout depends on whether the theme defines a search_floater resource.
 */
package com.nd.android.pandahome2.theme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.launcher.AnalogClock;
import com.nd.android.launcher.DeleteZone;
import com.nd.android.launcher.HandleView;
import com.nd.android.launcher.Search;
import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

public class ThemeStyles
{
	/**
	 * DisplayInfo singleton fetched once at class load; only its density and max size are used
	 * here.
	 */
	private static DisplayInfo appSettings = DisplayInfo.getInstance();
    /**
     * Captured once at class load, so every later call uses this same TextStyle object.
     */
    private static final TextStyle defaultStyle = ThemeConfigManager.getInstance().getConfig();

    public static void applyTextStyle(TextView textview)
    {
        TextStyle textstyle = defaultStyle;
        // A lineSpacing of 0 hides the label's text instead of styling it.
        if(textstyle.lineSpacing == 0)
        {
            // remember the original text so it can be restored later
            if(textview.getTag(0x8f040000) == null)
                textview.setTag(0x8f040000, textview.getText());
            textview.setText(null);
        } else
        {
            // Restores text saved by an earlier hide before the style is applied; if the label was
            // never hidden, it keeps its current text.
            if(textview.getTag(0x8f040000) != null)
                textview.setText((CharSequence)textview.getTag(0x8f040000));
            textview.setTextSize(textstyle.textSize);
            textview.setTextColor(textstyle.textColor);
            textview.setTypeface(textstyle.typeface);
            // Shadow of radius 1 with a 1,1 offset; its colour comes from
            // StringUtils.withAlpha(200, textColor).
            textview.setShadowLayer(1.0F, 1.0F, 1.0F, StringUtils.withAlpha(200, textstyle.textColor));
        }
    }

    /**
     * Uses the current theme's clock drawables; applyClockTheme does the same for a given config.
     */
    public static void applyClockStyle(AnalogClock analogclock)
    {
        analogclock.setDialDrawable(ThemeDrawables.getCurrentClockDial());
        analogclock.setHourHandDrawable(ThemeDrawables.getCurrentClockHour());
        analogclock.setMinuteHandDrawable(ThemeDrawables.getCurrentClockMinute());
    }

    public static void applyClockTheme(AnalogClock analogclock, ThemeConfig themeconfig)
    {
        analogclock.setDialDrawable(ThemeDrawables.getClockDialFor(themeconfig));
        analogclock.setHourHandDrawable(ThemeDrawables.getClockHourFor(themeconfig));
        analogclock.setMinuteHandDrawable(ThemeDrawables.getClockMinuteFor(themeconfig));
    }

    public static void applyDeleteZoneStyle(DeleteZone deletezone)
    {
        deletezone.setBackgroundDrawable(ThemeDrawables.getDeleteHandle());
        deletezone.setImageDrawable(ThemeDrawables.getRecycleBin());
    }

    public static void applyHandleTheme(HandleView handleview, ThemeConfig themeconfig)
    {
        handleview.setBackgroundDrawable(ThemeDrawables.getTrayHandleFor(themeconfig));
        handleview.setImageDrawable(ThemeDrawables.getTrayToggleFor(themeconfig));
    }

    /**
     * Restyles the search bar from the current theme. The plate gets the floater background and
     * the text field gets the box background. The field also gets a placeholder image on its left
     * and the search button on its right. Sizes then follow the search_floater check.
     */
    public static void applySearchStyle(Search search)
    {
        View view = search.findViewById(R.id.search_plate);
        int plateTop = view.getPaddingTop();
        int plateBottom = view.getPaddingBottom();
        view.setBackgroundDrawable(ThemeDrawables.getCurrentSearchFloater());
        TextView textview = (TextView)search.findViewById(R.id.search_src_text);
        textview.setBackgroundDrawable(ThemeDrawables.getCurrentSearchBox());
        ((ImageButton)search.findViewById(R.id.search_voice_btn)).setImageDrawable(ThemeDrawables.getCurrentVoiceButton());
        Drawable drawable = ThemeDrawables.getCurrentSearchButton();
        Drawable drawable1 = ThemeDrawables.getCurrentGooglePlaceholder();
        // Read after the new background is set, so the field keeps the vertical padding that
        // background gave it.
        int paddingTop = textview.getPaddingTop();
        int paddingBottom = textview.getPaddingBottom();
        textview.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, drawable, null);
        float density = appSettings.getDensity();
        // Without a theme floater the plate is 75dp tall with 14/13/14/12 padding; with one it is
        // 62dp with 14/10/14/10. At density 1.5 the first case gives 112px height and 21, 19, 21,
        // 18px padding, since each value is truncated.
        if(ThemeManager.getCurrentTheme().getThemeResources().getResourceRef("search_floater") == null)
        {
            view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(75F * density)));
            view.setPadding((int)(14F * density), (int)(13F * density), (int)(14F * density), (int)(12F * density));
        } else
        {
            view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(62F * density)));
            view.setPadding((int)(14F * density), (int)(10F * density), (int)(14F * density), (int)(10F * density));
        }
        // Only horizontal padding is replaced: 12dp on the left and 7dp on the right.
        textview.setPadding((int)(12F * density), paddingTop, (int)(7F * density), paddingBottom);
    }

    /**
     * Same steps as applySearchStyle, but every drawable and the search_floater check come from
     * the given config instead of the current theme.
     */
    public static void applySearchTheme(Search search, ThemeConfig themeconfig)
    {
        LinearLayout view = (LinearLayout)search.findViewById(R.id.search_plate);
        int plateTop = view.getPaddingTop();
        int plateBottom = view.getPaddingBottom();
        view.setBackgroundDrawable(ThemeDrawables.getSearchFloaterFor(themeconfig));
        TextView textview = (TextView)search.findViewById(R.id.search_src_text);
        textview.setBackgroundDrawable(ThemeDrawables.getSearchBoxFor(themeconfig));
        ((ImageButton)search.findViewById(R.id.search_voice_btn)).setImageDrawable(ThemeDrawables.getVoiceSearchButtonFor(themeconfig));
        Drawable drawable = ThemeDrawables.getSearchButtonFor(themeconfig);
        Drawable drawable1 = ThemeDrawables.getGooglePlaceholderFor(themeconfig);
        int paddingTop = textview.getPaddingTop();
        int paddingBottom = textview.getPaddingBottom();
        textview.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, drawable, null);
        float density = appSettings.getDensity();
        if(themeconfig.getThemeResources().getResourceRef("search_floater") == null)
        {
            view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(75F * density)));
            view.setPadding((int)(14F * density), (int)(13F * density), (int)(14F * density), (int)(12F * density));
        } else
        {
            view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(62F * density)));
            view.setPadding((int)(14F * density), (int)(10F * density), (int)(14F * density), (int)(10F * density));
        }
        textview.setPadding((int)(12F * density), paddingTop, (int)(7F * density), paddingBottom);
    }

    /**
     * Gives the drawer its theme background, then lets the drawer apply the rest of its theme.
     */
    public static void applyDrawerStyle(PandaBoxDrawer pandaboxdrawer)
    {
        Drawable drawable = pandaboxdrawer.getBackground();
        // Clears the old background's callback so that drawable no longer points back at this view
        // once it is replaced.
        if(drawable != null)
            drawable.setCallback(null);
        pandaboxdrawer.setBackgroundDrawable(ThemeDrawables.getDrawerIcon());
        pandaboxdrawer.applyTheme();
    }

    /**
     * Applies only the shared style's text colour and shadow, with no size, typeface or hide and
     * restore handling.
     */
    public static void applyTextColorShadow(TextView textview)
    {
        TextStyle textstyle = defaultStyle;
        textview.setTextColor(textstyle.textColor);
        textview.setShadowLayer(1.0F, 1.0F, 1.0F, StringUtils.withAlpha(200, textstyle.textColor));
    }
}
