/*
 * Wraps one platform SDK's login, Line social, payment and tracking calls for a game and reports
 * every outcome back through the OnSDKCallBack interface. initSDK must run first, because it
 * stores the activity and callback that every later call uses. A successful login records the user
 * fields and sets mtype. That value then decides whether share requests and resume checks go
 * ahead. A Line login chains through myHandler: message 4 loads the player's own profile and
 * reports the login, then message 5 uploads the friend list. Share requests also go through
 * myHandler: message 10 dispatches on shareType, and message 2 finishes an image share.
 */
package com.pg2.nikkithai.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.linecorp.lgcorelite.LGCoreLiteAPI;
import com.linecorp.lgcorelite.listener.LGCoreLiteListener;
import com.linecorp.lgcorelite.state.LGInitState;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.line.android.sdk.model.Profile;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.enums.LineFriendType;
import vng.com.gtsdk.gtlinekit.social.GTLineSocial;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;
import vng.com.gtsdk.login.adapter.LineHelper;
import vng.com.gtsdk.model.CheckValidModel;
import vng.com.gtsdk.model.LineFriendModel;
import vng.com.gtsdk.model.LineProfile;

/**
 * Extends Activity mostly to use runOnUiThread. It also acts as a LoginListener whose onSuccess
 * and onFail match the anonymous listener in loginWithType.
 */
public class SDKHelper extends Activity implements LoginListener {
    String mOrderId, mUserId,mProductId,mPrice,mZoneId;
    Activity mActivity;
    private OnSDKCallBack mCallBack;
    private AsyncHttpClient mHttpClient;
    String mUserName = "";
    String mLogintype = "";
    String mUserSession = "";
    /**
     * Replaced with the SDK's country string on each accepted login.
     */
    String mCountry = "other";
    String mBind = "";
    String app_id = "YOUR_APP_ID";
    String app_secret = "YOUR_APP_SECRET";
    String zalo_app_secret = "YOUR_APP_SECRET";
    String zalo_authCode = "";
    String zalo_imageid = "";
    String sdkAccessToken = "";
    long zalo_userId;
    Profile myInfo = null;
    /**
     * Login mode shared across methods: 0 after logout, 20 for a guest login and Login_Line (23)
     * for a Line login. share only acts at 23, and onSDKResume only rechecks the token at 23.
     */
    int mtype = 0;
    /**
     * AuthValid is reported when a Line token check fails. errorPass is reported on login or
     * profile failures. Login_Line is the mtype value for Line sessions.
     */
    int AuthValid = 77;
    int errorPass = 78;
    int Login_Line = 23;
    int shareType = 0;
    String shareTitle = "";
    String shareContent = "";
    String image_url = "";
    String target_url = "";
    String shareToOpenId = "";
    String shareIcon = "00da045b2915c04b9904";
    String LineShareImageUrl = "";
    String mImageName = "";
    /**
     * Set to true just before autoLogin and cleared after every success callback. A success that
     * arrives while it is false is turned into onLoginFailed(1, "").
     */
    boolean canLogin = false;
    String inviteTargetUrl = "";
    String inviteImageUrl = "";
    private static LGCoreLiteAPI lgCoreLiteAPI;

    private static final LGCoreLiteListener LineLoginListener = null;
    private static LGInitState lgInitState = LGInitState.UNKNOWN;

