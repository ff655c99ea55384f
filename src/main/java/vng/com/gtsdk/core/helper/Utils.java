/*
 * Shared helpers for the SDK: the activity to work on, string resources, URLs, device and app
 * identifiers, alerts and threading. getActivity is the hub. The resource, identifier and alert
 * helpers resolve against the SDK screen while it is live, and otherwise against the game activity
 * given to INIT, so INIT must have run before they are used.
 */
package vng.com.gtsdk.core.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.view.GTDialog;

public class Utils {
    /**
     * Set by GTSDK.INIT from the userURL setting; null before that.
     */
    private static String userURL;

    /** The SDK screen when one is up, else the game activity given to GTSDK.INIT. */
    public static Activity getActivity() {
        Activity current = MainActivity.currentActivity;
        // A finishing screen is skipped, so dialogs and resources are not tied to an activity that
        // is closing.
        return current != null && !current.isFinishing() ? current : GTSDK.shared.activity;
    }

    public static String getString(int resId) {
        // Resolved on the activity getActivity picks, so its locale and configuration apply.
        return getActivity().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getActivity().getString(resId, args);
    }

    public static void setUserURL(String url) {
        userURL = url;
    }

    public static String getUserURL() {
        return userURL;
    }

    public static String getRootURL() {
        // Read from gameInfo, which stays null until INIT succeeds.
        return GTSDK.shared.gameInfo.rootURL;
    }

    public static void printLog(String message) {
        Log.d("GTSDK", message);
    }

    /** Seconds since the epoch. */
    public static String getTimeStamp() {
        // Integer division drops the milliseconds: 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceID() {
        String id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to the per-install id from getAdID when ANDROID_ID is null.
        return id != null ? id : getAdID();
    }

    public static String getVersionGame() {
        try {
            Activity activity = getActivity();
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure gives an empty version string.
            return "";
        }
    }

    /** An id made once per install and kept in the SDK's preferences. */
    public static String getAdID() {
        SharedPreferences sp = getActivity().getSharedPreferences("gtsdk", Activity.MODE_PRIVATE);
        String id = sp.getString("ad_id", null);
        // Only the first call makes a UUID; later calls return the stored one.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("ad_id", id).apply();
        }
        return id;
    }

    public static void showAlert(String message) {
        // Shows one OK button with no action.
        showAlert(null, message, getString(R.string.button_ok), null, null, null);
    }

    public static void showAlert(String message, int buttonTitle, GTDialog.GTDialogAction action) {
        showAlert(null, message, getString(buttonTitle), action, null, null);
    }

    /** With a second button, the first is the negative one. */
    public static void showAlert(String title, String message, String button1, GTDialog.GTDialogAction action1, String button2, GTDialog.GTDialogAction action2) {
        GTDialog.Builder builder = new GTDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // A single button becomes the positive one.
        if (button2 == null) {
            builder.setPositiveButton(button1, action1);
        } else {
            builder.setNegativeButton(button1, action1);
            builder.setPositiveButton(button2, action2);
        }
        GTDialog dialog = new GTDialog(getActivity());
        dialog.setBuilder(builder);
        dialog.show();
    }

    public static void throwException(Exception e) {
        // Always throws, wrapping a checked exception so callers need not declare it.
        throw new RuntimeException(e);
    }

    public static int getScreenOrientation(Activity activity) {
        // Every orientation other than portrait, including undefined or square, maps to landscape.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posts, even on the main thread, so the runnable runs after the current work and
        // not inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
