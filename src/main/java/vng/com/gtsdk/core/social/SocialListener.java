/*
 * Three-way outcome of a social login: a result, a failure message or a cancellation.
 */
package vng.com.gtsdk.core.social;

public interface SocialListener<T> {
    void onSuccess(T result);

    void onFail(String message);

    void onCancel();
}
