/*
 * A thread whose run adds one theme name to the themeItems of the activity reached through its
 * ExistingThemeCheckThread owner.
 */
package com.nd.android.pandahome2.manage.shop;

class ThemeNameAddThread extends Thread{
	
	ThemeNameAddThread(ExistingThemeCheckThread activity, String name){
		super();
		this.owner = activity;
		this.name = name;
	}
	

	final ExistingThemeCheckThread owner;
	private final String name;
	
	public void run(){
		owner.activity.themeItems.add(name);
	}
}
