// Stand-in for the LINE game SDK login data: the signed-in mid, access token and profile.
package com.linecorp.lgcorelite.model;

import jp.line.android.sdk.model.Profile;

public class LGLoginData {
    private final String mid;
    private final String accessToken;
    private final Profile profile;

    public LGLoginData(String mid, String accessToken, Profile profile) {
        this.mid = mid;
        this.accessToken = accessToken;
        this.profile = profile;
    }

    public String mid() {
        return mid;
    }

    public String accessToken() {
        return accessToken;
    }

    public Profile profile() {
        return profile;
    }
}
