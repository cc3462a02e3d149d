/*
 * Keeps an ordered list of touch areas and sends each touch to the first area that accepts it.
 * addDomain attaches the callback and appends the area, so an area added earlier wins where areas
 * overlap.
 */
package com.nd.android.pandahome2.widget.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class ActionDomainManager
{
    private List domains;
    
    public ActionDomainManager()
    {
        
        domains = Collections.synchronizedList(new ArrayList());
    }
    
    /**
     * 清除所有域
     */
    public void clear()
    {
        domains.clear();
    }
    
    
    /**
     * 分派点击事件
     */
    public void dispatchTouch(float touchX, float touchY)
    {
        ListIterator iterator = domains.listIterator();
        while(iterator.hasNext())
        {
            ActionDomain domain = (ActionDomain) iterator.next();
            if(domain.contains(touchX, touchY))
            {
                domain.fire();
                // Stopping at the first hit means at most one callback fires per touch.
                break;
            }
        }
    }    
    
    public void addDomain(ActionDomain actionDomain, ActionCallback listener)
    {
        actionDomain.setListener(listener);
        domains.add(actionDomain);
    }
    
}
