/*
 * Wraps the LINE game SDK (LGCoreLiteAPI) behind static methods for login, logout, profile and
 * friend lookups, token checks and messages, and adds two server calls for timeline posting and
 * account mapping. Each SDK method stores its callback in a static field, calls init to build a
 * fresh API instance with the game's LINE app id, then starts the async SDK call. Results arrive
 * in one shared social-graph listener or in the login listener, which pass them to the stored
 * callbacks, so only the latest callback of each kind receives a result. The server calls build a
 * signed parameter map and post it under the root URL.
 */
package vng.com.gtsdk.login.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.linecorp.lgcorelite.LGCoreLiteAPI;
import com.linecorp.lgcorelite.LGCoreLiteAPIFactory;
import com.linecorp.lgcorelite.listener.LGCoreLiteListener;
import com.linecorp.lgcorelite.listener.LGCoreLiteSocialGraphListener;
import com.linecorp.lgcorelite.model.LGErrorResponse;
import com.linecorp.lgcorelite.model.LGGetFriendsRequestModel;
import com.linecorp.lgcorelite.model.LGLoginData;
import com.linecorp.lgcorelite.model.LGSendMessageModel;
import com.linecorp.lgcorelite.state.LGInitState;
import com.linecorp.lgcorelite.state.LGLoginState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;

import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.helper.HashUtil;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.login.listener.CheckValidListener;
import vng.com.gtsdk.login.listener.GetFriendCallback;
import vng.com.gtsdk.login.listener.GetProfileCallback;
import vng.com.gtsdk.login.listener.LineLoginCallback;
import vng.com.gtsdk.login.listener.SendMessageCallback;
import vng.com.gtsdk.model.LineFriendModel;
import vng.com.gtsdk.model.LineProfile;

public class LineHelper {
	/**
	 * Holds the result of the latest init call; each init overwrites it.
	 */
	private static LGInitState lgInitState = LGInitState.UNKNOWN;
	/**
	 * Replaced on every init, so each public SDK method works with a newly created instance.
	 */
	private static LGCoreLiteAPI lgCoreLiteAPI;
	/**
	 * These callback slots are filled by the public methods and read by the listeners below; a new
	 * request of the same kind replaces the pending callback.
	 */
	private static LineLoginCallback mLineLoginCallback;
	private static GetProfileCallback mGetProfileCallback;
	private static GetFriendCallback mGetFriendCallback;
	private static SendMessageCallback mSendMessageCallback;
	private static CheckValidListener mCheckValidListener;

	/**
	 * The callback is stored before init and login because LineLoginListener reads
	 * mLineLoginCallback when the result arrives.
	 */
	public static void login(final Activity activity, LineLoginCallback aLineLoginCallback){
		mLineLoginCallback = aLineLoginCallback;
		init(activity);
		lgCoreLiteAPI.login(activity);
	}
	
	/**
	 * Deletes the stored LINE auth info on a fresh API instance; no callback is involved.
	 */
	public static void logout(final Activity activity){
		init(activity);
		lgCoreLiteAPI.deleteAuthInfo();
	}
	
	/**
	 * Posts to the server's Line.PostTimeLine action as raw JSON, signed with the MD5 of
	 * timestamp, token, sender and resolved recipient.
	 */
	public static void shareTimeLine(final String from_ID, String toMid, String text, String token, String linkImage, final SocialListener<String> listener){
		String linkAPI = Utils.getRootURL() + "/?do=Line.PostTimeLine";
		HashMap<String, String> p = new HashMap<String, String>();
		String timestamp = Utils.getTimeStamp();
		// an empty recipient posts to the sender's own timeline
		String targetMid = TextUtils.isEmpty(toMid) ? from_ID : toMid;
		
		p.put("timestamp", timestamp);
		p.put("from_mid", from_ID);
		p.put("to_mid", targetMid);
		p.put("text", text);
		p.put("sig", HashUtil.md5(new String[]{timestamp,token,from_ID,targetMid}));
		p.put("link_image", linkImage);
		p.put("token", token);

		Request.postRawJSON(linkAPI, p, new RequestListener() {
			@Override
			public void success(org.json.JSONObject response) {
				try {
					String status = response.getString("returnCode");
					String msg = response.getString("message");
					JSONObject object = response.getJSONObject("data");
					int data = object.getInt(from_ID);
					Log.d("Result", "status: " + status + " msg:" + msg + " data:"
							+ object.toString());
					
					// Success requires the data object to map the sender id to 1: for from_ID
					// "u1", {"u1":1} succeeds, while {"u1":0}, a missing key or any parse error
					// reports the whole response text as a failure.
					if (data == 1) {
						listener.onSuccess(msg);
					} else {
						listener.onFail(response.toString());
					}
				} catch (Exception e) {
					listener.onFail(response.toString());
				}
			}

			@Override
			public void fail(Error aError) {
				listener.onFail(aError.getMessage());
			}
		});
				
	}
	
