/*
 * Connects the game to a login, payment and social SDK (GTSDK) and its Line social module, and
 * reports most results through one OnSDKCallBack. initSDK must run first, because it stores the
 * activity and callback that every later call uses. A login result sets the user fields and mtype.
 * A Line login then posts myHandler message 4 to fetch the profile, and a profile with a mid posts
 * message 5 to load friends. share copies its arguments into fields and, only for a Line login,
 * posts message 10, where shareType chooses the share path. Steps pass data to each other through
 * plain fields, so the order of calls matters.
 */
package com.alnelia.nuan3.core;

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
import com.pg2.nikkithai.core.M6_HTTPListener;
import com.pg2.nikkithai.core.M6_HTTPModel;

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
 * Implements LoginListener so the SDK can deliver login results to the onSuccess and onFail
 * methods below. SDK calls are made with mActivity, the activity given to initSDK, and
 * runOnUiThread and myHandler are called on this object.
 */
public class SDKHelper extends Activity implements LoginListener {
    /**
     * paymentWithParameters reads mZoneId, mOrderId, mProductId and mPrice, so they must hold
     * values before a payment starts. mUserId is also written on each accepted login.
     */
    String mUserId,mZoneId,mOrderId,mProductId,mPrice;
    private static LGCoreLiteAPI lgCoreLiteAPI = null;
    /**
     * Every status and type code reaches the game through these methods. For example,
     * onShareCallback receives (0, msg, 2, 0) on success and status 3 with type 3 on a failed or
     * cancelled Line share.
     */
    public static interface OnSDKCallBack{
        /**
         * In this class the first argument is always "11", and loginType is 20 for a guest or
         * Login_Line (23) for Line. accounttype carries the Line mid, "0" when the profile has no
         * mid, or "" for a guest.
         */
        public void onLoginSuccess(String name,int loginType,String userId,String userName,String mUserSession,String sdktoken,String accounttype,String country,String bindId);
        public void onLoginFailed(int status,String msg);
        public void onPaymentSuccess(int status,String msg,String transaction_id,int google_status,int facebook_status,int line_status,int push_status);
        public void onPaymentFailed(int status,String msg,String transaction_id,int zalo_status,String productid);
        public void onSDKRefreshToken(String sdktoken);
        public void onShareCallback(int status,String transaction_id,int type,int share_status);
        public void bindCallBack(int status,int type,String accountid);
    }
    private static final LGCoreLiteListener LineLoginListener = null;;
    /**
     * Set only by initSDK and dereferenced by every result path, so initSDK must come before any
     * other call.
     */
    private OnSDKCallBack mCallBack;
    private static LGInitState lgInitState = LGInitState.UNKNOWN;
    private AsyncHttpClient mHttpClient;
    Activity mActivity;
    String mUserName="";
    String mLogintype="";
    String mUserSession="";
    String mCountry="other";
    String mBind="";
    String app_id = "YOUR_APP_ID";
    String app_secret = "YOUR_APP_SECRET";
    String zalo_app_secret = "YOUR_APP_SECRET";
    String zalo_authCode="";
    String zalo_imageid="";
    String sdkAccessToken = "";
    Profile myInfo = null;
    /**
     * 0 after logout or before any login, 20 after a guest login, and Login_Line (23) after a Line
     * login. share and onSDKResume act only when it equals Login_Line.
     */
    int mtype = 0;
    /**
     * Status sent to onLoginFailed when checkLineLogin finds the stored Line token invalid.
     */
    int AuthValid = 77;
    int errorPass = 78;
    int Login_Line = 23;
    /**
     * Chooses the branch of handler message 10: 1 uploads an image and then shares it to the
     * timeline, 2 sends a message with a picker, 3 sends directly to shareToOpenId, and 4 sends an
     * invite. Any other value does nothing.
     */
    int shareType = 0;
    /**
     * Read as a tag selector by the Line message methods. "0" tags "owner" with the player's own
     * display name, "1" adds no tag, and any other value, such as "abc", becomes the "friend" tag
     * value.
     */
    String shareTitle = "";
    String shareContent = "";
    String image_url = "";
    String target_url = "";
    String shareToOpenId = "";
    String shareIcon = "00da045b2915c04b9904";
    /**
     * Filled from the "data" field of a successful image upload and then read by shareImageToLine.
     */
    String LineShareImageUrl = "";
    String mImageName = "";
    /**
     * loginWithType sets this to true just before autoLogin, and each success result resets it to
     * false. A success that arrives while it is false is reported as onLoginFailed(1, "").
     */
    boolean canLogin = false;
    /**
     * Negative so it cannot clash with the positive message codes 2 to 12 used by myHandler.
     */
    private static final int SHOWTOAST = -100;
    String inviteTargetUrl = "";
    String inviteImageUrl = "";
    long zalo_userId;


