/*
 * Dialog screen that shows an apps view for one category, with confirm and cancel buttons.
 * onCreate skins the dialog from PandaBoxConfig and looks up the category named by the categoryId
 * extra to fill the header icon and title. It then loads the apps on AddAppsLoadThread and wires
 * the confirm and cancel listeners. The sliding apps view gets its mode, lightbar and comparator
 * before the thread starts.
 */
package com.nd.android.pandahomepro.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.AppComparators;
import com.nd.android.launcher.AppInfoCache;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.model.CategoryInfo;
import com.nd.android.pandahomepro.pandabox.skin.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.skin.PandaBoxStyle;
import com.nd.android.pandahomepro.pandabox.view.AppsLightbar;
import com.nd.android.pandahomepro.pandabox.view.AppsSlidingView;

public class AddAppsActivity extends Activity {

    private PandaBoxConfig resources;
    private PandaBoxStyle style;

    /**
     * Category to work on, taken from the categoryId intent extra; it is -1 when the extra is
     * missing.
     */
    int categoryId;
    int spare;

    private ViewGroup rootLayout;
    private ViewGroup contentLayout;
    private TextView titleView;
    private ImageView headerIcon;
    private TextView headerTitle;
    AppsSlidingView appsView;
    private AppsLightbar lighter;
    private Button confirmButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.panda_box_add_apps);

        resources = PandaBoxConfig.getInstance(getApplicationContext());
        style = PandaBoxStyle.getInstance(getApplicationContext());

        categoryId = getIntent().getIntExtra("categoryId", -1);

        rootLayout = (ViewGroup) findViewById(R.id.add_apps_layout);
        contentLayout = (ViewGroup) findViewById(R.id.add_apps_content_layout);
        titleView = (TextView) findViewById(R.id.add_apps_title);
        headerIcon = (ImageView) findViewById(R.id.add_apps_header_icon);
        headerTitle = (TextView) findViewById(R.id.add_apps_header_title);
        appsView = (AppsSlidingView) findViewById(R.id.add_apps_view);
        confirmButton = (Button) findViewById(R.id.add_apps_confirm_btn);
        cancelButton = (Button) findViewById(R.id.add_apps_cancel_btn);

        titleView.setTextColor(Color.parseColor(PandaBoxStyle.getTitleTextColor()));

        rootLayout.setBackgroundDrawable(resources.getDialogBackground());
        titleView.setBackgroundDrawable(resources.getDialogTitleBackground());
        contentLayout.setBackgroundDrawable(resources.getDialogContentBackground());

        appsView.setMode(3);

        lighter = (AppsLightbar) findViewById(R.id.add_apps_lighter);

        // Both lightbar drawables are cast to BitmapDrawable, so the skin must supply bitmap
        // drawables here or the cast throws ClassCastException.
        Drawable normal = PandaBoxConfig.getInstance(this).getLightbarNormal();
        Drawable selected = PandaBoxConfig.getInstance(this).getLightbarSelected();

        lighter.setNormalBitmap(((BitmapDrawable) normal).getBitmap());
        lighter.setSelectedBitmap(((BitmapDrawable) selected).getBitmap());

        appsView.setLightbar(lighter);
        appsView.setComparator(AppComparators.DEFAULT);

        Context context = getApplicationContext();
        // Called only for its side effect; the returned cache is not kept.
        AppInfoCache.getInstance(context);

        // getCategory receives the raw id, including -1 when the caller passed no extra.
        CategoryInfo category = AppComparators.getCategory(context, categoryId);

        headerIcon.setImageDrawable(
                PandaBoxConfig.getCategoryIcon(context, category.getIconName())
        );
        // The header text size is in dp and the color is fixed to white, whatever the skin's title
        // color is.
        headerTitle.setText(category.getTitle());
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PandaBoxStyle.getHeaderTextSize());
        headerTitle.setTextColor(Color.WHITE);

        // The apps load off the main thread; the loader gets the activity, the application context
        // and the category that was looked up.
        new AddAppsLoadThread(this, context, category).start();

        confirmButton.setOnClickListener(new AddAppsConfirmListener(this, context));
        cancelButton.setOnClickListener(new AddAppsCancelListener(this));
    }
}
