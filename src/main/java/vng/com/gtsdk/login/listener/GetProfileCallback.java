/*
 * Callback that receives a LineProfile holding a profile, status and message.
 */
package vng.com.gtsdk.login.listener;

import vng.com.gtsdk.model.LineProfile;

public interface GetProfileCallback {
    void onComplete(LineProfile result);
}
