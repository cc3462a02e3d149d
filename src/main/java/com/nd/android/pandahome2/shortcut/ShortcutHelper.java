/*
 * Static helpers behind the shortcut pickers. They read contacts and browser bookmarks from
 * content providers, decode a contact's stored photo, and strip formatting from phone numbers.
 * They also composite a badge onto an icon. Contacts come back as ContactItem objects, one per run
 * of phone rows sharing a contact id. Bookmarks come back as BookmarkItem objects, with built-in
 * defaults put first when AppUtil reports a Chinese locale.
 */
package com.nd.android.pandahome2.shortcut;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Browser;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShortcutHelper
{
    /**
     * Fixed-size list built with Arrays.asList. loadBookmarks copies these same BookmarkItem
     * objects into every result, so mutating one changes it for all later calls.
     */
    private static final List DEFAULT_BOOKMARKS = Arrays.asList
    (
    	new BookmarkItem("示例娱乐", "http://fun.example/"),
    	new BookmarkItem("示例资讯", "http://news.example/"),
    	new BookmarkItem("示例下载", "http://downloads.example/index.html"),
    	new BookmarkItem("示例玩家", "http://players.example/"),
    	new BookmarkItem("示例应用盒", "http://appbox.example/")
    );
	
    /**
     * Reads the photo blob from the contact's photo sub-directory and decodes it. It returns null
     * when the query gives no cursor, there is no row, the blob is null, or decoding fails. The
     * cursor is closed in every path once it is obtained.
     */
    public static Bitmap loadContactPhoto(Context context, String contactId)
    {
        Bitmap bm = null;
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = context.getContentResolver().query(photoUri, new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
        if (cursor == null)
        {
        	return null;
        }
        try
        {
            // Only the first row is read.
            if (cursor.moveToFirst())
            {
                byte[] data = cursor.getBlob(0);
                if (data != null)
                {
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        }
        finally
        {
            cursor.close();
        }
        return bm;
    }
	
    /**
     * 图标右下角添加一个标识图标
     */
    public static Bitmap drawBadgeIcon(Bitmap icon, Bitmap badge, Context context)
    {
    	// The picture is first passed through IconUtilities.toIconBitmap, and the output takes
    	// that bitmap's width, height and config.
    	icon = IconUtilities.toIconBitmap(icon, context);
    	Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
    	Canvas canvas = new Canvas(result);
    	canvas.drawBitmap(icon, 0, 0, null);		//background
    	// The badge is anchored 5px from the right edge and 3px from the bottom. Example: a 72x72
    	// icon with a 24x24 badge draws it at x = 72-24-5 = 43, y = 72-24-3 = 45.
    	canvas.drawBitmap(badge, icon.getWidth() - badge.getWidth() - 5, icon.getHeight() - badge.getHeight() - 3, null);
    	// Recycles the intermediate bitmap from toIconBitmap after it has been drawn into result.
    	// Only result may be used afterwards.
    	icon.recycle();
    	return result;
    }

    public static String stripPhoneFormatting(String value)
    {
    	if (value != null)
    	{
            final int n = value.length();
            StringBuilder builder = new StringBuilder(n);
            for (int i = 0; i < n; i++)
            {
                final char currentChar = value.charAt(i);
                // Drops space, parentheses, hyphen, dot and slash, and keeps everything else,
                // including "+". Example: "(010) 555-12.34" becomes "0105551234". An empty string
                // stays empty, and null returns null.
                if (" ()-./".indexOf(currentChar) == -1)
                {
                    builder.append(currentChar);
                }
            }
            return builder.toString();
    	}
    	
    	return null;
    }
    
    /**
     * Queries every phone row, sorted by starred first and then by localized display name. Each
     * row's number is stripped of formatting, and rows left empty are skipped. A row merges into
     * the previous ContactItem when its contact id matches that item's. Otherwise it starts a new
     * item. Only consecutive rows are merged, so the same contact appearing after another
     * contact's rows would produce a second item.
     */
    public static List loadContacts(Activity activity)
    {
        final int contactsIdIndex = 0;
        final int contactsNameIndex = 1;
        final int contactsPhoneNumberIndex = 2;
        final int contactsPhoneTypeIndex = 3;
        final int contactsPhotoIndex = 4;
        final int contactsLookupKey = 5;
        final String[] PHONE_CONTACTS_PROJECTION = new String[]
        {
            Phone.CONTACT_ID,
            Phone.DISPLAY_NAME,
            Phone.NUMBER,
            Phone.TYPE,
            Phone.IS_PRIMARY,
            Phone.LOOKUP_KEY,
        };
    	
        List contacts = new ArrayList();
        // managedQuery ties the cursor to the activity's lifecycle. The finally block below stops
        // that management before closing it.
        Cursor cursor = activity.managedQuery(Phone.CONTENT_URI, PHONE_CONTACTS_PROJECTION, null, null, "starred COLLATE LOCALIZED DESC, display_name COLLATE LOCALIZED ASC");
        try
        {
	        if (cursor.moveToFirst())
        	{
        		do
        		{
        			String number = stripPhoneFormatting(cursor.getString(contactsPhoneNumberIndex));
	        		if (TextUtils.isEmpty(number))
	        		{
	        			continue;
	        		}
	        		
	        		String id = cursor.getString(contactsIdIndex);
	        		// Index 4 reads Phone.IS_PRIMARY, despite the variable's name.
	        		boolean isPrimaryPhone = cursor.getInt(contactsPhotoIndex) != 0;
	        		if (!contacts.isEmpty() && ((ContactItem) contacts.get(contacts.size() - 1)).contactId.equals(id))
	        		{	//ContactId与最后一个项的重复，合并在同一条记录里
	        			ContactItem item = (ContactItem) contacts.get(contacts.size() - 1);
	        			item.phoneNumbers.addEntry(number, cursor.getInt(contactsPhoneTypeIndex));
	                    // The new number becomes primary if the provider flags it primary, or if
	                    // the current primary is not mobile and this one is. Example: home, then
	                    // mobile, gives primaryIndex 1. A third row flagged primary then gives 2.
	                    if (isPrimaryPhone
	                    		|| (item.phoneNumbers.getIndex(item.primaryIndex) != Phone.TYPE_MOBILE
	                    				&& cursor.getInt(contactsPhoneTypeIndex) == Phone.TYPE_MOBILE))
	                    {
	                        item.primaryIndex = item.phoneNumbers.size() - 1;
	                    }
	        		}
	        		else
	        		{
		                ContactItem item = new ContactItem();
		                item.contactId = id;
		                String name = cursor.getString(contactsNameIndex);
		                item.displayName = name;
		                item.phoneNumbers.addEntry(number, cursor.getInt(contactsPhoneTypeIndex));
		                item.dialIndex = -1;
		                item.messageIndex = -1;
		                item.enabled = true;
		                // The first number a contact has starts as its primary. Merged rows may
		                // move this later.
		                item.primaryIndex = 0;
		                item.lookupKey = cursor.getString(contactsLookupKey);
		                contacts.add(item);
	        		}
        		}
        		while (cursor.moveToNext());
        	}
        }
        catch (Exception ex)
        {
        	// Any exception while reading ends the scan and returns the contacts gathered so far.
        	// The finally block still runs first.
        	return contacts;
        }
        finally
        {
        	activity.stopManagingCursor(cursor);
        	cursor.close();
        }
        
        return contacts;
    }
    
    /**
     * 载入书签列表
     */
    public static List loadBookmarks(Context context)
    {
    	List bookmarks = new ArrayList();
    	
    	// The "bookmark = 1" selection keeps saved bookmarks and leaves out plain history entries.
    	// A null cursor simply leaves the list empty.
    	Cursor cursor = context.getContentResolver().query(Browser.BOOKMARKS_URI, null, "bookmark = 1", null, null);
    	if (cursor != null)
    	{
    		try
    		{
    			while (cursor.moveToNext())
    			{
    				BookmarkItem bookmark = new BookmarkItem(); 
    				// Columns are looked up by name for each row, so the projection (null, meaning
    				// all columns) does not fix their positions.
    				bookmark.title = cursor.getString(cursor.getColumnIndex(Browser.BookmarkColumns.TITLE));
    				bookmark.url = cursor.getString(cursor.getColumnIndex(Browser.BookmarkColumns.URL));
    				bookmarks.add(bookmark);
    			}
    		}
    		finally
    		{
    			cursor.close();
    		}
    	}
    	
    	if (AppUtil.isChineseLocale())
    	{
    		// The five defaults are put before the user's bookmarks, so they lead the list.
    		bookmarks.addAll(0, DEFAULT_BOOKMARKS);
    	}
    	
    	return bookmarks;
    }
}
