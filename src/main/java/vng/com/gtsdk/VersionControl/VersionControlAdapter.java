/*
 * Migrates stored login data for version 1.0.0. After the base migration and protectAccount, it
 * records the newest login over a fixed list of per-provider keys. It then turns the stored JSON
 * entry under each of those keys into a UserInfo and saves it. The position of a key in that list
 * becomes the saved user's type, so the list order is part of the stored data.
 */
package vng.com.gtsdk.VersionControl;

import android.content.Context;

import org.json.JSONObject;

import vng.com.gtsdk.core.helper.BaseVersionControl;
import vng.com.gtsdk.core.model.UserInfo;

public class VersionControlAdapter extends BaseVersionControl {

    @Override
    protected void update_1_0_0(Context context) {
        super.update_1_0_0(context);

        protectAccount();

        //save newest login
        String countryCode = getCountryCode(newSP.getString("country_login",null));
        // Index 0 is a plain key and the rest are a provider prefix plus the country code and an
        // underscore. Each index is reused as UserInfo.type below, so reordering or inserting keys
        // changes the types of migrated users.
        String[] keys = new String[] { "Unknown", "FB_" + countryCode + "_", "ZL_" + countryCode + "_", "GG_" + countryCode + "_", "ZM_" + countryCode + "_", "GU_"+countryCode+"_", "LINE_"+countryCode+"_" };

        saveNewestLogin(keys);

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String value = newSP.getString(key, null);
            // Absent keys and the value "1" carry no user JSON and are skipped.
            if (value == null || value.equals("1"))
                continue;

            UserInfo userInfo = parseLineUser_1_0_0(value, i);
            if (userInfo != null)
                userInfo.save();
        }
    }

    private UserInfo parseLineUser_1_0_0(String value, int type) {
        UserInfo userInfo = null;

        try {
            JSONObject jsonObject = new JSONObject(value);
            // UserID and SessionID are required: getString throws if either is missing, and the
            // catch turns that into null. A fixed suffix is appended to the user id.
            String userId = jsonObject.getString("UserID") + "-nikkithai";
            String sessionId = jsonObject.getString("SessionID");

            String oauthen = "";
            String socialId = "";

            String userIDLine = "";
            if (jsonObject.has("userIDLine"))
                userIDLine = jsonObject.getString("userIDLine");

            boolean isMapping = false;

            if (jsonObject.has("isMapping"))
                isMapping = jsonObject.getInt("isMapping") != 0;

            String profileName = "";
            if (jsonObject.has("profileName"))
                profileName = jsonObject.getString("profileName");

            if (jsonObject.has("OauthCode"))
                oauthen = jsonObject.getString("OauthCode");

            // Without SocialID the LINE user id is used, and that is itself empty when absent.
            if (jsonObject.has("SocialID"))
                socialId = jsonObject.getString("SocialID");
            else
                socialId = userIDLine;

            userInfo = new UserInfo();
            userInfo.userId = userId;
            userInfo.socialId = socialId;
            userInfo.sessionId = sessionId;
            userInfo.map = isMapping;
            userInfo.type = type;
            userInfo.displayName = profileName;
            userInfo.oauthen = oauthen;
        } catch (Exception e) {
            // unparseable entries are skipped
            return null;
        }

        return userInfo;
    }

}
