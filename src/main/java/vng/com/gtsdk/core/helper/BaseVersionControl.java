/*
 * Migrates stored login data when the SDK version changes. update calls update_1_0_0, which
 * subclasses extend to read the older data through newSP, protectAccount and saveNewestLogin. It
 * then makes the user of the chosen type current and records the version, so later launches skip
 * the work.
 */
package vng.com.gtsdk.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.model.UserInfo;

/**
 * Runs the data migrations once per SDK version. newSP holds the earlier release's login data
 * ("gtsdk_old": country_login, "newest_login" and one entry per login key).
 */
public abstract class BaseVersionControl {
    /**
     * Stored under "sdk_version" in "gtsdk_version" once the migration finishes.
     */
    private static final String SDK_VERSION = "1.0.0";

    protected SharedPreferences newSP;
    private Context context;
    /**
     * -1 means no key matched "newest_login", so no user is made current.
     */
    private int newestType = -1;

    public void update(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gtsdk_version", Context.MODE_PRIVATE);
        // Already migrated for this version: nothing runs and context stays unset.
        if (SDK_VERSION.equals(sp.getString("sdk_version", null)))
            return;
        this.context = context;
        update_1_0_0(context);
        // The newest login is saved last, so it is the current user.
        UserInfo newest = newestType < 0 ? null : UserInfo.loadUserWithType(newestType);
        if (newest != null)
            newest.save();
        // The version is written last, so a migration that stops partway runs again on the next
        // launch.
        sp.edit().putString("sdk_version", SDK_VERSION).apply();
    }

    protected void update_1_0_0(Context context) {
        newSP = context.getSharedPreferences("gtsdk_old", Context.MODE_PRIVATE);
    }

    /** Keeps a copy of the earlier release's data before it is migrated. */
    protected void protectAccount() {
        SharedPreferences.Editor backup = context.getSharedPreferences("gtsdk_old_backup", Context.MODE_PRIVATE).edit();
        // Only String entries are copied; entries of other types are left out of the backup.
        for (Map.Entry<String, ?> entry : newSP.getAll().entrySet())
            if (entry.getValue() instanceof String)
                backup.putString(entry.getKey(), (String) entry.getValue());
        backup.apply();
    }

    protected String getCountryCode(String countryName) {
        // A null name falls back to the settings country, so with "Vietnam" configured the result
        // is "VN".
        return HashMapUti.Instance().getCountryCode(countryName != null ? countryName : GTSDK.shared.gameInfo.country.name);
    }

    /** Finds the key recorded as "newest_login"; its index is the type of the user to make current. */
    protected void saveNewestLogin(String[] keys) {
        String newest = newSP.getString("newest_login", null);
        // The type is the index: keys {"a","b","c"} with "newest_login" = "b" give 1; with
        // repeated keys the last match wins, and no match keeps -1.
        for (int i = 0; i < keys.length; i++)
            if (keys[i].equals(newest))
                newestType = i;
    }
}
