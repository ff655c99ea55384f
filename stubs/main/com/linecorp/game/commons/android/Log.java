// Stand-in for the LINE game commons log: forwards to android.util.Log.
package com.linecorp.game.commons.android;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
