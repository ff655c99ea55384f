/*
 * Runs the guest login flow through two dialogs and two server requests. A warning dialog either
 * forwards one choice to warningLoginDialogListener or opens a confirmation dialog. Confirming
 * looks for a saved guest user: with none it calls the server's Createv3.RequestLogin action to
 * create one, otherwise it refreshes that user's session through Createv3.SendUserID. Both
 * requests tag the account type as "GU_" plus the country code of the game's configured country.
 * On success they copy the returned ids and ext info into a user, save it, log it and show a user
 * notification; server errors and network failures go to the inherited listener's onFail.
 */
package vng.com.gtsdk.login.adapter;

import java.util.HashMap;

import org.json.JSONObject;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.HashMapUti;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.helper.HashUtil;
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.ExtManager;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;
import vng.com.gtsdk.view.dialog.ConfirmLoginDialog;
import vng.com.gtsdk.view.dialog.WarningLoginDialog;
import vng.com.gtsdk.view.listener.ConfirmingLoginDialogListener;
import vng.com.gtsdk.view.listener.WarningLoginDialogListener;

/**
 * Handle flow guest login
 *
 */
public class GuestLoginAdapter extends LoginAdapter {

    /**
     * Runs the parent's create with the listener, then shows the warning dialog; no request is
     * sent until the user confirms in the second dialog.
     */
    @Override
    public void create(LoginListener aListener) {
        super.create(aListener);
        this.showWarningDialog();
    }

    /**
     * When resuming a saved guest session, the inherited isAutoLogin flag chooses the path: if it
     * is set, the session is refreshed silently; if not, the user goes through both dialogs again.
     */
    @Override
    public void updateSession(UserInfo aUserInfo, LoginListener aListener) {
        super.updateSession(aUserInfo, aListener);
        // validate old session
        if (!this.isAutoLogin) {
            this.showWarningDialog();
        }
        else {
            this.requestSession(aUserInfo);
        }
    }


    /**
     * The dialog is final so the callbacks can reach it; only the choice forwarded to
     * warningLoginDialogListener dismisses it, while the guest choice opens the confirmation
     * dialog.
     */
    private void showWarningDialog() {
        final WarningLoginDialog dialog = new WarningLoginDialog(Utils.getActivity());
        dialog.setListener(new WarningLoginDialogListener() {
			
			@Override
			public void onLoginLine() {
				dialog.dismiss();
				warningLoginDialogListener.onLoginLine();
			}
			
			@Override
			public void onLoginGuest() {
				showConfirmWarningDialog();
			}
		});
        dialog.show();
    }

    /**
     * Confirm decides between creating and refreshing from whether a guest-type user was saved
     * before; cancel hides the HUD and dismisses only this dialog.
     */
    private void showConfirmWarningDialog() {
        final ConfirmLoginDialog mConfirmLoginDialog = new ConfirmLoginDialog(Utils.getActivity());
        mConfirmLoginDialog.setListener(new ConfirmingLoginDialogListener() {
            @Override
            public void onConfirm() {
                // 5 is the guest user type
                UserInfo currentUser = UserInfo.loadUserWithType(5);
                // With no saved guest user a new account is requested; otherwise the saved user's
                // ids are sent back to get a fresh session.
                if (currentUser == null) {
                    Utils.printLog("Create User");
                    createSession();
                } else {
                    Utils.printLog("Update User Session");
                    requestSession(currentUser);
                }
            }

            @Override
            public void onCancel() {
                GTSDK.shared.hideHud();
                mConfirmLoginDialog.dismiss();
            }
        });
        mConfirmLoginDialog.show();
    }

