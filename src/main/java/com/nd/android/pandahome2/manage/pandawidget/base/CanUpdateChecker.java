/*
 * Checks in the background which local widgets have a newer version on the theme server. Items
 * whose installState is not 3 are sent in one request as two comma-separated lists, one of
 * versions and one of package names. Each package name in the reply marks the matching
 * providerList entry of the activity with installState 2, and message 0 to reloadHandler then asks
 * for a redraw.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import com.nd.android.pandahome2.manage.shop.ThemeProtocol;
import com.nd.android.util.AppUtil;
import com.nd.android.util.JsonParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class CanUpdateChecker extends Thread
{

    private List pendingItems;
    final WidgetLocaleActivity activity;

    public CanUpdateChecker(WidgetLocaleActivity widgetlocaleactivity, List list)
    {
        super();
        pendingItems = new ArrayList();
        activity = widgetlocaleactivity;
        WidgetLocalItem widgetlocalitem;
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            widgetlocalitem = (WidgetLocalItem)iterator.next();
            // State 3 items are not sent in the request.
            if(widgetlocalitem.installState != 3)
                pendingItems.add(widgetlocalitem);
        }

    }

    public synchronized void run()
    {
        String packageNames = "";
        String response;
        String versionNames = "";
        for(Iterator iterator = pendingItems.iterator(); iterator.hasNext();)
        {
            WidgetLocalItem widgetlocalitem = (WidgetLocalItem)iterator.next();
            // Both strings grow in step, so the Nth version belongs to the Nth package; for items
            // (a, 1.0) and (b, 2.1) they become "1.0,2.1," and "a,b,".
            versionNames = (new StringBuilder(String.valueOf(versionNames))).append(widgetlocalitem.versionName).append(",").toString();
            packageNames = (new StringBuilder(String.valueOf(packageNames))).append(widgetlocalitem.packageName).append(",").toString();
        }

        if(versionNames.length() > 1 && packageNames.length() > 1)
        {
            // the results are not kept, so the trailing commas are sent as they are
            versionNames.substring(0, -1 + versionNames.length());
            packageNames.substring(0, -1 + packageNames.length());
        }
        response = AppUtil.fetchUrlContent((new StringBuilder(String.valueOf(ThemeProtocol.buildUrl("theme.ashx/CanUpdateWidget?&mt=4&fwv=2.1&")))).append("softversions=").append(versionNames).append("&").append("softnames=").append(packageNames).toString(), "utf-8");
        if(response != null)
        {
            AppUtil.logDebug(response);
            JsonParser jsonparser = JsonParser.parse(response, ((Hashtable) (null))).getObject("result").getObject("data");
            if(jsonparser != null)
            {
                Vector vector = jsonparser.getArray();
                for(int i = 0; i < vector.size(); i++)
                {
                    String packageName = ((JsonParser)vector.get(i)).getString("packageName", "");
                    Iterator iterator1 = activity.providerList.iterator();
                    do
                    {
                        if(!iterator1.hasNext())
                            break;
                        WidgetLocalItem widgetlocalitem1 = (WidgetLocalItem)iterator1.next();
                        // Only the first provider with the same package name is marked; state 2 is
                        // what the list adapter shows as the update text.
                        if(widgetlocalitem1.packageName.equals(packageName))
                        {
                            widgetlocalitem1.installState = 2;
                            break;
                        }
                    } while(true);
                }

                // Sent once after all entries, and only when the reply has a data object; a null
                // response leaves every state untouched and sends nothing.
                activity.reloadHandler.sendEmptyMessage(0);
            }
        }
    }
}
