// Stand-in for the Cocos2d-x helper statics: writable path (files dir), "Cocos2dxPrefsFile" prefs, GL version, end.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Context sContext;
    private static int sGlVersion;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getCocos2dxWritablePath() {
        return sContext.getFilesDir().getAbsolutePath();
    }

    public static void setFloatForKey(String key, float value) {
        sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    public static void setGlVersion(int version) {
        sGlVersion = version;
    }

    /**
     * Only logs; Cocos2d-x's end stops its background music and sound effect engines.
     */
    public static void end() {
        Log.d("Cocos2dxHelper", "end (GL ES " + sGlVersion + ")");
    }
}
