/*
 * Serializable value object holding the fields of the stored password row.
 */
package com.nd.android.pandahome2.appencrypt;

import java.io.Serializable;

public class PasswordInfo implements Serializable {
	public String password;
	public int securityType;
	public int windowType;
	public String skinKey;
	public String appKeys;
}
