/*
 * Holds the app key, callback address and comma-separated permission scope for the Weibo
 * authorization flow.
 */
package com.pg2.nikkithai.core;

public interface Constants {
	String APP_KEY = "YOUR_APP_KEY";
	/**
	 * 注册新浪微博接口时，注册信息中"授权回调页"内的地址。
	 * */
	String REDIRECT_URL = "http://redirect.example/callback";
	/**
	 * 新浪微博方提供的功能接口范围，此处设置的授权范围必须是在应用程序信息中
	 * 设置过的范围，否则可能导致授权后API调用不可用。
	 * */
	String SCOPE = 
		"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
}
