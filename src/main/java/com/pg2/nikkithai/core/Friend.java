/*
 * Plain holder for one friend's profile strings, with package-private fields and constructor so
 * only code in this package builds or reads it.
 */
package com.pg2.nikkithai.core;

public class Friend {
	String userGender;// 用户性别
	String avatar;// 用户头像地址
	String usingApp;// 用户是否使用过本应用,1--是，0--不是
	String displayName;// 用户昵称
	String userId;
	String userName;// 用户名
	/**
	 * Stores each argument as given, with no checks, so any field may be null.
	 */
	Friend(String userGender, String avatar, String usingApp,
			String displayName, String userId, String userName) {
		this.userGender = userGender;
		this.avatar = avatar;
		this.usingApp = usingApp;
		this.displayName = displayName;
		this.userId = userId;
		this.userName = userName;
	}
}