    @Override
    public void onFail(Error error) {
        // Each login failure becomes status 1 with the error's message.
        mCallBack.onLoginFailed(1, error.getMessage());
    }
    @Override
    public void onSuccess(UserInfo userInfo) {
        // Follows the same flow as the listener inside loginWithType, except that a guest success
        // passes mBind as bindId where that listener passes "".
        System.out.println("onLoginSuccessful   userID="+ userInfo.userId);
        System.out.println("userName="+ userInfo.displayName);
        System.out.println("loginType="+ userInfo.getLoginType());
        System.out.println("Token_expirationtime="+ userInfo.lastupdateSession);
        System.out.println("GG_Authcode="+ userInfo.lastupdateSession);
        System.out.println("countryCode="+GTSDK.shared.gameInfo.country);
        System.out.println("socialID="+ userInfo.socialId);
        if(canLogin){
            mUserId = userInfo.userId;
            mUserName = userInfo.displayName;
            mUserSession = userInfo.sessionId;
            mLogintype = userInfo.getLoginType();
            mCountry = GTSDK.shared.gameInfo.country.toString();
            // Only the first two characters of the login type are kept. "GU" means guest and "Li"
            // means Line. Any other prefix stores the fields but calls no callback.
            mLogintype = userInfo.getLoginType().substring(0, 2);
            mBind = userInfo.socialId;
            System.out.println("loginsuccess...."+mLogintype);
            // Cleared so that a guest login reports an empty token. The Line branch replaces it
            // with tokenForBusiness.
            sdkAccessToken = "";
            if(mLogintype.equals("GU")){
                mtype = 20;
                mCallBack.onLoginSuccess("11", mtype, userInfo.userId, userInfo.displayName, userInfo.sessionId, sdkAccessToken,  "", mCountry,
                        mBind );
            }else if(mLogintype.equals("Li")){
                mtype = Login_Line;
                sdkAccessToken = userInfo.tokenForBusiness;
                // A Line login does not report success here. Message 4 runs getlineMyselfInfo,
                // which reports after the profile arrives.
                myHandler.sendEmptyMessage(4);
            }
        }else{
            Log.d("11", "canloginfales===========");
            mCallBack.onLoginFailed(1, "");
        }
        // Reset after each result, so a later success that nobody asked for is refused until
        // loginWithType runs again.
        canLogin = false;
    }

