/*
 * One entry of the widget picker list, built either from a resolved activity (label, icon and
 * component) or from a plain name and icon. Icons are scaled through one IconScaler shared by all
 * items, created lazily from the first context passed in.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * 用于表示选择器列表中的一个选项
 */
public class WidgetItem {
    protected static IconScaler iconHelper;

    CharSequence label;       //列表条目名称
    Drawable icon;            //列表条目图标
    String packageName;       //所属包名
    String activityName;      //所属activity名称

    WidgetItem(Context context, PackageManager pm, ResolveInfo info) {
        label = info.loadLabel(pm);
        // When loadLabel yields null, the activity class name is used as the label.
        if (label == null && info.activityInfo != null) {
            label = info.activityInfo.name;
        }
        icon = getIconHelper(context).scaleIcon(info.loadIcon(pm));
        packageName = info.activityInfo.applicationInfo.packageName;
        activityName = info.activityInfo.name;
    }

    WidgetItem(Context context, CharSequence name, Drawable icon) {
         this.label = name;
        this.icon = getIconHelper(context).scaleIcon(icon);
    }

    /**
     * Copies the given intent and targets the copy at this item's activity. packageName and
     * activityName are set only by the ResolveInfo constructor.
     */
    Intent withComponent(Intent pre) {
        Intent intent = new Intent(pre);
        intent.setComponent(new ComponentName(packageName,activityName));
        return intent;
    }


    /**
     * The static helper keeps the context it was first created with for every later item.
     */
    protected IconScaler getIconHelper(Context context) {
        if (iconHelper == null) {
            iconHelper = new IconScaler(context);
        }
        return iconHelper;
    }

}
