/*
 * Google sign-in plugin. login signs in, keeps the account details in gInfo and reports the server
 * auth code and account id; logout signs out through a new client.
 */
package vng.com.gtsdk.gtgooglekit.social;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.HashMap;

import org.json.JSONObject;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

public class GTGoogleSocial extends SocialModule {
    public static class GoogleUserInfo {
        public String userID, oauthCode, fullName, email;
    }

    /**
     * Set on each successful login and never cleared, so after a cancel or a logout it still holds
     * the last account.
     */
    public GoogleUserInfo gInfo;

    public GTGoogleSocial(final Activity activity, final JSONObject data) {
        super();
    }

    @Override
    public void login(final SocialListener<HashMap<String, Object>> listener) {
        // A null account is reported as a cancellation, and gInfo is left untouched in that case.
        GoogleSignInAccount account = new GoogleSignInClient(Utils.getActivity()).signIn();
        if (account == null) {
            listener.onCancel();
            return;
        }
        gInfo = new GoogleUserInfo();
        gInfo.userID = account.getId();
        gInfo.oauthCode = account.getServerAuthCode();
        gInfo.fullName = account.getDisplayName();
        gInfo.email = account.getEmail();
        HashMap<String, Object> data = new HashMap<>();
        // The "token" sent is the server auth code, under the same keys GTFacebookSocial uses.
        data.put("token", gInfo.oauthCode);
        data.put("userID", gInfo.userID);
        listener.onSuccess(data);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    @Override
    public void logout() {
        new GoogleSignInClient(Utils.getActivity()).signOut();
    }
}
