// Stand-in for the Google sign-in client: signs in the device's stand-in account, no network.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.util.Log;

public class GoogleSignInClient {
    private static final String NAME = "Mint Google", EMAIL = "mint.google@example.com";
    private final Activity activity;

    public GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /** The account with a fresh one-time server auth code for this app; null (cancelled) when the activity is finishing. */
    public GoogleSignInAccount signIn() {
        Log.d("GoogleSignIn", "signIn " + activity.getPackageName());
        // Answers at once, whereas Play services gives a sign-in intent whose result comes back in
        // onActivityResult.
        if (activity.isFinishing()) {
            return null;
        }
        String id = "1" + (EMAIL.hashCode() & 0xffffffffL);
        String code = "4/" + Long.toHexString((activity.getPackageName() + id).hashCode() & 0xffffffffL) + Long.toHexString(System.nanoTime());
        return new GoogleSignInAccount(id, code, NAME, EMAIL);
    }

    public void signOut() {
        Log.d("GoogleSignIn", "signOut " + activity.getPackageName());
    }
}
