/*
 * Fetches one page of widget listings for a protocol key and turns the JSON reply into WidgetInfo
 * objects inside a WidgetListResult. getWidgetList builds the request URL, downloads the text,
 * walks the result.data array and passes each element to parseWidgetInfo. Failures never reach the
 * caller as exceptions; they show up as a result whose item list is still null.
 */
package com.nd.android.pandahome2.skin.net;

import android.content.Context;

import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.manage.shop.ThemeProtocol;
import com.nd.android.pandahome2.skin.model.WidgetListResult;
import com.nd.android.util.AppUtil;
import com.nd.android.util.JsonParser;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public final class WidgetListLoader {
    /**
     * 解析PadndaWidget数据
     */
    private static WidgetInfo parseWidgetInfo(JsonParser jp) {
        WidgetInfo widget = new WidgetInfo();
        widget.id = jp.getString("f_id", "");
        widget.packageName = jp.getString("marketurl", "");
        widget.title = jp.getString("title", "");
        widget.iconUrl = jp.getString("iconurl", "");
        widget.downloadUrl = jp.getString("downloadurl", "");
        widget.previewUrl = jp.getString("previewurl", "");
        widget.size = jp.getString("size", "");
        widget.downloadCount = jp.getString("download", "");
        widget.price = jp.getString("fee", "");
        widget.rate = jp.getString("rate", "");
        widget.publishDate = jp.getString("publishdate", "");
        return widget;
    }

    /**
     * 从服务端获取插件列表，返回内容为空时标记为已加载
     */
    public static WidgetListResult getWidgetList(Context context, String key, int page, int count) {
        WidgetListResult result = new WidgetListResult();
        try {
            String format = ThemeProtocol.buildUrl(key);
            // The page number is converted to text before formatting, so the template's first
            // placeholder gets a String while count stays an int; page 2 with count 10 passes "2"
            // and 10.
            String url = String.format(format, page + "", count);
            String response = AppUtil.fetchUrlContent(url, "utf-8");
            if (StringUtils.isEmpty(response)) {
                result.setLoaded(true);
                return result;
            }
            JsonParser jp = JsonParser.parse(response, (Hashtable) null);
            JsonParser dataNode = jp.getObject("result").getObject("data");
            Vector array = dataNode.getArray();
            List<WidgetInfo> items = new ArrayList<WidgetInfo>();
            for (int i = 0; i < array.size(); ++i) {
                JsonParser node = (JsonParser) array.get(i);
                WidgetInfo typedItem = parseWidgetInfo(node);
                items.add(typedItem);
            }
            // setItems runs only after every element has been parsed, so a failure partway through
            // leaves items null, and isFailed() then reports true, instead of leaving a partial
            // list.
            result.setItems(items);
        } catch (Exception e) {
            PandaLog.error("getWidgetListFromService", e.toString());
        }
        return result;
    }

}
