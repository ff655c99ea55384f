package vng.com.gtsdk.login.listener;

/**
 * onSuccess passes the token, expiry and mid as raw strings.
 */
public interface LineLoginCallback {
    void onSuccess(String token, String expires, String mid);
    void onFailed(String message);
    void onCancel();
    void onRetryLogin();
}
