// Stand-in for the AppsFlyer attribution SDK: logs what it is given instead of reporting it.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        // Only logs here, whereas the AppsFlyer SDK starts reporting app launches to its servers.
        log("AppsFlyer startTracking devKey=" + devKey + " app=" + application.getPackageName());
    }

    public void sendDeepLinkData(Activity activity) {
        log("AppsFlyer sendDeepLinkData activity=" + activity.getClass().getName() + " intent=" + activity.getIntent());
    }

    private static void log(String line) {
        Log.i("AppsFlyer", line);
        System.out.println(line);
    }
}
