/*
 * Static wrapper around a single GrowthyManager. create builds the manager from the given channel,
 * provider and key, and sets a delegate that reports the SDK version. start and resume both call
 * the manager's start, and pause calls its stop. Every other method returns a default value or
 * does nothing until create has stored a manager.
 */
package com.linecorp.lgcorelite;

import com.linecorp.common.android.growthy.GrowthyDelegate;
import com.linecorp.common.android.growthy.GrowthyManager;
import com.linecorp.game.commons.android.Log;
import com.linecorp.lgcorelite.util.LGResourceUtil;

public class LGGrowthy {
    private static final String TAG = "LGGrowthy";
    private static GrowthyManager sGrowthyManager = null;
    /**
     * Set after the first create, so later create calls do not set a delegate again, even on the
     * manager they store.
     */
    private static boolean sIsDelegateSet = false;

    /**
     * SDKの初期化を行います
     */
    public static void create(String channelId, String orgId, int mode, String providerName,
            String applicationKey) {
        GrowthyManager.GrowthyProperty growthyProperty =
                new GrowthyManager.GrowthyProperty(channelId, providerName, applicationKey, "gp");

        sGrowthyManager = GrowthyManager.getInstance(LGResourceUtil.getContext(), orgId,
                mode, growthyProperty);

        if (!sIsDelegateSet) {
            sGrowthyManager.setGrowthyDelegate(new LGGrowthyDelegate());
            sIsDelegateSet = true;
        }

        Log.d(TAG, "is create, sGrowthyManager:" + sGrowthyManager);
    }

    /**
     * Returns -1 before create has run; after that it returns the login type from the manager's
     * client info.
     */
    public static int getCurGrowthyLoginType() {
        if (sGrowthyManager == null) {
            return -1;
        }

        return sGrowthyManager.getGrowthyClientInfo().loginType;
    }

    /**
     * Returns an empty string before create; after that it returns mid from the client info.
     */
    public static String getCurGrowthyLoginID() {
        if (sGrowthyManager == null) {
            return "";
        }

        return sGrowthyManager.getGrowthyClientInfo().mid;
    }

    /**
     * Growthyサービスの計測を開始します
     */
    public static void start() {
        Log.d(TAG, "is called. sGrowthyManager:" + sGrowthyManager);

        if (sGrowthyManager != null) {
            sGrowthyManager.start();
        }

        Log.d(TAG, "is finished.");
    }

    /**
     * Growthyの計測をresumeします
     *
     * @return resume顺利则返回true，否则为false
     */
    public static boolean resume() {
        Log.d(TAG, "is called. sGrowthyManager:" + sGrowthyManager);
        boolean ret = false;

        if (sGrowthyManager != null) {
            // resume calls the same start as start(), but also reports whether a manager existed.
            sGrowthyManager.start();
            ret = true;
        }

        Log.d(TAG, "is finished. ([resume]ret:" + ret + ")");

        return ret;
    }

    /**
     * Growthyの計測をpauseします
     *
     * @return pause顺利则返回true，否则为false
     */
    public static boolean pause() {
        Log.d(TAG, "is called. sGrowthyManager:" + sGrowthyManager);
        boolean ret = false;

        if (sGrowthyManager != null) {
            sGrowthyManager.stop();
            ret = true;
        }

        Log.d(TAG, "is finished. ([pause]ret:" + ret + ")");

        return ret;
    }

    private static class LGGrowthyDelegate implements GrowthyDelegate {
        @Override
        public String getLGSDKVersion() {
            // Supplies the version from LGCoreLiteConstants whenever the Growthy manager asks the
            // delegate for it.
            return LGCoreLiteConstants.getVersion();
        }
    }
}
