/*
 * Callback that receives one string result when an operation completes.
 */
package vng.com.gtsdk.login.listener;

public interface SendMessageCallback {
    void onComplete(String result);
}
