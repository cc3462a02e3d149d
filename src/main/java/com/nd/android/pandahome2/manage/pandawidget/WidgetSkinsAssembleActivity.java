/*
 * Previews one widget as drawn with the current theme and as drawn with a theme picked from a
 * sliding list, and lets the user apply the pick. onCreate reads the widget label and package,
 * opens that package's context and calls initContent, which fills the theme list and both
 * previews. A preview is built in one of three ways, chosen by theme type: the widget's own
 * layout, images from an installed theme package, or images named in an XML file in a theme folder
 * on the sdcard. The listener classes read and write selectedThemeId, selectedTextView and
 * themeItems.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nd.android.pandahome2.dockbar.DockBarIcons;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.util.StringUtils;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WidgetSkinsAssembleActivity extends Activity {
    private TextView currentTextView;
    /**
     * Label holding the selected theme's name; ThemeItemClickListener rewrites it on each pick.
     */
    TextView selectedTextView;
    private String widgetLabel;
    /**
     * Package of the widget being skinned, taken from the launching intent. View ids are looked up
     * in this package.
     */
    String widgetPackageName;
    private ListView themeList;
    private ThemeConfig themeConfig;
    /**
     * Context of the widget package; every layout and view id is looked up through its resources.
     */
    private Context widgetContext;
    /**
     * Row icons used by SkinThemeAdapter. onCreate sets them before initContent builds the list.
     */
    Drawable thirdThemeDrawable = null;
    Drawable themeAptDrawable = null;
    /**
     * Index into themeItems of the current theme. It stays 0, the default theme, when no loaded
     * theme matches.
     */
    private int selectedIndex = 0;
    /**
     * Index 0 holds the default theme and loaded themes follow from index 1, so loaded theme i
     * sits at i + 1.
     */
    ArrayList themeItems = new ArrayList();
    private ThemeInfo defaultTheme = new ThemeInfo();
    /**
     * Pairs of element name and file name from the last loaded theme XML. loadWidgetConfig fills
     * it and setLocalImage reads it, so a load must come just before its images are set.
     */
    private HashMap themeProperties = new HashMap();
    /**
     * Theme id to apply. It starts as the current theme's id and changes with each list pick.
     */
    String selectedThemeId = null;

    /**
     * Inflates the unskinned layout of one of four known widget packages from the widget context,
     * matching the package case-insensitively. Any other package gives null.
     */
    private View inflateWidgetLayout(String packageName) {
        LinearLayout layout;
        if (packageName.equalsIgnoreCase("com.nd.android.widget.scratchpad")) {
            int resId = this.widgetContext.getResources().getIdentifier("scratchpad_widget", "layout", packageName);
            layout = (LinearLayout) View.inflate(this.widgetContext, resId, null);
        } else if (packageName.equalsIgnoreCase("com.nd.android.widget.information")) {
            int resId2 = this.widgetContext.getResources().getIdentifier("information_widget", "layout", packageName);
            layout = (LinearLayout) View.inflate(this.widgetContext, resId2, null);
        } else if (packageName.equalsIgnoreCase("com.nd.android.widget.theme")) {
            int resId3 = this.widgetContext.getResources().getIdentifier("theme_widget", "layout", packageName);
            layout = (LinearLayout) View.inflate(this.widgetContext, resId3, null);
        } else if (packageName.equalsIgnoreCase("com.nd.android.widget.alarmclock")) {
            int resId4 = this.widgetContext.getResources().getIdentifier("analog_appwidget", "layout", packageName);
            layout = (LinearLayout) View.inflate(this.widgetContext, resId4, null);
        } else {
            layout = null;
        }
        return layout;
    }

    // Theme "0" and themes of type 3 or 4 show the widget's own layout without a skin.
    final View createWidgetView(String viewName, int viewFlag, String packageName) {
        View view;
        // The first argument is the theme id and the second is its type. Type 2 reads images from
        // an installed theme package, and every other type except 3 and 4 reads them from a theme
        // folder on the sdcard.
        if ("0".equalsIgnoreCase(viewName)) {
            view = inflateWidgetLayout(packageName);
        } else {
            switch (viewFlag) {
                case 2:
                    view = createRemoteWidgetView(viewName, packageName);
                    break;
                case 3:
                case 4:
                    view = inflateWidgetLayout(packageName);
                    break;
                default:
                    view = createLocalWidgetView(viewName, packageName);
                    break;
            }
        }
        return view;
    }

    /**
     * Builds a preview from an installed theme package whose package name is the theme id: the
     * layout comes from the widget package and the images from the theme package. If the theme
     * package can't be opened or lacks the widget's key background drawable, the plain layout is
     * used. An unknown widget package gives null.
     */
    private View createRemoteWidgetView(String viewName, String packageName) {
        Context packageContext = getPackageContext(viewName);
        if (packageContext == null) {
            return inflateWidgetLayout(packageName);
        }
        LinearLayout linearLayout = null;
        if (packageName.equalsIgnoreCase("com.nd.android.widget.scratchpad")) {
            int resourceId = this.widgetContext.getResources().getIdentifier("scratchpad_widget", "layout", packageName);
            linearLayout = (LinearLayout) View.inflate(this.widgetContext, resourceId, null);
            // getIdentifier returns 0 when the theme package has no such drawable, and that is
            // taken to mean the theme does not skin this widget.
            if (packageContext.getResources().getIdentifier("scratchpad_background", "drawable", viewName) == 0) {
                return inflateWidgetLayout(packageName);
            }
            setRemoteImage(linearLayout, "bg_imageview", "scratchpad_background", viewName);
            setRemoteImage(linearLayout, "list", "list_btn", viewName);
            setRemoteImage(linearLayout, "insert", "new_btn", viewName);
            setRemoteImage(linearLayout, "pre", "pre_btn", viewName);
            setRemoteImage(linearLayout, "next", "next_btn", viewName);
            setRemoteImage(linearLayout, "pageinfo_outer_bg", "pageinfo_outer_background", viewName);
            setRemoteImage(linearLayout, "pageinfo_inner_bg", "pageinfo_inner_background", viewName);
        } else if (packageName.equalsIgnoreCase("com.nd.android.widget.information")) {
            int resourceId2 = this.widgetContext.getResources().getIdentifier("information_widget", "layout", packageName);
            linearLayout = (LinearLayout) View.inflate(this.widgetContext, resourceId2, null);
            if (packageContext.getResources().getIdentifier("widgit_information_background", "drawable", viewName) == 0) {
                return inflateWidgetLayout(packageName);
            }
            setRemoteImage(linearLayout, "Widget_ImageViewInfo", "widgit_information_header_icon", viewName);
            setRemoteImage(linearLayout, "Widget_Imageview_Bg", "widgit_information_background", viewName);
            setRemoteImage(linearLayout, "Widget_ImageButtonUp", "widgit_information_up_icon", viewName);
            setRemoteImage(linearLayout, "Widget_ImageButtonDown", "widgit_information_down_icon", viewName);
        } else if (packageName.equalsIgnoreCase("com.nd.android.widget.theme")) {
            int resourceId3 = this.widgetContext.getResources().getIdentifier("theme_widget", "layout", packageName);
            linearLayout = (LinearLayout) View.inflate(this.widgetContext, resourceId3, null);
            if (packageContext.getResources().getIdentifier("widgit_theme_background", "drawable", viewName) == 0) {
                return inflateWidgetLayout(packageName);
            }
            setRemoteImage(linearLayout, "Widget_ImageViewInfo", "widgit_theme_header_icon", viewName);
            setRemoteImage(linearLayout, "Widget_Imageview_Bg", "widgit_theme_background", viewName);
            setRemoteImage(linearLayout, "Widget_ImageButtonUp", "widgit_theme_up_icon", viewName);
            setRemoteImage(linearLayout, "Widget_ImageButtonDown", "widgit_theme_down_icon", viewName);
        } else if (packageName.equalsIgnoreCase("com.nd.android.widget.alarmclock")) {
            int resourceId4 = this.widgetContext.getResources().getIdentifier("analog_appwidget", "layout", packageName);
            linearLayout = (LinearLayout) View.inflate(this.widgetContext, resourceId4, null);
            if (packageContext.getResources().getIdentifier("91alarmclock_widget_background", "drawable", viewName) == 0) {
                return inflateWidgetLayout(packageName);
            }
            setRemoteImage(linearLayout, "widget_background_image", "91alarmclock_widget_background", viewName);
        }
        return linearLayout;
    }

    /**
     * Chooses the display name and marks the current theme, changing the given object in place.
     * Outside a Chinese locale, a non-empty englishName replaces name; otherwise name stays as it
     * is. The id match against the current theme ignores case.
     */
    private ThemeInfo applyThemeInfo(ThemeInfo themeInfo) {
        if (!Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
            if (themeInfo.englishName == null || "".equalsIgnoreCase(themeInfo.englishName)) {
                if (themeInfo.name != null && !"".equalsIgnoreCase(themeInfo.name)) {
                    themeInfo.name = themeInfo.name;
                }
            } else {
                themeInfo.name = themeInfo.englishName;
            }
        }
        if (this.themeConfig.getThemeId().equalsIgnoreCase(themeInfo.themeId)) {
            themeInfo.setSelected(true);
        }
        return themeInfo;
    }

    /**
     * Sets one ImageView of the preview to a drawable from the theme package named packageName.
     * The view id is looked up in the widget package, not the theme package. A missing drawable,
     * or a bitmap that won't decode, leaves the view's own image in place.
     */
    private void setRemoteImage(LinearLayout linearLayout, String imageViewName, String bgName, String packageName) {
        int imageViewId = this.widgetContext.getResources().getIdentifier(imageViewName, "id", this.widgetPackageName);
        Context packageContext = getPackageContext(packageName);
        Bitmap background = null;
        if (packageContext != null) {
            int backgroundId = packageContext.getResources().getIdentifier(bgName, "drawable", packageName);
            if (backgroundId != 0) {
                background = BitmapFactory.decodeResource(packageContext.getResources(), backgroundId);
            }
            if (background != null) {
                ImageView imageView = (ImageView) linearLayout.findViewById(imageViewId);
                imageView.setImageBitmap(background);
            }
        }
    }

    // Skins of themes on the sdcard are described by an XML file in the theme's folder.
    private View createLocalWidgetView(String packageName, String widgetName) {
        // The first argument holds the theme id, and the folder is its part before the first
        // slash. So "Ocean/Blue" gives "/sdcard/PandaHome2/Themes/Ocean/", and "Ocean" gives the
        // same path.
        String packageFullPath = "/sdcard/PandaHome2/Themes/" + (-1 != packageName.indexOf("/") ? packageName.substring(0, packageName.indexOf("/")) : packageName) + "/";
        LinearLayout linearLayout = null;
        if (widgetName.equalsIgnoreCase("com.nd.android.widget.scratchpad")) {
            int resourceId = this.widgetContext.getResources().getIdentifier("scratchpad_widget", "layout", widgetName);
            linearLayout = (LinearLayout) View.inflate(this.widgetContext, resourceId, null);
            // Images are set only when the widget's XML file loads with at least one entry;
            // otherwise the inflated layout is returned unchanged.
            if (loadWidgetConfig(String.valueOf(packageFullPath) + "91scratchpad.xml")) {
                setLocalImage(linearLayout, "bg_imageview", "scratchpad_background", packageFullPath);
                setLocalImage(linearLayout, "list", "list_btn", packageFullPath);
                setLocalImage(linearLayout, "insert", "new_btn", packageFullPath);
                setLocalImage(linearLayout, "pre", "pre_btn", packageFullPath);
                setLocalImage(linearLayout, "next", "next_btn", packageFullPath);
                setLocalImage(linearLayout, "pageinfo_outer_bg", "pageinfo_outer_background", packageFullPath);
                setLocalImage(linearLayout, "pageinfo_inner_bg", "pageinfo_inner_background", packageFullPath);
            }
        } else if (widgetName.equalsIgnoreCase("com.nd.android.widget.information")) {
            int resourceId2 = this.widgetContext.getResources().getIdentifier("information_widget", "layout", widgetName);
            linearLayout = (LinearLayout) View.inflate(this.widgetContext, resourceId2, null);
            if (loadWidgetConfig(String.valueOf(packageFullPath) + "91information.xml")) {
                setLocalImage(linearLayout, "Widget_ImageViewInfo", "widgit_information_header_icon", packageFullPath);
                setLocalImage(linearLayout, "Widget_Imageview_Bg", "widgit_information_background", packageFullPath);
                setLocalImage(linearLayout, "Widget_ImageButtonUp", "widgit_information_up_icon", packageFullPath);
                setLocalImage(linearLayout, "Widget_ImageButtonDown", "widgit_information_down_icon", packageFullPath);
            }
        } else if (widgetName.equalsIgnoreCase("com.nd.android.widget.theme")) {
            int resourceId3 = this.widgetContext.getResources().getIdentifier("theme_widget", "layout", widgetName);
            linearLayout = (LinearLayout) View.inflate(this.widgetContext, resourceId3, null);
            if (loadWidgetConfig(String.valueOf(packageFullPath) + "91theme.xml")) {
                setLocalImage(linearLayout, "Widget_ImageViewInfo", "widgit_theme_header_icon", packageFullPath);
                setLocalImage(linearLayout, "Widget_Imageview_Bg", "widgit_theme_background", packageFullPath);
                setLocalImage(linearLayout, "Widget_ImageButtonUp", "widgit_theme_up_icon", packageFullPath);
                setLocalImage(linearLayout, "Widget_ImageButtonDown", "widgit_theme_down_icon", packageFullPath);
            }
        } else if (widgetName.equalsIgnoreCase("com.nd.android.widget.alarmclock")) {
            int resourceId4 = this.widgetContext.getResources().getIdentifier("analog_appwidget", "layout", widgetName);
            linearLayout = (LinearLayout) View.inflate(this.widgetContext, resourceId4, null);
            if (loadWidgetConfig(String.valueOf(packageFullPath) + "91alarmclock.xml")) {
                setLocalImage(linearLayout, "widget_background_image", "alarmclock_widget_background", packageFullPath);
            }
        }
        // An unknown widget package leaves this null.
        return linearLayout;
    }

    /**
     * Reuses the single defaultTheme object, giving it the id "0", which createWidgetView shows as
     * the plain layout, and a localized name.
     */
    private ThemeInfo createDefaultTheme() {
        this.defaultTheme.themeId = "0";
        this.defaultTheme.name = getText(R.string.default_theme).toString();
        return this.defaultTheme;
    }

    /**
     * Decodes the file whose name the loaded XML gave for propertyName, relative to bgPath. A
     * property the XML lacks is concatenated as the text "null", so no file is found, the decode
     * gives null, and the view keeps its image.
     */
    private void setLocalImage(LinearLayout containedView, String widgetViewName, String propertyName, String bgPath) {
        int viewID = this.widgetContext.getResources().getIdentifier(widgetViewName, "id", this.widgetPackageName);
        Bitmap bgBitmap = BitmapFactory.decodeFile(String.valueOf(bgPath) + ((String) this.themeProperties.get(propertyName)));
        if (bgBitmap != null) {
            ImageView bgImageView = (ImageView) containedView.findViewById(viewID);
            bgImageView.setImageBitmap(bgBitmap);
        }
    }

    /**
     * Reads a theme XML file into themeProperties and returns true only if at least one entry was
     * read. Each element child of a data element adds its name mapped to its normalized text, so
     * <data><list_btn>list.png</list_btn></data> maps list_btn to list.png. A later duplicate name
     * overwrites an earlier one, and a missing file gives false with an empty map.
     */
    private boolean loadWidgetConfig(String themeFileName) {
        // Clearing first keeps entries from a previous file out of this one.
        this.themeProperties.clear();
        try {
            File file = new File(themeFileName);
            if (file.exists()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // With this feature on, a file that has a DOCTYPE fails to parse, and the
                    // catch below returns false.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // Not every parser supports this feature.
                }
                Document themeDoc = factory.newDocumentBuilder().parse(file);
                NodeList dataNodes = themeDoc.getElementsByTagName("data");
                for (int i = 0; i < dataNodes.getLength(); i++) {
                    Node dataNode = dataNodes.item(i);
                    // Text and comment nodes between elements are skipped.
                    if (dataNode.getNodeType() == Node.ELEMENT_NODE) {
                        NodeList resNodes = dataNode.getChildNodes();
                        for (int j = 0; j < resNodes.getLength(); j++) {
                            Node res = resNodes.item(j);
                            if (res.getNodeType() == Node.ELEMENT_NODE) {
                                Element resElement = (Element) res;
                                // An element with no child node makes getFirstChild return null
                                // and throws. The catch then returns false, though entries read
                                // earlier stay in the map.
                                this.themeProperties.put(resElement.getNodeName(), StringUtils.normalize(resElement.getFirstChild().getNodeValue()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("WidgetSkinsAssembleActivity", "parse exception: " + e.getMessage());
            return false;
        }
        return !this.themeProperties.isEmpty();
    }

    /**
     * Opens another package's context, returning null instead of throwing when it can't be
     * created, for example when no package has that name.
     */
    private Context getPackageContext(String packageName) {
        Context context = null;
        try {
            return createPackageContext(packageName, 2);
        } catch (Exception e) {
            return context;
        }
    }

    /**
     * Builds the screen. It needs widgetContext and both row icons, so onCreate sets them first.
     */
    public void initContent() {
        setContentView(R.layout.pandahome_widget_skins_assemble);
        LinearLayout layout = (LinearLayout) findViewById(R.id.skins_background);
        this.currentTextView = (TextView) findViewById(R.id.skins_current_textview);
        this.selectedTextView = (TextView) findViewById(R.id.skins_selected_textview);
        this.themeList = (ListView) findViewById(R.id.skins_theme_list);
        this.themeConfig = ThemeManager.getCurrentTheme();
        // The current theme's wallpaper, sized to the screen, becomes the page background.
        Bitmap bgBitmap = this.themeConfig.getThemeResources().getWallpaperBitmap(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        if (bgBitmap == null) {
            // If the theme's wallpaper does not decode, the system wallpaper is used as the
            // background.
            bgBitmap = ((BitmapDrawable) ((WallpaperManager) getSystemService("wallpaper")).getDrawable()).getBitmap();
        }
        // A recycled bitmap can't be drawn, so it is skipped and the layout keeps its own
        // background.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            layout.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
        }
        // Clearing makes a second call rebuild the list instead of adding the themes again.
        this.themeItems.clear();
        this.themeItems.add(createDefaultTheme());
        // If more than one theme matches the current id, the last one sets selectedIndex. For
        // example, with loaded themes A, B and C and B current, B lands at index 2 in themeItems.
        for (int i = 0; i < ThemeManager.getInstance().loadAllThemes().size(); i++) {
            ThemeInfo theme = applyThemeInfo((ThemeInfo) ThemeManager.getInstance().loadAllThemes().get(i));
            if (theme.isSelected()) {
                this.selectedIndex = i + 1;
            }
            this.themeItems.add(theme);
        }
        // The current theme's name fills both labels, and its id is the one applied if the user
        // picks nothing.
        String currentThemeDescription = ((ThemeInfo) this.themeItems.get(this.selectedIndex)).name;
        this.selectedThemeId = ((ThemeInfo) this.themeItems.get(this.selectedIndex)).themeId;
        this.currentTextView.setText(currentThemeDescription.substring(currentThemeDescription.indexOf("/") + 1));
        this.selectedTextView.setText(currentThemeDescription.substring(currentThemeDescription.indexOf("/") + 1));
        // Both previews start from the current theme's id and type. Only the selected preview is
        // later replaced by the click listener.
        LinearLayout currentWidgetLayout = (LinearLayout) findViewById(R.id.skins_current_image_layout);
        currentWidgetLayout.setGravity(Gravity.CENTER);
        currentWidgetLayout.setEnabled(false);
        currentWidgetLayout.addView(createWidgetView(this.themeConfig.getThemeId(), this.themeConfig.getType(), this.widgetPackageName));
        LinearLayout selectedWidgetLayout = (LinearLayout) findViewById(R.id.skins_seleted_image_layout);
        selectedWidgetLayout.setGravity(Gravity.CENTER);
        selectedWidgetLayout.setEnabled(false);
        selectedWidgetLayout.addView(createWidgetView(this.themeConfig.getThemeId(), this.themeConfig.getType(), this.widgetPackageName));
        SkinThemeAdapter themeAdapter = new SkinThemeAdapter(this, this, this.themeItems);
        this.themeList.setAdapter(themeAdapter);
        this.themeList.setSelection(this.selectedIndex);
        // A cache color hint of 0 stops the list from filling its background with a solid color
        // while scrolling, so the half-transparent list color over the wallpaper stays visible.
        this.themeList.setCacheColorHint(0);
        this.themeList.setBackgroundColor(Color.parseColor("#80F0FFF0"));
        SlidingDrawer scrllingDrawer = (SlidingDrawer) findViewById(R.id.skins_theme_slider);
        ((ImageView) scrllingDrawer.getHandle()).setImageDrawable(DockBarIcons.getCollapseRightDrawable(false));
        scrllingDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this, scrllingDrawer));
        scrllingDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this, scrllingDrawer));
        this.themeList.setOnItemSelectedListener(new ThemeItemSelectedListener(this));
        // The click listener gets the selected preview layout so it can swap in the new widget
        // view.
        this.themeList.setOnItemClickListener(new ThemeItemClickListener(this, selectedWidgetLayout));
        Button applyButton = (Button) findViewById(R.id.skins_one);
        Button cancelButton = (Button) findViewById(R.id.skins_two);
        applyButton.setOnClickListener(new ApplyThemeClickListener(this));
        cancelButton.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row icons are loaded before initContent because the list adapter draws them.
        this.thirdThemeDrawable = getResources().getDrawable(R.drawable.third_theme);
        this.themeAptDrawable = getResources().getDrawable(R.drawable.theme_apt);
        // getExtras() must not be null, so the intent has to carry the extras that
        // OpenSkinsClickListener sets.
        this.widgetLabel = getIntent().getExtras().getString("widgetLabel");
        this.widgetPackageName = getIntent().getExtras().getString("widgetPackageName");
        setTitle(this.widgetLabel);
        try {
            // If the widget package cannot be opened (uninstalled meanwhile), this is logged and
            // the screen closes, as there is no widget to preview.
            this.widgetContext = createPackageContext(this.widgetPackageName, 2);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WidgetSkinsAssembleActivity", "can't get context of " + this.widgetPackageName);
            finish();
            return;
        }
        initContent();
    }
}
