/*
 * Callback that reports a validity check's status code, message and result flag.
 */
package vng.com.gtsdk.login.listener;

public interface CheckValidListener {
    void onCompleted(int status, String message, boolean isValid);
}
