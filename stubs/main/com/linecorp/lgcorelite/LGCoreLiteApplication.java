// Stand-in for the LINE game SDK application base: hands itself to LGResourceUtil as the SDK context.
package com.linecorp.lgcorelite;

import android.app.Application;

import com.linecorp.lgcorelite.util.LGResourceUtil;

public class LGCoreLiteApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LGResourceUtil.setContext(this);
    }
}
