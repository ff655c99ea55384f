// Stand-in for the LINE game SDK resource util: serves the application context.
package com.linecorp.lgcorelite.util;

import android.content.Context;

public class LGResourceUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
