// Stand-in for the LINE game SDK API: signs in the account of /line_account.json and serves its profile and friends.
package com.linecorp.lgcorelite;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.linecorp.lgcorelite.listener.LGCoreLiteListener;
import com.linecorp.lgcorelite.listener.LGCoreLiteSocialGraphListener;
import com.linecorp.lgcorelite.model.LGErrorResponse;
import com.linecorp.lgcorelite.model.LGGetFriendsRequestModel;
import com.linecorp.lgcorelite.model.LGLoginData;
import com.linecorp.lgcorelite.model.LGSendMessageModel;
import com.linecorp.lgcorelite.state.LGInitState;
import com.linecorp.lgcorelite.state.LGLoginState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;

public class LGCoreLiteAPI {
    /** Result the next login reports; a test may set FAIL or CANCEL. */
    public static LGLoginState nextLoginState = LGLoginState.SUCCESS;
    /** The current session's mid and access token; null while signed out. */
    public static String mid;
    public static String accessToken;
    /** Every model given to sendMessage, in order. */
    public static final List<LGSendMessageModel> sentMessages = new ArrayList<>();
    private static JSONObject sAccount;

    private final LGCoreLiteListener mListener;

    LGCoreLiteAPI(LGCoreLiteListener listener) {
        mListener = listener;
    }

    public LGInitState init() {
        account();
        return LGInitState.SUCCESS;
    }

    public void enableCrashReport() {
    }

    public void login(Activity activity) {
        final LGLoginState state = nextLoginState;
        nextLoginState = LGLoginState.SUCCESS;
        final LGLoginData data;
        if (state == LGLoginState.SUCCESS) {
            Profile p = profile();
            mid = p.mid;
            accessToken = UUID.randomUUID().toString();
            data = new LGLoginData(mid, accessToken, p);
        } else {
            data = null;
        }
        final LGErrorResponse err = new LGErrorResponse(state.getCode(), state == LGLoginState.SUCCESS ? "" : "login " + state.name().toLowerCase());
        post(new Runnable() {
            public void run() {
                mListener.onLoginResult(state, data, err);
            }
        });
    }

    public void deleteAuthInfo() {
        mid = null;
        accessToken = null;
    }

    public void getMyProfile(final LGCoreLiteSocialGraphListener l) {
        final Profile p = profile();
        post(new Runnable() {
            public void run() {
                l.onGetMyProfileAsyncComplete(0, "success", p);
            }
        });
    }

    public void getMyFriends(LGGetFriendsRequestModel model, final LGCoreLiteSocialGraphListener l) {
        final Users page = page(friends(null), model);
        post(new Runnable() {
            public void run() {
                l.onGetMyFriendsAsyncComplete(0, "success", page);
            }
        });
    }

    public void getMyGameFriends(LGGetFriendsRequestModel model, final LGCoreLiteSocialGraphListener l) {
        final Users page = page(friends(true), model);
        post(new Runnable() {
            public void run() {
                l.onGetMyGameFriendsAsyncComplete(0, "success", page);
            }
        });
    }

    public void getMyNonGameFriends(final LGCoreLiteSocialGraphListener l) {
        final Users all = new Users(friends(false));
        post(new Runnable() {
            public void run() {
                l.onGetMyNonGameFriendsAsyncComplete(0, "success", all);
            }
        });
    }

    public void isAuthValid(final LGCoreLiteSocialGraphListener l) {
        final boolean valid = accessToken != null;
        post(new Runnable() {
            public void run() {
                l.onIsAuthValidAsyncComplete(0, "success", valid);
            }
        });
    }

    public void sendMessage(LGSendMessageModel model, final LGCoreLiteSocialGraphListener l) {
        sentMessages.add(model);
        post(new Runnable() {
            public void run() {
                l.onSendMessageAsyncComplete(0, "success");
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static Users page(List<User> users, LGGetFriendsRequestModel model) {
        int from = Math.min(users.size(), Math.max(0, model.start() - 1));
        int to = Math.min(users.size(), from + Math.max(0, model.count()));
        return new Users(new ArrayList<>(users.subList(from, to)));
    }

    /** The account's friends; playsGame null means all of them. */
    private static List<User> friends(Boolean playsGame) {
        List<User> users = new ArrayList<>();
        JSONArray list = account().optJSONArray("friends");
        for (int i = 0; i < list.length(); i++) {
            JSONObject f = list.optJSONObject(i);
            if (playsGame == null || playsGame == f.optBoolean("playsGame")) {
                users.add(new User(f.optString("mid"), f.optString("displayName"), f.isNull("pictureUrl") ? null : f.optString("pictureUrl")));
            }
        }
        return users;
    }

    private static Profile profile() {
        JSONObject p = account().optJSONObject("player");
        return new Profile(p.optString("mid"), p.optString("displayName"), p.isNull("pictureUrl") ? null : p.optString("pictureUrl"));
    }

    private static synchronized JSONObject account() {
        if (sAccount == null) {
            try (InputStream in = LGCoreLiteAPI.class.getResourceAsStream("/line_account.json")) {
                sAccount = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (java.io.IOException | JSONException e) {
                throw new IllegalStateException("line_account.json", e);
            }
        }
        return sAccount;
    }
}
