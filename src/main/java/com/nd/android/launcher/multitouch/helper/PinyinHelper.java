package com.nd.android.launcher.multitouch.helper;

import android.content.Context;
import android.view.View;

import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.multitouch.view.CellOrderComparator;
import com.nd.android.launcher.multitouch.view.PreviewCellLayout;
import com.nd.android.launcher.multitouch.view.PreviewWorkspace;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps the thumbnails of the screen preview packed: taking one out moves every later thumbnail
 * one slot back, in row order, three to a row.
 */
public class PinyinHelper
{
    private static PinyinHelper instance;

    private PreviewWorkspace workspace;

    private PinyinHelper()
    {
    }

    public static PinyinHelper getInstance(Context context)
    {
        if (instance == null)
            instance = new PinyinHelper();
        return instance;
    }

    public void setWorkspace(PreviewWorkspace workspace)
    {
        this.workspace = workspace;
    }

    /**
     * Removes the thumbnail whose tag is info and repacks the rest of its page. With animate the
     * moved thumbnails slide to their new slots.
     */
    public void removeItem(ItemInfo info, boolean animate)
    {
        if (workspace == null)
            return;
        for (int p = 0; p < workspace.getChildCount(); p++)
        {
            PreviewCellLayout page = (PreviewCellLayout) workspace.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++)
            {
                View child = page.getChildAt(i);
                if (child.getTag() == info)
                {
                    page.removeView(child);
                    pack(page, animate);
                    return;
                }
            }
        }
    }

    private void pack(PreviewCellLayout page, boolean animate)
    {
        ArrayList<View> children = new ArrayList<View>();
        for (int i = 0; i < page.getChildCount(); i++)
            children.add(page.getChildAt(i));
        Collections.sort(children, new CellOrderComparator());
        for (int slot = 0; slot < children.size(); slot++)
        {
            View child = children.get(slot);
            int cellX = slot % 3;
            int cellY = slot / 3;
            if (child.getTag() instanceof ItemInfo)
            {
                ItemInfo tag = (ItemInfo) child.getTag();
                tag.cellX = cellX;
                tag.cellY = cellY;
            }
            page.moveChild(child, cellX, cellY, animate);
        }
    }
}
