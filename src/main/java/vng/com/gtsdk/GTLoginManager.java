/*
 * Starts and ends a login for the game. autoLogin stores the game's listener and opens the SDK
 * screen, and once the screen is ready it creates the login controller by class name and presents
 * it. showUserNotification closes the screen and passes the user on; logout clears the saved user
 * and every social module.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.widget.Toast;

import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * Login API for the game. autoLogin shows the login screen (LoginViewController), which logs in
 * the saved user or shows the form; showUserNotification ends a login and hands the user to the
 * game's listener.
 */
public class GTLoginManager {
    /**
     * Static and replaced on every autoLogin, so only the latest caller hears the result;
     * BaseLoginViewController.onFail also reports through it.
     */
    public static LoginListener listener;

    public static void autoLogin(Activity activity, final LoginListener loginListener) {
        listener = loginListener;
        MainActivity.show(activity, new MainActivity.MainActivityStatus() {
            @Override
            public void onReady() {
                try {
                    // Loaded by name at run time; a missing class or a failing constructor closes
                    // the SDK screen and reports the exception to this call's listener.
                    BaseLoginViewController controller = (BaseLoginViewController) Class.forName("vng.com.gtsdk.gtloginkit.ViewController.LoginViewController")
                            .getDeclaredConstructor().newInstance();
                    // Tells the controller to log straight into the saved user's channel once the
                    // country lookup returns.
                    controller.isAutoLogin = true;
                    GTSDK.shared.presentController(controller);
                } catch (Exception e) {
                    GTSDK.shared.close();
                    loginListener.onFail(new Error(e));
                }
            }
        });
    }

    public static void logout() {
        // The saved user is logged out first, then every registered social module in registration
        // order.
        UserInfo user = UserInfo.currentUser();
        if (user != null)
            user.logout();
        for (SocialModule module : GTSocialManager.shared.getModules())
            module.logout();
    }

    public static void showUserNotification(UserInfo user) {
        // The toast is made before close, while Utils.getActivity may still return the SDK screen.
        Toast.makeText(Utils.getActivity(), "Logged in as " + user.displayName, Toast.LENGTH_SHORT).show();
        GTSDK.shared.hideHud();
        GTSDK.shared.close();
        // Skipped when autoLogin never ran.
        if (listener != null)
            listener.onSuccess(user);
    }
}
