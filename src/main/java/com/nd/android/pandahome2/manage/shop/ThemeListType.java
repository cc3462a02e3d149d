/*
 * List kinds the theme shop can show, converted to and from an int code that is the ordinal.
 */
package com.nd.android.pandahome2.manage.shop;

public enum ThemeListType {
	NEW, BEST, RANKING, THEMECATAGORY, AUTHORTHEME, COLLECTIONTHEME, SEARCH, MYTHEME, DEFAULT;
	
	/**
	 * Unknown codes fall back to DEFAULT, and so does MYTHEME's ordinal 7. For example, 2 gives
	 * RANKING, while 7 and 99 both give DEFAULT.
	 */
	public static ThemeListType fromOrdinal(int code){
		return code == NEW.ordinal() ? NEW : 
		    code == BEST.ordinal() ? BEST:
		    code == RANKING.ordinal() ? RANKING:
		    code == THEMECATAGORY.ordinal() ? THEMECATAGORY :
		    code == AUTHORTHEME.ordinal() ? AUTHORTHEME :
		    code == COLLECTIONTHEME.ordinal() ? COLLECTIONTHEME :
		    code == SEARCH.ordinal() ? SEARCH : DEFAULT;
	}
	
	/**
	 * Because codes are ordinals, reordering or inserting constants changes the codes sent in
	 * intents.
	 */
	public int getCode(){
		return ordinal();
	}
}
