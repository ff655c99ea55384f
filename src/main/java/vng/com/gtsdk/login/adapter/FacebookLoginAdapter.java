/*
 * Signs a user in with Facebook and then registers or refreshes that account with the game's user
 * server. create runs the Facebook social module's login, asks the Graph API for the user's id,
 * name, business token and email, and passes them to requestCreateUser. requestCreateUser posts
 * these values and saves a new UserInfo. updateSession posts the same kind of signed request for a
 * stored user to get a fresh session. Both posts read the response the same way, and a non-success
 * return code runs handleLogout to clear the saved Facebook user and the Facebook session before
 * the failure is reported.
 */
package vng.com.gtsdk.login.adapter;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.GTSocialManager;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.HashMapUti;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.helper.HashUtil;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.ExtManager;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.gtfacebookkit.social.GTFacebookSocial;

public class FacebookLoginAdapter extends LoginAdapter {
    @Override
    public void create(LoginListener listener) {
        // The callbacks below report through the inherited listener field rather than through this
        // parameter.
        super.create(listener);

        // The module is looked up by the name "Facebook" and cast. When it is absent, only an
        // alert is shown and the HUD hidden, and the listener gets no callback.
        GTFacebookSocial module = (GTFacebookSocial) GTSocialManager.shared.getModule("Facebook");
        if (module != null) {
            module.login(new SocialListener<HashMap<String, Object>>() {
                @Override
                public void onSuccess(HashMap<String, Object> data) {
                    GraphRequest request = GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {

                                    // id, name and token_for_business are required: getString
                                    // throws JSONException when any of them is missing, and that
                                    // ends in the same failure as a null response. email is
                                    // optional and defaults to an empty string.
                                    if (object != null) {
                                        try {
                                            String userID = object.getString("id");
                                            String userName = object.getString("name");
                                            String token_for_business = object.getString("token_for_business");
                                            String email = object.optString("email", "");

                                            requestCreateUser(userID, email, userName, token_for_business);

                                        } catch (JSONException e) {
                                            FacebookLoginAdapter.this.listener.onFail(new Error("Get facebook token for business fail"));
                                        }
                                    } else {

                                        FacebookLoginAdapter.this.listener.onFail(new Error("Get facebook token for business fail"));
                                    }
                                }
                            });

                    Bundle parameters = new Bundle();
                    // Graph returns only the fields listed here, so the list must include every
                    // field that onCompleted reads.
                    parameters.putString("fields", "token_for_business,id,name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                // A failed or cancelled Facebook login hides the HUD and shows an alert. The
                // LoginListener is not called on these paths.
                @Override
                public void onFail(String message) {
                    GTSDK.shared.hideHud();
                    Utils.showAlert(message);
                }

                @Override
                public void onCancel() {
                    GTSDK.shared.hideHud();
                    Utils.showAlert(Utils.getString(R.string.mess_cancel_login, "Facebook"));
                }
            });
        } else {
            Utils.showAlert("Facebook module not found.");
            GTSDK.shared.hideHud();
        }
    }

    @Override
    public void updateSession(final UserInfo userInfo, final LoginListener listener) {
        super.updateSession(userInfo, listener);
        final String userID = userInfo.userId;
        // The request always sends an empty sessionID. The existing account is identified by
        // userID and the stored oauthen token instead.
        final String sessionID = "";

        String timestamp = Utils.getTimeStamp();
        String countryName = GTSDK.shared.gameInfo.country.name;
        String code = HashMapUti.Instance().getCountryCode(countryName);
        // The type is "FB_" plus the code looked up for the game's country name. timestamp, userID
        // and type are hashed into sig in that order, and the same three values are also sent as
        // plain fields.
        String type = "FB_" + code;
        String sig = HashUtil.md5(new String[]{
                timestamp,
                userID,
                type
        });
        HashMap<String, String> dic = new HashMap<>();
        dic.put("timestamp", timestamp);
        dic.put("sig", sig);
        dic.put("userID", userID);
        dic.put("sessionID", sessionID);
        dic.put("token", userInfo.oauthen);
        dic.put("type", type);
        dic.put("lang", Utils.getLocaleLanguage());
        dic.put("device_id", Utils.getDeviceID());
        dic.put("do", "Createv2.SendUserID");

        Request.post(Utils.getUserURL(), dic, new RequestListener() {
            @Override
            public void success(JSONObject object) {
                if (object.has("returnCode")) {
                    // returnCode is parsed as a double and then truncated to an int, so both "1"
                    // and "1.0" count as success.
                    int returnCode = (int) Double.parseDouble(object.optString("returnCode"));
                    if (returnCode == 1) { // success
                        // If the response reports success but has no data object, or has no
                        // returnCode at all, neither listener callback runs.
                        if (object.has("data")) {
                            JSONObject data = object.optJSONObject("data");
                            if (data.has("userID")) {
                                userInfo.userId = data.optString("userID");
                            }

                            if (data.has("sessionID")) {
                                userInfo.sessionId = data.optString("sessionID");
                            }

                            if (data.has("map")) {
                                String map = data.optString("map");
                                userInfo.map = Boolean.parseBoolean(map);
                            }

                            // Stamps the refresh time before saving, so the stored user records
                            // when its session was last renewed.
                            userInfo.lastupdateSession = System.currentTimeMillis();

                            if (data.has("extInfo")) {
                                JSONObject extInfo = data.optJSONObject("extInfo");
                                ExtManager.shared.setInfo(extInfo);
                            }

                            userInfo.save();

                            FacebookLoginAdapter.this.listener.onSuccess(userInfo);
                        }
                    } else {
                        String message = "";
                        if (object.has("message")) {
                            message = object.optString("message");
                        }
                        // Any non-success code clears the stored Facebook user and the Facebook
                        // session. The failure then carries the server's message, or an empty
                        // message if none was sent.
                        handleLogout();
                        Error error = new Error(message);
                        FacebookLoginAdapter.this.listener.onFail(error);
                    }
                }

            }

            @Override
            public void fail(Error error) {
                FacebookLoginAdapter.this.listener.onFail(error);
            }
        });
    }


