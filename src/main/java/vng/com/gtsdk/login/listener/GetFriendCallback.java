/*
 * Callback that delivers a list of LINE friends, or a failure message.
 */
package vng.com.gtsdk.login.listener;

import java.util.List;

import vng.com.gtsdk.model.LineFriendModel;

public interface GetFriendCallback {
    void onSuccess(List<LineFriendModel> result);
    void onFailed(String message);
}
