/*
 * Plain holder for registration form values, filled by RegisterClickListener and passed to
 * ThemeProtocol.registerUser.
 */
package com.nd.android.pandahome2.manage.shop;

public class UserRegisterInfo {
	private String userName;
	private String password;
	/**
	 * RegisterClickListener never sets this field; it only compares the two passwords, so the
	 * field stays null on that path.
	 */
	private String confirmPassword;
	private String email;
	private String extraInfo;
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getConfirmPassword() {
		return confirmPassword;
	}
	
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	
	public String getExtraInfo() {
		return extraInfo;
	}
	
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
}
