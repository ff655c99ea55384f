// Stand-in for the Growthy analytics manager: one per process; logs start/stop and reports the LINE session.
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.util.Log;

import com.linecorp.lgcorelite.LGCoreLiteAPI;

public class GrowthyManager {
    private static GrowthyManager sInstance;
    private final String mOrgId;
    private final GrowthyProperty mProperty;
    private GrowthyDelegate mDelegate;

    public static class GrowthyProperty {
        final String channelId;

        public GrowthyProperty(String channelId, String providerName, String applicationKey, String market) {
            this.channelId = channelId;
        }
    }

    public static class GrowthyClientInfo {
        public int loginType;
        public String mid;
    }

    private GrowthyManager(String orgId, GrowthyProperty property) {
        mOrgId = orgId;
        mProperty = property;
    }

    public static synchronized GrowthyManager getInstance(Context context, String orgId, int mode, GrowthyProperty property) {
        if (sInstance == null) {
            sInstance = new GrowthyManager(orgId, property);
        }
        return sInstance;
    }

    public void setGrowthyDelegate(GrowthyDelegate delegate) {
        mDelegate = delegate;
    }

    public GrowthyClientInfo getGrowthyClientInfo() {
        GrowthyClientInfo info = new GrowthyClientInfo();
        info.mid = LGCoreLiteAPI.mid;
        info.loginType = info.mid != null ? 1 : 0;
        return info;
    }

    public void start() {
        Log.d("Growthy", "start org=" + mOrgId + " channel=" + mProperty.channelId + " sdk=" + (mDelegate == null ? null : mDelegate.getLGSDKVersion()));
    }

    public void stop() {
        Log.d("Growthy", "stop org=" + mOrgId);
    }
}
