/*
 * Shows one downloaded skin, chosen by the "skinid" intent extra, together with the widget it
 * belongs to. onCreate binds the views, shows a loading dialog and starts a thread running
 * LocalSkinDetailRunnable. loadSkinData fetches the skin from LocalSkinDao and the widget from
 * WidgetInformationDao. It touches no views and reports only through handler messages. showTitles,
 * showPreview and showDetails fill the views from the localSkin and widgetInfo fields, so they
 * need those lookups done first. Delete, apply and info-panel clicks go to separate listener
 * classes that each receive this activity.
 */
package com.nd.android.pandahome2.skin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.skin.model.WidgetItem;
import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahome2.skin.dao.WidgetInformationDao;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * To show the downloaded skin detail.
 * 
 */
public class LocalSkinDetailActivity extends Activity {
    /**
     * Updates the views with the loaded data.
     */
    Handler handler = new LocalSkinDetailHandler(this);
    /**
     * The selected skin identity.
     */
    int skinId;
    /**
     * The skin package name.
     */
    String skinPath;
    /**
     * The loading dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The current context.
     */
    Context context;
    /**
     * The selected local skin.
     */
    WidgetItem localSkin;

    /**
     * Widget record that loadSkinData matches by the skin's package name. showTitles and
     * showPreview read it, so they must not run before that lookup.
     */
    WidgetInfo widgetInfo;
    /**
     * The skin title.
     */
    private TextView skinTitle;
    /**
     * The applying title.
     */
    private TextView applyTitle;
    /**
     * The skin resource info.
     */
    RelativeLayout infoPanel;
    /**
     * The skin resource info icon.
     */
    private ImageView widgetIcon;
    /**
     * The skin resource info title.
     */
    private TextView widgetTitle;
    /**
     * The skin resource info size.
     */
    private TextView widgetSize;
    /**
     * The skin resource info downloads.
     */
    private TextView widgetDownloads;
    /**
     * The skin resource info price.
     */
    private TextView widgetPrice;
    /**
     * The preview image.
     */
    private ImageView previewImage;
    /**
     * The author name.
     */
    private TextView authorText;
    /**
     * The skin size text.
     */
    private TextView sizeText;
    /**
     * The skin delete button.
     */
    private ImageButton deleteButton;
    /**
     * The skin apply button.
     */
    private Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds the content, which
        // is why this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_skin_local_skin_detail_layout);
        context = this;

