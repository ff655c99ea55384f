// Stand-in for the Google sign-in account: the signed-in user's id, server auth code, name and email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id, serverAuthCode, displayName, email;

    GoogleSignInAccount(String id, String serverAuthCode, String displayName, String email) {
        this.id = id;
        this.serverAuthCode = serverAuthCode;
        this.displayName = displayName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
