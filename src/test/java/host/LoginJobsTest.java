/*
 * Starts the game activity under Robolectric and checks SDK start-up, guest and LINE login,
 * logout, refused logins and the migration of old saved logins through Host script lines. Tests
 * read Host.lines(), the GameServer request log and the users UserInfo saves per login type (5 for
 * guest, 6 for LINE here). Each test calls Host.start itself, because the migration test must seed
 * old preferences before the first start.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.linecorp.lgcorelite.LGCoreLiteAPI;
import com.linecorp.lgcorelite.state.LGLoginState;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.pg2.nikkithai.core.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import vn.zg.py.zmpsdk.helper.LoadingDialog;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.GTSocialManager;
import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.helper.HashUtil;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.gtlinekit.social.GTLineSocial;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The full first guest login is open the form, Play now, the guest button, then confirm; tests
     * reuse single steps by index.
     */
    private static final String[] GUEST = {"call OnLoginMethod 0", "tap \"Play now\"", "tap btnGuestLogin", "tap btnConfirm"};
    private static final String MID = "U5d1f0a2b3c4d5e6f708192a3b4c5d6e7";

    @Before
    public void setUp() {
        MainActivity.currentActivity = null;
        Host.clear();
    }

    @After
    public void tearDown() {
        // A refused-login or failing sign-in setting left on would break every following test.
        GameServer.refuseLogins(false);
        LGCoreLiteAPI.nextLoginState = LGLoginState.SUCCESS;
        MainActivity.currentActivity = null;
    }

    private static boolean hudShown() {
        // True only while a LoadingDialog is still showing; dialogs that were shown and dismissed
        // earlier do not count.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog && d.isShowing()) return true;
        return false;
    }

    @Test
    public void startLoadsSettingsModulesAndServices() {
        Host.start(AppActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Host.lines().contains("service: com.pg2.nikkithai.core.AlarmManagerService"));
        assertEquals("1600000001", GTSDK.shared.gameInfo.lineAppID);
        assertNotNull(GTSocialManager.getModule(GTLineSocial.class));
        assertEquals("1.0.0", app.getSharedPreferences("gtsdk_version", Context.MODE_PRIVATE).getString("sdk_version", null));
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").get(0).msg.startsWith("AppsFlyer startTracking"));
        assertNotNull(FileDownloadHelper.getAppContext());
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }

    @Test
    public void guestLoginCreatesThenRefreshesTheSavedGuest() {
        Host.start(AppActivity.class);
        // The form offers two choices, Play now and Line.
        assertTrue(Host.runAll("call OnLoginMethod 0", "screen").contains("screen: Play now | Line"));
        List<String> l = Host.runAll(GUEST[1], GUEST[2], GUEST[3]);
        UserInfo g = UserInfo.loadUserWithType(5);
        // Guest login reports type 20 and the saved guest's id, name and session, with the social
        // fields empty.
        assertEquals("game <- OnLoginCallBackSuccess(\"11\", 20, \"" + g.userId + "\", \"" + g.displayName + "\", \"" + g.sessionId
                + "\", \"\", \"\", \"TH\", \"\")", Host.callback(l, "OnLoginCallBackSuccess"));
        // With a guest saved, Play now alone logs in again: the user id stays the same, the
        // session id is new, and the callback reports the new one.
        l = Host.runAll("call OnLogout 0", "call OnLoginMethod 0", GUEST[1]);
        UserInfo again = UserInfo.loadUserWithType(5);
        assertEquals(g.userId, again.userId);
        assertNotEquals(g.sessionId, again.sessionId);
        assertTrue(Host.callback(l, "OnLoginCallBackSuccess").contains("20, \"" + g.userId + "\", \"" + g.displayName + "\", \"" + again.sessionId + "\""));
    }

    @Test
    public void lineLoginReportsTheMidAndTheFriends() {
        Host.start(AppActivity.class);
        List<String> l = Host.runAll("call OnLoginMethod 0", "tap Line");
        UserInfo u = UserInfo.loadUserWithType(6);
        assertEquals(MID, u.socialId);
        // LINE login reports type 23, the business token, and the mid in two places.
        assertEquals("game <- OnLoginCallBackSuccess(\"11\", 23, \"" + u.userId + "\", \"Mint\", \"" + u.sessionId + "\", \"" + u.tokenForBusiness
                + "\", \"" + MID + "\", \"TH\", \"" + MID + "\")", Host.callback(l, "OnLoginCallBackSuccess"));
        String rel = Host.callback(l, "setRelationShip");
        // Login success is sent before the friend list.
        assertTrue(l.indexOf(Host.callback(l, "OnLoginCallBackSuccess")) < l.indexOf(rel));
        // The JSON sits quoted after ", \"": adding 3 skips the comma, space and quote so the
        // substring starts at "[", and length minus 2 drops the closing quote and parenthesis.
        JsonArray friends = JsonParser.parseString(rel.substring(rel.indexOf(", \"[") + 3, rel.length() - 2)).getAsJsonArray();
        assertEquals(8, friends.size());
        // The player's own mid is appended last, after the seven friends.
        assertEquals(MID, friends.get(7).getAsJsonObject().get("mid").getAsString());
        // the resumed session's profile fetch fails
        LGCoreLiteAPI.nextLoginState = LGLoginState.FAIL;
        // A failed profile fetch on the resumed session reports code 78.
        assertEquals("game <- OnLoginCallBackFailure(78, \"\")", Host.callback(Host.runAll("call OnLoginMethod 0"), "OnLoginCallBackFailure"));
    }

    @Test
    public void logoutShowsTheFormAgain() {
        Host.start(AppActivity.class);
        Host.runAll(GUEST);
        List<String> l = Host.runAll("call OnLogout 0", "call OnLoginMethod 0", "screen");
        assertNull(UserInfo.currentUser());
        assertTrue(l.contains("screen: Play now | Line"));
        // Logout clears the current user, and opening the form does not log in again.
        assertNull(Host.callback(l, "OnLoginCallBackSuccess"));
    }

    @Test
    public void refusedLoginEndsInTheAlertAndCancelLeavesNoHud() {
        Host.start(AppActivity.class);
        GameServer.refuseLogins(true);
        List<String> l = Host.runAll(GUEST);
        // A refused login shows the server's message in an alert, reports code 78 and saves no
        // guest.
        assertTrue(l.contains("dialog: login refused | OK"));
        assertEquals("game <- OnLoginCallBackFailure(78, \"\")", Host.callback(l, "OnLoginCallBackFailure"));
        assertNull(Host.callback(l, "OnLoginCallBackSuccess"));
        assertNull(UserInfo.loadUserWithType(5));
        assertFalse(hudShown());
        // Dismissing both alerts and retrying shows the loading HUD again; tapping btnCancel must
        // hide it and return to the form.
        Host.runAll("tap ยืนยัน", "tap OK", GUEST[1], GUEST[2]);
        assertTrue(hudShown());
        Host.runAll("tap btnCancel", "screen");
        assertFalse(hudShown());
        assertTrue(Host.lines().contains("screen: Play now | Line"));
    }

    @Test
    public void oldLoginRecordsMigrateOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds old-format records: a guest, a mapped LINE user, a Facebook entry that is not JSON
        // and a broken Google one; newest_login names which record becomes current.
        app.getSharedPreferences("gtsdk_old", Context.MODE_PRIVATE).edit().putString("country_login", "Thailand")
                .putString("GU_TH_", "{\"UserID\":\"7\",\"SessionID\":\"s7\",\"profileName\":\"Old\"}")
                .putString("LINE_TH_", "{\"UserID\":\"8\",\"SessionID\":\"s8\",\"SocialID\":\"" + MID + "\",\"isMapping\":1}")
                .putString("FB_TH_", "1").putString("GG_TH_", "{broken").putString("newest_login", "GU_TH_").commit();
        Host.start(AppActivity.class);
        UserInfo g = UserInfo.currentUser(), line = UserInfo.loadUserWithType(6);
        assertEquals(5, g.type);
        // Migrated guest ids gain the -nikkithai suffix.
        assertEquals("7-nikkithai", g.userId);
        assertEquals("Old", g.displayName);
        assertEquals(MID, line.socialId);
        assertTrue(line.map);
        // Unreadable old records are skipped rather than saved.
        assertNull(UserInfo.loadUserWithType(1));
        assertNull(UserInfo.loadUserWithType(3));
        // Changing the old record and starting again leaves the migrated guest as it was, so
        // migration runs only once.
        app.getSharedPreferences("gtsdk_old", Context.MODE_PRIVATE).edit().putString("GU_TH_", "{\"UserID\":\"9\",\"SessionID\":\"s9\"}").commit();
        Host.start(AppActivity.class);
        assertEquals("7-nikkithai", UserInfo.loadUserWithType(5).userId);
        // the server does not know the migrated guest: the auto login ends in the alert
        assertTrue(Host.runAll("call OnLoginMethod 0").contains("dialog: session expired | OK"));
        // The auto login was requested with the migrated id.
        assertTrue(GameServer.requests.get(GameServer.requests.size() - 1).contains("userID=7-nikkithai"));
    }

    @Test
    public void loginTypePrefixesAndSignatureOrder() {
        UserInfo u = new UserInfo();
        String[] prefixes = {"Un", "Fa", "Za", "Go", "Zi", "GU", "Li"};
        // The loop reuses u.type as its counter, checking the first two letters of getLoginType
        // for types 0 to 6.
        for (u.type = 0; u.type < prefixes.length; u.type++) assertEquals(prefixes[u.type], u.getLoginType().substring(0, 2));
        // md5 depends on part order, and a null part hashes the same as an empty string.
        assertNotEquals(HashUtil.md5(new String[] {"1", "2", "GU_TH"}), HashUtil.md5(new String[] {"2", "1", "GU_TH"}));
        assertEquals(HashUtil.md5(new String[] {"a", null, "b"}), HashUtil.md5(new String[] {"a", "", "b"}));
    }
}
