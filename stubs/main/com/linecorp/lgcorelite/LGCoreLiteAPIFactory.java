// Stand-in for the LINE game SDK factory: builds an API that reports logins to the given listener.
package com.linecorp.lgcorelite;

import android.app.Activity;

import com.linecorp.lgcorelite.listener.LGCoreLiteListener;

public class LGCoreLiteAPIFactory {
    public static LGCoreLiteAPI createInstance(Activity activity, String channelId, String logLevel, String phase, LGCoreLiteListener listener) {
        return new LGCoreLiteAPI(listener);
    }
}
