/*
 * Listener for WarningLoginDialog's two choices: LINE login or guest login.
 */
package vng.com.gtsdk.view.listener;

public interface WarningLoginDialogListener {
    void onLoginLine();
    void onLoginGuest();
}
