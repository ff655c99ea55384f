/*
 * Stores accounts as Gson JSON in the private "gtsdk_user" preferences. Each login type gets one
 * entry under "user_<type>", and an int "current" holds the type last saved. currentUser follows
 * "current" to the matching entry, so save, logout and currentUser all work through those two
 * kinds of key.
 */
package vng.com.gtsdk.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import vng.com.gtsdk.core.helper.Utils;

/**
 * A logged-in account. One record is kept per type (1 Facebook, 3 Google, 5 guest, 6 LINE), and
 * "current" names the type of the account now logged in.
 */
public class UserInfo {
    /**
     * Indexed by type, so getLoginType throws ArrayIndexOutOfBoundsException for any type below 0
     * or above 6.
     */
    private static final String[] LOGIN_TYPES = {"Unknown", "Facebook", "Zalo", "Google", "ZingMe", "GUEST", "Line"};

    public String userId;
    public String sessionId;
    public String socialId;
    public String displayName;
    public String oauthen;
    public String tokenForBusiness;
    public String email;
    public boolean map;
    public long lastupdateSession;
    public int type;

    private static SharedPreferences prefs() {
        return Utils.getActivity().getSharedPreferences("gtsdk_user", Context.MODE_PRIVATE);
    }

    public static UserInfo loadUserWithType(int type) {
        String json = prefs().getString("user_" + type, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public static UserInfo currentUser() {
        int type = prefs().getInt("current", -1);
        // A missing "current" reads as -1 and gives null; a "current" whose entry is absent also
        // gives null.
        return type < 0 ? null : loadUserWithType(type);
    }

    public void save() {
        // Saving always makes this account current, replacing whichever type currentUser returned
        // before.
        prefs().edit().putString("user_" + type, new Gson().toJson(this)).putInt("current", type).apply();
    }

    public void logout() {
        // Clears "current" only when it names this type; the stored entry stays, so
        // loadUserWithType still finds it after logout.
        if (prefs().getInt("current", -1) == type) {
            prefs().edit().remove("current").apply();
        }
    }

    public String getLoginType() {
        return LOGIN_TYPES[type];
    }
}
