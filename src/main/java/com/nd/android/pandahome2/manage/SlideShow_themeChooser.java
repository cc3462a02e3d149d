/*
 * Lets the user pick a theme for either the slideshow frame (widgetType 0) or the notification bar
 * (widgetType 1) and previews that theme. refreshContent reads the current choice from the
 * matching preferences file and turns it into a ThemeInfo. It then builds a list with the default
 * theme first and every theme from ThemeManager after it, and fills the current and selected
 * preview areas. Previews come from built-in drawables, from the resources of an installed theme
 * package, or from image files named in an XML file inside a theme folder on external storage.
 * Apply, cancel, drawer and list events are handed to separate listener classes.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nd.android.pandahome2.PandaNotificationBar;
import com.nd.android.pandahome2.dockbar.DockBarIcons;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SlideShow_themeChooser extends Activity {

    ArrayList themes = new ArrayList();// 主题的列表
    private ListView themeList;// 主题列表的组件
    /**
     * Set from the "widget" extra: 0 means frame and 1 means bar. Any other value leaves previews
     * null and previewLayoutParams unset.
     */
    int widgetType;
    int screenIndex;
    LinearLayout.LayoutParams previewLayoutParams;
    /**
     * Holds the id of the list entry at selectedIndex once refreshContent has run; a local
     * variable of the same name inside refreshContent hides it there.
     */
    String selectedThemeId = null;
    TextView selectedNameView;
    private TextView currentNameView;
    Drawable thirdThemeDrawable = null;
    Drawable themeAptDrawable = null;
    /**
     * Index into themes, where 0 is the default entry. refreshContent sets it to i + 1 for the
     * loaded theme at position i that is marked selected.
     */
    private int selectedIndex = 0;
    private ThemeInfo selectedTheme;
    /**
     * A single instance that every defaultTheme() call overwrites and returns.
     */
    private ThemeInfo defaultTheme = new ThemeInfo();
    
    /**
     * Looks up a drawable by name in the theme package first, then under the same name in this
     * app's own resources. It returns null if no package context can be made or if neither source
     * has the name. Example: a theme that lacks bar_bg still gets this app's bar_bg.
     */
    private Drawable loadThemeDrawable(String name, String packageName) {
        Drawable ret = null;
        Context ctx = createThemeContext(packageName);
        if (ctx == null) {
            return null;
        }
        int idIndex = ctx.getResources().getIdentifier(name, "drawable", packageName);
        if (idIndex != 0) {
            ret = ctx.getResources().getDrawable(idIndex);
        }
        if (ret == null) {
            idIndex = getResources().getIdentifier(name, "drawable", "com.nd.android.pandahomepro");
            if (idIndex != 0) {
                ret = getResources().getDrawable(idIndex);
            }
        }
        return ret;
    }

    /**
     * Builds a preview from an installed theme package's resources. For type 0 this is an image on
     * a light gray background filled with slideshow_frame; for type 1 it is an inflated
     * notification bar whose background and five status icons come from the package. If the
     * package context can't be created, the default preview is used instead.
     */
    private View createFramePreview(String packageName) {
        View ret = null;
        Context ctx = createThemeContext(packageName);
        if (ctx == null) {
            ret = createDefaultPreview();
        } else {
            switch (widgetType) {
            case 0:
                ret = new ImageView(this);
                ret.setBackgroundColor(Color.LTGRAY);
                ((ImageView) ret).setScaleType(ImageView.ScaleType.FIT_XY);
                ((ImageView) ret).setImageDrawable(loadThemeDrawable("slideshow_frame", packageName));
                break;
            case 1:
                ret = View.inflate(this, R.layout.notification_bar, null);
                ((PandaNotificationBar) ret).setFullscreen(true);
                ret.setBackgroundDrawable(loadThemeDrawable("bar_bg", packageName));
                Drawable drawable = loadThemeDrawable("stat_sys_ringer_80", packageName);
                // setCompoundDrawables uses the bounds already on a drawable, so each icon is
                // sized to 30 by 30 before it is attached.
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.sound_flag)).setCompoundDrawables(null, drawable, null, null);
                drawable = loadThemeDrawable("stat_sys_battery_100", packageName);
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.battery_flag)).setCompoundDrawables(null, drawable, null, null);
                drawable = loadThemeDrawable("stat_notify_disk_ok", packageName);
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.storage_flag)).setCompoundDrawables(null, drawable, null, null);
                drawable = loadThemeDrawable("stat_sys_wifi_signal_3", packageName);
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.wifi_flag)).setCompoundDrawables(null, drawable, null, null);
                drawable = loadThemeDrawable("stat_sys_signal_5", packageName);
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.sim_flag)).setCompoundDrawables(null, drawable, null, null);
                break;
            }
        }
        return ret;
    }

    /**
     * Chooses where a theme's preview comes from, using the theme id and its origin type. Id "0"
     * always gives the default preview.
     */
    final View createPreview(String storeThemeId, int themeOrigin, boolean usePref) {
        if ("0".equalsIgnoreCase(storeThemeId)) {
            return createDefaultPreview();
        }
        // refreshContent passes usePref true only for the current-theme area. For a frame, that
        // area therefore shows the default preview whenever the per-screen theme flag is off and
        // no theme id is stored, whatever id is passed in.
        if (widgetType == 0 && usePref) {
            SharedPreferences sharedPrefs = getSharedPreferences("screen" + screenIndex, Context.MODE_PRIVATE);
            boolean custom = sharedPrefs.getBoolean("frame_theme", false);
            String theme = sharedPrefs.getString("selectedTheme", null);
            if (!custom && theme == null) {
                return createDefaultPreview();
            }
        }
        // Example: origin 2 with id "x" returns createFramePreview("x") as it is, even when that
        // call itself fell back to the default preview.
        switch (themeOrigin) {
        case 3:
        case 4:
            createDefaultPreview();
            // fallthrough
        case 2:
            View framePreview = createFramePreview(storeThemeId);
            if (themeOrigin == 2) {
                return framePreview;
            }
            break;
        }
        // For other origins the returned preview is read from the theme folder on external
        // storage. A null result falls back to the default preview.
        View preview = createThemePreview(storeThemeId);
        return preview == null ? createDefaultPreview() : preview;
    }

    /**
     * In any locale other than Chinese, the display name is replaced with the English name when
     * that name is non-empty. The theme is also flagged as selected when its id matches
     * selectedTheme's id, ignoring case, so selectedTheme must be set before this is called.
     */
    private ThemeInfo resolveThemeName(ThemeInfo theme) {
        String langCode = Locale.getDefault().getLanguage();
        if (!langCode.equalsIgnoreCase("zh")) {
            if(theme.englishName != null && !"".equalsIgnoreCase(theme.englishName))
                theme.name = theme.englishName;
            else if (theme.name != null && !"".equalsIgnoreCase(theme.name))
                theme.name = theme.name;
        }
        if (selectedTheme.themeId.equalsIgnoreCase(theme.themeId)) {
            theme.setSelected(true);
        }
        return theme;
    }

    /**
     * Maps element names to text, filled by loadThemeXml and read by loadDrawableFromFile. It is
     * cleared on every load, so it reflects the last XML file read.
     */
    private HashMap xmlValues = new HashMap();
    /**
     * Turns attr into a file name through xmlValues, appends it to folder (which ends in a slash)
     * and decodes that file. If that gives nothing, it falls back to this app's drawable named
     * attr. Example: with bar_bg mapped to bg.png and folder /sdcard/PandaHome2/Themes/t/, it
     * reads /sdcard/PandaHome2/Themes/t/bg.png.
     */
    private Drawable loadDrawableFromFile(String attr, String folder) {
        Drawable ret = null;
        ret = Drawable.createFromPath(folder + (String) xmlValues.get(attr));

        if (ret == null) {
            int idIndex = getResources().getIdentifier(attr, "drawable", "com.nd.android.pandahomepro");
            if (idIndex != 0) {
                ret = getResources().getDrawable(idIndex);
            }
        }
        return ret;
    }
    /**
     * Builds a preview from files in a theme folder on external storage. Frame previews need
     * panda_slideshow.xml to load with at least one entry; otherwise null is returned and
     * createPreview shows the default. Bar previews always inflate the bar, but apply the theme's
     * images only when panda_bar.xml loads.
     */
    private View createThemePreview(String packageName) {
        View ret = null;
        int n = -1;
        // The id is cut at its first slash to get the folder name. Example: "abc/def" reads from
        // /sdcard/PandaHome2/Themes/abc/, and an id with no slash is used whole.
        String base = (n = packageName.indexOf("/")) != -1 ? packageName.substring(0, n) : packageName;
        String themeHome = "/sdcard/PandaHome2/Themes/" + base + "/";

        switch (widgetType) {
        case 0:
            if (loadThemeXml(themeHome + "panda_slideshow.xml")) {
                ret = new ImageView(this);
                ret.setBackgroundColor(Color.LTGRAY);
                ((ImageView) ret).setScaleType(ImageView.ScaleType.FIT_XY);
                ((ImageView) ret).setImageDrawable(loadDrawableFromFile("slideshow_frame", themeHome));
            }
            break;
        case 1:
            ret = View.inflate(this, R.layout.notification_bar, null);
            ((PandaNotificationBar) ret).setFullscreen(true);
            if (loadThemeXml(themeHome + "panda_bar.xml")) {
                ret.setBackgroundDrawable(loadDrawableFromFile("bar_bg", themeHome));
                Drawable drawable = loadDrawableFromFile("stat_sys_ringer_80", themeHome);
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.sound_flag)).setCompoundDrawables(null, drawable, null, null);
                drawable = loadDrawableFromFile("stat_sys_battery_100", themeHome);
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.battery_flag)).setCompoundDrawables(null, drawable, null, null);
                drawable = loadDrawableFromFile("stat_notify_disk_ok", themeHome);
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.storage_flag)).setCompoundDrawables(null, drawable, null, null);
                drawable = loadDrawableFromFile("stat_sys_wifi_signal_3", themeHome);
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.wifi_flag)).setCompoundDrawables(null, drawable, null, null);
                drawable = loadDrawableFromFile("stat_sys_signal_5", themeHome);
                drawable.setBounds(0, 0, 30, 30);
                ((TextView)ret.findViewById(R.id.sim_flag)).setCompoundDrawables(null, drawable, null, null);
            }
            break;
        }
        return ret;
    }
    /**
     * Resets the shared defaultTheme to id "0" with the localized default name and returns that
     * same object, so every list entry or field holding it sees the same instance.
     */
    private ThemeInfo defaultTheme() {
        defaultTheme.themeId = "0";
        defaultTheme.name = getText(R.string.default_theme).toString();
        return defaultTheme;
    }

    /**
     * Type 0 shows one of the four built-in frames, chosen by the per-screen frame_index stored by
     * the frame list; type 1 shows a bar with no theme images. Example: frame_index 2 picks
     * slideshow_frame_3.
     */
    private View createDefaultPreview() {
        View ret = null;
        switch (widgetType) {
        case 0:
            ret = new ImageView(this);
            ret.setBackgroundColor(Color.LTGRAY);
            SharedPreferences sharedPrefs = getSharedPreferences("screen" + screenIndex, Context.MODE_PRIVATE);
            int selectedFrameIndex = sharedPrefs.getInt("frame_index", 0);
            int idIndex = 0;
            switch (selectedFrameIndex) {
            case 0:
                idIndex = R.drawable.slideshow_frame_1;
                break;
            case 1:
                idIndex = R.drawable.slideshow_frame_2;
                break;
            case 2:
                idIndex = R.drawable.slideshow_frame_3;
                break;
            case 3:
                idIndex = R.drawable.slideshow_frame_4;
                break;
            }
            ((ImageView)ret).setScaleType(ImageView.ScaleType.FIT_XY);
            ((ImageView)ret).setImageDrawable(getResources().getDrawable(idIndex));
            break;
        case 1:
            ret = View.inflate(this, R.layout.notification_bar, null);
            ((PandaNotificationBar) ret).setFullscreen(true);
            break;
        }       
        return ret;
    }

    /**
     * Parses the file at ppack and stores the text of each element child of every data element in
     * xmlValues, keyed by tag name. It returns false when the file is missing, when parsing
     * throws, or when no entries were found. Example: <data><bar_bg>bg.png</bar_bg></data> maps
     * bar_bg to bg.png and returns true.
     */
    private boolean loadThemeXml(String ppack) {
        // Cleared first so that a missing file cannot leave values from an earlier theme behind.
        xmlValues.clear();
        try {
            File file = new File(ppack);
            if (file.exists()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // Turns off loading of external entities. A parser that does not recognise
                    // these feature names throws, and that is ignored so parsing still goes ahead.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // parser without support for these features
                }
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(file);
                NodeList nl = doc.getElementsByTagName("data");
                for (int j = 0; j < nl.getLength(); j++) {
                    Node n = nl.item(j);
                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                        NodeList files = n.getChildNodes();
                        for (int i = 0; i < files.getLength(); i++) {
                            Node part = files.item(i);
                            if (part.getNodeType() == Node.ELEMENT_NODE) {
                                Element elem = (Element) part;
                                // A tag that appears more than once keeps its last value. An
                                // element with no text child makes getFirstChild return null; the
                                // resulting exception is caught below and the method returns
                                // false.
                                xmlValues.put(elem.getNodeName(), elem.getFirstChild().getNodeValue());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !xmlValues.isEmpty();
    }

    /**
     * Returns a context for the named installed package, or null when one can't be created, for
     * example when no such package is installed.
     */
    private Context createThemeContext(String packName) {
        try {
            return createPackageContext(packName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Rebuilds the whole screen from stored settings. Preview sizes are in pixels: 80 by 120 for a
     * frame and 320 by 80 for the bar. The two preview layouts are added to on each call, not
     * cleared.
     */
    public void refreshContent() {
        switch (widgetType) {
        case 0:
            previewLayoutParams = new LinearLayout.LayoutParams(80, 120);
            break;
        case 1:
            previewLayoutParams = new LinearLayout.LayoutParams(320, 80);
            break;
        }
        currentNameView = (TextView) findViewById(R.id.slideshow_skins_current_textview);
        selectedNameView = (TextView) findViewById(R.id.slideshow_skins_selected_textview);
        // 获取当前主題
        SharedPreferences sharedPrefs = null;
        String selectedThemeId = null;
        boolean frameTheme = false;
        // Frames read the per-screen file, where frame_theme defaults to false. The bar reads
        // status_widget, where isTheme defaults to true, so the bar follows a theme unless that
        // flag has been turned off.
        switch (widgetType) {
        case 0:
            sharedPrefs = getSharedPreferences("screen" + screenIndex, Context.MODE_PRIVATE);
            frameTheme = sharedPrefs.getBoolean("frame_theme", false);
            selectedThemeId = sharedPrefs.getString("selectedTheme", null);
            break;
        case 1:
            sharedPrefs = getSharedPreferences("status_widget", Context.MODE_PRIVATE);
            frameTheme = sharedPrefs.getBoolean("isTheme", true);
            selectedThemeId = sharedPrefs.getString("themeId", null);
            break;
        }
        // No stored id with the flag off means the default theme. With the flag on but no id
        // stored, the launcher's current theme id is used instead. Example: frame_theme true with
        // no selectedTheme stored takes ThemeManager's current theme.
        if (selectedThemeId == null && !frameTheme) {
            currentNameView.setText("default");
            selectedNameView.setText("default");
            selectedTheme = defaultTheme();
        } else {
            if (selectedThemeId == null) {
                selectedThemeId = ThemeManager.getCurrentTheme().getThemeId();
            }
            if (selectedThemeId.equals("0")) {
                selectedTheme = defaultTheme();
                currentNameView.setText("default");
                selectedNameView.setText("default");
            } else {
                // An id that ThemeManager does not know falls back to the default theme.
                selectedTheme = ThemeManager.getInstance().getThemeById(selectedThemeId);
                if (selectedTheme == null) {
                    selectedTheme = defaultTheme();
                }
                String langCode = Locale.getDefault().getLanguage();
                if (!langCode.equalsIgnoreCase("zh")) {
                    if(selectedTheme.englishName != null && !"".equalsIgnoreCase(selectedTheme.englishName))
                        selectedTheme.name= selectedTheme.englishName;
                }
                // Only the text after the first slash is shown; a name with no slash is shown
                // whole, because indexOf returns -1 and the substring then starts at 0. Example:
                // "pack/Blue" is shown as Blue.
                currentNameView.setText(selectedTheme.name
                        .substring(selectedTheme.name.indexOf("/") + 1));
                selectedNameView.setText(selectedTheme.name
                        .substring(selectedTheme.name.indexOf("/") + 1));
            }
        }
        LinearLayout dialog = (LinearLayout) findViewById(R.id.slideshow_skins_background);
        // The background is the current theme's wallpaper, scaled to the screen size; if there is
        // none, the system wallpaper is used.
        Bitmap bitmap = ThemeManager.getCurrentTheme().getThemeResources().getWallpaperBitmap(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        if (bitmap == null) {
            WallpaperManager wallpaperManager = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
            bitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
        }
        // A missing or recycled bitmap leaves the layout's background unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            Drawable bg = new BitmapDrawable(bitmap);
            dialog.setBackgroundDrawable(bg);
        }
        // 获取所有主题列表
        themes.clear();
        // The default theme is always entry 0, so loaded theme i sits at index i + 1.
        // selectedTheme has already been set above, which resolveThemeName needs in order to mark
        // the matching entry.
        themes.add(defaultTheme());
        for (int i = 0; i < ThemeManager.getInstance().loadAllThemes().size(); i++) {
            ThemeInfo theme = resolveThemeName((ThemeInfo) ThemeManager.getInstance().loadAllThemes()
                    .get(i));
            // If several themes match, the last one wins. If none matches, selectedIndex keeps its
            // earlier value, which is 0 on the first call.
            if (theme.isSelected())
                selectedIndex = i + 1;
            themes.add(theme);

        }
        String selectedName = ((ThemeInfo) themes.get(selectedIndex)).name;
        // This assigns the field, not the local variable of the same name declared above.
        this.selectedThemeId = ((ThemeInfo) themes.get(selectedIndex)).themeId;
        
        // 画面显示
        LinearLayout currentlayout = (LinearLayout) findViewById(R.id.slideshow_skins_current_image_layout);
        currentlayout.setGravity(Gravity.CENTER);
        currentlayout.setEnabled(false);
        // The current area passes usePref true so it follows the stored per-screen flags; the
        // selected area passes false and so previews the theme itself.
        currentlayout.addView(createPreview(selectedTheme.themeId, selectedTheme.type, true), previewLayoutParams);
        final LinearLayout selectedlayout = (LinearLayout) findViewById(R.id.slideshow_skins_seleted_image_layout);
        selectedlayout.setGravity(Gravity.CENTER);
        selectedlayout.setEnabled(false);
        selectedlayout.addView(createPreview(selectedTheme.themeId, selectedTheme.type, false), previewLayoutParams);
        /**<!--获取View 列表元素-->*/
        themeList = (ListView) findViewById(R.id.skins_theme_list);
        ThemeChooserAdapter adapter = new ThemeChooserAdapter(this, this, themes);
        themeList.setAdapter(adapter);
        themeList.setCacheColorHint(0);
        // A cache color hint of 0 stops the list from painting a solid color while it scrolls over
        // the half-transparent light background.
        themeList.setBackgroundColor(Color.parseColor("#80F0FFF0"));
        final SlidingDrawer slidingDrawer = (SlidingDrawer) findViewById(R.id.slideshow_skins_theme_slider);
        ((ImageView) slidingDrawer.getHandle()).setImageDrawable(DockBarIcons.getCollapseRightDrawable(false));
        
        slidingDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this, slidingDrawer));
        slidingDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this, slidingDrawer));
        
        // 主题列表被选择
        themeList.setOnItemSelectedListener(new ThemeChooserItemSelectedListener(this)); 
        // The click listener is given selectedlayout, the area that holds the selected-theme
        // preview.
        themeList.setOnItemClickListener(new ThemeChooserItemClickListener(this, selectedlayout));

        Button apply = (Button) findViewById(R.id.slideshow_skins_one);
        Button cancel = (Button) findViewById(R.id.slideshow_skins_two);
        apply.setOnClickListener(new ThemeApplyClickListener(this));
        cancel.setOnClickListener(new ThemeChooserCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // load custom settings
        widgetType = getIntent().getIntExtra("widget", 0);
        // A missing extra gives -1, so a frame chooser opened without one reads the preferences
        // file named screen-1.
        screenIndex = getIntent().getIntExtra("screen", -1);
        thirdThemeDrawable = getResources().getDrawable(R.drawable.third_theme);
        themeAptDrawable = getResources().getDrawable(R.drawable.theme_apt);
        // The layout must be set before refreshContent, because refreshContent looks up its views
        // by id.
        setContentView(R.layout.slideshow_skins_assemble);
        refreshContent();
    }
}
