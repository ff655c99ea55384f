/*
 * Contract every social network plugin implements: login, logout and forwarding of activity
 * results. doNotSupportModule shows an alert naming the class, for example "GTFacebookSocial
 * module not found."
 */
package vng.com.gtsdk.core.social;

import android.content.Intent;

import java.util.HashMap;

import vng.com.gtsdk.core.helper.Utils;

/**
 * A social network module registered with GTSocialManager.
 */
public abstract class SocialModule {
    public abstract void login(SocialListener<HashMap<String, Object>> listener);

    public abstract void logout();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public static void doNotSupportModule(Class<? extends SocialModule> module) {
        Utils.showAlert(module.getSimpleName() + " module not found.");
    }
}
