package com.nd.android.launcher;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base item. A value of -1 means unset for the id, serial number, container, screen and cell, and
 * the default span is 1x1.
 */
public class ItemInfo {

    /**
     * 条目的唯一标识
     */
    public long id = -1L;
    /**
     * 状态标志
     */
    public int flags = 0;

    /**
     * 条目序列号
     */
    public long serialNumber = -1;

    /**
     * The id of the container that holds this item.
     */
    public long container = -1;
    /**
     * Indicates the screen in which the item is located.
     */
    public int screen = -1;

    /**
     * Indicates the X position of the associated cell.
     */
    public int cellX = -1;

    /**
     * Indicates the Y position of the associated cell.
     */
    public int cellY = -1;

    /**
     * Indicates the X cell span.
     */
    public int spanX = 1;

    /**
     * Indicates the Y cell span.
     */
    public int spanY = 1;

    /**
     * When set, container, screen, position and span are not written to the values.
     */
    boolean skipLayout = false;

    /**
     * Indicates the type of this item.
     */
    public int itemType;

    public ItemInfo()
    {
        // do nothing
    }
    
    /**
     * Copies the identity and layout fields. skipLayout is not copied, so the copy starts with it
     * false.
     */
    ItemInfo(ItemInfo info) {

        id = info.id;
        flags = info.flags;
        serialNumber = info.serialNumber;
        
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        screen = info.screen;
        itemType = info.itemType;
        container = info.container;
    }
    
    static void writeIcon(ContentValues values, Bitmap bitmap) {

        if (bitmap != null) {
            // Starting capacity is 4 bytes per pixel, for example 48x48 gives 9216. The compressed
            // PNG is usually smaller.
            final int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(size);

            try
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                // The icon column is set only when writing succeeds. A null bitmap leaves values
                // unchanged.
                values.put("icon", outputStream.toByteArray());
            } catch (IOException e)
            {
                Log.w("Favorite", "Could not write icon");
            }
        }
    }

    /**
     * Write the fields of this item to the DB
     * 
     * @param values
     */
    public void writeToValues(ContentValues values)
    {
        // itemType is written even when skipLayout is set.
        values.put("itemType", itemType);
        if (!skipLayout) {
            values.put("container", container);
            values.put("screen", screen);
            values.put("cellX", cellX);
            values.put("cellY", cellY);
            values.put("spanX", spanX);
            values.put("spanY", spanY);
        }
    }

  
}
