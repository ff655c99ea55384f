/*
 * Hosts the Cocos2d-x game view and bridges it to the platform. Native code calls the public
 * instance and static methods here, and results flow back through the static native methods. UI
 * work requested from other threads goes through myHandler, which runs on the main thread and
 * dispatches small integer codes to popups, toasts and SDKHelper actions; network-change callbacks
 * are queued onto the GL thread instead. SDKHelper is created in onCreateView, and its login,
 * payment, share and token callbacks arrive through the OnSDKCallBack methods and are forwarded to
 * native. Lifecycle methods pair up state: onPause schedules an hourly alarm that onResume
 * cancels, and every exit path pauses the FileDownloader task tracked by mDownloadId.
 */
package com.pg2.nikkithai.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.os.PersistableBundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.loopj.android.http.AsyncHttpClient;
import com.pg2.nikkithai.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.Calendar;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity implements SDKHelper.OnSDKCallBack{
	
	
    /**
     * Created in onCreateView and used by nearly every login, pay, share and lifecycle method, so
     * those calls assume onCreateView has already run.
     */
    SDKHelper sdkHelper;
	
	/**
	 * Message code for closing the exit popup; it is negative so it cannot collide with the codes
	 * 0 to 5 and 12 that handleMessage also dispatches.
	 */
	private static final int CLOSEPOPWINDOW = -102;

	private static String app_id;
	private static String app_key;
	/**
	 * Set to this activity in onCreateView; getUUID, the popups and checkShare cast it to Activity
	 * or read resources through it, so they fail if called before the view is created.
	 */
	public static Context context;

	private static String merchant_id;
	private static SharedPreferences preferences;
	private static String server_id;

	protected static UUID uuid;

	private CustomDialog.Builder builder;
	private ConnectivityManager mConnectivityManager;
	private CustomDialog mCustomDialog;
	public AsyncHttpClient mHttpClient;
	private NetworkInfo netInfo;
	private MyPopupWindow popWindow = null;
	private MyPopupWindow popShowOtherAcount = null;
	private int enter_game = 0;
	private int is_inlogin = 0;
	public String m_ProductId = "";
	private String pf = "";
	private String pfKey = "";
	private String payToken = "";
	String imei = "default";
	private int infoType = 0;

	/**
	 * Built with the no-argument Handler constructor while the activity is constructed on the main
	 * thread, so every message runs on the UI thread; callers from native or SDK threads post
	 * codes here instead of touching views directly.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// Only closes the exit popup when it is showing; when it is absent or already hidden
			// the message is ignored.
			if (what == CLOSEPOPWINDOW) {
				System.out.print("CLOSEPOPWINDOW");
				if (popWindow != null && popWindow.isShowing()) {
					System.out.print("hehehehekkkkkk");
					popWindow.dismiss();
					popWindow.setFocusable(false);
					popWindow = null;
					return;
				}
			} else if (what == 12) {
				System.out.print("bindaccount2");
				sdkHelper.bindaccount();
			} else {
				switch (what) {
				// Code 0 toggles the exit popup: a second request while it is showing dismisses it
				// and clears the field, otherwise a new popup wired to itemsOnClick is anchored to
				// the bottom centre of the focused view.
				case 0:
					if (popWindow != null && popWindow.isShowing()) {
						popWindow.dismiss();
						popWindow.setFocusable(false);
						popWindow = null;
						return;
					}
					popWindow = new MyPopupWindow((Activity) context, itemsOnClick, "Exit?");
					popWindow.showAtLocation(((Activity) context).getCurrentFocus(),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					popWindow.setFocusable(true);
					break;
				case 1:
					// Code 1 comes from showToast, which stores the text under the "msg" key of
					// the message data.
					Toast.makeText(context, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
					break;
				case 2:
					sendTSSDKDataByNative(msg.getData().getString("url"), msg.getData().getString("str"));
					break;
				case 3:
					if (popWindow != null && popWindow.isShowing()) {
						popWindow.dismiss();
						popWindow.setFocusable(false);
					}
					if (popShowOtherAcount != null && popShowOtherAcount.isShowing()) {
						popShowOtherAcount.dismiss();
						popShowOtherAcount.setFocusable(false);
					}
					// Code 3 first dismisses both popups so only one account-choice popup is on
					// screen, then shows a two-button prompt; btn_2 reports the switch to native
					// with tcDifferentAccount(1) and both buttons close it.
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
								AppActivity.tcDifferentAccount(1);
								if (popShowOtherAcount != null) {
									popShowOtherAcount.dismiss();
									popShowOtherAcount.setFocusable(false);
								}
								break;
							default:
								break;
							}
						}
					}, "你当前拉起的账号与本地账号不一致，请选择哪个账号登陆?");
					popShowOtherAcount.setButton1Text("不切换");
					popShowOtherAcount.setButton2Text("切换账号");
					popShowOtherAcount.showAtLocation(((Activity) context).getCurrentFocus(),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					popShowOtherAcount.setFocusable(false);
					break;
				case 4:
					// Code 4 is sent by OnFeeMethod after it fills SDKHelper's price, product,
					// order and zone fields, which this no-argument call then uses.
					sdkHelper.paymentWithParameters();
					break;
				case 5:
					System.out.print("openSupportView2");
					sdkHelper.openSupportView();
					break;
				default:
					break;
				}
			}
		}
	};

	// 退出确认弹窗的按钮回调
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed for any button; only btn_1 leads to exit.
			popWindow.dismiss();
			popWindow.setFocusable(false);
			switch (v.getId()) {
			case R.id.btn_1:
				long delay = 1L;
				// A running download is paused and its notification removed before quitting; the
				// delay is then raised from 1 ms to 50 ms, giving the pause a moment before the
				// engine is ended, the activity finished and the process killed.
				if (mDownloadId != 0) {
					FileDownloader.getImpl().pause(mDownloadId);
					BaseNotificationItem item = notificationHelper.remove(mDownloadId);
					mDownloadId = 0;
					if (item != null) {
						item.cancel();
					}
					delay = 50L;
				}
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Cocos2dxHelper.end();
						((Activity) context).finish();
						System.exit(0);
					}
				}, delay);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The EGL config asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer
		// and an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TestCpp should create stencil buffer
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		// Immersive flags are applied right after the surface view is created, because
		// hideSystemUI reaches the view through Cocos2dxGLSurfaceView.getInstance().
		hideSystemUI();
		
		sdkHelper = new SDKHelper();
		sdkHelper.initSDK(this, this);
		// context is assigned only after SDK initialisation; static helpers that cast it depend on
		// this line having run.
		context = this;
		return glSurfaceView;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus, for example after a dialog or popup closes, reapplies the flags so the
		// system bars hide again.
		if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			hideSystemUI();
		}
	}
	//隐藏虚拟按键
	private void hideSystemUI()
	{
		// The immersive-sticky flag needs API 19, so older devices keep the default system UI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			|View.SYSTEM_UI_FLAG_FULLSCREEN; Cocos2dxGLSurfaceView.getInstance().setSystemUiVisibility(flags);
		}
	}

	/**
	 * Each byte is masked to 0 to 255 and written as two lowercase hex digits; for example {0x0A,
	 * -1} becomes "0aff". A null or empty array returns null rather than an empty string.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){


		super.onCreate(savedInstanceState);
		
        // Private preference file shared by the static methods through the preferences field.
        preferences = this.getSharedPreferences("demouser", Context.MODE_PRIVATE);
        
		IntentFilter mFilter = new IntentFilter();
		// Connectivity broadcasts drive myNetReceiver, which reports network state to native and
		// pauses downloads when the network drops; onDestroy unregisters it.
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(myNetReceiver, mFilter); 

		// Starts AlarmManagerService on the UI thread each time the activity is created.
		addLocalNotification();

		// Must run before any FileDownloader.getImpl() call, such as the one in setFileDownloader.
		FileDownloader.setup(this);
	}


	@Override
	public void onPaymentSuccess(int channelId, String productName, String productId, int iapiProductCount,
			int paymentAmount, int paymentSerialNumber, int virtualCurrencyPaymentAmount) {
		// Arguments are passed straight through in the same order as the native declaration.
		onPayBackSuccess(channelId, productName, productId,iapiProductCount,paymentAmount, paymentSerialNumber ,virtualCurrencyPaymentAmount);
	}

	/**
	 * Appends uinStr as a query fragment; for example "a?x=1" and "uin=5" give "a?x=1&uin=5", and
	 * a null url gives "&uin=5".
	 */
	public String getHttpDns(String url, String uinStr) {
		if (null != url) {
			try {
				return url + "&" + uinStr;
			} catch (Exception e) {
				return url + "&" + uinStr;
			}
		} 
		return "&" + uinStr;
	}
	


	@Override
	public void onPaymentFailed(int errorCode, String productName, String productId, int paymentSerialNumber,
			String message) {
		onPayBackFailure(errorCode, productName, productId, paymentSerialNumber);
	}

	@Override
	public void onShareCallback(int isSuccess, String error, int accessToken, int showInfo) {
		OnShareCallBack(isSuccess, error, accessToken, showInfo);
	}

	@Override
	public void onSDKRefreshToken(String token) {
		onRefreshSDKToken(token);
	}


	/**
	 * Builds "strData=" + str + the native request data, encrypts that with RC4 under the native
	 * key, and returns the Base64 text; both the key and the suffix come from getReqEncodeKey and
	 * getReqData.
	 */
	public String encode(String str){
		String key = getReqEncodeKey();
		
		str = "strData=" + str + getReqData();
		
		byte encry_RC4_byte[]=RC4.encry_RC4_string(str, key);
		return Base64.encode(encry_RC4_byte);
	}





	//	///////////////////////////////////////////////////////////
	//JAVA 调CPP 统一调用
	public static native void onQQPayBack(int n, String userId, String zoneId,int payAmount);
	/**
	 * The static native methods below are implemented in the game's native library; Java calls
	 * them to deliver results, and any parameter change must match the native signature exactly.
	 */
	public static native void onPayBackSuccess(int channelId, String productName, String productId,int iapiProductCount,int paymentAmount, int paymentSerialNumber ,int virtualCurrencyPaymentAmount);
	public static native void onPayBackFailure(int errorCode, String productName, String productId, int paymentSerialNumber);
	public static native String getReqEncodeKey() ;
	public static native String getReqData() ;
	public static native void setMyClassLoader(Context paramContext);
	

	public static native void onGooglePayLog(String resultStatus, String resultData);
	public static native void OnLoginCallBackFailure(int errorCode);
	public static native void OnAutoLoginCallBackFailed();
	
	public static native void OnLoginCallBackFailure(int errorCode,String sTip);
	public static native void OnLoginCancelCallBack();
	

	
	public static native void OnMsdkShareCallBack(int success,String type,int platId,int errorCode);
	//登录成功回调
	public static native void OnLoginCallBackSuccess(String strCountryCode,int openid_len,String openid,String strOpenIDType,String sessionId_len,String sessionId,String sessionType,String str_pay_token,String str_userName);
	public static native void wxRefreshTokenSucc(String str);
	
public static native void onRefreshSDKToken(String str);
	
	
	
	public static native void hideLoading();
	public static native String getImageServerUrl();
	
	public static native void onNetworkStatee(int networkState);
	public static native void OnShareCallBack(int isSuccess,String error,int accessToken,int showInfo);
	public static native void setRelationShip(int retCode,String retErrMsg, String tag);
	public void sendTSSDKDataByNative(String packageName,String packge) {
	}
    public static native String getTssdkURLcpp();
    public static native void geTargeturl();
    
	private static native void sendDataToServer(byte[] bytes, int len);
	 public static native void updateCallback();
	 
	public static native void OnWakeWinxinCallBack(int type, int totalData);

		///////////////////////////////////////////////////////////
	
	public static native void downloadProgress(int downloadId, int currentMbSize,int totalMbSize, int percent);
	/**
	 * Reports download state codes and messages to the native side.
	 */
	public static native void downloadStatus(int code, String msg);
	public static native void showNoticeWithLua(String title, String msg, String url);

	public static native void OnNoWechatCallBack();
	public static native void OnQueryGroupInfoFailureCallBack(int errorCode);
	public static native void OnQueryGroupInfoSuccessCallBack(String groupName, String groupOpenId, String memberNum);
	public static native void OnQueryQQGroupKeyCallBack(int errorCode, String groupKey);
	public static native void OnSinaWeiboCallback(int errorCode, String msg);
	public static native void OnUnbindGroupCallBack(int errorCode);
	public static native void OnbindCallBack(int ret, int errorcode, String msg);
	public static native void loginFromWxGameCenter(int platId, String openId);
	public static native void onBindGroupCallBack(int errorCode);
	public static native void tcDifferentAccount(int type);
	
	public static void reportEvent(String string, String string2) {
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outstate, PersistableBundle outPersistableBundle){
		super.onSaveInstanceState(outstate, outPersistableBundle);

		// Saving state while a download runs pauses it, drops its notification item, resets
		// mDownloadId to 0 and clears every notification this app has posted.
		if (mDownloadId != 0) {
			FileDownloader.getImpl().pause(mDownloadId);
			BaseNotificationItem item = notificationHelper.remove(mDownloadId);
			mDownloadId = 0;
			if (item != null) {
				 item.cancel();
			}
			// 清除通知栏
			NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
			    notificationManager.cancelAll();
			}
		}
	}
	
	/**
	 * Maps connectivity to a native state code: 1 for Wi-Fi, 2 for any other available network, 0
	 * for none; each call is queued on the GL thread so native code sees it on the engine thread.
	 */
	private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// getAction is compared against the constant, so a broadcast with no action would
			// throw here.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				netInfo = mConnectivityManager.getActiveNetworkInfo();
				// A network that exists but reports it is unavailable is treated the same as no
				// network.
				if (netInfo != null && netInfo.isAvailable()) { 
					//WIFI
					if(netInfo.getType()==ConnectivityManager.TYPE_WIFI){
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {  
							@Override  
							public void run() { 
								AppActivity.onNetworkStatee(1); 
							}  
						});  
					}else{
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {  
							@Override  
							public void run() {
								AppActivity.onNetworkStatee(2); 
							}  
						}); 
					}
				} else { 
					
					// 更新应用没有网络的情况下暂停下载
					if (mDownloadId != 0) {
						// Only the task is paused here and the id cleared; unlike the other exit
						// paths the notification item stays in notificationHelper.
						FileDownloader.getImpl().pause(mDownloadId);
						mDownloadId = 0;
					}
					
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {  
						@Override  
						public void run() {
							AppActivity.onNetworkStatee(0); 
						}  
					});  
				} 
			} 
		} 
	};
	
	public void OnLogout(int platId){
		// Passes platId straight to SDKHelper.logout.
		sdkHelper.logout(platId);
	}
	

	
	
	public void onshowWrongAccountPopDialog(){
	     // Thai title and message on a dialog whose confirm button only closes it; onLoginFailed
	     // shows it before notifying native.
	     AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     builder.setTitle("ปัญชีหรือรหัสผ่านไม่ถูกต้อง?");
	     builder.setMessage("ปัญชีหรือรหัสผ่านไม่ถูกต้อง？");
		 builder.setPositiveButton("ยืนยัน",new DialogInterface.OnClickListener() {			
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
			 }
		 });
		 builder.show();
	}
	
	/**
	 * Runs on the UI thread and always requests login type 0 whatever platId is; any exception
	 * from the SDK is swallowed.
	 */
	public void OnLoginMethod(final int platId){
		runOnUiThread(new Runnable(){
			public void run() {
			try {
				sdkHelper.loginWithType(0);
			} catch (Exception e) {
			}
			}
		});
	}
	
	public void openSupportView(){
		// Code 5 makes myHandler call sdkHelper.openSupportView on the UI thread.
		myHandler.sendEmptyMessage(5);
		Log.d("openSupportView:","click");
	}

	public void bindaccount(){
		myHandler.sendEmptyMessage(12); 
		Log.d("11","bindaccountapp===========");
	}

	
	public void OnFeeMethod(int paymentAmount, String zoneId, String orderId, String iapiProductId){
		// These fields must be set before message 4 is sent, because the handler calls
		// paymentWithParameters with no arguments; the amount is stored as its decimal string.
		sdkHelper.mPrice = String.valueOf(paymentAmount);
		sdkHelper.mProductId = iapiProductId;
		sdkHelper.mOrderId = orderId;
		sdkHelper.mZoneId = zoneId;
		myHandler.sendEmptyMessage(4); 
	}
	
	
	public String getPf() {  
		return pf;  
	}
	
	void refreshSDKToken(){
		sdkHelper.refreshSDKToken();
	}
	
	public String getPfKey() {  
		return pfKey;  
	}

	public String getPayToken() {  
		return payToken;  
	}
	
	public void sdkShare(int type, String title, String summary, String url, String binaryImageName, String openid) { 
		
		System.out.println("sdkShare  type"+type);
		System.out.println("sdkShare  title"+title);
		System.out.println("sdkShare  summary"+summary);
		System.out.println("sdkShare  url"+url);
		System.out.println("sdkShare  imageUrl"+binaryImageName);
		System.out.println("sdkShare  openid"+openid);
		
		// SDKHelper keeps the bare image name, while the path given to share differs by type.
		sdkHelper.mImageName = binaryImageName;
		String mImageName;
		// Types 1 and 2 resolve the name against the Cocos writable directory, for example
		// "shot.jpg" becomes writablePath + "/shot.jpg"; other types pass the value through
		// unchanged.
		if(type == 1 || type == 2){
			mImageName =  Cocos2dxHelper.getCocos2dxWritablePath()+"/"+binaryImageName;
		}else{
			mImageName = binaryImageName;
		}
		sdkHelper.share(type,title,summary,url,mImageName,openid);
	}  
	
	public void getFriendList(int type){  

		System.out.println("getFriendList"); 
		// The 5 here goes to SDKHelper's own handler, not to case 5 of this class's myHandler.
		sdkHelper.myHandler.sendEmptyMessage(5);
	} 

	
	public void sdkInviteFriend(int type, String title, String summary, String url, String openid) { 

		System.out.println("sdkInviteFriend"); 
	}  
	
	/**
	 * Returns the package versionName, not the numeric code, and falls back to "1.0.0" when the
	 * package lookup fails.
	 */
	public String getVersionCode(){  
		String versionName = "1.0.0";  

		try {  
			PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);  
			versionName = pkg.versionName;
			
		} catch (Exception e) {  
		}  

		return versionName;
	}  	

	/**
	 * Returns the numeric versionCode as a string, falling back to "1" on failure.
	 */
	public String getVersionBuild(){  
		String versionCode = "1";  

		try {  
			PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);  
			versionCode = pkg.versionCode + ""; 
		} catch (Exception e) {  
		}  

		return versionCode;  
	}
	
	/**
	 * Both web methods fire an ACTION_VIEW intent on the UI thread; a malformed URI or no app to
	 * handle it is swallowed silently.
	 */
	public void openWebview(final String uri){
		runOnUiThread(new Runnable(){
			public void run() {
				try{
					Uri webpage = Uri.parse(uri);
					Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(webIntent);
				}catch(Exception e){
				}
			}
		});
	}
	
	public void openWebviewOfDefault(final String uri){
		runOnUiThread(new Runnable(){
			public void run() {
				try{
					Uri webpage = Uri.parse(uri);
					Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(webIntent);
				}catch(Exception e){
				}
			}
		});
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While dispatchTouch(true) is in effect every touch is dropped before it reaches the
		// views.
		if (isNoTouch) return false;
		return super.dispatchTouchEvent(ev);
	}




	/**
	 * Returns the path even if mkdirs fails, so callers must not assume the directory exists.
	 */
	public static String makeDir() {
        String path = Environment.getExternalStorageDirectory()+File.separator+"NuanNuan3";
        File dirs = new File(path);
        if(!dirs.exists()){
        	dirs.mkdirs();
        }
		return path;
    }
	public static Object getActivityContext(){  
		return context;
	}
	
	public static float getDeviceVersion(){  
		// Also stores the SDK level in Cocos2d-x's key-value store under "DeviceVersionCode" so
		// engine code can read it without calling back.
		Cocos2dxHelper.setFloatForKey("DeviceVersionCode", android.os.Build.VERSION.SDK_INT);
		return (android.os.Build.VERSION.SDK_INT);
	}
	
	protected static final String PREFS_FILE = "dev_id.xml";  
	protected static final String PREFS_DEVICE_ID = "dev_id";  
	/**
	 * Lookup order is the cached static uuid, then the id stored in dev_id.xml, then a freshly
	 * derived id that is written back; the stored-id path returns without filling the static
	 * cache, so later calls re-read preferences. It needs context to be set.
	 */
	public static String getUUID(){  
		if(uuid != null){
			return uuid.toString();  
		}
		final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE);  
		final String id = prefs.getString(PREFS_DEVICE_ID, null );  

		if (id != null ) {
			return id;
		}  
		final StringBuilder deviceId = new StringBuilder();  
		// A pseudo id of "35" followed by seven digits, each a build string's length mod 10; for
		// example a BOARD of "msm8996" contributes 7.
		deviceId.append("35").append(Build.BOARD.length() % 10 ).append(Build.BRAND.length() % 10 ).append(Build.CPU_ABI.length() % 10 ).append(Build.DEVICE.length() % 10 ).append(Build.MANUFACTURER.length() % 10 ).append(Build.MODEL.length() % 10 ).append(Build.PRODUCT.length() % 10 );  

		long sn ;
		try{  
			// Reads Build.SERIAL reflectively and uses its hashCode as the low 64 bits; if
			// reflection fails the hashCode of the literal "serial" is used.
			final String android_SN_id = Build.class.getField("SERIAL").get(null).toString();
			sn = android_SN_id.hashCode();
			uuid = new UUID(deviceId.toString().hashCode(), sn);
		}catch(Exception e){  
			sn = "serial".hashCode();

		}

		// Settings.Secure.ANDROID_ID is preferred as the source of the id.
		final String androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);  
		try {  
			// Any ANDROID_ID other than this one constant becomes a name-based UUID from its UTF-8
			// bytes; a null id makes getBytes throw, which lands in the catch below and uses the
			// build-and-serial UUID instead.
			if(!"9774d56d682e549c".equals(androidid)){//ANDROID_ID seems to be fine, use it as device id
				uuid = UUID.nameUUIDFromBytes(androidid.getBytes("utf8")); 
			}else {  //ANDROID_ID is bad, use the fake id
				uuid = new UUID(deviceId.toString().hashCode(), sn) ;    
			}     
		} catch (Exception e) {  
			uuid = new UUID(deviceId.toString().hashCode(), sn);  
		}  
		// Write the value out to the prefs file
		if (uuid != null) {
			//store this id in prefs
			prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString() ).apply(); 
			// apply() writes asynchronously, but the value is returned at once either way.
			return uuid.toString();  
		}
		else {
			return "default";
		}
	}





	/**
	 * Read by dispatchTouchEvent on every touch; toggled through dispatchTouch.
	 */
	public boolean isNoTouch = false;
	public void dispatchTouch(boolean isOpen){
		isNoTouch = isOpen;
	}
	


    public void showWebView(String url) {

        if (url.isEmpty()) {
            return;
        }

    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
    }
	
		@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		
		Log.d("11","onRequestPermissionsResult===========");
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	
	
	public void apiSendToGameFriend(String shareType, String imageData,String imageUrl, String versionNumb, int sharePlatform, String linkUrl, String shareDisPlay){
		switch(sharePlatform){
		case 1:

			break;
		case 2:

			break;
		case 3:

			break;
		}
	}
	
	public void apiWGSendToQQWX(int sharePlatform, String exInfo, String baseDir, String imageName, String isSelfSave){

		
	}
	
	public int loginStatus(){
		return 0;
	}
	

    public void onRecvDataWhichNeedSendToClientSdk(byte[] result, int len) {
    }


	@Override
	public void onLoginSuccess(   String channelId,   int logintype, String userId,   String userNick,   String sessionId,   String strFlag,   String channelAccount,String str_countryKey,String str_bind) {
        System.out.println("channelId == "+channelId);
        System.out.println("logintype == "+logintype);
        System.out.println("userId == "+userId);
        System.out.println("userName == "+userNick);
        System.out.println("sessionID == "+sessionId);
        System.out.println("sdkToken == "+strFlag);
        System.out.println("country == "+str_countryKey);
        System.out.println("bind == "+str_bind);
		// Arguments are passed positionally to the native declaration, so the int logintype fills
		// its int slot and the remaining strings follow in this order.
		OnLoginCallBackSuccess(channelId,logintype,userId,userNick,sessionId,strFlag,channelAccount,str_countryKey,str_bind);	
	}
	
	@Override
	public void onLoginFailed(int ret, String msg) {
		System.out.println("onLoginFailed11111111111111111  errorcode="+ret +"   msg = "+msg);
		// The wrong-account dialog is shown for every failure code before native is told.
		onshowWrongAccountPopDialog();
		OnLoginCallBackFailure(ret,msg);		
	}

	@Override
	public void bindCallBack(int ret, int errorcode, String msg) {
		
		System.out.println("issuccess == "+ret);
		System.out.println("errorcode == "+errorcode);
		System.out.println("msg == "+msg);
		OnbindCallBack(ret, errorcode, msg);		
	}
	
	public void WGQrCodeLogin(int type) {
		sdkHelper.loginWithType(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		System.out.println("onresume===============");
		// Resuming cancels the background alarm that onPause set.
		sdkHelper.onSDKResume();
		cancelAlarm();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause==================");
		sdkHelper.onSDKPause();
		// Leaving the foreground schedules the hourly alarm again.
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
		// Same cleanup as exit and state-save: pause the task, drop its notification item, reset
		// the id.
		if (mDownloadId != 0) {
			FileDownloader.getImpl().pause(mDownloadId);
			
			BaseNotificationItem item = notificationHelper.remove(mDownloadId);
			mDownloadId = 0;
			if (item != null) {
				 item.cancel();
			}
		}
		// myNetReceiver is never null at this point, so the receiver registered in onCreate is
		// always unregistered.
		if (myNetReceiver != null) {
			unregisterReceiver(myNetReceiver);
		}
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
	
	
	public void showNotice(int type, final String url){
		showLog("showNotice", "showNotice:"+type+":"+url);
		
	}
	

	public static void screenShoot(final String imageName){
		try{
			String mImageName =  Cocos2dxHelper.getCocos2dxWritablePath()+"/screenshot.jpg";
			
			Display currentdisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * glReadPixels only works on the thread that owns the GL context, so this must run on the GL
     * thread; the bitmap is written as JPEG at quality 100, and stream errors are only printed.
     */
    public static void savePic(int x, int y, int w, int h, String filePath,GL10 gl) {
		Bitmap sb = SavePixels(x, y, w, h, gl);

		FileOutputStream fos = null;
		try {
            fos = new FileOutputStream(filePath);
			sb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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
    public static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl)
//截取OpenGL的像素，并保存到bitmap中
	{  
		// The read covers rows 0 to y+h-1 starting at column x, so the buffer holds w*(y+h) ints;
		// only the last h rows are copied into bt.
		int b[]=new int[w*(y+h)];  
		int bt[]=new int[w*h]; 

		IntBuffer ib=IntBuffer.wrap(b);  
		ib.position(0);  
		//format代表像素格式，GL_RGBA（每个元素分别是RGB颜色以及Alpha值）
		//type代表像素分量的数据类型，GL_UNSIGNED_BYTE(颜色成分是一字节)
		gl.glReadPixels(x, 0, w, y+h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);  

		// For each pixel, red and blue trade places and rows are flipped, since GL starts at the
		// bottom-left; on a little-endian device 0xFF112233 becomes 0xFF332211, and row k lands at
		// row h-k-1.
		for(int i=0, k=0; i<h; i++, k++)  
		{//remember, that OpenGL bitmap is incompatible with Android bitmap  
			//and so, some correction need.         
			for(int j=0; j<w; j++)  
			{  
				int pix=b[(i+y)*w+j];  
				int pb=(pix>>16)&0xff;  
				int pr=(pix<<16)&0xffff0000;  
				int pix1=(pix&0xff00ff00) | pr | pb;  
				bt[(h-k-1)*w+j]=pix1;  
			}  
		} 
		Bitmap sb=Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);  
		return sb;  
	}
	public int checkShare(int type){
		boolean isShare=false;
		// Type 1 checks one package name and every other type checks the other; 1 is returned with
		// a toast when it is missing, 0 when it is installed.
		isShare= checkPackage(type==1 ? "com.sina.weibo" : "com.tencent.mm", (Activity)context); 
		
		if(!isShare){
			showToast(type==1 ? "未安装新浪微博客户端" : "未安装微信客户端");
			return 1;
		}

		return 0;
	}
	public static boolean checkPackage(String packageName, Activity app) {  
	     if(packageName==null || "".equals(packageName))  
	         return false;  
	    try  
	     {  
	         // getApplicationInfo throws when the package is absent, which the catch turns into
	         // false.
	         ApplicationInfo info = app.getPackageManager().getApplicationInfo(packageName, 0);  
	         return true;  
	     }catch(Exception e){  
	         return false;  
	     }  
	}  
	
	public void showToast(String msg){
		Message msgtemp = new Message();
		msgtemp.what = 1;
		Bundle b = new Bundle();
		// Prefixing with "" turns a null message into the text "null"; the handler shows it as a
		// long toast on the UI thread, so this is callable from any thread.
		b.putString("msg", ""+msg);
		msgtemp.setData(b);
		myHandler.sendMessage(msgtemp);
	}

	
	public void showLog(String tag,String msg){
		// Logs only when LogUtils.isApkDebugable reports true for context.
		if (LogUtils.isApkDebugable(context)) {
			Log.d("nuannuan3", tag+":"+msg);
		}  
	}
	public void showPopWindow(){
		myHandler.sendEmptyMessage(0);
	}
	public boolean bitmapSaveToSd(final  String ImgFileName){
		// Re-encodes a file from the Cocos writable directory as JPEG quality 60 into an "image"
		// folder on external storage under the same name; false plus a toast on any failure, or
		// when storage is not mounted.
		String Patch=Cocos2dxHelper.getCocos2dxWritablePath()+"/"+ImgFileName;
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			
			File FiletoUpload = new File(Patch);
			try{
				FileInputStream in = new FileInputStream(FiletoUpload);
				Bitmap bitmap  = BitmapFactory.decodeStream(in);
				in.close();
				File art = new File(Environment.getExternalStorageDirectory(), "image");

				if (!art.exists()) {
					// mkdir creates a single level, which suffices because external storage itself
					// exists when mounted.
					art.mkdir();
				}

				File file = new File(art,ImgFileName);

				try {
					FileOutputStream out = new FileOutputStream(file);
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
			}catch(Exception e){
				e.printStackTrace();
				showToast("没有找到截图");
				return false;
			}
		}	
		
		showToast("没有找到sd卡");
		return false;
	}
	public int isShowingPop(){
		// Returns an int rather than a boolean so native callers get 1 for showing and 0
		// otherwise.
		if(popWindow!=null && popWindow.isShowing()){
			return 1;
		}
		return 0;
		
	}
	public void closePopwindow(){
		// Goes through myHandler so the popup is closed on the UI thread.
		myHandler.sendEmptyMessage(CLOSEPOPWINDOW);
	}
	public  Bitmap getBitmap(String strName){
		String Patch=Cocos2dxHelper.getCocos2dxWritablePath()+"/"+strName;
		try{
			File FiletoUpload = new File(Patch);
			// Returns null and shows a toast when the file is missing or unreadable.
			FileInputStream in = new FileInputStream(FiletoUpload);
			Bitmap bitmap  = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		}catch(Exception e){
			showToast("没有找到截图");
			return null;
		}
	}
	
	public String getOperatorName(){
		
		String strOperatUnKnow = "unknow";
		String strOperatorName = "";

		TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator returns the SIM's MCC+MNC code; four specific codes map to three fixed
		// labels and anything else, including an empty string, gives "unknow".
		strOperatorName = telephonyManager.getSimOperator();

		if(strOperatorName != null){
			if((strOperatorName.equals("46000")|| strOperatorName.equals("46002")))
			{
				strOperatUnKnow = "中国移动";
			}
			else if (strOperatorName.equals("46001")){
				strOperatUnKnow = "中国联通";
			}else if (strOperatorName.equals("46003")){
				strOperatUnKnow = "中国电信";
			}else{
				strOperatUnKnow = "unknow";
			}
		}
		return strOperatUnKnow;
	}

	public String getClientInfo(int type){
		String retInfo = "unknow";

		// Types 0 to 3 select OS release, device model, network type or operator; any other type
		// returns "unknow".
		switch(type){
		case 0:retInfo = getClientOSName();break;
		case 1:retInfo = getClientHardWare();break;
		case 2:retInfo = getCurrentNetType();break;
		case 3:retInfo = getOperatorName();break;
		}
		showLog("getClientInfo",""+retInfo);
		return retInfo;
	}

	/** 获取操作系统版本名称 **/
	public String getClientOSName() {


		String strOsVer = "unknow";

		try {
			// Concatenating with "" turns a null release into "null" instead of throwing.
			strOsVer = Build.VERSION.RELEASE + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strOsVer;
	}

	/** 获取硬件类型名称  **/
	public String getClientHardWare() {

		String strHardWare = "unknow";
		try { 
			strHardWare = Build.MODEL + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strHardWare;
	}

	/** 获取当前网络类型 **/
	public String getCurrentNetType(){

		String netType = "unknow";

		try{
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			// No active network, a non-Wi-Fi non-mobile type, or a mobile subtype outside the
			// listed ones all leave "unknow".
			if (info == null){
				netType = "unknow";
			}
			else if( info.getType() == ConnectivityManager.TYPE_WIFI){
				netType = "wifi";
			}
			else if( info.getType() == ConnectivityManager.TYPE_MOBILE){
				int subType = info.getSubtype();
				// Mobile subtypes are bucketed into 2g, 3g or 4g; for example HSDPA reports "3g"
				// and LTE "4g".
				if(subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE)
				{
					netType = "2g";
				}
				else if(subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B){
					netType = "3g";		 
				}else if (subType == TelephonyManager.NETWORK_TYPE_LTE)
				{ 
					netType = "4g";	
				}
			}
		}catch(Exception e){

		}      

		return netType;	  
	}

	private byte[] compressImage(Bitmap bitmap, int baseQuantity, int maxKB) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//质量压缩方法，把压缩后的数据存放到baos中
		bitmap.compress(Bitmap.CompressFormat.JPEG, baseQuantity, baos);
		// The loop recompresses while the output exceeds maxKB, lowering quality by a tenth of
		// baseQuantity each pass; with baseQuantity 100 the passes use 100, 90, 80 and so on, and
		// it stops once quality reaches 0 even if still too large.
		int quality = baseQuantity;
		//循环判断如果压缩后图片是否大于maxKB,大于继续压缩，步长为baseQuantity的十分之一
		while (baos.toByteArray().length / 1024 > maxKB && quality > 0) {
			// reset clears the stream so each pass measures only its own output.
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= baseQuantity/10;
		}
		return baos.toByteArray();
	}

public int getStorageState() {
	// 1 means external storage is mounted read-write, 0 any other state.
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		return 1; // 存在可读写
	}
	return 0;
}
	private BaseProgressDialog mDialog;

	public void showDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The dialog is created once and reused; dissDialog only cancels it, so the next
				// showDialog shows the same instance.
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



	public void WGQueryQQGroupKey(final String groupId) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public void WGQueryQQGroupInfo(final String groupKey, final String keyStyle) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public void WGUnbindQQGroup(final String groupId, final String groupKey) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public void WGBindQQGroup(final String groupId, final String groupName, final String groupKey, final String keyStyle) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public void WGJoinQQGroup(final String groupKey) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public int getTotalMemory() {
		String memInfoPath = "/proc/meminfo";
		String firstLine="";
		String[] fields;
		int memory = 0;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			// The first line of /proc/meminfo has the form "MemTotal:  2048000 kB"; the text after
			// the colon is cut at "k", trimmed and parsed, and the return divides by 1024, so that
			// line gives 2000 MB.
			firstLine = bufferedReader.readLine();

			fields = firstLine.split(":");
			String size = fields[1].split("k")[0].trim();
			memory = Integer.valueOf(size);
			bufferedReader.close();

		} catch (Exception e) {

		}		

		// Any read or parse failure leaves memory at 0, so the result is 0.
		return memory/1024;
	}



	public void onQQMembership(String type, String rid, String vip, int level){
	}
	public static final int OK = 1;

	public void WGCheckNeedUpdate(int isCheck) {

	}

	

	public void onWeChatLogin(String openId) {
	}

	public void onQQLogin(String type) {

	}
	public void OnAutoLoginWeixin(){

	}


	public void addLocalNotification() {
		runOnUiThread(new Runnable() {
			public void run() {

				Intent i = new Intent(AppActivity.this, AlarmManagerService.class);
				startService(i);

			}
		});
	}

	public void OnAutoLoginMethod(){
	}

	public void setEntergame(int enter){
		enter_game = enter;
	}

	public void setIsInLogin(int inlogin){
		is_inlogin = inlogin;
	}
	
	/**
	 * 0 means no active download; setFileDownloader starts a task only while it is 0, and every
	 * cleanup path resets it.
	 */
	public  int mDownloadId = 0;
	/**
	 * Maps download ids to notification items so cleanup can remove and cancel the item for the
	 * current task.
	 */
	public final FileDownloadNotificationHelper<NotificationListener.NotificationItem> notificationHelper = new FileDownloadNotificationHelper<>();
	
	public void setFileDownloader(String filePath,String fileName,String saveFilePath, String title, String content) {
		
		// A second request while a task is active is ignored.
		if (mDownloadId == 0) {
			// 打开调试信息
			FileDownloadLog.NEED_LOG = true;
			
			// filePath and fileName are joined without a separator, so filePath must end in one;
			// the file is saved to saveFilePath + fileName, and the false flag marks that as a
			// file path, not a directory.
			String url = filePath + fileName;
			
			// The listener holds the activity through a WeakReference, so a running task does not
			// keep a destroyed activity alive.
			final NotificationListener listener = new NotificationListener(new WeakReference<>(this),
					title,content);
			// Retries up to 5 times, closes the connection after each request, reports progress at
			// most 300 times and updates speed no more than every 400 ms.
			final DownloadTask task = (DownloadTask) FileDownloader.getImpl().create(url)
					.setAutoRetryTimes(5).addHeader("Connection","close") 
					.setPath(saveFilePath+fileName,false)
					.setCallbackProgressTimes(300)
					.setMinIntervalUpdateSpeed(400);
			 task.setListener(listener);				

			 // start returns the id that the pause and notification cleanup calls use later.
			 mDownloadId= task.start();
		}
	}
	

	public void showPopChooseAcount(final int type){  

		runOnUiThread(new Runnable(){
			public void run() {
				// Runs on the UI thread and dismisses any exit or account popup first, so only the
				// new one is showing.
				if(popWindow!=null && popWindow.isShowing()){
					popWindow.dismiss();
					popWindow.setFocusable(false);
				}
				if(popShowOtherAcount!=null && popShowOtherAcount.isShowing()){
					popShowOtherAcount.dismiss();
					popShowOtherAcount.setFocusable(false);
				}
				popShowOtherAcount = new MyPopupWindow( (Activity)context, new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						switch(v.getId()){
						case R.id.btn_1:
							
							break;
						case R.id.btn_2:
							break;
						}
					}

				},"你当前拉起的账号与本地账号不一致，请选择哪个账号登陆?");

				popShowOtherAcount.setButton1Text("不切换");
				popShowOtherAcount.setButton2Text("切换账号");

				popShowOtherAcount.showAtLocation(((Activity) context).getCurrentFocus(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				popShowOtherAcount.setFocusable(false);

			}
		});


	}

	 private void setAlarm() {
	        // The action and request code 0 must match cancelAlarm exactly, because AlarmManager
	        // cancels only a PendingIntent that compares equal.
	        Intent intent = new Intent(this, AlarmReceiver.class);
	        intent.setAction("com.pg2.nikkithai");
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
	                PendingIntent.FLAG_UPDATE_CURRENT);
	        // 设置开始时间
	        Calendar calendar = Calendar.getInstance();
	        // The first alarm fires at the next whole hour: paused at 14:25:10, adding an hour
	        // gives 15:25:10 and zeroing minutes, seconds and milliseconds gives 15:00:00.
	        calendar.setTimeInMillis(System.currentTimeMillis());

	        AlarmManager am;
	        am = (AlarmManager) super.getSystemService(Context.ALARM_SERVICE);
	        calendar.add(Calendar.HOUR_OF_DAY, 1);

	        calendar.set(Calendar.MINUTE, 0);
	        calendar.set(Calendar.SECOND, 0);
	        calendar.set(Calendar.MILLISECOND, 0);

	        // RTC_WAKEUP wakes the device, and the alarm then repeats every hour until cancelAlarm
	        // runs on resume.
	        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent); 
	        
	    }
	 public void cancelAlarm(){
         Intent intent = new Intent(this, AlarmReceiver.class);
         intent.setAction("com.pg2.nikkithai");
         // FLAG_UPDATE_CURRENT with the same intent returns a PendingIntent equal to the one
         // setAlarm registered, which am.cancel needs to find it.
         PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
         		PendingIntent.FLAG_UPDATE_CURRENT);
         AlarmManager am = (AlarmManager) super.getSystemService(ALARM_SERVICE);
         am.cancel(pendingIntent);

	 }

}
