package vng.com.gtsdk.login.listener;

/**
 * onSuccess passes the LINE mid, access token and display name, in that order.
 */
public interface LineLoginCallback {
    void onSuccess(String mid, String accessToken, String displayName);
    void onFailed(String message);
    void onCancel();
    void onRetryLogin();
}
