/*
 * Reads and writes three image blobs, for the icon mask, background and foreground, kept in row ID
 * 1 of the ICON_MASK table through DatabaseManager. saveMasks overwrites all three columns in one
 * update. loadMasks opens its own manager and hands it to loadMasksFrom, which decodes each
 * non-null blob into a Bitmap.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.android.pandahome2.database.DatabaseManager;

public class IconMaskStore {

	public static void saveMasks(Context context, byte[] iconMask, byte[] background, byte[] frontground) {
		DatabaseManager manager = new DatabaseManager(context);
		// This is an update only, so if row 1 does not exist no row is written; a null argument
		// stores null, which loadMasksFrom later returns as a null slot.
		manager.execSqlWithArgs("update ICON_MASK set IconMask = ?, BackGround = ?, FrontGround = ? where ID = ?", new Object[]{iconMask, background, frontground, 1});
		manager.close();
	}

	public static Bitmap[] loadMasks(Context context) {
		DatabaseManager manager = null;
		try
		{
			manager = new DatabaseManager(context);
			Bitmap[] maskBitmaps = loadMasksFrom(manager);
			return maskBitmaps;
		}
		finally
		{
			manager.close();
		}
	}

	public static Bitmap[] loadMasksFrom(DatabaseManager manager)
	{
		// Slots 0, 1 and 2 hold mask, background and foreground; a slot stays null when its blob
		// is null or BitmapFactory cannot decode it.
		Bitmap[] maskBitmaps = new Bitmap[3];
		Cursor cursor = null;
		try
		{

			cursor = manager.query("select * from ICON_MASK where ID = 1");
			cursor.moveToFirst();

			// These column indices rely on select * returning ID first, followed by the three
			// blobs in this order.
			byte[] iconMaskBytes = cursor.getBlob(1);
			byte[] backgroundBytes = cursor.getBlob(2);
			byte[] frontgroundBytes = cursor.getBlob(3);

			if(iconMaskBytes != null)
			{
				maskBitmaps[0] = BitmapFactory.decodeByteArray(iconMaskBytes, 0, iconMaskBytes.length);
			}
			if(backgroundBytes != null)
			{
				maskBitmaps[1] = BitmapFactory.decodeByteArray(backgroundBytes, 0, backgroundBytes.length);
			}
			if(frontgroundBytes != null)
			{
				maskBitmaps[2] = BitmapFactory.decodeByteArray(frontgroundBytes, 0, frontgroundBytes.length);
			}
			return maskBitmaps;
		}
		finally
		{
			cursor.close();
		}
	}
}
