/*
 * One phone number and its type, as listed for a single contact.
 */
package com.nd.android.pandahome2.shortcut;

class PhoneDetailItem
{
	final ContactPhoneAdapter adapter;
	
	PhoneDetailItem(ContactPhoneAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	/** 号码类型 */
	Integer type;
	
	/** 电话号码 */
	String number;
}
