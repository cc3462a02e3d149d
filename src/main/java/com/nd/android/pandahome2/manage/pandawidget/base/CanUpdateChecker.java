package com.nd.android.pandahome2.manage.pandawidget.base;

import com.nd.android.pandahome2.manage.shop.ThemeProtocol;
import com.nd.android.util.AppUtil;
import com.nd.android.util.JsonParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A background thread asks the server which local widgets can update, marks those items with state
 * 2, then asks the activity to rebuild its list.
 */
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
            // Items in state 3 are left out of the query.
            if(widgetlocalitem.installState != 3)
                pendingItems.add(widgetlocalitem);
        }

    }

    public synchronized void run()
    {
        String s = "";
        String s1;
        String s2 = "";
        for(Iterator iterator = pendingItems.iterator(); iterator.hasNext();)
        {
            WidgetLocalItem widgetlocalitem = (WidgetLocalItem)iterator.next();
            // Builds two lists in the same item order, each entry ending with a comma, for example
            // versions "1.0,2.1," and names "a.b,c.d,".
            s2 = (new StringBuilder(String.valueOf(s2))).append(widgetlocalitem.versionName).append(",").toString();
            s = (new StringBuilder(String.valueOf(s))).append(widgetlocalitem.packageName).append(",").toString();
        }

        if(s2.length() > 1 && s.length() > 1)
        {
            // the results are not kept, so the trailing commas are sent as they are
            s2.substring(0, -1 + s2.length());
            s.substring(0, -1 + s.length());
        }
        // With no pending items, both parameters are sent empty.
        s1 = AppUtil.fetchUrlContent((new StringBuilder(String.valueOf(ThemeProtocol.buildUrl("theme.ashx/CanUpdateWidget?&mt=4&fwv=2.1&")))).append("softversions=").append(s2).append("&").append("softnames=").append(s).toString(), "utf-8");
        // A null result means the fetch failed. Then nothing is marked and no reload is sent.
        if(s1 != null)
        {
            AppUtil.logDebug(s1);
            JsonParser jsonparser = JsonParser.parse(s1, ((Hashtable) (null))).getObject("result").getObject("data");
            if(jsonparser != null)
            {
                Vector vector = jsonparser.getArray();
                for(int i = 0; i < vector.size(); i++)
                {
                    // Each returned packageName marks only the first local item with that name.
                    // Names with no local match are ignored.
                    String s3 = ((JsonParser)vector.get(i)).getString("packageName", "");
                    Iterator iterator1 = activity.providerList.iterator();
                    do
                    {
                        if(!iterator1.hasNext())
                            break;
                        WidgetLocalItem widgetlocalitem1 = (WidgetLocalItem)iterator1.next();
                        if(widgetlocalitem1.packageName.equals(s3))
                        {
                            // This runs off the UI thread. The reload message below rebuilds the
                            // list on the handler's thread.
                            widgetlocalitem1.installState = 2;
                            break;
                        }
                    } while(true);
                }

                // Sent once after all matches, even when the array is empty.
                activity.reloadHandler.sendEmptyMessage(0);
            }
        }
    }
}
