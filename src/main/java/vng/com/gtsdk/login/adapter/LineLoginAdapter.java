/*
 * Logs in with LINE and exchanges the LINE identity for a server session. A fresh login runs the
 * LINE SDK through LineHelper and, on success, sends the LINE mid as both user id and social id. A
 * session update instead resends the saved user's id, token, display name and social id. Either
 * way, requestSession posts Createv3.SendUserID with type "LINE_" plus the country code and saves
 * the result as a new user, while LINE failures, cancels and retries hide the HUD and reach the
 * listener as errors.
 */
package vng.com.gtsdk.login.adapter;

import java.util.HashMap;

import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.HashMapUti;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.helper.HashUtil;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.ExtManager;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;
import vng.com.gtsdk.login.listener.LineLoginCallback;

public class LineLoginAdapter extends LoginAdapter {
    /**
     * Each LINE outcome other than success ends the attempt with an Error whose message is
     * "retry", "user cancels" or the SDK's own message.
     */
    @Override
	public void create(final LoginListener aListener) {
		super.create(aListener);
		LineHelper.login(Utils.getActivity(), new LineLoginCallback() {
			
			@Override
			public void onSuccess(String mid, String accessToken, String displayName) {
				requestSession(mid, accessToken, displayName, mid);
			}
			
			@Override
			public void onRetryLogin() {
				GTSDK.shared.hideHud();
				Error aError = new Error("retry");
				aListener.onFail(aError);
			}
			
			@Override
			public void onFailed(String message) {
				GTSDK.shared.hideHud();
				Error aError = new Error(message);
				aListener.onFail(aError);
			}
			
			@Override
			public void onCancel() {
				GTSDK.shared.hideHud();
				Error aError = new Error("user cancels");
				aListener.onFail(aError);
			}
		});
	}
    
	/**
	 * The saved tokenForBusiness is sent as the access token; requestSession stores the LINE token
	 * in both oauthen and tokenForBusiness.
	 */
	@Override
	public void updateSession(UserInfo aUserInfo, LoginListener aListener) {
		super.updateSession(aUserInfo, aListener);
		String userId = aUserInfo.userId;
        String accessToken = aUserInfo.tokenForBusiness;
        String displayName = aUserInfo.displayName;
        String socialID = aUserInfo.socialId;

        this.requestSession(userId, accessToken, displayName, socialID);
	}
    
    /**
     * The sessionID parameter is always sent empty, and the signature is the MD5 of timestamp,
     * user id and type; for example, a country code of "TH" gives type "LINE_TH".
     */
    private void requestSession(final String userId, final String accessToken, final String displayName, final String socialID) {
    	String timestamp = Utils.getTimeStamp();
    	String countryName = GTSDK.shared.gameInfo.country.name;
    	String countryCode = HashMapUti.Instance().getCountryCode(countryName);
    	final String type = "LINE_" + countryCode;
    	HashMap<String,String> p = new HashMap<String,String>();
    	p.put("timestamp", timestamp);
        p.put("sig", HashUtil.md5(new String[]{timestamp, userId, type}));
        p.put("userID", userId);
        p.put("sessionID", "");
        p.put("type", type);
        p.put("token", accessToken);
        p.put("lang", Utils.getLocaleLanguage());
        p.put("device_id", Utils.getDeviceID());
        p.put("do", "Createv3.SendUserID");
        
		Request.post(Utils.getUserURL(), p, new RequestListener() {
			
			@Override
			public void success(JSONObject response) {
				if (response.has("returnCode")) {
                    int status = (int) Double.parseDouble(response.optString("returnCode"));

                    if (status == 1) {
                        // A new UserInfo is built from the response: the user and session ids come
                        // from the server, while token, social id and display name come from the
                        // arguments.
                        UserInfo aUserInfo = new UserInfo();

                        JSONObject aData = response.optJSONObject("data");

                        if (aData.has("userID")) {
                            aUserInfo.userId = aData.optString("userID");
                        }

                        if (aData.has("sessionID")) {
                            aUserInfo.sessionId = aData.optString("sessionID");
                        }

                        aUserInfo.oauthen = accessToken;
                        aUserInfo.socialId = socialID;
                        aUserInfo.displayName = displayName;

                        if (aData.has("extInfo")) {
                            JSONObject info = aData.optJSONObject("extInfo");
                            ExtManager.shared.setInfo(info);
                        }

                        aUserInfo.lastupdateSession = System.currentTimeMillis();
                        aUserInfo.tokenForBusiness = accessToken;
                        // 6 is the LINE user type
                        aUserInfo.type = 6;
                        aUserInfo.save();
                        // The listener receives the saved user directly.
                        listener.onSuccess(aUserInfo);

                    } else {
                        String message = "";
                        if (response.has("message"))
                            message = response.optString("message");
                        Error aError = new Error(message);
                        listener.onFail(aError);
                    }

                } else {
                    // A response without returnCode is reported as a failure, with the server
                    // message or an empty one.
                    String message = "";
                    if (response.has("message"))
                        message = response.optString("message");
                    Error aError = new Error(message);
                    listener.onFail(aError);
                }
			}

			@Override
			public void fail(Error aError) {
				listener.onFail(aError);
			}
		});
    }

}