	/**
	 * The result comes back through onGetMyProfileAsyncComplete on LineSocialListener.
	 */
	public static void getProfile(final Activity activity, GetProfileCallback aGetProfileCallback){
		mGetProfileCallback = aGetProfileCallback;
		init(activity);
		lgCoreLiteAPI.getMyProfile(LineSocialListener);
	}
	
	// MappingLine
	
	public static void MappingLine(final String userId, final String sessionId, final String lineId, final SocialListener<String> listener){
		// Links the LINE id to the given account through MappingLine.updateInfo, signed with the
		// MD5 of timestamp, user id, session id and LINE id; the language here comes from the
		// default Locale, not from Utils.getLocaleLanguage.
		HashMap<String,String> p = new HashMap<String,String>();
		String timestamp = Utils.getTimeStamp();
		String sig = HashUtil.md5(new String[]{timestamp,userId,sessionId,lineId});
		String language = Locale.getDefault().getLanguage();
		
		p.put("do", "MappingLine.updateInfo");
		p.put("userID", userId);
		p.put("sessionID", sessionId);
		p.put("lineID", lineId);
		p.put("timestamp", timestamp);
		p.put("sig", sig);
		p.put("lang", language);
		
		
		Request.post(Utils.getRootURL(), p, new RequestListener() {
			
			@Override
			public void success(org.json.JSONObject response) {
				// GTSDK.shared.close() runs first on both the success and failure paths, before
				// the listener is told anything.
				GTSDK.shared.close();
				if (response.has("returnCode")) {
		            int status = (int) Double.parseDouble(response.optString("returnCode"));
		            if (status == 1) {
		            	org.json.JSONObject aData = response.optJSONObject("data");
		                String lineId =  aData.optString("lineID");
		                // On success the returned lineID is stored on the current user as socialId
		                // and saved; for user id 42 and LINE id "abc", the listener gets
		                // "guestID:42socialId: abc".
		                UserInfo currentUser = UserInfo.currentUser();
		                currentUser.socialId = lineId;
		                currentUser.save();
		                listener.onSuccess("guestID:" + currentUser.userId + "socialId: " + currentUser.socialId);
		                
		            } else {
		               String message = "";
		               if (response.has("message"))
		                    message = response.optString("message");
		               listener.onFail(message);
		            }
		         } else {
		            String message = "";
		            if (response.has("message"))
		                message = response.optString("message");
		            listener.onFail(message);
		         }
			}

			@Override
			public void fail(Error aError) {
				GTSDK.shared.close();
				listener.onFail(aError.getMessage());
			}
		});
	}
	
	/**
	 * start and count go straight into LGGetFriendsRequestModel to page through all friends;
	 * results arrive in onGetMyFriendsAsyncComplete.
	 */
	public static void getFriend(final Activity activity, int start, int count, GetFriendCallback aGetFriendCallback){
		mGetFriendCallback = aGetFriendCallback;
		init(activity);
		LGGetFriendsRequestModel friendsRequestModel = LGGetFriendsRequestModel.create(start, count);
		lgCoreLiteAPI.getMyFriends(friendsRequestModel, LineSocialListener);
	}
	