    /**
     * Opens Line's message UI with shareContent and a placeholder mapping built from shareTitle,
     * then reports 0/"success"/2 or 3/"failed" or "cancelled"/3 through onShareCallback.
     */
    private void sendMessageLineUI() {
        Log.d("11","sharefriend===========" + shareContent);
        Log.d("11","sharefriendtitle===========" + shareTitle);
        Map<String, String> option1 = new HashMap<>();
        Map<String, String> option2 = new HashMap<>();
        Map<String, String> option3 = new HashMap<>();
        Map<String, String> option4 = new HashMap<>();
        Map<String, String> option5 = new HashMap<>();
        Map<String, String> mapping = new HashMap<>();

        // Title "0" fills the "owner" placeholder with the player's own display name, which relies
        // on myInfo having been loaded by getlineMyselfInfo. Title "1" sends no placeholder. Any
        // other title, such as a friend's display name, goes under "friend".
        if (shareTitle.equals("0")) {
            mapping.put("owner", myInfo.displayName);
            Log.d("11", "shareowner===========" + myInfo.displayName);
        } else if (shareTitle.equals("1")) {
        } else {
            mapping.put("friend", shareTitle);
        }
        // The five option maps are passed empty here. The SDK listener results are routed through
        // runOnUiThread before mCallBack is invoked.
        GTLineSocial.sendMessage(mActivity,shareContent, mapping, option1, option2, option3, option4, option5, new SocialListener<String>() {
            @Override
            public void onSuccess(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(0, "share line success", 2, 0);
                    }
                });
            }

