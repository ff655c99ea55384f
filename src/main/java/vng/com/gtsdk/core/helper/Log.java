/*
 * Sends debug lines to Android's log under the given tag.
 */
package vng.com.gtsdk.core.helper;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