	/**
	 * Non-game friends are requested without paging and arrive in
	 * onGetMyNonGameFriendsAsyncComplete.
	 */
	public static void getNonGameFriend(final Activity activity, GetFriendCallback aGetFriendCallback){
		mGetFriendCallback = aGetFriendCallback;
		init(activity);
		lgCoreLiteAPI.getMyNonGameFriends(LineSocialListener);
	}
	
	public static void getGameFriend(final Activity activity, int start, int count, GetFriendCallback aGetFriendCallback){
		mGetFriendCallback = aGetFriendCallback;
		init(activity);
		LGGetFriendsRequestModel friendsRequestModel = LGGetFriendsRequestModel.create(start, count);
		lgCoreLiteAPI.getMyGameFriends(friendsRequestModel, LineSocialListener);
	}
	
	/**
	 * The result arrives in onIsAuthValidAsyncComplete, which hands the status code, message and
	 * validity flag to the stored listener unchanged.
	 */
	public static void checkValidityToken(final Activity activity, CheckValidListener aCheckValidListener){
		mCheckValidListener = aCheckValidListener;
		init(activity);
		lgCoreLiteAPI.isAuthValid(LineSocialListener);
	}
	
	/**
	 * Builds the send-message model from the recipients' mids, template id and message maps,
	 * passing null as its last argument; sendMessage below builds the model the same way.
	 */
	public static void sendMessageNoUI(final Activity activity, List<String> mids, String templateId, 
			Map<String, String> message, Map<String, String> subMessage, Map<String, String> altMessage, 
			Map<String, String> linkMessage,	Map<String, String> alinkParam, Map<String, String> iLinkParams, 
			SendMessageCallback aSendMessageCallback){
		mSendMessageCallback = aSendMessageCallback;
		init(activity);
		LGSendMessageModel sendMessageModel = LGSendMessageModel.create(
				mids, templateId, message, subMessage, altMessage, linkMessage, alinkParam, iLinkParams, null);
		lgCoreLiteAPI.sendMessage(sendMessageModel, LineSocialListener);
	}
	
	public static void sendMessage(final Activity activity, List<String> mids, String templateId, 
			Map<String, String> message, Map<String, String> subMessage, Map<String, String> altMessage, 
			Map<String, String> linkMessage,	Map<String, String> alinkParam, Map<String, String> iLinkParams, 
			SendMessageCallback aSendMessageCallback){
		mSendMessageCallback = aSendMessageCallback;
		init(activity);
		LGSendMessageModel sendMessageModel = LGSendMessageModel.create(
				mids, templateId, message, subMessage, altMessage, linkMessage, alinkParam, iLinkParams, null);
		lgCoreLiteAPI.sendMessage(sendMessageModel, LineSocialListener);
	}
	