    /**
     * Links the current account through GTLineSocial.mapping. Success reports bindCallBack(1, 1,
     * result), failure reports (0, -1, message) and cancel reports (-1, 0, ""). Handler message 12
     * also reaches this method.
     */
    public void bindaccount(){
        Log.d("11","bindaccountstar===========");
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GTLineSocial.mapping(mActivity, new SocialListener<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.bindCallBack(1, Integer.parseInt("1"), result);
                            }
                        });
                    }
                    @Override
                    public void onFail(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.bindCallBack(0, Integer.parseInt("-1"), message);
                            }
                        });
                    }
                    @Override
                    public void onCancel() {
                        runOnUiThread(new Runnable() {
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


    //code to get lineinfo
    public void getlineMyselfInfo() {
        // Stores the profile in myInfo, which the share and friend-list code later read for
        // display name, picture and mid. With a mid it reports login success carrying that mid and
        // then posts message 5. Without one it reports success with "0" and loads no friends.
        // Failure and cancel report onLoginFailed with status 1.
        Log.d("11","getmyinfo");
        GTLineSocial.getProfile(mActivity, new SocialListener<LineProfile>() {
            @Override
            public void onSuccess(final LineProfile result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myInfo = result.profile;
                        if(myInfo.mid != null){
                        System.out.println("getMyselfInfo Result: " + myInfo);
                        mCallBack.onLoginSuccess("11", mtype, mUserId, mUserName, mUserSession, sdkAccessToken, myInfo.mid, mCountry,
                                mBind);
                        // Friends load only after a profile with a mid, because GetFriendListLine
                        // builds the player's own entry from myInfo.
                        myHandler.sendEmptyMessage(5);
                        }else{
                            mCallBack.onLoginSuccess("11", mtype, mUserId, mUserName, mUserSession, sdkAccessToken, "0", mCountry,
                                    mBind);
                            Log.d("11","getmyinfofailed3");
                        }
                    }
                });
            }
            @Override
            public void onFail(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onLoginFailed(1, message);
                    }
                });
            }
            @Override
            public void onCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onLoginFailed(1, "");
                    }
                });
            }
        });
    }


    // get friendlist
    public void getFriendList() {
        // Always takes the Line path.
        Log.d("11","getFriendListType===========");
        GetFriendListLine();
    }

    public void GetFriendListFB(){
        // Only logs.
        Log.d("11","getFriendListType===========line");
    }

    public void GetFriendListLine(){
        // Fetches all users, appends the player's own entry built from myInfo, and passes the list
        // as JSON to AppActivity.setRelationShip(0, "", json). Failure and cancel report nothing
        // to the game.
        GTLineSocial.getFriendList(mActivity, LineFriendType.ALL_USERS, new SocialListener<ArrayList<LineFriendModel>>() {
                    @Override
                    public void onSuccess(final ArrayList<LineFriendModel> result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LineFriendModel me = new LineFriendModel(myInfo.displayName, myInfo.pictureUrl,myInfo.mid, "",
                                        false);
                                result.add(me);
                                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                try {
                                    // The JSON bytes are decoded again as UTF-8. The constructor
                                    // declares UnsupportedEncodingException, so it must be caught
                                    // even though UTF-8 is always available.
                                    String all = new String(gson.toJson(result).getBytes(), "UTF-8");
                                    AppActivity.setRelationShip(0,"", all.toString());
                                    Log.d("11","getFriendListType===========gson" + all.toString());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(final String message) {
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
     * Sends shareContent through the message picker, with empty media maps and tags chosen by the
     * shareTitle rule. The result goes to the shared shareLineListener.
     */
    private void sendMessageLineUI(){
        Log.d("11","sharefriend===========" + shareContent);
        Log.d("11","sharefriendtitle===========" + shareTitle);
        HashMap<String, String> text = new HashMap<>();
        HashMap<String, String> image = new HashMap<>();
        HashMap<String, String> audio = new HashMap<>();
        HashMap<String, String> video = new HashMap<>();
        HashMap<String, String> sticker = new HashMap<>();
        Map<String,String> hashTags = new HashMap<>();
        if (shareTitle.equals("0")){
            hashTags.put("owner", myInfo.displayName);
            Log.d("11","shareowner===========" + myInfo.displayName);
        }else if(!shareTitle.equals("1")){
            hashTags.put("friend", shareTitle);
        }
        GTLineSocial.sendMessage(mActivity, shareContent, hashTags,text,image, audio, video, sticker, shareLineListener());
    }

    /**
     * Shared by the three message methods. Success reports (0, "share line success", 2, 0), while
     * failure and cancel both report status 3 and type 3 with different messages.
     */
    private SocialListener<String> shareLineListener() {
        return new SocialListener<String>() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onShareCallback(0, "share line success", 2, 0);
                    }
                });
            }
            @Override
            public void onFail(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onShareCallback(3, "share line failed", 3, 0);
                    }
                });
            }
            @Override
            public void onCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onShareCallback(3, "share line cancelled", 3, 0);
                    }
                });
            }
        };
    }

    /**
     * Builds the same request as sendMessageLineUI and differs only in its log lines.
     */
    private void inviteMessageLineUI() {
        Log.d("11", "invitefriend===========" + shareContent);
        Log.d("11", "invitefriendtitle===========" + shareTitle);
        HashMap<String, String> text = new HashMap<>();
        HashMap<String, String> image = new HashMap<>();
        HashMap<String, String> audio = new HashMap<>();
        HashMap<String, String> video = new HashMap<>();
        HashMap<String, String> sticker = new HashMap<>();
        Map<String, String> hashTags = new HashMap<>();
        if (shareTitle.equals("0")) {
            hashTags.put("owner", myInfo.displayName);
            Log.d("11", "inviteowner===========" + myInfo.displayName);
        } else if (!shareTitle.equals("1")) {
            hashTags.put("friend", shareTitle);
        }
        GTLineSocial.sendMessage(mActivity, shareContent, hashTags, text, image, audio, video, sticker, shareLineListener());
    }


    /**
     * Sends to exactly one recipient, shareToOpenId, using the fixed template "template_th_11".
     * Each media map holds a single "text" entry with an empty value.
     */
    private void sendMessageLineNoUI(){
        Log.d("11","sendmessagenoUI===========" + shareContent);
        Map<String,String> hashTags = new HashMap<>();
        if (shareTitle.equals("0")){
            hashTags.put("owner", myInfo.displayName);
        }else if(!shareTitle.equals("1")){
            hashTags.put("friend", shareTitle);
            Log.d("11","invitefriend===========" + shareTitle);
        }
        HashMap<String, String> text = new HashMap<>();
        text.put("text", "");
        HashMap<String, String> image = new HashMap<>();
        image.put("text", "");
        HashMap<String, String> audio = new HashMap<>();
        audio.put("text", "");
        HashMap<String, String> video = new HashMap<>();
        video.put("text", "");
        HashMap<String, String> sticker = new HashMap<>();
        sticker.put("text", "");
        ArrayList<String> targetMids = new ArrayList<String>();
        targetMids.add(shareToOpenId);
        GTLineSocial.sendMessageNoUI(mActivity, targetMids, "template_th_11", hashTags, text, image, audio, video, sticker, shareLineListener());
    }

    public void getZaloAccessToken() {
    }

    public void getMyselfInfo() {
    }


    //images

    public byte[] getBitmapByte(Bitmap bitmap) {
        // Compresses to JPEG at quality 50. Closing a ByteArrayOutputStream does not clear it, so
        // toByteArray still returns the data. A null bitmap throws here, and uploadImageToLine's
        // outer catch turns that into a failed share.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    //CheckValidTime
    private void checkLineLogin(){
        // Called from onSDKResume only while mtype is Login_Line.
        GTLineSocial.checkValidityToken(mActivity, new SocialListener<CheckValidModel>() {
            @Override
            public void onSuccess(final CheckValidModel result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the stored Line token is no longer valid, the game gets AuthValid
                        // (77) and the stored Line auth is deleted. Fail and cancel of the check
                        // itself report nothing.
                        if (!result.isValid){
                            mCallBack.onLoginFailed(AuthValid, "");
                            LineHelper.logout(mActivity);
                            Log.d("11", "checkLineLoginfalse===========");
                        } else {
                            Log.d("11", "checkLineLogintrue===========");
                        }
                    }
                });
            }
            @Override
            public void onFail(final String message) {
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
     * Uploads the image as multipart form data to AppActivity.getImageServerUrl(), with fields
     * act=image, appid, accessTok, the file and package. The file name is mUserId followed by
     * mImageName. A response of {"ret":0,"data":url} stores url and posts message 2 to share it.
     * Any other ret value is passed on as the share status.
     */
    private void uploadImageToLine() {
        try {
            // decodeFile returns null when the path cannot be decoded, and that null then fails
            // inside getBitmapByte and lands in the outer catch.
            Bitmap bitmapSource = BitmapFactory.decodeFile(image_url);
            byte[] data = getBitmapByte(bitmapSource);
            String pack = mActivity.getApplicationContext().getPackageName();
            RequestParams params = new RequestParams();
            params.put("act", "image");
            params.put("appid", app_id);
            params.put("accessTok", sdkAccessToken);
            String imageFile = mUserId + mImageName;
            params.put("upload", new ByteArrayInputStream(data), imageFile);
            params.put("package",pack);
            String url = AppActivity.getImageServerUrl();
            Log.d("11", "getImageServerUrl===========" + url);

            M6_HTTPModel.doPost(url, params, new M6_HTTPListener() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject jo = new JSONObject(new String(responseBody));
                        System.out.println("uploadImageToFacebook   Result: "+jo);
                        int code = jo.getInt("ret");
                        if(code == 0){
                            LineShareImageUrl = jo.getString("data");
                            myHandler.sendEmptyMessage(2);
                            Log.d("11", "LineShareImageUrl" + LineShareImageUrl);
                        }else{
                            // A non-zero ret from the server becomes the status, with type 3.
                            mCallBack.onShareCallback(code, "upload image to line failed1", 3, 0);
                        }
                        } catch (JSONException e) {
                        // A body that is not JSON, or that lacks ret or data, reports status 1.
                        mCallBack.onShareCallback(1, "upload image to line failed2", 3, 0);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A transport or HTTP error also reports status 1, but with a different
                    // message.
                    mCallBack.onShareCallback(1, "upload image to line failed3", 3, 0);
                }
            });
        }catch (Exception e){
            mCallBack.onShareCallback(1, "upload image to line failed", 3, 0);
        }
    }

    private void shareImageToLine(){
            // Posts the uploaded image URL to the timeline. It reports the same codes as
            // shareLineListener but through its own listener.
            GTLineSocial.shareTimeLine(mActivity, LineShareImageUrl, new SocialListener<String>() {
                @Override
                public void onSuccess(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onShareCallback(0, "share line success", 2, 0);
                        }
                    });
                }
                @Override
                public void onFail(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onShareCallback(3, "share line failed", 3, 0);
                        }
                    });
                }
                @Override
                public void onCancel() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onShareCallback(3, "share line cancelled", 3, 0);
                        }
                    });
                }
            });
    }

    /**
     * Stores the activity and callback first, because every other method depends on them.
     * GTSDK.INIT gets an empty extension list, and if initialisation fails the whole process exits
     * with System.exit(0).
     */
    public void initSDK(Activity activity,final OnSDKCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
        Log.d("11", "initSDK===========");
        ArrayList<String> listExtensions = new ArrayList<>();
        GTSDK.INIT(mActivity, listExtensions, new GTSDK.GTSDKListener() {
            @Override
            public void onFail(int code, String message) {
                System.exit(0);
            }

            @Override
            public void onComplete() {
            }
        });

        // Attribution tracking starts as soon as INIT returns, without waiting for onComplete.
        AppsFlyerLib.getInstance().startTracking(mActivity.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
        AppsFlyerLib.getInstance().sendDeepLinkData(mActivity);
    }

    public void loginWithType(int logintype) {

        Log.d("11", "loginWithType===========");
        // canLogin is set on the same UI-thread run as autoLogin, so the gate is open before any
        // result can arrive.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canLogin = true;
                GTLoginManager.autoLogin(mActivity, new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        System.out.println("loginsucwerwercess...." + mLogintype);
                        if (canLogin) {
                            mUserId = userInfo.userId;
                            mUserName = userInfo.displayName;
                            mUserSession = userInfo.sessionId;
                            mLogintype = userInfo.getLoginType();
                            mCountry = GTSDK.shared.gameInfo.country.toString();
                            mLogintype = userInfo.getLoginType().substring(0, 2);
                            mBind = userInfo.socialId;
                            System.out.println("loginsuccess...." + mLogintype);
                            sdkAccessToken = "";
                            if (mLogintype.equals("GU")) {
                                mtype = 20;
                                System.out.println("mtype...." + mtype);
                                System.out.println("userInfo.userId...." + userInfo.userId);
                                System.out.println("sdkAccessToken...." + sdkAccessToken);
                                System.out.println("mCountry...." + mCountry);
                                System.out.println("mBind...." + mBind);
                                if(mBind == null){
                                    mBind = "";
                                }
                                // A guest success reports an empty accounttype and an empty
                                // bindId.
                                mCallBack.onLoginSuccess("11", mtype, userInfo.userId, userInfo.displayName, userInfo.sessionId, sdkAccessToken, "", mCountry,
                                        "");
                            } else if (mLogintype.equals("Li")) {
                                System.out.println("mtype...." + mtype);
                                System.out.println("userInfo.userId...." + userInfo.userId);
                                System.out.println("sdkAccessToken...." + sdkAccessToken);
                                System.out.println("mCountry...." + mCountry);
                                System.out.println("mBind...." + mBind);
                                mtype = Login_Line;
                                sdkAccessToken = userInfo.tokenForBusiness;
                                // Line success continues through message 4, the same as in the
                                // class's own onSuccess.
                                myHandler.sendEmptyMessage(4);
                            }
                        } else {
                            Log.d("11", "canloginfales===========");
                            mCallBack.onLoginFailed(1, "");
                        }
                        canLogin = false;
                    }

                    @Override
                    public void onFail(Error error) {
                        // Each failure becomes status 1 with the error's message.
                        mCallBack.onLoginFailed(1, error.getMessage());
                    }
                });
            }
        });
    }

    public void logout(int type) {
        // Resetting mtype stops share and the resume token check. The user fields keep their last
        // values.
        mtype = 0;
        GTLoginManager.logout();
    }

    public void refreshSDKToken() {
        if(mtype == 20){
        }else if (mtype == Login_Line){
        }else {}
    }


    public void paymentWithParameters( ) {
        try {
            // Double.valueOf throws on a null or non-numeric mPrice. For example, "29.00" becomes
            // 29.0, while "abc" falls into the catch and shows the exception message as a toast.
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setUserID(mUserId);
            paymentInfo.setServerID(mZoneId);
            paymentInfo.setAddInfo(mOrderId);
            paymentInfo.setAmount(Double.valueOf(mPrice));
            // Every payment sends the fixed app transaction id "1".
            paymentInfo.setAppTransID("1");
            paymentInfo.setItemID(mProductId);
            paymentInfo.setItemDisplayName("VN\u0110");
            GTPaymentManager.pay(mActivity, paymentInfo, new PaymentListener() {
                @Override
                public void onSuccess() {
                    // Success reports status 0 with mProductId as transaction_id and every
                    // platform status set to 1. The fixed message texts below are in Thai.
                    mCallBack.onPaymentSuccess(0,"เติมสำเร็จ",mProductId,1,1,1,1);
                }
                @Override
                public void onProcessing() {
                    // A payment still in progress is reported through onPaymentSuccess with status
                    // 10, so the game must check the status and not treat every call as done.
                    mCallBack.onPaymentSuccess(10,"กำลังเติม...",mProductId,1,1,1,1);
                }
                @Override
                public void onCancel() {
                    // Cancel reports status 2 and failure reports status 1, both with an empty
                    // transaction_id and the product id.
                    mCallBack.onPaymentFailed(2,"ยกเลิก","",0,mProductId);
                }
                @Override
                public void onFail(String s) {
                    mCallBack.onPaymentFailed(1,"เติมล้มเหลว","",0,mProductId);
                }
            });
            System.out.println("mUserId   mUserId="+ mUserId);
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }


    public void showToast(String str) {
        // Sends the text through myHandler, so the toast appears on the thread that owns that
        // handler. The "" + str form turns a null str into "null".
        Message msg = new Message();
        msg.what = SHOWTOAST;
        Bundle bundle = new Bundle();
        bundle.putString("msg", "" + str);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    /**
     * Only copies the arguments into fields, and acts only when the current login is Line. In
     * every other case nothing is shared and no callback fires.
     */
    public void share(int type, String title, String content, String target_url , String imgae_url, String openUserId) {
        shareType = type;
        shareTitle = title;
        shareContent = content;
        image_url = imgae_url;
        this.target_url = target_url;
        shareToOpenId = openUserId;

        if(mtype == Login_Line){
            myHandler.sendEmptyMessage(10);
        }
    }

    public void openSupportView(){
    }

    public void onSDKStop(){

    }

    public void onSDKPause(){
    }

    public void onSDKResume(){
        // A Line session has its token checked each time the game resumes.
        if(mtype == Login_Line){
            checkLineLogin();
        }else if(mtype == 20){

        }
    }
    public void onSDKDestroy(){

    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that created this object. Its codes are 2 for timeline share after upload, 4 for profile
     * after Line login, 5 for friends after profile, 10 for share by shareType, 12 for binding,
     * and SHOWTOAST for messages.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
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
                case 10:
                    switch (shareType){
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
                            // Case 4 has no break of its own and runs on into default, which only
                            // breaks, so there is no extra effect.
                            inviteMessageLineUI();
                        default :break;
                    }
                    break;
                case 11:
                    switch (shareType){
                        default:break;
                    }

                    break;
                case 12:
                    bindaccount();
                    break;
                case SHOWTOAST:
                    // The text comes from the "msg" bundle entry that showToast sets.
                    Toast toast = Toast.makeText(mActivity, msg.getData()
                            .getString("msg"), Toast.LENGTH_LONG);
                    toast.show();
                    break;
                default:
                    break;
            }
        }
    };
}
