/*
 * Facebook login plugin. login asks for public_profile and email read permissions and reports the
 * token and user id through the listener; logout clears the login through LoginManager.
 */
package vng.com.gtsdk.gtfacebookkit.social;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

public class GTFacebookSocial extends SocialModule {
    /**
     * Both constructor arguments are ignored.
     */
    public GTFacebookSocial(final Activity activity, final JSONObject data) {
        super();
    }

    @Override
    public void login(final SocialListener<HashMap<String, Object>> listener) {
        AccessToken token = LoginManager.getInstance().logInWithReadPermissions(Utils.getActivity(), Arrays.asList("public_profile", "email"));
        // A null token is reported as a cancellation, not a failure; onFail is never called here.
        if (token == null) {
            listener.onCancel();
            return;
        }
        // The keys "token" and "userID" match those GTGoogleSocial sends, so callers can read
        // either module the same way.
        HashMap<String, Object> data = new HashMap<>();
        data.put("token", token.getToken());
        data.put("userID", token.getUserId());
        listener.onSuccess(data);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }
}
