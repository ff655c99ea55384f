/*
 * Plain holder that pairs a LINE SDK Profile with a status code and message.
 */
package vng.com.gtsdk.model;

import jp.line.android.sdk.model.Profile;

public class LineProfile {
    public Profile profile;
    public int status;
    public String message;
}
