/*
 * Holds the SDK's global state and starts it. INIT fills a fresh instance from the settings asset
 * and publishes it as shared. It then builds and registers each social module named in the
 * settings and runs the version migration. The listener hears onComplete only when every step
 * succeeds. The HUD methods and presentController act on the screen that Utils.getActivity and
 * MainActivity currently hold.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.app.Dialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

import vn.zg.py.zmpsdk.helper.LoadingDialog;
import vng.com.gtsdk.VersionControl.VersionControlAdapter;
import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.ViewController;
import vng.com.gtsdk.core.helper.HashMapUti;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * SDK entry point: INIT reads assets/gtsdk_settings.json, registers the social modules and runs the
 * version migration. The instance holds the game info and the loading HUD.
 */
public class GTSDK {
    /**
     * Every field of this first instance is null until INIT replaces it.
     */
    public static GTSDK shared = new GTSDK();

    public Activity activity;
    public JSONObject settings;
    public GameInfo gameInfo;
    public float density;
    private Dialog hud;

    public interface GTSDKListener {
        void onFail(int code, String message);

        void onComplete();
    }

    public static class GameInfo {
        /**
         * Each field is read from the settings key of the same name; secrectKey uses that spelling
         * in the JSON too.
         */
        public String gameID, lineAppID, secrectKey, paymentAppID, userURL, rootURL, walletRoot;
        public Country country;

        public static class Country {
            public String name;

            public Country(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                // Prints the country code: "Thailand" gives "TH", and names HashMapUti does not
                // know print as they are.
                return HashMapUti.Instance().getCountryCode(name);
            }
        }
    }

    public static void INIT(Activity activity, ArrayList<String> exts, GTSDKListener listener) {
        try {
            // A new instance is filled first, and shared is replaced only after every gameInfo key
            // is read, so a missing key leaves the old instance in place.
            GTSDK sdk = new GTSDK();
            sdk.activity = activity;
            sdk.density = activity.getResources().getDisplayMetrics().density;
            // The \\A delimiter makes the whole asset one token, so next() returns the full file;
            // a missing asset throws and INIT ends through onFail.
            sdk.settings = new JSONObject(new Scanner(activity.getAssets().open("gtsdk_settings.json"), "UTF-8").useDelimiter("\\A").next());
            GameInfo info = sdk.gameInfo = new GameInfo();
            // getString throws when a key is absent, so all eight gameInfo keys are required.
            info.gameID = sdk.settings.getString("gameID");
            info.lineAppID = sdk.settings.getString("lineAppID");
            info.secrectKey = sdk.settings.getString("secrectKey");
            info.paymentAppID = sdk.settings.getString("paymentAppID");
            info.country = new GameInfo.Country(sdk.settings.getString("country"));
            info.userURL = sdk.settings.getString("userURL");
            info.rootURL = sdk.settings.getString("rootURL");
            info.walletRoot = sdk.settings.getString("walletRoot");
            // From here shared is the new instance, even if a module or the migration fails
            // afterwards.
            shared = sdk;
            Utils.setUserURL(info.userURL);

            // Maps a registry name to a class name. Each class needs a public (Activity,
            // JSONObject) constructor and is given the whole settings object; an entry named
            // "Line" is registered under "Line".
            JSONObject modules = sdk.settings.getJSONObject("socialModules");
            for (Iterator<String> it = modules.keys(); it.hasNext(); ) {
                String name = it.next();
                SocialModule module = (SocialModule) Class.forName(modules.getString(name))
                        .getConstructor(Activity.class, JSONObject.class).newInstance(activity, sdk.settings);
                GTSocialManager.shared.register(name, module);
            }

            // Runs after shared is set, because the migration reads GTSDK.shared.gameInfo for the
            // default country.
            new VersionControlAdapter().update(activity);
        } catch (Exception e) {
            // Every failure reports code -1 with the exception text, and onComplete is not called.
            listener.onFail(-1, String.valueOf(e));
            return;
        }
        listener.onComplete();
    }

    public void showHub() {
        // A HUD that is already showing is kept, so repeated calls do not stack dialogs.
        if (hud != null && hud.isShowing())
            return;
        hud = new LoadingDialog(Utils.getActivity(), false, false);
        hud.show();
    }

    public void hideHud() {
        if (hud != null) {
            // The field is cleared after dismiss, so a second call does nothing.
            hud.dismiss();
            hud = null;
        }
    }

    /** Ends an SDK screen session: hides the HUD and finishes MainActivity with what it shows. */
    public void close() {
        hideHud();
        if (MainActivity.currentActivity != null)
            MainActivity.currentActivity.finish();
    }

    public void presentController(ViewController controller) {
        // Needs MainActivity.currentActivity to be set; the controller's view replaces that
        // screen's content.
        hideHud();
        MainActivity.present(controller);
    }
}
