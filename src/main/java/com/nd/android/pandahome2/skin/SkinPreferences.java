package com.nd.android.pandahome2.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.manage.pandawidget.base.data.WidgetLoader;
import com.nd.android.pandahome2.skin.dao.WidgetInformationDao;
import com.nd.android.util.AppUtil;

import java.io.File;

/**
 * The class of skin preferences.
 */
public final class SkinPreferences {
    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static SkinPreferences instance;
    /**
     * A process-wide counter. SkinPreviewClickListener passes its current value and then
     * increments it, so it starts at 1.
     */
    public static int position = 1;// Item Position flag.
    /**
     * LocalSkinManagerActivity reads this. When it is null, that activity finishes at once.
     */
    public static WidgetInfo selectedSkin;

    /**
     * Every method here reads and writes this one private preferences file.
     */
    private static final String WIDGET_SKIN_DATASOURCE_PREFS = "skin_prefrence";
    private static final String WIDGET_DATASOURCE = "widget_datasourc_flag";

    private SkinPreferences() {

    }

    /**
     * To get current data source flag.
     * 
     * @param context The context.
     * @return The widget data source flag.
     */
    public static int getDataSource(Context context) {
        SharedPreferences setting = context.getSharedPreferences(WIDGET_SKIN_DATASOURCE_PREFS,
                Activity.MODE_PRIVATE);

        // Returns 0 when the flag was never written. setDataSourceFlag only ever writes 1.
        return setting.getInt(WIDGET_DATASOURCE, 0);
    }

    /**
     * To get the preference value with the specified preference name and key.
     * 
     * @param context The context.
     * @param key The preference key.
     * @return The preference value.
     */
    public static int getIntPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(WIDGET_SKIN_DATASOURCE_PREFS,
                Activity.MODE_PRIVATE);

        // Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
        // key.
        return settings.getInt(key, -1);
    }

    /**
     * To get the instance of the SkinePreferences.
     * 
     * @return The instance of the SkinPreferences.
     */
    public static SkinPreferences getInstance() {
        if (null == instance) {
            instance = new SkinPreferences();
        }

        return instance;
    }

    /**
     * To store the preference data with the specified preference name.
     * 
     * @param context The context.
     * @param key The preference key.
     * @param value The value to be stored into preferences.
     */
    public static void putIntPreference(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(WIDGET_SKIN_DATASOURCE_PREFS,
                Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);

        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    /**
     * To reset the skins datasource flag.
     * 
     * @param context The context.
     */
    public static void setDataSourceFlag(Context context) {
        SharedPreferences setting = context.getSharedPreferences(WIDGET_SKIN_DATASOURCE_PREFS,
                Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(WIDGET_DATASOURCE, 1);
        editor.commit();
    }

    /**
     * To remove the preference with the specified preference name and key.
     * 
     * @param context The context.
     * @param key The preference The preference key.
     */
    public static void removePreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(WIDGET_SKIN_DATASOURCE_PREFS,
                Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);

        editor.commit();
    }

    /**
     * To initialize skin data.
     */
    void initWidgetData() {
        WidgetInformationDao dao = new WidgetInformationDao(PandaAppUtils.getAppContext());

        // Seeds the widget table from bundled XML only when it is empty. Existing rows are never
        // replaced, so the list keeps the language of the first seeding.
        if (!dao.hasWidgets()) {
            if (AppUtil.isChineseLocale()) {
                dao.saveAll(WidgetLoader.loadAssetWidgets(PandaAppUtils.getAppContext(),
                        "widgetdata/pandahome_widget_data.xml"));
            } else {
                dao.saveAll(WidgetLoader.loadAssetWidgets(PandaAppUtils.getAppContext(),
                        "widgetdata/pandahome_widget_data_en.xml"));
            }
        }
    }

    /**
     * Creates the skin and cache directories if they are missing, then seeds the widget data.
     */
    public void ensureDirectories() {
        /**
         * Make the skins resource directories.
         */
        File skinPath = new File("/sdcard/PandaHome2/skins/");
        if (!skinPath.exists()) {
            // mkdirs also creates missing parent directories.
            skinPath.mkdirs();
        }

        skinPath = new File("/sdcard/PandaHome2/skins/Pictures/");
        if (!skinPath.exists()) {
            skinPath.mkdirs();
        }

        skinPath = new File("/sdcard/PandaHome2/skins/Packages/");
        if (!skinPath.exists()) {
            skinPath.mkdirs();
        }

        skinPath = new File("/sdcard/PandaHome2/caches/Widgets/");
        if (!skinPath.exists()) {
            skinPath.mkdirs();
        }

        initWidgetData();
    }

}