    /**
     * Shows the HUD, then posts a create request whose type is "GU_" plus the code looked up from
     * the game's country name; for example, a code of "VN" gives "GU_VN". The signature here is
     * the MD5 of the timestamp alone.
     */
    private void createSession() {
    	GTSDK.shared.showHub();
        String countryName = GTSDK.shared.gameInfo.country.name;
        String countryCode = HashMapUti.Instance().getCountryCode(countryName);
        final String type = "GU_" + countryCode;
        HashMap<String, String> p = new HashMap<String, String>();
        String timestamp = Utils.getTimeStamp();
        p.put("timestamp", timestamp);
        p.put("lang", Utils.getLocaleLanguage());
        p.put("do", "Createv3.RequestLogin");
        p.put("type", type);
        p.put("device_id", Utils.getDeviceID());
        p.put("sig", HashUtil.md5(timestamp));
        Request.post(Utils.getUserURL(), p, new RequestListener() {
            @Override
            public void success(org.json.JSONObject response) {
                if (response.has("returnCode")) {
                    // returnCode is read as text and parsed as a double before the cast, so "1"
                    // and "1.0" both give status 1; a value that is not a number makes parseDouble
                    // throw.
                    int status = (int) Double.parseDouble(response.optString("returnCode"));
                    if (status == 1) {
                        if (response.has("data")) {
                            UserInfo aUserInfo = new UserInfo();

                            org.json.JSONObject aData = response.optJSONObject("data");
                            if (aData.has("userID")) {
                                aUserInfo.userId = aData.optString("userID");
                            }
                            if (aData.has("sessionID")) {
                                aUserInfo.sessionId = aData.optString("sessionID");
                            }
                            if (aData.has("map")) {
                                // Boolean.parseBoolean is true only for "true" in any letter case,
                                // so a value of "1" here yields false.
                                aUserInfo.map = Boolean.parseBoolean(aData.optString("map"));
                            }
                            if (aData.has("accountName")) {
                                aUserInfo.displayName = aData.optString("accountName");
                            }
                            if (aData.has("extInfo")) {
                                org.json.JSONObject info = aData.optJSONObject("extInfo");
                                ExtManager.shared.setInfo(info);
                            }

                            // The new user is marked as guest type 5 and stamped with the current
                            // time as its session update time before it is saved and passed on.
                            aUserInfo.type = 5;
                            aUserInfo.lastupdateSession = System.currentTimeMillis();
                            aUserInfo.save();
                            onSuccess(aUserInfo);
                        } else {
                            String message = "";
                            if (response.has("message"))
                                message = response.optString("message");
                            // A success code without a data object is reported as a failure
                            // carrying the server message, or an empty message if none was sent.
                            Error aError = new Error(message);
                            listener.onFail(aError);
                        }
                    } else {
                        String message = "";
                        if (response.has("message"))
                            message = response.optString("message");
                        Error aError = new Error(message);
                        listener.onFail(aError);
                    }
                }
                // The HUD is hidden whenever a response arrives, after success or a reported
                // failure; the network-failure path below only forwards the error.
                GTSDK.shared.hideHud();
            }

            @Override
            public void fail(Error aError) {
                listener.onFail(aError);
            }
        });
    }

    /**
     * Finishing step shared by both requests: the saved user goes to
     * BaseLoginViewController.sendLog and then to the user notification.
     */
    private void onSuccess(final UserInfo theUserInfo) {
        BaseLoginViewController.sendLog(theUserInfo);
        GTLoginManager.showUserNotification(theUserInfo);
    }

    /**
     * Refreshes an existing guest session by sending the stored user and session ids, signed with
     * the MD5 over timestamp, user id and type. The passed user object is updated in place rather
     * than replaced.
     */
    private void requestSession(final UserInfo theUserInfo) {

        String userId = theUserInfo.userId;
        String timestamp = Utils.getTimeStamp();
        String sessionId = theUserInfo.sessionId;
        String countryName = GTSDK.shared.gameInfo.country.name;
        String countryCode = HashMapUti.Instance().getCountryCode(countryName);
        final String type = "GU_" + countryCode;
        HashMap<String,String> p = new HashMap<String,String>();
        p.put("timestamp", timestamp);
        p.put("sig", HashUtil.md5(new String[]{timestamp, userId, type}));
        p.put("userID", userId);
        p.put("sessionID", sessionId);
        p.put("type", type);
        p.put("lang", Utils.getLocaleLanguage());
        p.put("device_id", Utils.getDeviceID());
        p.put("do", "Createv3.SendUserID");
        Request.post(Utils.getUserURL(), p, new RequestListener() {
			
			@Override
			public void success(JSONObject response) {
				if (response.has("returnCode")) {
			         int status = (int) Double.parseDouble(response.optString("returnCode"));
			            if (status == 1) {
			                if (response.has("data")) {
			                   org.json.JSONObject aData = response.optJSONObject("data");
			                   if (aData.has("userID")) {
			                      theUserInfo.userId =  aData.optString("userID");
			                    }
			                    if (aData.has("sessionID")) {
			                    	theUserInfo.sessionId = aData.optString("sessionID");
			                    }
			                    if (aData.has("map")) {
			                        // Here map is false only for the exact string "0"; any other
			                        // value, such as "1" or "false", sets it to true.
			                        if (aData.optString("map").equals("0")) {
			                        	theUserInfo.map = false;
			                        }
			                        else {
			                        	theUserInfo.map = true;
			                        }
			                    }
			                    theUserInfo.lastupdateSession = System.currentTimeMillis();
			                    
			                    if (aData.has("extInfo")) {
			                    	org.json.JSONObject info = aData.optJSONObject("extInfo");
			                        ExtManager.shared.setInfo(info);
			                    }
			                    
			                    // The same object the caller passed in is saved and handed on, so
			                    // anyone holding it sees the new ids.
			                    theUserInfo.save();
			                    onSuccess(theUserInfo);
			                }
			            } else {
			               String message = "";
			               if (response.has("message"))
			                    message = response.optString("message");
			               Error aError = new Error(message);
			               listener.onFail(aError);
			            }
            		} else {
               // A response without returnCode is also reported through onFail, with the server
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
