// Stand-in for the LINE game SDK social graph listener: receives profile, friend, auth and message results.
package com.linecorp.lgcorelite.listener;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

public interface LGCoreLiteSocialGraphListener {
    void onGetMyProfileAsyncComplete(int statusCode, String msg, Profile data);

    void onGetMyFriendsAsyncComplete(int statusCode, String msg, Users data);

    void onGetMyGameFriendsAsyncComplete(int statusCode, String msg, Users data);

    void onGetMyNonGameFriendsAsyncComplete(int statusCode, String msg, Users data);

    void onGetProfilesAsyncComplete(int statusCode, String msg, Users data);

    void onSendMessageAsyncComplete(int statusCode, String msg);

    void onIsAuthValidAsyncComplete(int statusCode, String msg, boolean isValid);
}