            @Override
            public void onFail(String s) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(3, "share line failed", 3, 0);
                    }
                });

            }

            @Override
            public void onCancel() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(3, "share line cancelled", 3, 0);
                    }
                });

            }
        });
    }

    /**
     * Builds the same placeholder mapping as sendMessageLineUI and reports through the same share
     * codes; only the log tags differ.
     */
    private void inviteMessageLineUI() {
        Log.d("11","invitefriend===========" + shareContent);
        Log.d("11","invitefriendtitle===========" + shareTitle);
        Map<String, String> option1 = new HashMap<>();
        Map<String, String> option2 = new HashMap<>();
        Map<String, String> option3 = new HashMap<>();
        Map<String, String> option4 = new HashMap<>();
        Map<String, String> option5 = new HashMap<>();
        Map<String, String> mapping = new HashMap<>();
        if (shareTitle.equals("0")) {
            mapping.put("owner", myInfo.displayName);
            Log.d("11","inviteowner===========" + myInfo.displayName);
        } else if (shareTitle.equals("1")) {
        } else {
            mapping.put("friend", shareTitle);
        }

        GTLineSocial.sendMessage(mActivity,shareContent, mapping, option1, option2, option3, option4, option5, new SocialListener<String>() {
            @Override
            public void onSuccess(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(0, "share line success", 2, 0);
                    }
                });
            }

            @Override
            public void onFail(String s) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(3, "share line failed", 3, 0);
                    }
                });

            }

            @Override
            public void onCancel() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(3, "share line cancelled", 3, 0);
                    }
                });

            }
        });

    }

    /**
     * Sends the message straight to one recipient, shareToOpenId, without showing Line's picker
     * UI, using a fixed template name. The result codes match the UI variants.
     */
    private void sendMessageLineNoUI() {
        Log.d("11", "sendmessagenoUI===========" + shareContent);
        Map<String, String> mapping = new HashMap<>();
        if (shareTitle.equals("0")) {
            mapping.put("owner", myInfo.displayName);
        } else if (shareTitle.equals("1")) {
        } else {
            mapping.put("friend", shareTitle);

            Log.d("11", "invitefriend===========" + shareTitle);
        }
        // Unlike the UI variants, each of the five option maps carries a "text" entry set to the
        // empty string.
        Map<String, String> option1 = new HashMap<>();
        option1.put("text", "");
        Map<String, String> option2 = new HashMap<>();
        option2.put("text", "");
        Map<String, String> option3 = new HashMap<>();
        option3.put("text", "");
        Map<String, String> option4 = new HashMap<>();
        option4.put("text", "");
        Map<String, String> option5 = new HashMap<>();
        option5.put("text", "");
        // The target list always has exactly one entry, whatever shareToOpenId holds.
        ArrayList<String> targetList = new ArrayList<>();
        targetList.add(shareToOpenId);

        GTLineSocial.sendMessageNoUI(mActivity, targetList, "template_th_11", mapping, option1, option2, option3, option4, option5, new SocialListener<String>() {
            @Override
            public void onSuccess(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(0, "share line success", 2, 0);
                        Log.d("11", "NOUIinvitescuess===========");
                    }
                });
            }

            @Override
            public void onFail(String s) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(3, "share line failed", 3, 0);
                        Log.d("11", "NOUIinvitefailed===========");
                    }
                });

            }

            @Override
            public void onCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(3, "share line cancelled", 3, 0);
                        Log.d("11", "NOUIinvitecancelled===========");
                    }
                });
            }
        });
    }

    /**
     * Encodes the bitmap as JPEG at quality 50 and returns the bytes. A null bitmap throws
     * NullPointerException from compress, which uploadImageToLine catches.
     */
    public byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray still
        // returns the full encoded image.
        return out.toByteArray();
    }

    /**
     * Asks the SDK whether the stored Line token is still valid. An invalid result reports
     * onLoginFailed(AuthValid, "") and logs the Line session out.
     */
    private void checkLineLogin() {
        GTLineSocial.checkValidityToken(mActivity, new SocialListener<CheckValidModel>() {
            @Override
            public void onSuccess(final CheckValidModel result) {
                SDKHelper.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!result.isValid) {
                            mCallBack.onLoginFailed(AuthValid, "");
                            LineHelper.logout(mActivity);
                            Log.d("11", "checkLineLoginfalse===========");
                        } else {
                            Log.d("11", "checkLineLogintrue===========");
                        }
                    }
                });
            }

            // A failed or cancelled check leaves the session as it is and reports nothing.
            @Override
            public void onFail(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * First step of an image share (shareType 1). It reads the file at image_url, posts it to the
     * image server and, on ret 0, stores the returned URL and posts message 2 so shareImageToLine
     * shares it.
     */
    private void uploadImageToLine() {
        try {
            // decodeFile returns null for a missing or undecodable file. getBitmapByte then
            // throws, and the outer catch reports code 1.
            Bitmap bm = BitmapFactory.decodeFile(image_url);
            byte[] data = getBitmapByte(bm);
            String appPackageName = mActivity.getApplicationContext().getPackageName();
            RequestParams params = new RequestParams();
            params.put("act", "image");
            params.put("appid", app_id);
            params.put("accessTok", sdkAccessToken);
            // The uploaded file name is the user id followed by mImageName, with no separator.
            String zalo_real_image_name = mUserId + mImageName;
            params.put("upload", new ByteArrayInputStream(data), zalo_real_image_name);
            params.put("package", appPackageName);
            String zalo_upload_url = AppActivity.getImageServerUrl();
            Log.d("11","getImageServerUrl===========" + zalo_upload_url);
            // Unlike the SDK listeners elsewhere, these results call mCallBack directly, without
            // runOnUiThread.
            M6_HTTPModel.doPost(zalo_upload_url, params, new M6_HTTPListener() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject result = new JSONObject(new String(responseBody));
                        System.out.println("uploadImageToFacebook   Result: " + result);
                        // The server replies with JSON. ret 0 means success, with the image URL in
                        // "data". A non-zero ret is passed on unchanged as the share code.
                        int ret = result.getInt("ret");
                        if (ret == 0) {
                            LineShareImageUrl = result.getString("data");
                            myHandler.sendEmptyMessage(2);
                            Log.d("11","LineShareImageUrl" + LineShareImageUrl );
                        } else {
                            mCallBack.onShareCallback(ret, "upload image to line failed1", 3, 0);
                        }
                    } catch (JSONException e) {
                        // A response body that is not valid JSON, or that lacks "ret" or "data",
                        // reports code 1.
                        mCallBack.onShareCallback(1, "upload image to line failed2", 3, 0);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    mCallBack.onShareCallback(1, "upload image to line failed3", 3, 0);
                }
            });
        } catch (Exception e) {
            mCallBack.onShareCallback(1, "upload image to line failed", 3, 0);
        }
    }

    /**
     * Posts the uploaded image URL to the Line timeline. It runs only from message 2, after
     * uploadImageToLine has set LineShareImageUrl.
     */
    private void shareImageToLine() {
        GTLineSocial.shareTimeLine(mActivity, LineShareImageUrl, new SocialListener<String>() {
            @Override
            public void onSuccess(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(0, "share line success", 2, 0);
                    }
                });
            }

            @Override
            public void onFail(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(3, "share line failed", 3, 0);
                    }
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKHelper.this.mCallBack.onShareCallback(3, "share line cancelled", 3, 0);
                    }
                });
            }
        });
    }

    /**
     * Stores the activity and callback used by every other method, then starts the SDK with an
     * empty list of payment methods and starts AppsFlyer tracking.
     */
    public void initSDK(Activity activity, OnSDKCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
        Log.d("11", "initSDK===========");
        ArrayList<String> supportPaymentMethodList = new ArrayList<>();
        GTSDK.INIT(mActivity, supportPaymentMethodList, new GTSDK.GTSDKListener() {
            @Override
            public void onFail(int code, String message) {
                // If SDK initialisation fails, the whole process exits with status 0 and no
                // callback is sent.
                System.exit(0);
            }

            @Override
            public void onComplete() {
            }

        });

        // Tracking starts on the application object, and deep-link data is sent for the given
        // activity.
        AppsFlyerLib.getInstance().startTracking(mActivity.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
        AppsFlyerLib.getInstance().sendDeepLinkData(mActivity);
    }

    /**
     * Runs the SDK's auto-login on the UI thread. A guest login ("GU") reports onLoginSuccess at
     * once with mtype 20. A Line login ("Li") sets mtype 23, keeps the business token and posts
     * message 4, so the login is reported only after the profile loads.
     */
    public void loginWithType(final int type) {
        Log.d("11", "loginWithType===========");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Must be set before autoLogin so the success callback accepts the result.
                canLogin = true;
                GTLoginManager.autoLogin(mActivity, new LoginListener() {

                    @Override
                    public void onFail(Error error) {
                        mCallBack.onLoginFailed(errorPass, "");
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        System.out.println("loginsucwerwercess...." + mLogintype);
                        // All user fields, including mUserId used by payment and upload, are
                        // overwritten only when the login was requested through this method.
                        if (canLogin) {
                            mUserId = userInfo.userId;
                            mUserName = userInfo.displayName;
                            mUserSession = userInfo.sessionId;
                            mLogintype = userInfo.getLoginType();
                            mCountry = GTSDK.shared.gameInfo.country.toString();
                            // Only the first two characters decide the branch: a type starting
                            // "GU" takes the guest branch and one starting "Li" the Line branch.
                            // Any other prefix sends no callback, and a type shorter than two
                            // characters makes substring throw.
                            mLogintype = userInfo.getLoginType().substring(0,2);
                            mBind = userInfo.socialId;

                            System.out.println("loginsuccess...." + mLogintype);
                            sdkAccessToken = "";
                            if(mLogintype.equals("GU")){
                                mtype = 20;
                                System.out.println("mtype...." + mtype);
                                System.out.println("userInfo.userId...." + userInfo.userId);
                                System.out.println("sdkAccessToken...." + sdkAccessToken);
                                System.out.println("mCountry...." + mCountry);
                                System.out.println("mBind...." + mBind);
                                if(mBind==null) mBind="";
                                mCallBack.onLoginSuccess("11",mtype, userInfo.userId, userInfo.displayName, userInfo.sessionId, sdkAccessToken, "", mCountry, "");
                            }else if(mLogintype.equals("Li")){
                                System.out.println("mtype...." + mtype);
                                System.out.println("userInfo.userId...." + userInfo.userId);
                                System.out.println("sdkAccessToken...." + sdkAccessToken);
                                System.out.println("mCountry...." + mCountry);
                                System.out.println("mBind...." + mBind);
                                mtype = Login_Line;
                                sdkAccessToken = userInfo.tokenForBusiness;
                                // For Line, onLoginSuccess is sent later from getlineMyselfInfo,
                                // so the own profile id can be passed as myselfID.
                                myHandler.sendEmptyMessage(4);

                            }
                        }else {
                            Log.d("11", "canloginfales===========");
                            mCallBack.onLoginFailed(1, "");
                        }
                        // Cleared after every success callback, so a repeated success needs a
                        // fresh loginWithType.
                        canLogin = false;
                    }
                });
            }
        });
    }

    /**
     * Resets mtype to 0, which stops share and onSDKResume from acting until the next Line login.
     */
    public void logout(int type) {
        mtype = 0;
        GTLoginManager.logout();
    }

    /**
     * Sends a payment built from mUserId, mZoneId, mOrderId, mPrice and mProductId. Success (0)
     * and processing (10) are reported through onPaymentSuccess, with Thai messages and fixed 1s
     * for the remaining values. Cancel (2) and failure (1) are reported through onPaymentFailed.
     */
    public void paymentWithParameters() {
        try {
            PaymentInfo info = new PaymentInfo();
            info.setUserID(mUserId);
            info.setServerID(mZoneId);
            info.setAddInfo(mOrderId);
            // A null or non-numeric mPrice throws here. The exception is caught below and only
            // shown as a toast, with no payment callback.
            info.setAmount(Double.valueOf(mPrice));
            info.setAppTransID("1");
            info.setItemID(mProductId);
            info.setItemDisplayName("VNĐ");

            GTPaymentManager.pay(mActivity, info, new PaymentListener() {
                @Override
                public void onSuccess() {
                    mCallBack.onPaymentSuccess(0, "เติมสำเร็จ", mProductId, 1, 1, 1, 1);
                }

                @Override
                public void onProcessing() {
                    // The processing state is reported through onPaymentSuccess with code 10, so
                    // the receiver has to tell it apart from code 0.
                    mCallBack.onPaymentSuccess(10, "กำลังเติม...", mProductId, 1, 1, 1, 1);
                }

                @Override
                public void onCancel() {
                    mCallBack.onPaymentFailed(2, "ยกเลิก", "", 0, mProductId);
                }

                @Override
                public void onFail(String s) {
                    mCallBack.onPaymentFailed(1, "เติมล้มเหลว", "", 0, mProductId);

                }
            });

            System.out.println("mUserId   mUserId=" + mUserId);
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    /**
     * LoginListener failure: reports errorPass (78) with an empty message.
     */
    @Override
    public void onFail(Error error) {
        mCallBack.onLoginFailed(errorPass, "");
    }

    /**
     * Same acceptance rule and branching as the listener inside loginWithType. The one difference
     * is that a guest login passes mBind as the last onLoginSuccess argument instead of "".
     */
    @Override
    public void onSuccess(UserInfo userInfo) {
        System.out.println("onLoginSuccessful   userID=" + userInfo.userId);
        System.out.println("userName=" + userInfo.displayName);
        System.out.println("loginType=" + userInfo.getLoginType());
        System.out.println("Token_expirationtime=" + userInfo.lastupdateSession);
        System.out.println("GG_Authcode=" + userInfo.lastupdateSession);
        System.out.println("countryCode=" + GTSDK.shared.gameInfo.country);
        System.out.println("socialID=" + userInfo.socialId);
        if (canLogin) {
            mUserId = userInfo.userId;
            mUserName = userInfo.displayName;
            mUserSession = userInfo.sessionId;
            mLogintype = userInfo.getLoginType();
            mCountry = GTSDK.shared.gameInfo.country.toString();
            mLogintype = userInfo.getLoginType().substring(0,2);
            mBind = userInfo.socialId;
            System.out.println("loginsuccess...." + mLogintype);
            sdkAccessToken = "";
            if(mLogintype.equals("GU")){
                mtype = 20;
                mCallBack.onLoginSuccess("11",mtype, userInfo.userId, userInfo.displayName, userInfo.sessionId, sdkAccessToken, "", mCountry, mBind);
            }else if(mLogintype.equals("Li")){
                mtype = Login_Line;
                sdkAccessToken = userInfo.tokenForBusiness;
                myHandler.sendEmptyMessage(4);
            }
        }else {
            Log.d("11", "canloginfales===========");
            mCallBack.onLoginFailed(1, "");
        }
        canLogin = false;
    }

    /**
     * Shows the toast through myHandler rather than directly. Concatenating with "" turns a null
     * msg into the text "null".
     */
    public void showToast(String msg) {
        Message message = new Message();
        message.what = SHOWTOAST;
        Bundle bd = new Bundle();
        bd.putString("msg", "" + msg);
        message.setData(bd);
        myHandler.sendMessage(message);
    }

    /**
     * Stores all share parameters in fields for the handler to read. The share runs only when the
     * current session is a Line login (mtype 23); otherwise the request is dropped with no
     * callback.
     */
    public void share(int type, String title, String content, String url, String imageUrl,String toOpenId) {
        shareType = type;
        shareTitle = title;
        shareContent = content;
        image_url = imageUrl;
        target_url = url;
        shareToOpenId = toOpenId;
        Log.d("11", "mtype===========" + "mtype" +mtype);
        // Message 10 makes myHandler pick the share method from shareType: 1 image, 2 message UI,
        // 3 direct message, 4 invite.
        if (mtype == Login_Line) {
            myHandler.sendEmptyMessage(10);
        }
    }

    public void refreshSDKToken() {
        int currentType = mtype;
    }

    public void getMyselfInfo() {
    }

    public void getZaloAccessToken() {
    }

    /**
     * Only a Line session has its token rechecked on resume. Guest sessions and logged-out states
     * do nothing.
     */
    public void onSDKResume() {
        if(mtype == Login_Line){
            checkLineLogin();
        }
    }

    public void onSDKPause() {

    }

    public void onSDKStop() {

    }

    public void onSDKDestroy() {

    }

    public void openSupportView() {
    }

    public void GetFriendListFB() {

        Log.d("11", "getFriendListType===========line");
    }

   /**
    * The game-side receiver for every result in this class. Codes and messages come straight from
    * the branches above.
    */
   public interface OnSDKCallBack {
        public void onLoginSuccess(String gskey,int mtype, String userID, String username, String token, String accessToken, String myselfID, String country, String bind);
        public void onLoginFailed(int code, String msg);
        public void onSDKRefreshToken(String msg);
        /**
         * In the shown calls, socialType is 2 on success and 3 on failure or cancel, and shareType
         * is always 0.
         */
        public void onShareCallback(int code, String message, int socialType, int shareType);
        public void bindCallBack(int code, int id, String message);
        public void onPaymentSuccess(int mtypecode, String message, String productId, int bankId, int paymentTypeId, int dollar, int mising);
        public void onPaymentFailed(int mtypecode, String message, String msg,int ExpirationDate, String productId);
    }

    /**
     * Reached through message 5 after the player's own profile has loaded.
     */
    public void getFriendList() {
        Log.d("11", "getFriendListType===========");
        GetFriendListLine();
    }

    /**
     * Fetches all Line friends, appends the player's own profile to the list and passes the whole
     * list as JSON to AppActivity.setRelationShip.
     */
    public void GetFriendListLine() {
        GTLineSocial.getFriendList(mActivity, LineFriendType.ALL_USERS, new SocialListener<ArrayList<LineFriendModel>>() {
            @Override
            public void onSuccess(final ArrayList<LineFriendModel> result) {
                SDKHelper.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Adds the player to their own friend list. This needs myInfo, which
                        // getlineMyselfInfo sets before posting message 5.
                        LineFriendModel user = new LineFriendModel(myInfo.displayName, myInfo.pictureUrl, myInfo.mid, "", false);
                        result.add(user);
                        // HTML escaping is off, so characters such as < or & in display names stay
                        // literal in the JSON.
                        Gson gson = new GsonBuilder()
                                .disableHtmlEscaping()
                                .create();
                        try {
                            // Re-decodes the JSON bytes as UTF-8. On Android the default charset
                            // is UTF-8, so the text is unchanged.
                            String friendsJson = new String(gson.toJson(result).getBytes(),"UTF-8");

                            AppActivity.setRelationShip(0, "", friendsJson.toString());

                            Log.d("11", "getFriendListType===========" + "gson" + friendsJson.toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            // Failure and cancel are ignored, so setRelationShip is not called.
            @Override
            public void onFail(String s) {
               SDKHelper.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onCancel() {
                 SDKHelper.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });

    }

    /**
     * Runs the SDK's account mapping on the UI thread. It reports bindCallBack(1, 1, result) on
     * success, (0, -1, message) on failure and (-1, 0, "") on cancel.
     */
    public void bindaccount() {
        Log.d("11", "bindaccountstar===========");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GTLineSocial.mapping(mActivity, new SocialListener<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        SDKHelper.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.bindCallBack(1, Integer.parseInt("1"), result);
                            }
                        });
                    }

                    @Override
                    public void onFail(final String message) {
                        SDKHelper.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.bindCallBack(0, Integer.parseInt("-1"), message);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        SDKHelper.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.bindCallBack(-1, 0, "");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Second step of a Line login: loads the player's Line profile into myInfo and then reports
     * onLoginSuccess with the user fields stored at login.
     */
    public void getlineMyselfInfo() {
        Log.d("11", "getmyinfo");
        GTLineSocial.getProfile(mActivity, new SocialListener<LineProfile>() {
            @Override
            public void onSuccess(final LineProfile result) {
                SDKHelper.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myInfo = result.profile;
                        // With a profile id, the id becomes myselfID and message 5 loads the
                        // friend list. Without one, myselfID is "0" and no friend list is fetched.
                        if (myInfo.mid != null) {
                            System.out.println("getMyselfInfo Result: " + myInfo);
                            mCallBack.onLoginSuccess("11",mtype, mUserId, mUserName, mUserSession, sdkAccessToken, myInfo.mid, mCountry, mBind);
                            myHandler.sendEmptyMessage(5);
                        } else {
                            mCallBack.onLoginSuccess("11",mtype, mUserId, mUserName, mUserSession, sdkAccessToken, "0", mCountry, mBind);
                            Log.d("11","getmyinfofailed3");
                        }
                    }
                });
            }

            @Override
            public void onFail(String s) {
                // Failure or cancel here ends the Line login with onLoginFailed(errorPass, ""),
                // even though the SDK login itself succeeded.
                SDKHelper.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onLoginFailed(errorPass, "");
                    }
                });
            }

            @Override
            public void onCancel() {
                SDKHelper.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onLoginFailed(errorPass, "");
                    }
                });
            }
        });

    }

    /**
     * Negative, so it cannot clash with the positive message codes below.
     */
    private static final int SHOWTOAST = -100;

    // Message codes: -100 toast, 2 timeline share, 3 Zalo token, 4 own profile,
    // 5 friend list, 10 share by shareType, 12 account binding.
    public Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each case runs on the handler's thread and only starts the matching step. Results
            // still arrive through mCallBack.
            switch (msg.what) {
                case SHOWTOAST: {
                    Toast.makeText(mActivity, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                    break;
                }
                case 2:
                    shareImageToLine();
                    break;
                case 3:
                    getZaloAccessToken();
                    break;
                case 4:
                    getlineMyselfInfo();
                    break;
                case 5:
                    getFriendList();
                    break;
                // shareType values outside 1 to 4 match no case, so the share is silently dropped.
                case 10:
                    switch (shareType) {
                        case 1:
                            uploadImageToLine();
                            break;
                        case 2:
                            sendMessageLineUI();
                            break;
                        case 3:
                            sendMessageLineNoUI();
                            break;
                        case 4:
                            inviteMessageLineUI();
                    }
                    break;
                case 11:
                    switch (shareType) {
                        default: {
                        }
                    }
                    break;
                // Starts account binding through the same handler queue as the other steps.
                case 12:
                    bindaccount();
                    break;
                default: {
                }
            }
        }
    };

}
