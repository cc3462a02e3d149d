/*
 * Builds lists of WidgetInfo from the theme server's JSON, from a saved file, or from an app
 * asset, all in the same shape: a result object whose data array holds one object per widget and,
 * for server replies, a pageinfo object. Each entry goes through parseWidgetInfo, which also sets
 * the widget's install state by asking the PackageManager and checking the sd card. The static
 * loadFailed flag and the PageInfo fields are shared by all callers and are set by the search and
 * page fetches, so callers read them right after the call they belong to.
 */
package com.nd.android.pandahome2.manage.pandawidget.base.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.android.pandahome2.manage.PageInfo;
import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.manage.shop.ThemeProtocol;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.util.StringUtils;
import com.nd.android.util.FileUtil;
import com.nd.android.util.JsonParser;
import com.nd.android.util.AppUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class WidgetLoader
{

    /**
     * searchWidgets clears it at the start and fetchWidgetPage only when a response arrives; it is
     * set true on a null search response or an empty page response, and a thrown exception does
     * not set it.
     */
    public static boolean loadFailed = false;
    public static PageInfo assetPageInfo = new PageInfo();
    /**
     * Replaced by searchWidgets whenever a reply has a data object.
     */
    public static PageInfo searchPageInfo = new PageInfo();
    /**
     * Replaced by fetchWidgetPage for each successful page, so it describes the last page fetched.
     */
    public static PageInfo servicePageInfo = new PageInfo();

    public WidgetLoader()
    {
    }

    // 4: installed but older than the listed version, 1: installed, 3: apk on the sd card, 0: none
    private static int getInstallState(Context context, WidgetInfo widgetinfo)
    {
        PackageManager packagemanager = context.getPackageManager();
        int state = 0;
        int installedState;
        try
        {
            // A missing package throws NameNotFoundException, which falls through to the sd card
            // check below instead of returning.
            PackageInfo packageinfo = packagemanager.getPackageInfo(widgetinfo.packageName, 0);
            // A non-numeric version, including the empty default, throws NumberFormatException
            // here. It is caught below, and the package then counts as installed.
            if(packageinfo.versionCode < Integer.parseInt(widgetinfo.version))
                installedState = 4;
            else
                installedState = 1;
            return installedState;
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) { }
        catch(NumberFormatException numberformatexception)
        {
            return 1;
        }
        // The apk is looked up by title, not by package name: a widget titled Clock is found at
        // /sdcard/PandaHome2/Widgets/Clock.apk, which gives state 3, otherwise 0.
        if((new File((new StringBuilder("/sdcard/PandaHome2/Widgets/")).append(widgetinfo.title).append(".apk").toString())).exists())
            state = 3;
        return state;
    }

    /**
     * Missing keys become empty strings; the package name comes from the marketurl key, and the
     * install-state lookup runs for every parsed entry.
     */
    private static WidgetInfo parseWidgetInfo(Context context, JsonParser jsonparser)
    {
        WidgetInfo widgetinfo = new WidgetInfo();
        widgetinfo.id = jsonparser.getString("f_id", "");
        widgetinfo.packageName = jsonparser.getString("marketurl", "");
        widgetinfo.title = jsonparser.getString("title", "");
        widgetinfo.iconUrl = jsonparser.getString("iconurl", "");
        widgetinfo.downloadUrl = jsonparser.getString("downloadurl", "");
        widgetinfo.previewUrl = jsonparser.getString("previewurl", "");
        widgetinfo.size = jsonparser.getString("size", "");
        widgetinfo.downloadCount = jsonparser.getString("download", "");
        widgetinfo.price = jsonparser.getString("fee", "");
        widgetinfo.rate = jsonparser.getString("rate", "");
        widgetinfo.version = jsonparser.getString("version", "");
        widgetinfo.publishDate = jsonparser.getString("publishdate", "");
        widgetinfo.state = getInstallState(context, widgetinfo);
        return widgetinfo;
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped. On any error, the text read
     * so far is returned, which may be empty.
     */
    public static String readFile(Context context, String path)
    {
        StringBuffer stringbuffer = new StringBuffer();
        try
        {
            FileInputStream fileinputstream = new FileInputStream(new File(path));
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(fileinputstream));
            while(true)
            {
                String line = bufferedreader.readLine();
                if(line == null)
                {
                    bufferedreader.close();
                    break;
                }
                stringbuffer.append(line);
            }
        }
        catch(Exception exception)
        {
            AppUtil.logDebug(exception.getMessage());
            exception.printStackTrace();
        }
        return stringbuffer.toString();
    }

    /**
     * 从文件中读取 json，并构造 widgetinfo 
     * 
     */
    public static List readWidgetList(Context context, File file)
    {
        ArrayList arraylist = new ArrayList();
        JsonParser jsonparser;

        try {
            // A missing or unreadable file gives an empty string from readFile, so the result is
            // an empty list rather than an exception.
            String json = readFile(context, file.getAbsolutePath());
            if (StringUtils.isEmpty(json))
                return arraylist;

            jsonparser = JsonParser.parse(json, ((Hashtable) (null))).getObject("result").getObject("data");
            if(jsonparser == null){
                return arraylist;
            }
            Vector vector = jsonparser.getArray();
            for(int i = 0; i < vector.size(); i++)
                arraylist.add(parseWidgetInfo(context, (JsonParser)vector.get(i)));

        }
        catch (Exception e) {
            // Entries parsed before a failure stay in the returned list.
            PandaLog.error("readDocument Error", " \t" + file.getAbsolutePath());
        }
        return arraylist;
    }

    /**
     * Fetches one page of 15 search results. The keyword is inserted into the URL as given and the
     * page number as a string. On a null response the list is empty; on an exception it holds
     * whatever was parsed before the failure.
     */
    public static List searchWidgets(Context context, String keyword, int page)
    {
        loadFailed = false;
        ArrayList arraylist = new ArrayList();
        try
        {
            String response = AppUtil.fetchUrlContent(String.format(ThemeProtocol.buildUrl("theme.ashx/SearchWidget?mt=4&keyword=%s&pagesize=15&page=%s"), new Object[] {
                keyword, (new StringBuilder()).append(page).toString()
            }), "utf-8");
            if(response == null)
            {
                loadFailed = true;
            } else
            {
                AppUtil.logDebug(response);
                JsonParser jsonparser = JsonParser.parse(response, ((Hashtable) (null))).getObject("result");
                JsonParser jsonparser1 = jsonparser.getObject("pageinfo");
                JsonParser jsonparser2 = jsonparser.getObject("data");
                if(jsonparser2 != null)
                {
                    Vector vector = jsonparser2.getArray();
                    // searchPageInfo is replaced only when data is present, so a reply without
                    // data keeps the previous page info.
                    searchPageInfo = ThemeProtocol.parsePageInfo(jsonparser1);
                    for(int j = 0; j < vector.size(); j++)
                        arraylist.add(parseWidgetInfo(context, (JsonParser)vector.get(j)));

                }
            }
        }
        catch(Exception exception)
        {
            PandaLog.error("query: ", exception.toString());
        }
        return arraylist;
    }

    /**
     * urlFormat is a format string with two placeholders: the page number as a string, then
     * pageSize. When filePath is non-empty, page 1's raw response is written to file filePath in
     * the shape readWidgetList parses.
     */
    public static List fetchWidgetPage(Context context, String urlFormat, int page, int pageSize, String filePath)
    {
        ArrayList arraylist = new ArrayList();
        try
        {
            // The format is applied to the URL returned by buildUrl; for example, page 2 and
            // pageSize 20 fill the placeholders with 2 and 20.
            String response = AppUtil.fetchUrlContent(String.format(ThemeProtocol.buildUrl(urlFormat), new Object[] {
                (new StringBuilder()).append(page).toString(), Integer.valueOf(pageSize)
            }), "utf-8");
            AppUtil.logDebug(response);
            if(!StringUtils.isEmpty(response))
            {
                loadFailed = false;
                // Only page 1 is written. A null filePath throws here, and the catch returns an
                // empty list.
                if(page == 1 && filePath.length() > 0)
                    FileUtil.writeTextToFile(filePath, response, false);
                JsonParser jsonparser = JsonParser.parse(response, ((Hashtable) (null))).getObject("result");
                JsonParser jsonparser1 = jsonparser.getObject("pageinfo");
                // A reply without a data object throws here, and the catch returns an empty list
                // with loadFailed already false; by then page 1 has already been saved to
                // filePath.
                Vector vector1 = jsonparser.getObject("data").getArray();
                servicePageInfo = ThemeProtocol.parsePageInfo(jsonparser1);
                for(int k = 0; k < vector1.size(); k++)
                    arraylist.add(parseWidgetInfo(context, (JsonParser)vector1.get(k)));

            } else
            {
                loadFailed = true;
            }
        }
        catch(Exception exception)
        {
            PandaLog.error("getWidgetListFromService", exception.toString());
        }
        return arraylist;
    }

    /**
     * Reads and parses a JSON widget list from the app's assets at assetPath. It does not touch
     * loadFailed or any PageInfo, and on an error it returns the entries parsed so far.
     */
    public static List loadAssetWidgets(Context context, String assetPath)
    {
        ArrayList arraylist;
        arraylist = new ArrayList();
        try
        {
            InputStream inputstream = context.getAssets().open(assetPath);
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
            StringBuffer stringbuffer = new StringBuffer();
            String line;
            // Lines are joined without separators, as in readFile.
            while((line = bufferedreader.readLine()) != null)
                stringbuffer.append(line);
            bufferedreader.close();
            JsonParser jsonparser = JsonParser.parse(stringbuffer.toString(), ((Hashtable) (null))).getObject("result");
            jsonparser.getObject("pageinfo");
            Vector vector = jsonparser.getObject("data").getArray();
            for(int i = 0; i < vector.size(); i++)
                arraylist.add(parseWidgetInfo(context, (JsonParser)vector.get(i)));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            PandaLog.error("RecommendGlobal", (new StringBuilder("parse exception: ")).append(exception.getMessage()).toString());
        }
        return arraylist;
    }
}
