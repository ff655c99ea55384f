// Stand-in for the Facebook access token: the current token of the signed-in user.
package com.facebook;

public class AccessToken {
    /**
     * Kept only in memory here, whereas the Facebook SDK also persists the current token.
     */
    private static AccessToken sCurrent;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
