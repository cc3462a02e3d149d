package com.nd.android.pandahome2.shortcut;

/**
 * One contact as built by ShortcutHelper.loadContacts, which always adds at least one number and
 * keeps primaryIndex a valid position in phoneNumbers.
 */
public class ContactItem {
    // Whether or not the bitmap is loaded.
    public boolean imageLoaded = false;
    // Phone numbers of this contact.
    public PhoneNumberList phoneNumbers = new PhoneNumberList(1);
    // The id of this contact.
    public String contactId = "";
    // The display name of this contact.
    public String displayName = "";
    public long rowId = -1;
    public CharSequence label = "";
    public CharSequence subtitle = "";
    public CharSequence badgeText = "0";
    // Index of the phone number to use for calls or messages.
    public int primaryIndex = -1;
    public int sortIndex = -1;
    // The lookup key of this contact.
    public String lookupKey = "";
    
    public boolean enabled;
    
    public int messageIndex = -1;
    
    public int dialIndex = -1;
}
