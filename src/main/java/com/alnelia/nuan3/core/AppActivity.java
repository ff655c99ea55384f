/*
 * Hosts the Cocos2d-x game surface and connects the game's native code to an SDK wrapper
 * (SDKHelper) and to Android services. Native code calls the public instance methods here for
 * login, payment, sharing, popups and device information. Each one either calls SDKHelper
 * directly, runs work through runOnUiThread, or posts a numbered message to myHandler, which does
 * UI work on the main thread. SDKHelper reports back through the OnSDKCallBack overrides, and
 * those forward each result unchanged to a static native method. The static context field, set in
 * onCreateView, is shared by the handler, the popups and static helpers such as getUUID and
 * savePic's callers. Lifecycle events are relayed to SDKHelper, and an hourly broadcast alarm is
 * armed on pause and cancelled on resume.
 */
package com.alnelia.nuan3.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.pg2.nikkithai.R;
import com.pg2.nikkithai.core.Base64;
import com.pg2.nikkithai.core.CustomDialog;
import com.pg2.nikkithai.core.LogUtils;
import com.pg2.nikkithai.core.MyPopupWindow;
import com.pg2.nikkithai.core.RC4;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.Calendar;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity implements SDKHelper.OnSDKCallBack {

    /**
     * Message code that closes the exit popup. It is negative so it cannot clash with the codes 0
     * to 12 that myHandler also handles.
     */
    private static final int CLOSEPOPWINDOW = -102;
    public static final int OK = 1;
    private static String app_id;
    private static String app_key;
    private static String merchant_id;
    private static String server_id;
    private static SharedPreferences preferences;
    private CustomDialog mCustomDialog;
    private CustomDialog.Builder builder;
    private BaseProgressDialog mDialog;
    public AsyncHttpClient mHttpClient;
    public String m_ProductId = "";
    String imei = "default";
    private int infoType = 0;

    static {
        // Runs once when the class is first loaded, before any instance or onCreate exists, so the
        // native library is loaded before CrashReport is initialised.
        System.loadLibrary("Bugly");
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to the main thread's Looper. Messages sent from the game thread are handled on
     * the UI thread. Codes: -102 closes the exit popup, 0 toggles it, 1 shows a toast, 2 forwards
     * TSSDK data, 3 shows the account popup, 4 pays, 5 opens support, 12 binds an account.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSEPOPWINDOW:
                    System.out.print("CLOSEPOPWINDOW");
                    // Only the exit popup is touched here; the account popup stays as it is.
                    if (popWindow != null && popWindow.isShowing()) {
                        System.out.print("hehehehekkkkkk");
                        popWindow.dismiss();
                        popWindow.setFocusable(false);
                        // Clearing the reference makes isShowingPop report 0 at once, and the next
                        // message 0 builds a fresh popup.
                        popWindow = null;
                    }
                    break;
                case 0:
                    // exit popup toggles between shown and dismissed
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                        popWindow.setFocusable(false);
                        popWindow = null;
                        return;
                    }
                    // Button clicks go to itemsOnClick. The popup is anchored to whichever view
                    // has focus at this moment.
                    popWindow = new MyPopupWindow((Activity) context, itemsOnClick, "Exit?");
                    popWindow.showAtLocation(((Activity) context).getCurrentFocus(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    popWindow.setFocusable(true);
                    break;
                case 1:
                    // Filled by showToast under the bundle key "msg", so any thread can raise a
                    // toast through this message.
                    Toast.makeText(context, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // Expects the bundle keys "url" and "str". sendTSSDKDataByNative has an empty
                    // body in this class.
                    sendTSSDKDataByNative(msg.getData().getString("url"), msg.getData().getString("str"));
                    break;
                case 3:
                    // Both popups are dismissed before the account popup is rebuilt, so only one
                    // is on screen. popWindow is not set to null here, so later checks depend on
                    // its isShowing() being false.
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                        popWindow.setFocusable(false);
                    }
                    if (popShowOtherAcount != null && popShowOtherAcount.isShowing()) {
                        popShowOtherAcount.dismiss();
                        popShowOtherAcount.setFocusable(false);
                    }
                    // btn_1 only closes the popup. btn_2 first tells native code to switch
                    // accounts by calling tcDifferentAccount(1), then closes it.
                    popShowOtherAcount = new MyPopupWindow((Activity) context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_1:
                                    if (popShowOtherAcount != null) {
                                        popShowOtherAcount.dismiss();
                                        popShowOtherAcount.setFocusable(false);
                                    }
                                    break;
                                case R.id.btn_2:
                                    tcDifferentAccount(1);
                                    if (popShowOtherAcount != null) {
                                        popShowOtherAcount.dismiss();
                                        popShowOtherAcount.setFocusable(false);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, "\u4f60\u5f53\u524d\u62c9\u8d77\u7684\u8d26\u53f7\u4e0e\u672c\u5730\u8d26\u53f7\u4e0d\u4e00\u81f4\uff0c\u8bf7\u9009\u62e9\u54ea\u4e2a\u8d26\u53f7\u767b\u9646?");
                    popShowOtherAcount.setButton1Text("\u4e0d\u5207\u6362");
                    popShowOtherAcount.setButton2Text("\u5207\u6362\u8d26\u53f7");
                    popShowOtherAcount.showAtLocation(((Activity) context).getCurrentFocus(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Unlike the exit popup, this one is left non-focusable after it is shown.
                    popShowOtherAcount.setFocusable(false);
                    break;
                case 4:
                    // Reads the price, product, order and zone that OnFeeMethod stored on
                    // sdkHelper just before it posted this message.
                    sdkHelper.paymentWithParameters();
                    break;
                case 5:
                    System.out.print("openSupportView2");
                    sdkHelper.openSupportView();
                    break;
                case 12:
                    System.out.print("bindaccount2");
                    sdkHelper.bindaccount();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every button closes the exit popup first. btn_1 then ends the Cocos2d-x engine and kills the
     * process with System.exit(0). popWindow is not nulled here, so the next message 0 sees
     * isShowing() as false and creates a new popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popWindow.dismiss();
            popWindow.setFocusable(false);
            switch (v.getId()) {
                case R.id.btn_1:
                    Cocos2dxHelper.end();
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Called by Cocos2dxActivity to build its GL view. It is also where SDKHelper and the
        // static context come into being, so every sdkHelper call and every use of context depends
        // on this method having run.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        sdkHelper = new SDKHelper();
        // The activity is passed twice, once as the host Activity and once as the OnSDKCallBack
        // listener that receives the results below.
        sdkHelper.initSDK(this,this);
        // Sets the static reference that the handler, the popups, getUUID, checkShare and showLog
        // cast or use.
        context = this;
        return glSurfaceView;
    }

    /**
     * The exit popup. It is created and toggled only through myHandler message 0, and cleared by
     * message CLOSEPOPWINDOW.
     */
    private MyPopupWindow popWindow = null;
    /**
     * The account-choice popup, built by handler case 3 or by showPopChooseAcount.
     */
    private MyPopupWindow popShowOtherAcount = null;
    /**
     * Stored by setEntergame and setIsInLogin; this class does not read either value back.
     */
    private int enter_game = 0;
    private int is_inlogin = 0;
    SDKHelper sdkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the private "demouser" preferences file and keeps it in a static field.
        preferences = getSharedPreferences("demouser", MODE_PRIVATE);

        // Initialises crash reporting against the application context with the given app id and
        // the debug flag off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Starts AlarmManagerService as soon as the activity is created, by posting to the UI
        // thread.
        addLocalNotification();
    }

    @Override
    public void onPaymentSuccess(int payType, String orderId, String productId, int amount, int zoneId, int count, int result) {
        // All seven values are passed through unchanged to native code.
        onPayBackSuccess(payType, orderId, productId, amount, zoneId, count, result);
    }

    /**
     * Returns lowercase hex with two characters per byte, or null (not "") for a null or empty
     * array. The & 0xFF stops a negative byte from sign-extending, so (byte)0xFF gives "ff" and
     * not "ffffffff". Padding turns 0x0A into "0a", so {0x0A, (byte)0xFF} becomes "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            String hv = Integer.toHexString(src[i] & 0xFF);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    @Override
    public void onPaymentFailed(int payType, String orderId, String productId, int amount, String msg) {
        // The SDK's msg text is dropped, because the native failure callback takes only four
        // arguments.
        onPayBackFailure(payType, orderId, productId, amount);
    }

    @Override
    public void onShareCallback(int type, String message, int errorCode, int extra) {
        OnShareCallBack(type, message, errorCode, extra);
    }

    @Override
    public void onSDKRefreshToken(String token)
    {
        // Hands a refreshed SDK token to native code. refreshSDKToken below is the call that asks
        // SDKHelper for one.
        onRefreshSDKToken(token);
    }

    public int loginStatus() {
        // Always returns 0.
        return 0;
    }

    @Override
    public void onLoginSuccess(String channelId, int loginType, String userId, String userName, String sessionId, String sdkToken, String sdkExtra, String country,String bind) {
        System.out.println("channelId == " + channelId);
        System.out.println("logintype == " + loginType);
        System.out.println("userId == " + userId);
        System.out.println("userName == " + userName);
        System.out.println("country == " + country);
        System.out.println("bind == " + bind);
        // Passes all nine login fields to native code in the same order they arrived. The println
        // calls above go only to standard output.
        OnLoginCallBackSuccess(channelId, loginType, userId, userName, sessionId,
                sdkToken, sdkExtra, country,bind);
    }

    @Override
    public void bindCallBack(int isSuccess, int errorcode, String msg) {
        System.out.println("issuccess == " + isSuccess);
        System.out.println("errorcode == " + errorcode);
        System.out.println("msg == " + msg);
        OnbindCallBack(isSuccess,errorcode,msg);
    }

    @Override
    public void onLoginFailed(int errorcode, String msg) {
        System.out.println("onLoginFailed11111111111111111  errorcode="+errorcode+"   msg = "+msg);
        // Uses the two-argument native overload, so the SDK's message reaches native code as well.
        OnLoginCallBackFailure(errorcode,msg);
    }


    public void WGQrCodeLogin(final int channelid)
    {
        // Calls loginWithType(0) on the calling thread, whereas OnLoginMethod posts the same call
        // to the UI thread.
        sdkHelper.loginWithType(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        System.out.println("onresume===============");
        sdkHelper.onSDKResume();
        // Cancelling on resume and arming in onPause means the hourly broadcast is only scheduled
        // while the game is in the background.
        cancelAlarm();
    }


    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("onPause==================");
        sdkHelper.onSDKPause();
        // The alarm is armed after the SDK has been paused.
        setAlarm();
    }
    @Override
    protected void onStop() {
        super.onStop();
        sdkHelper.onSDKStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy");
        sdkHelper.onSDKDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void OnLogout(int inChannelId) {
        // Passes the caller's channel id straight to the SDK.
        sdkHelper.logout(inChannelId);
    }

    public void OnLoginMethod(final int inChannelId) {

        // The login call runs on the UI thread, and any exception it throws is swallowed. The
        // outcome, if the SDK reports one, arrives later through onLoginSuccess or onLoginFailed.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try{
                    sdkHelper.loginWithType(0);

                } catch (Exception e) {
                }
            }
        });
    }

    public void openSupportView() {
        // Goes through message 5 so the support view opens on the UI thread, whatever thread calls
        // this method.
        myHandler.sendEmptyMessage(5);
        Log.d("openSupportView:", "click");
    }

    public void bindaccount()
    {
        // Message 12 runs sdkHelper.bindaccount() on the UI thread. The SDK's result comes back
        // through bindCallBack.
        myHandler.sendEmptyMessage(12);
        Log.d("11","bindaccountapp===========");
    }

    /**
     * Stores the payment parameters on sdkHelper and then posts message 4. The fields must be set
     * before the message so that paymentWithParameters reads them. The price becomes a decimal
     * string, so 600 is stored as "600". A second call made before the handler runs overwrites the
     * first call's fields.
     */
    public void OnFeeMethod(
            final int price, final String ZoneId,final String OrderId,
            final String goodid) {
        sdkHelper.mPrice = String.valueOf(price);
        sdkHelper.mProductId=goodid;
        sdkHelper.mOrderId=OrderId;
        sdkHelper.mZoneId=ZoneId;
        myHandler.sendEmptyMessage(4);

    }


    private String pf = "";

    public String getPf() {
        return pf;
    }

    void refreshSDKToken()
    {
         sdkHelper.refreshSDKToken();
    }

    private String pfKey = "";
    public String getPfKey() {
        return pfKey;
    }

    private String payToken = "";
    public String getPayToken() {
        return payToken;
    }

    /**
     * For channels 1 and 2 the image is taken as a file name and resolved under the Cocos2d-x
     * writable path, so "shot.jpg" becomes "<writable path>/shot.jpg". Other channels pass the
     * value unchanged. mImageName always keeps the bare value as it arrived.
     */
    public void sdkShare(int channelId, String title , String summary, String targeturl, String imageUrlOrName, String sharegroupid)
    {
        System.out.println("sdkShare  type"+channelId);
        System.out.println("sdkShare  title"+title);
        System.out.println("sdkShare  summary"+summary);
        System.out.println("sdkShare  url"+targeturl);
        System.out.println("sdkShare  imageUrl"+imageUrlOrName);
        System.out.println("sdkShare  openid"+sharegroupid);


        String tmpimageUrl = imageUrlOrName;
        sdkHelper.mImageName=imageUrlOrName;
        if(channelId ==1 || channelId ==2)
        {
            tmpimageUrl = Cocos2dxHelper.getCocos2dxWritablePath()+"/"+imageUrlOrName;
        }
        sdkHelper.share(channelId,title, summary,targeturl,tmpimageUrl,sharegroupid);
    }

    public void sdkInviteFriend(int fromchannel, String message , String userlist , String inviteSource, String extravalue)
    {
        System.out.println("sdkInviteFriend");
    }

    public void getFriendList(int type){
        System.out.println("getFriendList");
        // Sends message 5 to SDKHelper's own handler, not to this activity's myHandler. The type
        // argument is not used.
        sdkHelper.myHandler.sendEmptyMessage(5);
    }



    /**
     * Returns the human-readable versionName, not the integer code. If the package lookup fails,
     * it returns "1.0.0".
     */
    public String getVersionCode() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            return "1.0.0";
        }
    }

    /**
     * Returns the integer versionCode as a string, for example 42 becomes "42", or "1" if the
     * lookup fails.
     */
    public String getVersionBuild(){
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return (pi.versionCode + "");
        } catch (Exception e) {
            return "1";
        }
    }



    /**
     * 打开应用外网页
     *
     * @param url
     */
    public void openWebview(final String url) {
        // Hands the URL to any app that accepts ACTION_VIEW. A parse error, or having no app to
        // handle it, is swallowed silently.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Exception e) {
                }
            }
        });
    }

    public void openWebviewOfDefault(final String url) {
        // Does the same as openWebview, including the silent failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Set through dispatchTouch. While it is true, dispatchTouchEvent returns false before calling
     * super, so no view, the GL surface included, receives touch events.
     */
    public boolean isNoTouch = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(isNoTouch){
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Creates the "NuanNuan3" folder under external storage, along with any missing parents. The
     * path is returned whether or not mkdirs succeeded.
     */
    public static String makeDir() {
        String dir = Environment.getExternalStorageDirectory() + File.separator + "NuanNuan3";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    public static Object getActivityContext() {
        return context;
    }

    /**
     * Stores SDK_INT as a float under "DeviceVersionCode" in Cocos2d-x user storage, so native
     * code can read it too. For example, 28 is stored as 28.0.
     */
    public static float getDeviceVersion() {
        float version_code = android.os.Build.VERSION.SDK_INT;
        Cocos2dxHelper.setFloatForKey("DeviceVersionCode", version_code);
        return version_code;
    }

    /**
     * Returns a stable device id, checked in order: first the static uuid held in memory, then the
     * id saved in the dev_id.xml preferences, then a freshly computed id that is saved. Uses the
     * static context, so onCreateView must already have run.
     */
    public static String getUUID() {

        if (uuid != null)
            return uuid.toString();

        SharedPreferences sPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        final String id = sPrefs.getString(PREFS_DEVICE_ID, null);
        // A saved id always wins, so the value stays the same across launches even if the device
        // inputs below change.
        if (id != null) {
            return id;
        }
        // Builds "35" followed by seven digits, each the length of one Build field modulo 10. A
        // 4-letter board and a 7-letter brand give "3547…".
        final String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = null;
        try {
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            // This UUID comes from the short id and the serial's hash codes. It may be replaced
            // just below by the ANDROID_ID branch.
            uuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        } catch (Exception exception) {
            // When the reflective read fails, the fixed string "serial" stands in, so the fallback
            // UUIDs below still have a hash to work from.
            serial = "serial";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // When ANDROID_ID differs from this fixed value, a name-based UUID built from its
            // UTF-8 bytes is used. If it equals the value, the short-id/serial UUID is used
            // instead.
            if (!"9774d56d682e549c".equals(androidId)) {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                uuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
            }

        } catch (Exception exception) {
            // Also taken when ANDROID_ID is null, because androidId.getBytes then throws and is
            // caught here.
            uuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        }
        if (uuid != null) {
            // Saved with apply(), which writes in the background, so later calls are answered by
            // the in-memory uuid or by the preferences.
            sPrefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
            return uuid.toString();
        }else{
            return "default";
        }
    }

    protected final static String PREFS_DEVICE_ID = "dev_id";
    protected final static String PREFS_FILE = "dev_id.xml";
    protected static UUID uuid;

    public void dispatchTouch(final boolean flag) {
        isNoTouch = flag;
    }

    public void showWebView(final String urlString) {
        if (urlString.isEmpty()) {
            return;
        }

    }

    /**
     * Points at the running activity once onCreateView has set it. Static methods and the handler
     * cast it to Activity.
     */
    public static Context context;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to Cocos2dxActivity and handles no request codes of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.d("11","onRequestPermissionsResult===========");

        // Only logs and forwards; this class handles no permission results itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

    public void showNotice(int type, String noti) {
        // Goes only to the debug log, through showLog. No notice is shown to the user.
        showLog("showNotice", "showNotice:" + type + ":" + noti);
    }

    public static void screenShoot(String fileName) {
        try {
            String path = Cocos2dxHelper.getCocos2dxWritablePath() + "/screenshot.jpg";
            // 获取屏幕
            ((Activity) context).getWindowManager().getDefaultDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run on the GL thread with a current context, because SavePixels calls glReadPixels. The
     * image is written as JPEG at quality 100. Flush and close each have their own try block, so a
     * failed flush still leads to a close attempt. If the file cannot be opened, the error is
     * printed and nothing is written.
     */
    public static void savePic(int x, int y, int w, int h, String filePath, GL10 gl) {
        final Bitmap result = SavePixels(x, y, w, h, gl);

        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * glReadPixels counts rows from the bottom of the surface. Rows 0 to y+h-1 are read, which is
     * why b holds w*(y+h) ints, and only rows y onward are copied. Columns start at x.
     */
    public static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl) {
        int b[] = new int[w * (y + h)];
        int bt[] = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

        // swap red and blue and flip the image vertically
        for (int i = 0, k = 0; i < h; i++, k++) {
            for (int j = 0; j < w; j++) {
                // Index example: with w=2, y=1 and h=2, the loop takes b[2..3] and b[4..5]. Row k
                // goes to output row h-k-1, so source row 1 fills bt[2..3] and source row 2 fills
                // bt[0..1].
                int pix = b[(i + y) * w + j];
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0xffff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                bt[(h - k - 1) * w + j] = pix1;
            }
        }

        Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
        return sb;
    }

    /**
     * 判断应用是否安装
     *
     * @param channelid
     * @return 1未安装 失败
     * 0安装 成功
     */
    public int checkShare(int channelid) {
        boolean install;
        String targetPackageName = "com.sina.weibo";
        if (channelid == 1) {
            targetPackageName = "com.sina.weibo";
        } else {
            targetPackageName = "com.tencent.mm";
        }
        // Uses the static context, so onCreateView must already have run.
        install = checkPackage(targetPackageName, (Activity) context);
        if (!install) {
            if (channelid == 1) {

                showToast("未安装新浪微博客户端");
            } else {
                showToast("未安装微信客户端");
            }
        }
        return install ? 0 : 1;
    }

    /**
     * A null or empty package name returns false without asking the package manager. Any lookup
     * failure, such as the package not being installed, also returns false.
     */
    public static boolean checkPackage(String packageName, Activity activity) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public void showToast(String content) {
        // Routes through handler message 1 so the toast is created on the UI thread. The "" +
        // content step turns a null argument into the text "null".
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("msg", "" + content);
        msg.setData(bundle);
        myHandler.sendMessage(msg);

    }

    public void showLog(String tag, String content) {
        // Logs only when LogUtils reports the APK as debuggable, so release builds write nothing.
        if (LogUtils.isApkDebugable(context))
            Log.d("nuannuan3", tag + ":" + content);
    }

    public void showPopWindow() {
        // Message 0 toggles the popup: a second call while it is showing closes it.
        myHandler.sendEmptyMessage(0);

    }

    /**
     * Decodes the named image from the Cocos2d-x writable path and writes it again as JPEG at
     * quality 60, under the same name, in an "image" folder at the root of external storage.
     * Returns true only after the write is flushed and closed. The only storage check made is that
     * external storage is mounted.
     */
    public boolean bitmapSaveToSd(String screenImageName) {
        String path = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + screenImageName;
        boolean cardexist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断是否插入内存卡
        if (cardexist) {
            File file = new File(path);
            try {
                FileInputStream in = new FileInputStream(file);
                // If the file cannot be decoded, the bitmap is null. The NullPointerException that
                // compress then throws is not caught by the inner handlers, so the outer catch
                // shows the toast and returns false.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();

                // 创建目录
                File tempFile = new File(Environment.getExternalStorageDirectory(), "image");
                if (!tempFile.exists()) {
                    // A single mkdir is enough because the parent folder is the external storage
                    // root.
                    tempFile.mkdir();
                }

                String mstrCaptureFileName = screenImageName;
                File cameraFile = new File(tempFile, mstrCaptureFileName);
                try {
                    FileOutputStream out = new FileOutputStream(cameraFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.flush();
                    out.close();
                    return true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showToast("没有找到截图");
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("没有找到截图");
                    return false;
                }
            } catch (Exception e) {
                // 路径可能有问题
                e.printStackTrace();
                showToast("没有找到截图");
                return false;
            }
        } else {
            showToast("没有找到sd卡");
            return false;
        }

    }

    public int isShowingPop() {
        // Returns an int instead of a boolean so native code gets 0 or 1.
        int isShowPop = (popWindow != null && popWindow.isShowing()) ? 1 : 0;
        return isShowPop;
    }

    public void closePopwindow() {
        // Closing happens later on the UI thread. An isShowingPop call made straight after this
        // can still return 1.
        myHandler.sendEmptyMessage(CLOSEPOPWINDOW);
    }

    /**
     * Returns null on any read failure, after showing a toast. A file that exists but cannot be
     * decoded also gives null, and in that case no toast is shown.
     */
    public Bitmap getBitmap(String screenImageName) {
        Bitmap bitmap = null;

        String path = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + screenImageName;
        {
            File file = new File(path);
            try {
                FileInputStream in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                showToast("没有找到截图");
            }
        }
        return bitmap;
    }

    public String getOperatorName() {
        String operatorName = "unknow";
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        /*
         * getSimOpertorName()就可以直接获取到运营商的名字 也可以使用IMSI获取，getSimOperator()，然后根据返回值判断,
         * 例如："46000" 为移动 "46001" 为联通 "46003"为电信
         */
        String IMSI = telephonyManager.getSimOperator();
        // With no SIM the returned value is usually empty, and that, like any code not listed,
        // leaves "unknow".
        if (IMSI != null) {
            if (IMSI.equals("46000") || IMSI.equals("46002")) {
                operatorName = "中国移动";
            } else if (IMSI.equals("46001")) {
                operatorName = "中国联通";
            } else if (IMSI.equals("46003")) {
                operatorName = "中国电信";
            }
        }
        return operatorName;
    }

    /**
     * 获取客户端信息
     *
     * @param type 0系统版本号
     * @return
     */
    public String getClientInfo(int type) {
        String info = "unknow";

        switch (type) {
            case 0:
                info = getClientOSName();
                break;
            case 1:
                info = getClientHardWare();
                break;
            case 2:
                info = getCurrentNetType();
                break;

            case 3:
                info = getOperatorName();
                break;
        }

        showLog("getClientInfo", info);
        return info;
    }

    public String getClientOSName() {
        String os = "unknow";
        try {
            // Concatenating with "" yields a String even when RELEASE is null; the result is then
            // "null".
            os = "" + Build.VERSION.RELEASE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return os;
    }

    public String getClientHardWare() {
        // Reports the model string, not CPU or board details.
        String hard = "unknow";
        try {
            hard = "" + Build.MODEL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hard;
    }

    public String getCurrentNetType() {
        String netType = "unknow";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            // No active network gives "unknow", and so does any transport other than Wi-Fi or
            // mobile, such as Ethernet.
            if (info == null) {
                netType = "unknow";

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subtype = info.getSubtype();
                // Only the subtypes listed here are sorted into 2g, 3g or 4g. Any other mobile
                // subtype keeps "unknow". Exceptions, such as a missing network-state permission,
                // are swallowed and also give "unknow".
                if (subtype == TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_CDMA || subtype == TelephonyManager.NETWORK_TYPE_EDGE) {
                    netType = "2g";
                } else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS || subtype == TelephonyManager.NETWORK_TYPE_HSDPA || subtype == TelephonyManager.NETWORK_TYPE_EVDO_A || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 || subtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    netType = "3g";
                } else if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                    netType = "4g";
                }
            }
        } catch (Exception e) {
        }
        return netType;
    }

    public static void reportEvent(String name, String event) {
        // Packs the name and event into a Throwable's message and posts it as a handled exception.
        // It therefore shows up as a caught-exception report, not as a crash.
        CrashReport.postCatchedException(new Throwable("name:" + name + " \n event:" + event));
    }

    /**
     * Returns JPEG bytes that fit within maxSizeKb where possible. Size is measured in whole KB by
     * integer division, so 52223 bytes counts as 50 KB. With quality 90, the loop encodes at 90,
     * 81, 72 and so on down to 9. It stops at the first result that fits, or when the quality
     * falls to 0. The last attempt is returned even if it is still too large.
     */
    private byte[] compressImage(Bitmap image, int quality, int maxSizeKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // lower the quality step by step until the size fits
        for (int options = quality; baos.toByteArray().length / 1024 > maxSizeKb && options > 0; options -= quality / 10) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }

    public int getStorageState() {
        // Returns 1 only for read-write mounted storage. MEDIA_MOUNTED_READ_ONLY and every other
        // state give 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return 1;
        }
        return 0;
    }

    public void showDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created once and then reused. dissDialog cancels it but keeps the
                // instance, so the next showDialog shows the same dialog again.
                if (mDialog == null) {
                    mDialog = BaseProgressDialog.onCreateDialog(AppActivity.this, "");
                }
                mDialog.show();
            }
        });
    }

    public void dissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
    }

    /**
     * 设置httpdns
     *
     * @param inUrl
     * @param inDomain
     * @return
     */
    public String getHttpDns(String inUrl, String inDomain) {
        // Joins the URL and domain with "&", so ("a?x=1", "d.com") gives "a?x=1&d.com". A null URL
        // gives "&d.com", and a null domain gives "...&null".
        if (inUrl != null) {
            try {
                return inUrl + "&" + inDomain;
            } catch (Exception e) {
                return inUrl + "&" + inDomain;
            }
        } else {
            return "&" + inDomain;
        }
    }

    /**
     * Builds "strData=" + oldstr + getReqData(), encrypts it with RC4 using the key from native
     * getReqEncodeKey, and returns the Base64 text. For oldstr "abc" and request data "X", the
     * plaintext is "strData=abcX". Both native methods must be ready before this is called.
     */
    public String encode(String oldstr) {
        String ret = "";
        String key = getReqEncodeKey();
        ret = "strData=" + oldstr + getReqData();
        byte[] temp = RC4.encry_RC4_string(ret, key);
        ret = Base64.encode(temp);
        return ret;
    }

    public void onWeChatLogin(String wxtoken) {}

    public void onQQLogin(String qqtoken){}

    public void onQQMembership(String openid, String openkey, String pf, int type) {}

    @Override
    public void showEditTextDialog(String title, String message,int inputMode, int inputFlag, int returnType, int maxLength) {
    }

    public void onRecvDataWhichNeedSendToClientSdk(byte[] data, int type) {}

    /**
     * The static native methods below are implemented in the game's native library. The callback
     * overrides above call them on whatever thread SDKHelper uses to invoke those callbacks.
     */
    public static native void OnAutoLoginCallBackFailed();


    public static native void OnLoginCallBackSuccess(
            String channelId, int logintype, String userId, String userName,
            String sessionId, String sdkToken, String sdkExtra, String country,String bind);

    /**
     * There are two overloads. onLoginFailed always calls the two-argument one.
     */
    public static native void OnLoginCallBackFailure(int errorcode);
    public static native void OnLoginCallBackFailure(int errorcode, String msg);
    public static native void OnShareCallBack(int type,String message,int errorCode,int extra);
    public static native void OnbindCallBack(int isSuccess, int errorcode,String msg);

    public static native void OnMsdkShareCallBack(int type,String message,int errorCode,int extra);

    public static native void OnLoginCancelCallBack();

    public static native void OnUnbindGroupCallBack(int resultCode);
    public static native void OnQueryGroupInfoSuccessCallBack(String openid,String openkey,String userip);
    public static native void OnQueryGroupInfoFailureCallBack(int retcode);
    public static native void onPayBackSuccess(int payType, String orderId, String productId, int amount, int zoneId, int count, int result);
    public static native void updateCallback();
    public static native void setMyClassLoader(Context context);
    public static native void onPayBackFailure(int payType, String orderId, String productId, int amount);
    public static native void setRelationShip(int retCode, String zoneId, String desc);
    public static native void showNoticeWithLua(String unknow, String title, String desc);
    public static native void wxRefreshTokenSucc(String token);
    public static native void onQQPayBack(int payType, String orderId, String productId, int amount);
    public static native void hideLoading();
    public static native String getReqEncodeKey();
    public static native String getReqData();


    public void WGQueryQQGroupKey(String qqgroupid){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void WGQueryQQGroupInfo(String openid, String openkey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        }); 
    }
    public static native void onBindGroupCallBack(int result);
    public static native void OnQueryQQGroupKeyCallBack(int result,String grouKey);
    public static native void onGooglePayLog(String errorCode,String withReceipt);

    public void WGUnbindQQGroup(String userfromkey, String qqgroupkey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void WGBindQQGroup(String openid, String userfromkey, String qqgroupkey, String nonceid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public void WGJoinQQGroup(String qqgroupkey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public int getTotalMemory() {
        int totalMemory = 0;
        try {
            // Reads the kernel's memory summary. Any failure, whether unreadable or unparsable,
            // leaves 0.
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // first line is "MemTotal: <n> kB"
            totalMemory = Integer.valueOf(bufferedReader.readLine().split(":")[1].split("k")[0].trim());
            bufferedReader.close();
        } catch (Exception e) {
        }
        return totalMemory / 1024;
    }

    public void addLocalNotification() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts AlarmManagerService as a started service from the UI thread. onCreate is
                // the only caller shown.
                Intent intent = new Intent(AppActivity.this, AlarmManagerService.class);
                startService(intent);
            }
        });
    }

    public void setEntergame(int enter_game) {
        this.enter_game = enter_game;
    }

    public void setIsInLogin(int is_inlogin) {
        this.is_inlogin = is_inlogin;
    }

    /**
     * Shows the same account-choice popup as handler case 3, with the same strings and anchor.
     * Unlike case 3, its click listener takes no action on either button. The type argument is not
     * read.
     */
    public void showPopChooseAcount(int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    popWindow.setFocusable(false);
                }
                if (popShowOtherAcount != null && popShowOtherAcount.isShowing()) {
                    popShowOtherAcount.dismiss();
                    popShowOtherAcount.setFocusable(false);
                }
                popShowOtherAcount = new MyPopupWindow((Activity) context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.getId();
                    }
                }, "\u4f60\u5f53\u524d\u62c9\u8d77\u7684\u8d26\u53f7\u4e0e\u672c\u5730\u8d26\u53f7\u4e0d\u4e00\u81f4\uff0c\u8bf7\u9009\u62e9\u54ea\u4e2a\u8d26\u53f7\u767b\u9646?");
                popShowOtherAcount.setButton1Text("\u4e0d\u5207\u6362");
                popShowOtherAcount.setButton2Text("\u5207\u6362\u8d26\u53f7");
                popShowOtherAcount.showAtLocation(((Activity) context).getCurrentFocus(),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popShowOtherAcount.setFocusable(false);
            }
        });
    }

    public void cancelAlarm() {
        // The intent's component and action, the request code 0 and the flags all match setAlarm.
        // That makes getBroadcast return a PendingIntent equal to the scheduled one, which is what
        // lets AlarmManager.cancel remove it.
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("com.pg2.nikkithai");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) super.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    // repeats every hour, starting at the next full hour
    private void setAlarm() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("com.pg2.nikkithai");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        AlarmManager alarmManager = (AlarmManager) super.getSystemService(Context.ALARM_SERVICE);
        // Worked example: at 14:37:12, adding one hour gives 15:37:12, and zeroing the minutes,
        // seconds and milliseconds gives 15:00:00. At 23:30, Calendar rolls over to 00:30 the next
        // day, and the first alarm is 00:00.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // RTC_WAKEUP wakes the device when the alarm fires. Because the same PendingIntent is
        // reused, each onPause replaces the previous schedule rather than adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    public static native void OnNoWechatCallBack();

    public static native void OnWakeWinxinCallBack(int code, int existInstall);

    public static native void OnSinaWeiboCallback(int code, String reportSession);

    public static native String getImageServerUrl();

    public static native String getTssdkURLcpp();

    public static native void loginFromWxGameCenter(int plattype,String openID);

    public static native void geTargeturl();

    private static native void sendDataToServer(byte[] send, int msgId);

    public void WGCheckNeedUpdate(int isupdateNeeded) {}
    /**
     * Called with 1 when btn_2 is pressed in the account popup of handler case 3.
     */
    public static native void tcDifferentAccount(int enter_game);

    public static native void onRefreshSDKToken(String sdktoken);

    public void sendTSSDKDataByNative(String url, String str) {}

    public void OnAutoLoginMethod() {
                }
    public void OnAutoLoginWeixin() {
                }

    public void apiSendToGameFriend(String accessToken, String appId, String openId, String
            targetOpenId, int toScene, String title, String summary){
        switch (toScene) {
        }

    }

    public void apiWGSendToQQWX(int extendFlag, final String title, final String summary, final String url, final String imagePath){
    }

}
