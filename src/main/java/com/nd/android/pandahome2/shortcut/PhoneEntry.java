/*
 * Pairs a phone type code with its number as plain mutable fields.
 */
package com.nd.android.pandahome2.shortcut;

public class PhoneEntry {

    public int type;

    public String number;

    public PhoneEntry(int type, String number) {
        this.type = type;
        this.number = number;
    }
}