        /**
         * Layout the window.
         */
        bindViews();
        /**
         * Get the selected skin.
         */
        skinId = getIntent().getIntExtra("skinid", -1);
        /**
         * Show the loading dialog.
         */
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(context.getResources().getString(R.string.txt_loading));
        progressDialog.show();
        /**
         * Try to load local skin detail.
         */
        new Thread(new LocalSkinDetailRunnable(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * Dismiss the dialog.
         */
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * To bind the view elements and set the buttons click listeners.
     */
    private void bindViews() {
        skinTitle = (TextView) findViewById(R.id.widget_skin_local_skin_title);
        applyTitle = (TextView) findViewById(R.id.widget_skin_local_apply_title);

        infoPanel = (RelativeLayout) findViewById(R.id.widget_skin_local_widget_info);
        infoPanel.setOnClickListener(new LocalSkinPreviewClickListener(this));
        widgetIcon = (ImageView) findViewById(R.id.widget_skin_local_widget_icon);
        widgetTitle = (TextView) findViewById(R.id.widget_skin_local_widget_title);
        widgetSize = (TextView) findViewById(R.id.widget_skin_local_widget_size);
        widgetDownloads = (TextView) findViewById(R.id.widget_skin_local_widget_downloads);
        widgetPrice = (TextView) findViewById(R.id.widget_skin_local_widget_price);

        previewImage = (ImageView) findViewById(R.id.widget_skin_preview);

        authorText = (TextView) findViewById(R.id.widget_skin_author);
        sizeText = (TextView) findViewById(R.id.widget_skin_size);

        deleteButton = (ImageButton) findViewById(R.id.widget_skin_delete);
        applyButton = (Button) findViewById(R.id.widget_skin_apply);

        /**
         * Bind data.
         */
        deleteButton.setOnClickListener(new LocalSkinDeleteClickListener(this));
        applyButton.setOnClickListener(new LocalSkinApplyClickListener(this));
    }

    /**
     * To show the skin titles.
     */
    final void showTitles() {
        String applyTip = AppUtil.getAppString(R.string.widget_skin_skin_apply_tip);
        String title = widgetInfo.title;
        // The apply tip resource is used as a format string, and the widget title fills its
        // placeholder. The large title shows the skin's getIconUrl text.
        String applySkinTitle = String.format(applyTip, widgetInfo.title);

        applyTitle.setText(applySkinTitle);
        skinTitle.setText(localSkin.getIconUrl());
    }

    /**
     * To load local skin detail.
     */
    final void loadSkinData() {
        // The skin is looked up by the id from the intent, which is -1 when the extra is missing.
        // Its getTitle value serves as the package name for both the widget lookup and the install
        // check.
        localSkin = new LocalSkinDao(context).queryById(skinId);
        skinPath = localSkin.getTitle();
        widgetInfo = new WidgetInformationDao(context).queryByPackageName(skinPath);
        // Message 2 is sent once both records are loaded, message 0 only when the package is not
        // installed, and message 1 last. All three go to the same queue, so the handler receives
        // them in that order.
        handler.obtainMessage(2).sendToTarget();

        if (!AppUtil.isPackageInstalled(context, skinPath)) {
            handler.obtainMessage(0).sendToTarget();
        }

        handler.obtainMessage(1).sendToTarget();
    }

    /**
     * To show the skin preview.
     */
    final void showPreview() {
        Drawable icon = null;

        // Data source 0 is the default when the flag was never stored, and it reads the icon from
        // the app's assets. Any other value reads a cached image file.
        if (SkinPreferences.getDataSource(context) == 0) {
            AssetManager asset = context.getAssets();
            Bitmap bitmap = null;
            InputStream in = null;
            try {
                in = asset.open("widgetdata/" + widgetInfo.iconUrl);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // If the asset cannot be opened or read, the app icon bitmap is used instead.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            } finally {
                // The stream is closed in finally whether decoding worked or not. A failed close
                // is ignored because the bitmap is already decoded.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // Nothing more to do once the bitmap has been decoded.
                    }
                }
            }
            icon = new BitmapDrawable(bitmap);
        } else {
            String file = AppUtil.buildImageCacheName(widgetInfo.iconUrl,
                    "/sdcard/PandaHome2/caches/Widgets/");
            icon = Drawable.createFromPath(file);
        }

        // createFromPath gives null when the cached file is missing or cannot be decoded, so the
        // app icon is shown instead.
        if (null == icon) {
            widgetIcon.setImageResource(R.drawable.icon);
        } else {
            widgetIcon.setImageDrawable(icon);
        }

        widgetTitle.setText(widgetInfo.title);
        // The size is formatted by StringUtils, and the download count goes through a string
        // resource used as a format pattern.
        widgetSize.setText(StringUtils.formatSize(context, widgetInfo.size));
        String downloads = String.format(AppUtil.getAppString(R.string.widget_skin_download_suffix),
                widgetInfo.downloadCount);
        widgetDownloads.setText(downloads);
        widgetPrice.setText(widgetInfo.price);
    }

    /**
     * To show the skin details.
     */
    final void showDetails() {
        // The text from getSizeText is treated as a file path. When no such file exists, the
        // preview image is left as it was.
        String previewPath = localSkin.getSizeText();
        File file = new File(previewPath);
        if (file.exists()) {
            Uri uri = Uri.parse(previewPath);
            previewImage.setImageURI(uri);
        }

        /**
         * Show skin author.
         */
        String author = String.format(AppUtil.getAppString(R.string.widget_skin_author),
                localSkin.getAuthor());
        authorText.setText(author);
        /**
         * Show skin size.
         */
        String size = String.format(AppUtil.getAppString(R.string.widget_skin_size),
                localSkin.getLocalPath());
        // The size line formats the skin's getLocalPath value through the size resource pattern.
        sizeText.setText(size);
    }
}
