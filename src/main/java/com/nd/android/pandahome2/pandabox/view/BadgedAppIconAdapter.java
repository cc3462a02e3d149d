package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.android.launcher.LauncherApplication;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.pandahome2.theme.ThemeStyles;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;

public class BadgedAppIconAdapter extends ArrayAdapter {
    private final int baseWidth = 320;
    private final int baseHeight = 480;
    Context context;
    /**
     * Counts the recycled views handed out since the last fresh inflation, and is reset to 0 on
     * each inflate.
     */
    int inflateCount = 0;
    private final LayoutInflater inflater;
    private final boolean showIcons;
    private int screenWidth;
    private int screenHeight;
    Handler handler = new Handler();

    public BadgedAppIconAdapter(Context context, ArrayList arrayList, boolean showIcons, boolean flag) {
        super(context, 0, arrayList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showIcons = showIcons;
        // Constructing the adapter clears two application-wide LauncherApplication flags.
        LauncherApplication.adaptationReady = false;
        LauncherApplication.dataFlag = false;
        this.screenWidth = DisplayUtil.getScreenWidth(context);
        this.screenHeight = DisplayUtil.getScreenHeight(context);
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AppInfo app = (AppInfo) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            inflateCount = 0;
            convertView = inflater.inflate(R.layout.panda_box_application_icon, null, false);
            holder = new ItemViewHolder();
            holder.label = (AppTextView) convertView.findViewById(R.id.app_text_view);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_new_install);
            convertView.setTag(holder);
        }
        else {
            inflateCount++;
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The label is limited to one line only when width is at most 320 and height at most 480.
        // For example, 320x480 qualifies, but 480x800 does not.
        if (screenWidth <= 320 && screenHeight <= 480)
            holder.label.setMaxLines(1);
        TextStyle config = ThemeConfigManager.getInstance().getConfig();
        holder.app = app;
        Drawable si = PandaResources.getDefaultIcon();
        if (app.isEnabled(context)) {
            Drawable icon = app.loadIcon(context);
            icon = icon == null ? si : icon;
            holder.label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            // With selectedLineSpacing 0 the visible text is cleared and the label is kept under a
            // tag key. The tag is written only while it is still null.
            if (config.selectedLineSpacing == 0) {
                if (holder.label.getTag(-1895563264) == null)
                    holder.label.setTag(-1895563264, app.getLabel());
                holder.label.setText(null);
            }
            else {
                String label = app.getLabel();
                if (label == null || label.equals("")) {
                    app.loadLabel(context);
                    app.getLabel();
                }
                holder.label.setText(app.getLabel());
            }

        }
        else {
            // The default icon shows at once. The real icon comes from the load posted below.
            holder.label.setCompoundDrawablesWithIntrinsicBounds(null, si, null, null);
            holder.label.setText(app.getLabel());
            AppTextView textView = holder.label;
            // Each deferred load raises this shared counter. Running-view clicks and loaders read
            // it to tell whether loading is still pending.
            PandaBoxDrawer.persistTaskCount++;
            handler.postDelayed(new IconLoadStarterAlt(this, app, textView), 600L);
        }
        // The badge is set to GONE when the app is not marked as newly installed, so a recycled
        // view does not keep another app's badge.
        if (PandaResources.hasNewInstallApp(app.getClassName()))
            holder.icon.setVisibility(View.VISIBLE);
        else
            holder.icon.setVisibility(View.GONE);

        holder.label.setDrawingCacheEnabled(true);
        // 524288 equals View.DRAWING_CACHE_QUALITY_LOW.
        holder.label.setDrawingCacheQuality(524288);
        // The theme text style is applied only when the showIcons constructor flag is set.
        if (showIcons)
            ThemeStyles.applyTextStyle(holder.label);
        return convertView;
    }

}
