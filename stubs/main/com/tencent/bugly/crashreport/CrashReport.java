// Stand-in for the Bugly crash reporter: logs what it is given instead of reporting it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        log("Bugly initCrashReport appId=" + appId + " debug=" + isDebug + " app=" + context.getPackageName());
    }

    /**
     * Only logs the throwable; Bugly itself uploads it to its service.
     */
    public static void postCatchedException(Throwable t) {
        log("Bugly postCatchedException " + t);
    }

    private static void log(String line) {
        Log.i("Bugly", line);
        System.out.println(line);
    }
}
