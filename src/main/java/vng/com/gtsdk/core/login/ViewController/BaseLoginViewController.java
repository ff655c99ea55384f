/*
 * Base of the login screen. getCountry sends a country lookup. Its response updates the game's
 * country, parses bootInfo from the settings and, for auto login, picks the saved user's channel
 * before initUI builds the screen. Button clicks call login, and the adapter's result comes back
 * through onSuccess or onFail, which end the login through GTLoginManager.
 */
package vng.com.gtsdk.core.login.ViewController;

import android.view.View;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.ViewController;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.LoginInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;
import vng.com.gtsdk.core.view.GTLoginButton;
import vng.com.gtsdk.view.listener.WarningLoginDialogListener;

/**
 * Login form: asks the server for the player's country, then shows the channels of the settings
 * (or logs in at once with the saved channel) and hands the result to GTLoginManager.
 */
public abstract class BaseLoginViewController extends ViewController implements View.OnClickListener, LoginListener, WarningLoginDialogListener {
    /**
     * Filled by Gson from the whole settings JSON; only keys with these field names are read.
     */
    public static class BootInfo {
        public String[][] loginChannels;
        public String isShowSupport;
        public String[] supportChannels;
    }

    /**
     * Static and shared by every controller; getLoginInfo, the country response and onLoginLine
     * loop over it, so it must be set before they run.
     */
    protected static LoginInfo[] s_loginChannels;
    protected LoginInfo loginInfo;
    protected LoginAdapter loginAdapter;
    /**
     * Set by GTLoginManager.autoLogin and read when the country response arrives.
     */
    public boolean isAutoLogin;
    protected BootInfo bootInfo;
    protected boolean allowBackButton;

    protected BaseLoginViewController(int layoutResId) {
        super(layoutResId);
    }

    protected abstract void initUI();

    protected abstract void login(LoginInfo info);

    @Override
    protected void setupLocalizable() {
    }

    protected LoginInfo getLoginInfo(String channel) {
        // Matches the string type; the first match wins, and null means there is no such channel.
        for (LoginInfo info : s_loginChannels) {
            if (info.type.equals(channel)) return info;
        }
        return null;
    }

    protected void getCountry() {
        HashMap<String, String> p = new HashMap<>();
        p.put("do", "FilterIPW.active");
        p.put("os", "android");
        p.put("package_name", Utils.getActivity().getPackageName());
        p.put("network", "");
        p.put("pay_3", "");
        // This field carries the game's version name from Utils.getVersionGame.
        p.put("sdk_version", Utils.getVersionGame());
        Request.post(Utils.getUserURL(), p, new RequestListener() {
            @Override
            public void success(JSONObject response) {
                // A response without "country" keeps the name from the settings.
                GTSDK.shared.gameInfo.country.name = response.optString("country", GTSDK.shared.gameInfo.country.name);
                bootInfo = new Gson().fromJson(GTSDK.shared.settings.toString(), BootInfo.class);
                UserInfo user = UserInfo.currentUser();
                if (isAutoLogin && user != null) {
                    // The last channel whose intType equals the saved user's type wins; when none
                    // matches, loginInfo keeps its earlier value.
                    for (LoginInfo info : s_loginChannels) {
                        if (info.intType == user.type) loginInfo = info;
                    }
                }
                // Called after loginInfo is chosen, so the subclass can log in with the saved
                // channel at once.
                initUI();
            }

            @Override
            public void fail(Error error) {
                // A network failure takes the same path as a failed login: an alert, then the
                // game's listener.
                onFail(error);
            }
        });
    }

    public static void sendLog(UserInfo user) {
        Utils.printLog("Login " + user.getLoginType() + ": userID " + user.userId + ", session " + user.sessionId);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof GTLoginButton) {
            // The HUD shown here is hidden by onFail, or by close when showUserNotification ends
            // the login.
            GTSDK.shared.showHub();
            login(((GTLoginButton) v).info);
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        sendLog(userInfo);
        GTLoginManager.showUserNotification(userInfo);
    }

    @Override
    public void onFail(Error error) {
        GTSDK.shared.hideHud();
        Utils.showAlert(error.getMessage());
        // Reports to the listener that autoLogin stored.
        GTLoginManager.listener.onFail(error);
    }

    @Override
    public void onLoginLine() {
        for (LoginInfo info : s_loginChannels) {
            // Each match calls login, so several channels with this intType start several logins.
            if (info.intType == 6) login(info);
        }
    }

    @Override
    public void onLoginGuest() {
    }
}
