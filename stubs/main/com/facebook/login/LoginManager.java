// Stand-in for the Facebook SDK login manager: signs in the user of /facebook_account.json, no network.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Collection;
import java.util.Scanner;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Sets and returns the new current token; null (cancelled) when the activity is finishing. */
    public AccessToken logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Returns the token at once, whereas the SDK's method returns nothing and reports the
        // outcome to a registered callback after its login screen.
        Log.d("LoginManager", "logIn " + activity.getPackageName() + " " + permissions);
        if (activity.isFinishing()) {
            return null;
        }
        try (InputStream in = LoginManager.class.getResourceAsStream("/facebook_account.json")) {
            String userId = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("id");
            AccessToken.setCurrentAccessToken(new AccessToken("EAA" + Integer.toHexString((activity.getPackageName() + userId + permissions).hashCode()), userId));
            return AccessToken.getCurrentAccessToken();
        } catch (java.io.IOException | JSONException e) {
            throw new IllegalStateException("facebook_account.json", e);
        }
    }

    public void logOut() {
        Log.d("LoginManager", "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
