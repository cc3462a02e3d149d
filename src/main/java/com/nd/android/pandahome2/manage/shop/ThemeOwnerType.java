/*
 * Theme owner kinds coded by ordinal; fromOrdinal maps 0, 1 and 2 to EDITOR, USER and GUESS, and
 * any other value, such as 3 or -1, to DEFAULT.
 */
package com.nd.android.pandahome2.manage.shop;

public enum ThemeOwnerType {
	EDITOR, USER, GUESS, DEFAULT;
	
	public static ThemeOwnerType fromOrdinal(int value) {
		return value == EDITOR.ordinal() ? EDITOR : (value == USER.ordinal() ? USER : (value == GUESS.ordinal() ? GUESS : DEFAULT));
	}
	
	public int getCode() {
		return this.ordinal();
	}
}
