package com.nd.android.pandahome2.skin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * To show the downloaded skins.
 * 
 */
public class LocalSkinManagerActivity extends Activity {
    /**
     * The selected skin item.
     */
    WidgetInfo selectedSkin;
    /**
     * The id of the skin in use.
     */
    int selectedIndex;
    /**
     * The skin change receiver.
     */
    private LocalSkinChangeReceiver skinReceiver = new LocalSkinChangeReceiver(this);
    /**
     * To load local skins.
     */
    private Handler handler = new LocalSkinManagerHandler(this);
    /**
     * The current context.
     */
    Context context;
    /**
     * getView reads this inflater. The grid starts empty and is filled only after the loader
     * thread started in onCreate, so the inflater is set before any row is drawn.
     */
    LayoutInflater layoutInflater;
    /**
     * The skin resource info.
     */
    RelativeLayout infoPanel;
    /**
     * The skin resource info label.
     */
    TextView widgetLabel;
    /**
     * The skin resource info online button.
     */
    private Button onlineButton;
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
     * The no data title;
     */
    TextView noDataText;
    /**
     * The local skin list.
     */
    GridView skinGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_skin_local_layout);
        context = this;
        /**
         * Regist skin change receiver.
         */
        IntentFilter filter = new IntentFilter();
        // These broadcast actions trigger a list refresh. The receiver is registered here and
        // unregistered in onDestroy, and the two calls must stay paired: unregistering a receiver
        // that is not registered throws.
        filter.addAction("nd.panda.skin.delete");
        filter.addAction("nd.panda.skin.download");
        filter.addAction("nd.panda.skin.apply");
        filter.addAction("nd.panda.application.change");
        registerReceiver(skinReceiver, filter);
        /**
         * Layout the window.
         */
        bindViews();
        /**
         * Initialize the layout inflater.
         */
        layoutInflater = getLayoutInflater();
        /**
         * Load the local skins.
         */
        new Thread(new LocalSkinManagerLoadRunnable(this)).start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here releases the receiver registered in onCreate.
        super.onDestroy();
        /**
         * Unregist local skin change receiver.
         */
        unregisterReceiver(skinReceiver);
    }

    /**
     * To bind the view elements and set the buttons click listeners.
     */
    private void bindViews() {
        infoPanel = (RelativeLayout) findViewById(R.id.widget_skin_local_widget_info);
        infoPanel.setOnClickListener(new SkinPreviewClickListener(this));
        widgetLabel = (TextView) findViewById(R.id.widget_skin_local_widget_label);

        onlineButton = (Button) findViewById(R.id.widget_skin_local_online_button);
        onlineButton.setOnClickListener(new OnlineClickListener(this));

        widgetIcon = (ImageView) findViewById(R.id.widget_skin_local_widget_icon);
        widgetTitle = (TextView) findViewById(R.id.widget_skin_local_widget_title);
        widgetSize = (TextView) findViewById(R.id.widget_skin_local_widget_size);
        widgetDownloads = (TextView) findViewById(R.id.widget_skin_local_widget_downloads);
        widgetPrice = (TextView) findViewById(R.id.widget_skin_local_widget_price);
        noDataText = (TextView) findViewById(R.id.widget_skin_local_no_data_title);

        skinGrid = (GridView) findViewById(R.id.widget_skin_local_skin_list);
        skinGrid.setOnItemClickListener(new LocalSkinItemClickListener(this));

        // The adapter starts empty. refreshList fills it once skins are loaded.
        LocalSkinAdapter adapter = new LocalSkinAdapter(this);
        skinGrid.setAdapter(adapter);
    }

    /**
     * To show the widget skin preview.
     * 
     * @param skin The skin item.
     */
    void showSkinPreview(WidgetInfo skin) {
        Drawable image = null;

        // Data source 0 reads the icon from bundled assets. Any other value reads it from the SD
        // card cache.
        if (SkinPreferences.getDataSource(context) == 0) {
            AssetManager asset = context.getAssets();
            Bitmap bitmap = null;
            try {
                InputStream in = asset.open("widgetdata/" + skin.iconUrl);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // Falls back to the app icon when the asset is missing or cannot be opened.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            }
            image = new BitmapDrawable(bitmap);
        } else {
            String fileName = AppUtil.buildImageCacheName(skin.iconUrl,
                    "/sdcard/PandaHome2/caches/Widgets/");
            image = Drawable.createFromPath(fileName);
        }

        // A null image, such as a missing cache file, shows the app icon.
        if (null == image) {
            widgetIcon.setImageResource(R.drawable.icon);
        } else {
            widgetIcon.setImageDrawable(image);
        }

        widgetTitle.setText(skin.title);
        widgetSize.setText(StringUtils.formatSize(context, skin.size));
        String downloads = String.format(AppUtil.getAppString(R.string.widget_skin_download_suffix),
                skin.downloadCount);
        widgetDownloads.setText(downloads);
        widgetPrice.setText(skin.price);
    }

    /**
     * Refresh the local skins list.
     * 
     * @param skins The local skins.
     */
    void refreshList(List skins) {
        // Clearing, adding and notifying touch the grid's adapter, so this must run on the main
        // thread.
        LocalSkinAdapter adapter = (LocalSkinAdapter) skinGrid.getAdapter();
        adapter.clearItems();
        adapter.addItems(skins);
        adapter.notifyDataSetChanged();
    }

    /**
     * To load the local skins.
     */
    final void loadLocalSkins() {
        // Runs off the main thread and reads the static selection. When no widget is selected, the
        // activity closes without loading.
        selectedSkin = SkinPreferences.selectedSkin;
        if (null == selectedSkin) {
            finish();
            return;
        }
        String packageName = selectedSkin.packageName;
        // If the package is not installed, message 0 carries the selected widget. The skin list is
        // still queried and posted afterwards as message 1.
        if (!AppUtil.isPackageInstalled(context, packageName)) {
            /**
             * The package is uninstalled.
             */
            handler.obtainMessage(0, selectedSkin).sendToTarget();
        }

        // Only skins stored under the selected widget's package name are listed.
        List skins = new LocalSkinDao(context).queryByPackageName(packageName);
        handler.obtainMessage(1, skins).sendToTarget();
    }
}