    private void requestCreateUser(String userID, String email, final String userName, final String tokenForBusiness) {
        // call server to create user
        final String accessToken = AccessToken.getCurrentAccessToken().getToken();
        final String sessionID = "";

        String timestamp = Utils.getTimeStamp();
        String countryName = GTSDK.shared.gameInfo.country.name;
        String code = HashMapUti.Instance().getCountryCode(countryName);
        String type = "FB_" + code;
        String sig = HashUtil.md5(new String[]{
                timestamp,
                userID,
                type
        });

        HashMap<String, String> dic = new HashMap<>();
        dic.put("timestamp", timestamp);
        dic.put("sig", sig);
        dic.put("userID", userID);
        dic.put("sessionID", sessionID);
        dic.put("token", accessToken);
        dic.put("type", type);
        dic.put("lang", Utils.getLocaleLanguage());
        dic.put("device_id", Utils.getDeviceID());
        dic.put("do", "Createv2.SendUserID");
        final String finalUserID = userID;
        final String finalEmail = email;
        Request.post(Utils.getUserURL(), dic, new RequestListener() {
            @Override
            public void success(JSONObject object) {
                if (object.has("returnCode")) {
                    int returnCode = (int) Double.parseDouble(object.optString("returnCode"));
                    if (returnCode == 1) { // success
                        if (object.has("data")) {
                            // A fresh UserInfo is built: userId and sessionId come from the
                            // server, socialId keeps the Facebook id, and type 1 marks it as a
                            // Facebook user.
                            UserInfo userInfo = new UserInfo();
                            JSONObject data = object.optJSONObject("data");
                            if (data.has("userID")) {
                                userInfo.userId = data.optString("userID");
                            }

                            if (data.has("sessionID")) {
                                userInfo.sessionId = data.optString("sessionID");
                            }

                            userInfo.oauthen = accessToken;
                            userInfo.socialId = finalUserID;
                            userInfo.displayName = userName;

                            if (data.has("extInfo")) {
                                JSONObject extInfo = data.optJSONObject("extInfo");
                                ExtManager.shared.setInfo(extInfo);
                            }

                            userInfo.type = 1; // Facebook
                            userInfo.lastupdateSession = System.currentTimeMillis();
                            userInfo.tokenForBusiness = tokenForBusiness;
                            userInfo.email = finalEmail;
                            userInfo.save();

                            listener.onSuccess(userInfo);
                        }
                    } else {
                        String message = "";
                        if (object.has("message")) {
                            message = object.optString("message");
                        }
                        handleLogout();
                        Error error = new Error(message);
                        listener.onFail(error);
                    }
                }

            }

            @Override
            public void fail(Error error) {
                listener.onFail(error);
            }
        });
    }

    private void handleLogout() {
        // Type 1 matches the type that requestCreateUser stores, so this loads the saved Facebook
        // user. Each logout step is skipped when its object is missing.
        UserInfo userInfo = UserInfo.loadUserWithType(1);
        SocialModule socialModule = GTSocialManager.getModule(GTFacebookSocial.class);
        if (userInfo != null) {
            userInfo.logout();
        }
        if (socialModule != null) {
            socialModule.logout();
        }
    }
}
