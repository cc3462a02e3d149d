/*
 * Plain holder for one resolver choice: the owning AppResolverSelectActivity, its ResolveInfo, a
 * label, a sublabel and the intent. The constructor does not set the icon, so it stays null until
 * assigned.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolveListItem
{
    Intent intent;
    CharSequence label;
    CharSequence sublabel;
    Drawable icon;
    ResolveInfo info;
    final AppResolverSelectActivity owner;

    ResolveListItem(final AppResolverSelectActivity appResolverSelectActivity, final ResolveInfo resolveinfo, final CharSequence charsequence, final CharSequence charsequence1, final Intent intent)
    {
    	owner = appResolverSelectActivity;
        info = resolveinfo;
        label = charsequence;
        sublabel = charsequence1;
        this.intent = intent;
    }
}
