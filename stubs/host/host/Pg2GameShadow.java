// Stand-in for the native Cocos2d-x game side of com.pg2.nikkithai.core.AppActivity: receives its
// native methods under Robolectric, prints each call and answers the Java-to-native queries.
package host;

import android.content.Context;

import com.pg2.nikkithai.core.AppActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = AppActivity.class, isInAndroidSdk = false)
public class Pg2GameShadow extends ShadowActivity {
    @Implementation public static void onQQPayBack(int a, String b, String c, int d) { Host.game("onQQPayBack", a, b, c, d); }
    @Implementation public static void onPayBackSuccess(int a, String b, String c, int d, int e, int f, int g) { Host.game("onPayBackSuccess", a, b, c, d, e, f, g); }
    @Implementation public static void onPayBackFailure(int a, String b, String c, int d) { Host.game("onPayBackFailure", a, b, c, d); }
    @Implementation public static String getReqEncodeKey() { Host.game("getReqEncodeKey"); return Host.setting("secrectKey"); }
    @Implementation public static String getReqData() { Host.game("getReqData"); return "&gameID=" + Host.setting("gameID"); }
    @Implementation public static void setMyClassLoader(Context a) { Host.game("setMyClassLoader", a); }
    @Implementation public static void onGooglePayLog(String a, String b) { Host.game("onGooglePayLog", a, b); }
    @Implementation public static void OnLoginCallBackFailure(int a) { Host.game("OnLoginCallBackFailure", a); }
    @Implementation public static void OnAutoLoginCallBackFailed() { Host.game("OnAutoLoginCallBackFailed"); }
    @Implementation public static void OnLoginCallBackFailure(int a, String b) { Host.game("OnLoginCallBackFailure", a, b); }
    @Implementation public static void OnLoginCancelCallBack() { Host.game("OnLoginCancelCallBack"); }
    @Implementation public static void OnMsdkShareCallBack(int a, String b, int c, int d) { Host.game("OnMsdkShareCallBack", a, b, c, d); }
    @Implementation public static void OnLoginCallBackSuccess(String a, int b, String c, String d, String e, String f, String g, String h, String i) { Host.game("OnLoginCallBackSuccess", a, b, c, d, e, f, g, h, i); }
    @Implementation public static void wxRefreshTokenSucc(String a) { Host.game("wxRefreshTokenSucc", a); }
    @Implementation public static void onRefreshSDKToken(String a) { Host.game("onRefreshSDKToken", a); }
    @Implementation public static void hideLoading() { Host.game("hideLoading"); }
    @Implementation public static String getImageServerUrl() { Host.game("getImageServerUrl"); return Host.setting("rootURL") + "/upload"; }
    @Implementation public static void onNetworkStatee(int a) { Host.game("onNetworkStatee", a); }
    @Implementation public static void OnShareCallBack(int a, String b, int c, int d) { Host.game("OnShareCallBack", a, b, c, d); }
    @Implementation public static void setRelationShip(int a, String b, String c) { Host.game("setRelationShip", a, b, c); }
    @Implementation public static String getTssdkURLcpp() { Host.game("getTssdkURLcpp"); return null; }
    @Implementation public static void geTargeturl() { Host.game("geTargeturl"); }
    @Implementation public static void sendDataToServer(byte[] a, int b) { Host.game("sendDataToServer", a, b); }
    @Implementation public static void updateCallback() { Host.game("updateCallback"); }
    @Implementation public static void OnWakeWinxinCallBack(int a, int b) { Host.game("OnWakeWinxinCallBack", a, b); }
    @Implementation public static void downloadProgress(int a, int b, int c, int d) { Host.game("downloadProgress", a, b, c, d); }
    @Implementation public static void downloadStatus(int a, String b) { Host.game("downloadStatus", a, b); }
    @Implementation public static void showNoticeWithLua(String a, String b, String c) { Host.game("showNoticeWithLua", a, b, c); }
    @Implementation public static void OnNoWechatCallBack() { Host.game("OnNoWechatCallBack"); }
    @Implementation public static void OnQueryGroupInfoFailureCallBack(int a) { Host.game("OnQueryGroupInfoFailureCallBack", a); }
    @Implementation public static void OnQueryGroupInfoSuccessCallBack(String a, String b, String c) { Host.game("OnQueryGroupInfoSuccessCallBack", a, b, c); }
    @Implementation public static void OnQueryQQGroupKeyCallBack(int a, String b) { Host.game("OnQueryQQGroupKeyCallBack", a, b); }
    @Implementation public static void OnSinaWeiboCallback(int a, String b) { Host.game("OnSinaWeiboCallback", a, b); }
    @Implementation public static void OnUnbindGroupCallBack(int a) { Host.game("OnUnbindGroupCallBack", a); }
    @Implementation public static void OnbindCallBack(int a, int b, String c) { Host.game("OnbindCallBack", a, b, c); }
    @Implementation public static void loginFromWxGameCenter(int a, String b) { Host.game("loginFromWxGameCenter", a, b); }
    @Implementation public static void onBindGroupCallBack(int a) { Host.game("onBindGroupCallBack", a); }
    @Implementation public static void tcDifferentAccount(int a) { Host.game("tcDifferentAccount", a); }
}
