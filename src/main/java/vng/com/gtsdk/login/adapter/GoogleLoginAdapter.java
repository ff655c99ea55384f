/*
 * Signs a user in with Google and then registers or refreshes that account with the game's user
 * server, following the Facebook flow but without a Graph step. create runs the Google social
 * module's login. On success, requestCreateUser reads the signed-in profile held in that module's
 * gInfo and posts it. updateSession posts the same kind of signed request for a stored user to
 * renew its session. Login failures and cancellation reach the LoginListener as onFail, and a
 * rejected server request does not log the user out.
 */
package vng.com.gtsdk.login.adapter;

import java.util.HashMap;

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
import vng.com.gtsdk.gtgooglekit.social.GTGoogleSocial;

public class GoogleLoginAdapter extends LoginAdapter {
    @Override
    public void create(LoginListener listener) {
        super.create(listener);
        // The module is looked up by the name "Google". Without it, Utils.throwException is called
        // and no listener callback follows here.
        GTGoogleSocial module = (GTGoogleSocial) GTSocialManager.shared.getModule("Google");
        if (module != null) {
            module.login(new SocialListener<HashMap<String, Object>>() {
                @Override
                public void onSuccess(HashMap<String, Object> data) {
                    // The success data map is ignored; requestCreateUser reads the profile
                    // straight from the module instead.
                    requestCreateUser();
                }

                @Override
                public void onFail(String message) {
                    GTSDK.shared.hideHud();
                    GoogleLoginAdapter.this.listener.onFail(new Error(message));
                }

                @Override
                public void onCancel() {
                    GTSDK.shared.hideHud();
                    String msg = Utils.getString(R.string.mess_cancel_login, "Google");
                    GoogleLoginAdapter.this.listener.onFail(new Error(msg));
                }
            });
        } else {
            Utils.throwException(new Exception("Google module not found."));
        }

    }

    @Override
    public void updateSession(final UserInfo userInfo, final LoginListener listener) {
        super.updateSession(userInfo, listener);

        String userID = userInfo.userId;
        // sessionID is always sent empty; the session is renewed from userID and the stored
        // oauthen token.
        String sessionID = "";

        String timestamp = Utils.getTimeStamp();
        String countryName = GTSDK.shared.gameInfo.country.name;
        String code = HashMapUti.Instance().getCountryCode(countryName);
        // The type is "GG_" plus the country code for the game's country name. timestamp, userID
        // and type are hashed into sig in that order and also sent as plain fields.
        String type = "GG_" + code;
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
                    // Parsing through a double accepts both "1" and "1.0" as the success code.
                    int returnCode = (int) Double.parseDouble(object.optString("returnCode"));
                    if (returnCode == 1) { // success
                        // If data is absent, or if returnCode is missing, neither onSuccess nor
                        // onFail is called.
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

                            userInfo.lastupdateSession = System.currentTimeMillis();

                            if (data.has("extInfo")) {
                                JSONObject extInfo = data.optJSONObject("extInfo");
                                ExtManager.shared.setInfo(extInfo);
                            }

                            userInfo.save();

                            GoogleLoginAdapter.this.listener.onSuccess(userInfo);
                        }
                    } else {
                        // A rejected refresh reports the server message, or an empty one, and
                        // leaves the saved user and the Google session in place.
                        String message = "";
                        if (object.has("message")) {
                            message = object.optString("message");
                        }
                        Error error = new Error(message);
                        GoogleLoginAdapter.this.listener.onFail(error);
                    }
                }

            }

            @Override
            public void fail(Error error) {
                GoogleLoginAdapter.this.listener.onFail(error);
            }
        });
    }


    private void requestCreateUser() {
        // Relies on the login having just succeeded, so the module exists and gInfo holds the
        // signed-in profile. The module is looked up again here rather than passed in from create.
        final GTGoogleSocial.GoogleUserInfo userInfo = ((GTGoogleSocial) GTSocialManager.shared.getModule("Google")).gInfo;

        // call server to create user
        final String userID = userInfo.userID;
        // The server receives the Google oauthCode as the token, and the same value is stored as
        // oauthen for later updateSession calls.
        final String accessToken = userInfo.oauthCode;
        final String sessionID = "";
        String countryName = GTSDK.shared.gameInfo.country.name;
        String code = HashMapUti.Instance().getCountryCode(countryName);
        String type = "GG_" + code;

        String timestamp = Utils.getTimeStamp();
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

        Request.post(Utils.getUserURL(), dic, new RequestListener() {
            @Override
            public void success(JSONObject object) {
                if (object.has("returnCode")) {
                    int returnCode = (int) Double.parseDouble(object.optString("returnCode"));
                    if (returnCode == 1) { // success
                        if (object.has("data")) {
                            UserInfo info = new UserInfo();
                            JSONObject data = object.optJSONObject("data");
                            if (data.has("userID")) {
                                info.userId = data.optString("userID");
                            }

                            if (data.has("sessionID")) {
                                info.sessionId = data.optString("sessionID");
                            }

                            info.oauthen = accessToken;
                            info.socialId = userID;
                            info.displayName = userInfo.fullName;

                            if (data.has("extInfo")) {
                                JSONObject extInfo = data.optJSONObject("extInfo");
                                ExtManager.shared.setInfo(extInfo);
                            }

                            // Type 3 marks a Google user. socialId keeps the Google id, while
                            // userId holds the server's own id.
                            info.type = 3;
                            info.lastupdateSession = System.currentTimeMillis();
                            info.email = userInfo.email;
                            info.save();

                            listener.onSuccess(info);
                        }
                    } else {
                        String message = "";
                        if (object.has("message")) {
                            message = object.optString("message");
                        }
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
}
