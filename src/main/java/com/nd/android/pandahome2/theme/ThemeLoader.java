/*
 * Unpacks theme packages into the sdcard theme directory, parses their panda_theme.xml into a
 * ThemeConfig and copies wallpaper images into the shared pictures folder. The import entry points
 * build a directory name from the package's base name plus a timestamp, unzip into it, and then
 * call loadTheme. loadTheme reads the file, parses it into a TreeNode tree and walks it with
 * parseElement and parseKeyConfig, which both fill the shared theme field; prefixThemePaths then
 * turns the relative paths absolute. The singleton keeps dirName, section, elementName and value
 * as instance state across these calls, and the public import methods that drive a parse are
 * synchronized on the instance.
 */
package com.nd.android.pandahome2.theme;

import android.content.Intent;
import android.util.Log;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.StatusException;
import com.nd.android.util.FileUtil;
import com.nd.android.util.StringUtils;
import com.nd.android.util.ZipUtils;
import com.nd.android.util.xml.tree.TreeNode;
import com.nd.android.util.xml.tree.TreeParser;
import com.nd.android.util.xml.tree.error.XmlParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeLoader {
    private static final ThemeLoader instance = new ThemeLoader();
    /**
     * Config filled by the current parse; loadTheme swaps in a fresh one before each parse, and
     * parseElement and parseKeyConfig return this same object.
     */
    private ThemeConfig theme = new ThemeConfig(PandaAppUtils.getAppContext());
    /**
     * Static, so a path passed to loadTheme remains the default for any later call made with a
     * null or blank path.
     */
    private static String themeFileName = "panda_theme.xml";
    /**
     * Directory under Themes for the current import; parseElement prefixes it to the theme id, so
     * it must be set before loadTheme runs.
     */
    private String dirName = "";
    /**
     * elementName, section and value are scratch state for the node being visited; section holds
     * the parent's tag name with any prefix stripped.
     */
    private String elementName = "";
    private String section = "";
    private String value = "";
    /**
     * Last string returned by makeTimeStamp.
     */
    String timestamp = "";
    /**
     * Root of the most recently parsed document.
     */
    private TreeNode parsedXml;

    /**
     * File.mkdir creates only the last folder, so the pictures folder appears only when
     * /sdcard/PandaHome2 already exists.
     */
    private ThemeLoader() {
        File file = new File("/sdcard/PandaHome2/Pictures");
        if (!file.exists())
            file.mkdir();
    }

    public static ThemeLoader getInstance()
    {
        return instance;
    }

    /**
     * Returns the current theme untouched for a null tree; otherwise returns the result of walking
     * the tree.
     */
    private ThemeConfig loadParsed(TreeNode doc) throws StatusException
    {
        if (doc != null)
        {
            this.theme = parseElement(doc);
        }
        return this.theme;
    }

    /**
     * Rewrites every icon and sound path and both wallpapers as prefix + "/" + path; for example,
     * prefix /sdcard/PandaHome2/Themes/ocean1 and icon res/drawable/a.png give
     * /sdcard/PandaHome2/Themes/ocean1/res/drawable/a.png. Empty wallpapers stay empty. Each call
     * adds the prefix again, so it must run once per parse. Putting a value for an existing key
     * during key iteration adds no key, so the iterator stays valid.
     */
    private void prefixThemePaths(ThemeConfig theme, String prefix)
    {
        HashMap map = theme.getIconMap();
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            String value = (String)map.get(key);
            map.put(key, prefix + "/" + value);
        }

        map = theme.getSoundMap();
        it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            String value = (String)map.get(key);
            map.put(key, prefix + "/" + value);
        }

        String pwallpaper = theme.getPWallpaper();
        if (!StringUtils.isEmpty(pwallpaper)) {
            theme.setPWallpaper(prefix + "/" + pwallpaper);
        }

        String wallpaper = theme.getWallpaper();
        if (!StringUtils.isEmpty(wallpaper))
            theme.setWallpaper(prefix + "/" + wallpaper);
    }

    /**
     * Walks a node and then its children depth first, updating the shared fields and the theme.
     * Text values are routed by the parent tag: workspace and drawer set the desktop and drawer
     * text style and wallpaper, and sound keeps only nine known keys. The theme-config element
     * supplies the id, names, description, version and id flag from its attributes.
     */
    private ThemeConfig parseElement(TreeNode item)
        throws StatusException
    {
        if (item != null)
        {
            Map attributes = item.getAttributes();

            this.elementName = item.getName();
            this.value = item.getValue();
            if ((this.elementName != null) && (!"".equals(this.elementName)))
                this.elementName = stripPrefix(this.elementName);

            // A node without a parent leaves section as the previous node set it.
            if (item.getParent() != null) {
                this.section = item.getParent().getName();
                if ((this.section != null) && (!"".equals(this.section))) {
                    this.section = stripPrefix(this.section);
                }
            }
            if ("theme-config".equalsIgnoreCase(this.elementName))
            {
                // A missing themeId becomes NOID, and the id is always qualified by dirName;
                // dirName ocean1 gives "ocean1/NOID", or "ocean1/blue" for themeId blue.
                String id = (String)attributes.get("themeId");
                if (id == null) {
                    id = "NOID";
                }
                id = this.dirName + "/" + id;
                if ((id != null) && (!"".equals(id))) {
                    this.theme.setThemeId(id);
                }
                String name = (String)attributes.get("name");
                String enName = (String)attributes.get("en_name");
                // A theme-config with neither name nor en_name is rejected with status 20002,
                // which loadTheme rethrows unchanged.
                if ((name == null) && (enName == null))
                {
                    throw new StatusException(20002);
                }
                if (name != null)
                    this.theme.setName(name);
                if (enName != null)
                    this.theme.setEnName(enName);
                String desc = (String)attributes.get("desc");
                if ((desc != null) && (!"".equals(desc))) {
                    this.theme.setDesc(desc);
                }
                // An absent or empty version defaults to "1".
                String version = (String)attributes.get("version");
                if ((version != null) && (!"".equals(version)))
                    this.theme.setVersion(version);
                else {
                    this.theme.setVersion("1");
                }
                String idFlag = (String)attributes.get("id_flag");

                if ((idFlag != null) && (!"".equals(idFlag)))
                    this.theme.setIdFlag(idFlag);
                else {
                    // Without id_flag the English name is used, or "0" when that is missing too.
                    idFlag = enName != null ? enName : "0";
                    this.theme.setIdFlag(idFlag);
                }
            }
            // Only nodes with non-empty text feed the section handlers; empty-valued nodes go on
            // to the keyConfig check and the child walk.
            if ((this.value != null) && (!"".equalsIgnoreCase(this.value)))
            {
                if ("workspace".equalsIgnoreCase(this.section))
                {
                    if (this.elementName.equalsIgnoreCase("textcolor")) {
                        this.theme.setTextColor(this.value);
                    } else if (this.elementName.equalsIgnoreCase("textfont")) {
                        this.theme.setTextFont(this.value);
                    } else if (this.elementName.equalsIgnoreCase("textbackColor")) {
                        this.theme.setTextBackColor(this.value);
                    }
                    else if (this.elementName.equalsIgnoreCase("textsize")) {
                        // A non-numeric size throws NumberFormatException, which loadTheme turns
                        // into status 20000.
                        this.theme.setTextSize(Integer.parseInt(this.value));
                    }
                    else if (this.elementName.equalsIgnoreCase("background")) {
                        this.theme.setWallpaper(StringUtils.normalize(this.value));
                    }

                }
                else if ("drawer".equalsIgnoreCase(this.section))
                {
                    // The drawer branch mirrors the workspace branch but uses the P-prefixed
                    // setters.
                    if (this.elementName.equalsIgnoreCase("textcolor")) {
                        this.theme.setPTextColor(this.value);
                    } else if (this.elementName.equalsIgnoreCase("textfont")) {
                        this.theme.setPTextFont(this.value);
                    } else if (this.elementName.equalsIgnoreCase("textbackColor")) {
                        this.theme.setPTextBackColor(this.value);
                    }
                    else if (this.elementName.equalsIgnoreCase("textsize")) {
                        this.theme.setPTextSize(Integer.parseInt(this.value));
                    }
                    else if (this.elementName.equalsIgnoreCase("background")) {
                        this.theme.setPWallpaper(StringUtils.normalize(this.value));
                    }
                }
                else if ("sound".equalsIgnoreCase(this.section))
                {
                    // Sound names outside this fixed list are dropped; the match ignores case, but
                    // the key is stored as written in the XML.
                    if ((this.elementName.equalsIgnoreCase("sound_dockbar_toggle")) || (this.elementName.equalsIgnoreCase("sound_drawer_toggle")) || (this.elementName.equalsIgnoreCase("sound_launcher_menu_open")) || (this.elementName.equalsIgnoreCase("sound_shortcut_menu_open")) || (this.elementName.equalsIgnoreCase("sound_application_open")) || (this.elementName.equalsIgnoreCase("sound_pandatheme_change")) || (this.elementName.equalsIgnoreCase("sound_desktop_item_add")) || (this.elementName.equalsIgnoreCase("sound_desktop_item_remove")) || (this.elementName.equalsIgnoreCase("sound_screen_slide")))
                    {
                        this.theme.putSound(this.elementName, this.value);
                    }
                }
            }
            else if ("keyConfig".equalsIgnoreCase(this.section))
            {
                // Returning here skips this node's children, because parseKeyConfig reads them
                // itself; the caller's loop still visits the node's siblings.
                return parseKeyConfig(item);
            }
            // Return values of the recursive calls are not needed, since every call fills the same
            // theme field.
            if (item.hasChildren())
            {
                List<TreeNode> children = item.getChildren();

                for (TreeNode child : children) {
                    parseElement(child);
                }
            }
        }
        return this.theme;
    }

    /**
     * Reads one key entry from its intent, icon and text children, matching names
     * case-insensitively after prefix stripping; if a child repeats, the last one wins. Nothing is
     * stored without a non-empty intent value, and text and icon are each stored only when
     * non-empty, keyed by that intent.
     */
    private ThemeConfig parseKeyConfig(TreeNode item)
    {
        if ((item != null) && (item.hasChildren())) {
            String appKey = "";
            String icon = "";
            String text = "";
            List<TreeNode> children = item.getChildren();
            for (TreeNode child : children) {
                if (child.getName() != null) {
                    String name = stripPrefix(child.getName());
                    if ("intent".equalsIgnoreCase(name)) {
                        appKey = child.getValue();
                    } else if ("icon".equalsIgnoreCase(name)) {
                        icon = child.getValue();
                    } else if ("text".equalsIgnoreCase(name)) {
                        text = child.getValue();
                    }
                }
            }
            if ((appKey != null) && (!"".equalsIgnoreCase(appKey))) {
                if ((text != null) && (!"".equalsIgnoreCase(text))) {
                    this.theme.putText(appKey, text);
                }
                if ((icon != null) && (!"".equalsIgnoreCase(icon))) {
                    this.theme.putIcon(appKey, StringUtils.normalize(icon));
                }
            }
        }
        return this.theme; }

    /**
     * If the theme directory holds weather.nwa, unzips it into a skin folder named after the theme
     * id with each "/" turned into "_", so "ocean1/blue" becomes skins/ocean1_blue/. It then
     * broadcasts the import action with the unchanged id. dir must end with a separator, because
     * the file name is appended directly.
     */
    public static void importClockWeatherSkin(String dir, String themeId) {
        String weaNamePath = dir + "weather.nwa";
        File weaFile = new File(weaNamePath);
        if (weaFile.exists()) {
            ZipUtils.unzip(weaNamePath, "/sdcard/PandaHome2/91clockandweather/skins/" + themeId.replace("/", "_") + "/", false);

            Intent intent = new Intent("com.nd.android.pandahome.THEME_CLOCKWEATHER_IMPORT");
            intent.putExtra("themeid", themeId);
            PandaAppUtils.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Treats storage as available whenever the /sdcard path exists.
     */
    private boolean isSdcardAvailable() {
        File f = new File("/sdcard");
        return (f != null) && (f.exists());
    }

    /**
     * Clears the directory first, because File.delete removes only files and empty directories,
     * and then deletes the path itself. Exceptions are printed and swallowed, so callers get no
     * failure signal.
     */
    public static void deleteRecursively(String sPath)
    {
        try {
            clearDirectory(sPath);

            String filePath = sPath.toString();

            java.io.File myFilePath = new java.io.File(filePath);

            myFilePath.delete();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each file in the directory and, for each subdirectory, clears it and then removes it
     * through deleteRecursively. Returns false for a missing path, a plain file or a directory
     * without subdirectories, and true once any subdirectory was handled.
     */
    public static boolean clearDirectory(String dirPath) {
        boolean flag = false;
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            return false;
        }
        if (dirFile.isDirectory()) {
            String[] tempList = dirFile.list();

            for (int i = 0; i < tempList.length; i++) {
                File temp = null;

                // Avoids a doubled separator when the caller's path already ends with one,
                // building dir/a.png rather than dir//a.png.
                if (dirPath.endsWith(File.separator))
                    temp = new File(dirPath + tempList[i]);
                else {
                    temp = new File(dirPath + File.separator + tempList[i]);
                }

                if (temp.isFile()) {
                    temp.delete();
                }

                if (temp.isDirectory()) {
                    clearDirectory(dirPath + "/" + tempList[i]);

                    deleteRecursively(dirPath + "/" + tempList[i]);
                    flag = true;
                }
            }
        }

        return flag;
    }

    // Drops an XML namespace prefix such as "ns:" from a tag name
    private String stripPrefix(String input)
    {
        // With no colon, indexOf returns -1 and the whole name is kept: "ns:icon" becomes "icon",
        // and "icon" stays "icon".
        return input.substring(input.indexOf(":") + 1, input.length()).trim();
    }

    /**
     * Starts from a fresh config so nothing from an earlier theme carries over, reads and parses
     * the file, and prefixes the theme's paths with the file's directory. XML and number format
     * errors become status 20000, and status exceptions from reading or parsing pass through.
     * xmlFilePath must be non-null and contain "/", because its directory is cut at the last
     * slash.
     */
    public ThemeConfig loadTheme(String xmlFilePath)
        throws StatusException
    {
        ThemeConfig theme = null;
        this.theme = new ThemeConfig(PandaAppUtils.getAppContext());
        // The root has no parent section: the last file's "keyConfig" must not carry over to it.
        this.section = "";
        if ((xmlFilePath != null) && (!"".equals(xmlFilePath.trim())))
            themeFileName = xmlFilePath;
        try
        {
            this.parsedXml = TreeParser.parse(StringUtils.normalize(readXmlFile(themeFileName)));
            theme = loadParsed(this.parsedXml);
            // /sdcard/PandaHome2/Themes/ocean1/panda_theme.xml gives
            // /sdcard/PandaHome2/Themes/ocean1 with no trailing slash, which prefixThemePaths
            // joins with "/".
            String themeDir = xmlFilePath.substring(0, xmlFilePath.lastIndexOf("/"));
            prefixThemePaths(theme, themeDir);
        }
        catch (XmlParseException e) {
            Log.w("ThemeLoader", "Xml format error. " + e);
            throw new StatusException(20000);
        }
        catch (NumberFormatException e) {
            Log.w("ThemeLoader", "Xml format error. " + e);
            throw new StatusException(20000);
        }
        catch (StatusException e) {
            e.printStackTrace();
            throw e;
        }
        return theme;
    }

    /**
     * Imports a package by unzipping it into Themes/<dirName>/. With strict set, it checks for
     * panda_theme.xml, loads it and imports any weather skin; with strict false nothing is parsed
     * and null is returned. On a status failure the unpacked directory is deleted before the
     * rethrow, and other exceptions become status 0. Finally it copies the wallpaper files picked
     * by the two filters into Pictures.
     */
    public synchronized ThemeConfig unpackAndLoadTheme(String srcZipPath, boolean strict, boolean overwrite)
        throws StatusException
    {
        ThemeConfig theme = null;
        // Takes over a second, because makeTimeStamp sleeps before returning.
        String timestamp = makeTimeStamp();
        // The base name runs from after the last "/" to the last ".", so /x/ocean.zip gives
        // "ocean", and the path needs an extension after its last slash.
        String name = srcZipPath.substring(srcZipPath.lastIndexOf("/") + 1, srcZipPath.lastIndexOf("."));
        // Set before unzipping and parsing, because parseElement prefixes dirName to the theme id.
        this.dirName = (name + timestamp);
        String dir = "/sdcard/PandaHome2/Themes/" + this.dirName + "/";
        if (!isSdcardAvailable()) {
            throw new StatusException(1);
        }
        ZipUtils.unzip(srcZipPath, dir, true);
        if (strict)
            try
            {
                // A package without a root-level panda_theme.xml yields status 10000, and the
                // catch below then removes the unpacked folder.
                if (!zipHasThemeXml(srcZipPath, dir)) {
                    throw new StatusException(10000);
                }
                theme = loadTheme(dir + "panda_theme.xml");
                importClockWeatherSkin(dir, theme.getThemeId());
            } catch (StatusException e) {
                deleteRecursively(dir);
                throw e;
            } catch (Exception e) {
                Log.w("ThemeLoader", e);
                throw new StatusException(0);
            }

        File file = null;
        // Each copy is named dirName plus the file name with ".b" replaced by ".jpg", so dirName
        // ocean1 and bg.b give Pictures/ocean1bg.jpg; copy failures are ignored.
        File[] files = new File("/sdcard/PandaHome2/Themes/" + this.dirName + "/res/wallpaper").listFiles(new ThemeFileFilter(this));
        if (files != null) {
            int n = files.length;
            for (int i = 0; i < n; i++) {
                file = files[i];
                copyFile(file.getAbsolutePath(), "/sdcard/PandaHome2/Pictures/" + this.dirName + file.getName().replace(".b", ".jpg"));
            }
        }

        File[] files_wallpaper_b = new File("/sdcard/PandaHome2/Themes/" + this.dirName + "/res/drawable").listFiles(new WallpaperFileFilter(this));
        if (files_wallpaper_b != null) {
            int nn = files_wallpaper_b.length;
            for (int ii = 0; ii < nn; ii++) {
                file = files_wallpaper_b[ii];
                copyFile(file.getAbsolutePath(), "/sdcard/PandaHome2/Pictures/" + this.dirName + file.getName().replace(".b", ".jpg"));
            }

        }

        return theme;
    }

    /**
     * Streams the archive entries and returns true at the first non-directory entry whose target
     * path matches outputPath + "panda_theme.xml", ignoring case. So "panda_theme.xml" counts and
     * "sub/panda_theme.xml" does not. Open and read errors return false, and finally closes the
     * stream on every path. outputPath must end with a separator for the match to work.
     */
    public boolean zipHasThemeXml(String zip, String outputPath)
    {
        ZipInputStream zis = null;
        try
        {
            String fileName = "";
            FileInputStream fis = new FileInputStream(zip);
            zis = new ZipInputStream(fis);
            ZipEntry zipEntry = null;

            while ((zipEntry = zis.getNextEntry()) != null)
            {
                fileName = zipEntry.getName();
                File file = new File(outputPath + fileName);

                if (!zipEntry.isDirectory()) {
                    if (file.getAbsolutePath().equalsIgnoreCase(outputPath + "panda_theme.xml"))
                        return true;
                }
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally {
            FileUtil.closeQuietly(zis);
        }
        return false;
    }

    /**
     * Same steps as unpackAndLoadTheme, except that wallpapers are picked by ThemeFileFilterC and
     * WallpaperFileFilterC.
     */
    public synchronized ThemeConfig unpackAndLoadDownloadedTheme(String srcZipPath, boolean strict, boolean overwrite)
        throws StatusException
    {
        ThemeConfig theme = null;
        String timestamp = makeTimeStamp();
        String name = srcZipPath.substring(srcZipPath.lastIndexOf("/") + 1, srcZipPath.lastIndexOf("."));
        this.dirName = (name + timestamp);
        // A local copy of the directory name; the field above must still be set, because
        // parseElement reads it when building the theme id.
        String dirName = name + timestamp;
        String dir = "/sdcard/PandaHome2/Themes/" + dirName + "/";
        if (!isSdcardAvailable()) {
            throw new StatusException(1);
        }
        ZipUtils.unzip(srcZipPath, dir, true);
        if (strict)
            try
            {
                if (!zipHasThemeXml(srcZipPath, dir)) {
                    throw new StatusException(10000);
                }
                theme = loadTheme(dir + "panda_theme.xml");
                importClockWeatherSkin(dir, theme.getThemeId());
            }
            catch (StatusException e) {
                deleteRecursively(dir);
                throw e;
            } catch (Exception e) {
                Log.w("ThemeLoader", e);
                throw new StatusException(0);
            }

        File file = null;
        File[] files = new File("/sdcard/PandaHome2/Themes/" + dirName + "/res/wallpaper").listFiles(new ThemeFileFilterC(this));
        if (files != null) {
            int n = files.length;
            for (int i = 0; i < n; i++) {
                file = files[i];
                copyFile(file.getAbsolutePath(), "/sdcard/PandaHome2/Pictures/" + dirName + file.getName().replace(".b", ".jpg"));
            }

        }

        File[] files_wallpaper_b = new File("/sdcard/PandaHome2/Themes/" + dirName + "/res/drawable").listFiles(new WallpaperFileFilterC(this));
        if (files_wallpaper_b != null) {
            int nn = files_wallpaper_b.length;
            for (int ii = 0; ii < nn; ii++) {
                file = files_wallpaper_b[ii];
                copyFile(file.getAbsolutePath(), "/sdcard/PandaHome2/Pictures/" + dirName + file.getName().replace(".b", ".jpg"));
            }

        }

        return theme;
    }

    /**
     * Concatenates year, month, day, hour, minute and second with no zero padding, so 9:05:02 ends
     * the string with "952" and lengths vary. The fields are read before the sleep, so the next
     * call reads a later second; synchronized keeps concurrent callers in sequence.
     */
    public synchronized String makeTimeStamp()
    {
        Calendar today = Calendar.getInstance();
        // Calendar constants: 1 is YEAR, 2 is MONTH (zero-based, hence + 1), 5 is DAY_OF_MONTH, 11
        // is HOUR_OF_DAY, 12 is MINUTE and 13 is SECOND.
        int year = today.get(1);
        int month = today.get(2) + 1;
        int date = today.get(5);
        int hour = today.get(11);
        int min = today.get(12);
        int sec = today.get(13);
        // Wait past the current second so consecutive timestamps differ
        try {
            Thread.sleep(1050L);
        } catch (Exception e) {
        }
        this.timestamp = ("" + year + month + date + hour + min + sec);
        return this.timestamp;
    }

    /**
     * Builds one string from the file, ending each line with '\n'. A missing file raises status 2;
     * other I/O errors are logged and whatever was read so far is returned. The reader is closed
     * on every path.
     */
    public String readXmlFile(String xmlFilePath)
        throws StatusException
    {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try
        {
            File xmlFile = new File(xmlFilePath);
            reader = new BufferedReader(new FileReader(xmlFile));

            while (reader.ready())
                buffer.append(reader.readLine()).append('\n');
        }
        catch (FileNotFoundException fnf)
        {
            Log.w("ThemeLoader", "Can not find file :" + xmlFilePath + fnf);
            throw new StatusException(2);
        }
        catch (IOException e)
        {
            Log.w("ThemeLoader", "Read xml IOException :" + e);
        }
        finally
        {
            FileUtil.closeQuietly(reader);
        }
        return buffer.toString();
    }

    /**
     * Copies bytes in 1 KB chunks and overwrites any existing destination. It returns false after
     * printing any exception and true otherwise, and the finally block closes both streams on
     * every path.
     */
    public boolean copyFile(String srFile, String dtFile)
    {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try
        {
            fis = new FileInputStream(srFile);
            fos = new FileOutputStream(dtFile);
            int c;
            byte[] buffer = new byte[1024];
            while ((c = fis.read(buffer)) != -1)
            {
                fos.write(buffer, 0, c);
            }
            fis.close();
            fos.close();
        }
        catch (Exception e)
        {
            System.out.println("Error!" + e);
            return false;
        }
        finally
        {
            FileUtil.closeQuietly(fis);
            FileUtil.closeQuietly(fos);
        }
        return true;
    }

    /**
     * Strict import: the package is validated and parsed, and a package that fails validation
     * leaves no unpacked folder behind.
     */
    public synchronized ThemeConfig importZipTheme(String srcZipPath)
        throws StatusException
    {
        return unpackAndLoadTheme(srcZipPath, true, false);
    }

    /**
     * Imports a package that has no panda_theme.xml. It unzips it, requires exactly one top-level
     * entry, and builds a ThemeConfig by hand from the paths ThemeIconPaths finds under that
     * entry: a required wallpaper, mapped app icons, and optional photos and camera icons. The
     * theme gets id dirName/NOID, the base name as both names, and version "-1". Status failures
     * delete the unpacked directory, and other exceptions become status 0.
     */
    public synchronized ThemeConfig importThemeFolder(String srcFolderPath, boolean strict, boolean overwrite)
        throws StatusException
    {
        ThemeConfig theme = null;
        String timestamp = makeTimeStamp();
        String name = srcFolderPath.substring(srcFolderPath.lastIndexOf("/") + 1, srcFolderPath.lastIndexOf("."));
        this.dirName = (name + timestamp);
        String dir = "/sdcard/PandaHome2/Themes/" + this.dirName + "/";
        if (!isSdcardAvailable()) {
            throw new StatusException(1);
        }
        ZipUtils.unzip(srcFolderPath, dir, false);

        File file = new File(dir);

        theme = new ThemeConfig(PandaAppUtils.getAppContext());
        try {
            String[] files = file.list();
            // If the folder is missing, list returns null and the exception that follows surfaces
            // as status 0.
            if (files.length != 1) {
                throw new StatusException(10000);
            }
            // Every lookup is relative to the single top entry, for example ocean1/Theme.
            String relPath = this.dirName + "/" + files[0];

            theme.setThemeId(this.dirName + "/" + "NOID");
            theme.setName(name);
            theme.setEnName(name);
            theme.setVersion("-1");

            String path = ThemeIconPaths.getWallpaperPath(relPath);

            if (path != null) {
                theme.setWallpaper(ThemeIconPaths.getWallpaperPath(relPath));
            }
            else {
                throw new StatusException(10000);
            }

            // Index i links the i-th package and icon name to the i-th Android component, so the
            // other two arrays must stay aligned with appleAppPackages and be at least as long.
            for (int i = 0; i < ThemeIconPaths.appleAppPackages.length; i++)
            {
                path = ThemeIconPaths.getBundleIconPath(relPath, ThemeIconPaths.appleAppPackages[i],
                    ThemeIconPaths.appleAppIconNames[i]);
                if (path != null) {
                    theme.putIcon(ThemeIconPaths.androidAppComponents[i], path);
                }
            }

            String extraPath = ThemeIconPaths.getPhotosIconPath(relPath);
            if (extraPath != null) {
                theme.putIcon(ThemeIconPaths.galleryPickerComponent, extraPath);
            }

            extraPath = ThemeIconPaths.getCameraIconPath(relPath);
            if (extraPath != null) {
                theme.putIcon(ThemeIconPaths.cameraComponent, extraPath);
            }
            return theme;
        } catch (StatusException e) {
            if ((this.dirName != null) && (!"".equals(this.dirName))) {
                deleteRecursively(dir);
                throw e;
            }
        } catch (Exception e) {
            Log.w("ThemeLoader", e);
            throw new StatusException(0);
        }

        return theme;
    }

    /**
     * Not synchronized itself; the lock is taken by the method it calls.
     */
    public ThemeConfig importDownloadedTheme(String srcZipPath)
        throws StatusException
    {
        return unpackAndLoadDownloadedTheme(srcZipPath, true, false);
    }

    /**
     * Reloads a theme already unpacked under Themes/<dirName>/. It sets dirName so the id gets the
     * same prefix, parses panda_theme.xml, imports any weather skin, and then copies wallpapers
     * using the B filters. A status failure deletes the whole installed theme directory before the
     * rethrow.
     */
    public synchronized ThemeConfig loadInstalledTheme(String dirName)
        throws StatusException
    {
        ThemeConfig theme = null;
        this.dirName = dirName;
        String dir = "/sdcard/PandaHome2/Themes/" + this.dirName + "/";
        if (!isSdcardAvailable()) {
            throw new StatusException(1);
        }

        try
        {
            theme = loadTheme(dir + "panda_theme.xml");
            importClockWeatherSkin(dir, theme.getThemeId());
        } catch (StatusException e) {
            deleteRecursively(dir);
            throw e; }
        File[] files_wallpaper_b;
        File file = null;
        File[] files = new File("/sdcard/PandaHome2/Themes/" + this.dirName + "/res/wallpaper").listFiles(new ThemeFileFilterB(this));
        if (files != null) {
            int n = files.length;
            for (int i = 0; i < n; i++) {
                file = files[i];
                copyFile(file.getAbsolutePath(), "/sdcard/PandaHome2/Pictures/" + this.dirName + file.getName().replace(".b", ".jpg"));
            }

        }

        files_wallpaper_b = new File("/sdcard/PandaHome2/Themes/" + this.dirName + "/res/drawable").listFiles(new WallpaperFileFilterB(this));
        if (files_wallpaper_b != null) {
            int nn = files_wallpaper_b.length;
            for (int ii = 0; ii < nn; ii++) {
                file = files_wallpaper_b[ii];
                copyFile(file.getAbsolutePath(), "/sdcard/PandaHome2/Pictures/" + this.dirName + file.getName().replace(".b", ".jpg"));
            }

        }

        return theme;
    }
}
