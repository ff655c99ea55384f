/*
 * Logs purchase details under the tag "Tracker".
 */
package vng.com.gtsdk.core.helper;

import android.app.Activity;

/**
 * Purchase tracking: records the completed purchase in the log.
 */
public class Tracker {
    public static void SendAFLogTracking(Activity activity, String txId, String amount, String channelId, String itemId, String currency) {
        // All six values go into one debug line, and nothing else is recorded.
        Log.d("Tracker", "af_purchase txId=" + txId + " amount=" + amount + " channel=" + channelId + " item=" + itemId + " currency=" + currency);
    }
}