	// Listener
	private static LGCoreLiteSocialGraphListener LineSocialListener = new LGCoreLiteSocialGraphListener() {
		

		// For status 22 the profile object gets only the message and status; for every other
		// status the SDK profile data is copied as well.
		@Override
		public void onGetMyProfileAsyncComplete(int statusCode, String msg, Profile data){
			if (statusCode == 22){
				LineProfile aLineProfile = new LineProfile();
				aLineProfile.message = msg;
				aLineProfile.status = statusCode;
				mGetProfileCallback.onComplete(aLineProfile);
			}
			else{
				LineProfile aLineProfile = new LineProfile();
				aLineProfile.message = msg;
				aLineProfile.status = statusCode;
				aLineProfile.profile = data;
				mGetProfileCallback.onComplete(aLineProfile);
			}
		}

		@Override
		public void onGetMyFriendsAsyncComplete(int statusCode, String msg, Users data){
	        
	        // Each SDK user becomes a LineFriendModel tagged with the request kind and false as
	        // its last argument; pictureUrl + "" turns a null URL into the text "null".
	        List<LineFriendModel> aLineFriendModels =  new ArrayList<LineFriendModel>();
	        for (User user : data.userList) {
	        	LineFriendModel mLineFriendModel = new LineFriendModel(
	        			user.displayName, user.pictureUrl + "", 
	        			user.mid, "GET_ALL_FRIENDS", false);
	        	aLineFriendModels.add(mLineFriendModel);
			}
	        mGetFriendCallback.onSuccess(aLineFriendModels);
		}

		@Override
		public void onGetMyGameFriendsAsyncComplete(int statusCode, String msg, Users data){
			
			// Uses the same mapping as the all-friends handler, tagged "GET_GAME_FRIENDS".
			List<LineFriendModel> aLineFriendModels =  new ArrayList<LineFriendModel>();
	        for (User user : data.userList) {
	        	LineFriendModel mLineFriendModel = new LineFriendModel(
	        			user.displayName, user.pictureUrl + "", 
	        			user.mid, "GET_GAME_FRIENDS", false);
	        	aLineFriendModels.add(mLineFriendModel);
			}
	        mGetFriendCallback.onSuccess(aLineFriendModels);
        }

		@Override
		public void onGetMyNonGameFriendsAsyncComplete(int statusCode, String msg, Users data){

            List<LineFriendModel> aLineFriendModels =  new ArrayList<LineFriendModel>();
	        for (User user : data.userList) {
	        	LineFriendModel mLineFriendModel = new LineFriendModel(
	        			user.displayName, user.pictureUrl + "", 
	        			user.mid, "GET_NONE_GAME_FRIENDS", false);
	        	aLineFriendModels.add(mLineFriendModel);
			}
	        mGetFriendCallback.onSuccess(aLineFriendModels);
       	}

		@Override
		public void onGetProfilesAsyncComplete(int statusCode, String msg, Users data){

           
       	}

		@Override
		public void onSendMessageAsyncComplete(int statusCode, String msg){
			// A send result that arrives with no stored send callback is ignored.
			if (mSendMessageCallback != null){
				mSendMessageCallback.onComplete(msg);
			}	
		}

		@Override
		public void onIsAuthValidAsyncComplete(int statusCode, String msg, boolean isValid){
			mCheckValidListener.onCompleted(statusCode, msg, isValid);
		}
	};
	
	/**
	 * init hands this listener to every API instance it creates; it routes login outcomes to
	 * mLineLoginCallback.
	 */
	private static LGCoreLiteListener LineLoginListener = new LGCoreLiteListener() {
	
	    @Override
	    public void onLoginResult(LGLoginState state, LGLoginData loginData, LGErrorResponse err){
	    	Utils.printLog("statusCode:" + state.getCode() +"("+ state + "), data:" + state.toString());
	    	Utils.printLog("err.code:" + err.code() + ", err.msg:" +  err.msg());
	
	        if(state == LGLoginState.FAIL){
	        	mLineLoginCallback.onFailed(err.msg());
	        }
	        else if(state == LGLoginState.CANCEL){
	        	mLineLoginCallback.onCancel();
	        }
	        else {
	            String mid = loginData.mid();
	            String accessToken = loginData.accessToken();
	            String displayName = loginData.profile().displayName;
	            mLineLoginCallback.onSuccess(mid, accessToken, displayName);
	        }
	    }
	
	    // A retry request from the SDK is passed straight to the login callback.
	    @Override
	    public void onRetryLogin(){
	    	mLineLoginCallback.onRetryLogin();
	
	    }
	};
	
	// Init
	private static void init(Activity activity){
		// Creates a new API instance on each call, using the game's LINE app id and
		// LineLoginListener for login results. It initializes the instance, stores the init state
		// and enables crash reporting. Every public SDK method calls this first, so lgCoreLiteAPI
		// is set before each use.
		lgCoreLiteAPI = LGCoreLiteAPIFactory.createInstance(activity, GTSDK.shared.gameInfo.lineAppID, "HIGH", "REAL", LineLoginListener);
		lgInitState = lgCoreLiteAPI.init();
        lgCoreLiteAPI.enableCrashReport();
		
	}
	
}
