/*
 * Exercises the Facebook and Google login adapters and LGSendMessageModel directly rather than
 * through script lines. The login helper runs an adapter on the SDK screen, waits with Host.settle
 * and expects exactly one listener callback. Tests then compare the returned user with the user
 * UserInfo saved for that type (1 for Facebook, 3 for Google here) and with the latest
 * Createv2.SendUserID request GameServer recorded.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.AccessToken;
import com.linecorp.lgcorelite.model.LGSendMessageModel;
import com.pg2.nikkithai.core.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vng.com.gtsdk.GTSocialManager;
import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.gtfacebookkit.social.GTFacebookSocial;
import vng.com.gtsdk.gtgooglekit.social.GTGoogleSocial;

@RunWith(RobolectricTestRunner.class)
public class LoginKitsTest {
    /**
     * These class names are passed to LoginAdapter.create.
     */
    private static final String FB = "vng.com.gtsdk.login.adapter.FacebookLoginAdapter", GG = "vng.com.gtsdk.login.adapter.GoogleLoginAdapter";
    private final List<Object> results = new ArrayList<>();
    /**
     * Stores the user on success and only the error message on failure, so results holds one entry
     * per callback.
     */
    private final LoginListener listener = new LoginListener() {
        public void onSuccess(UserInfo userInfo) { results.add(userInfo); }
        public void onFail(Error error) { results.add(error.getMessage()); }
    };

    @Before
    public void setUp() {
        MainActivity.currentActivity = null;
        // Each test starts with no Facebook session.
        AccessToken.setCurrentAccessToken(null);
        Host.start(AppActivity.class);
    }

    @After
    public void tearDown() {
        GameServer.refuseLogins(false);
        AccessToken.setCurrentAccessToken(null);
        MainActivity.currentActivity = null;
    }

    /** As the login form does: on the SDK screen, create the user when none is saved, else refresh it. */
    private UserInfo login(String adapter, UserInfo saved) {
        results.clear();
        // The adapter is created and run inside the SDK screen.
        MainActivity.show(Host.game(), () -> {
            LoginAdapter a = LoginAdapter.create(adapter);
            if (saved == null) a.create(listener);
            else a.updateSession(saved, listener);
        });
        Host.settle();
        // Getting more than one callback, or none, fails the test here.
        assertEquals(1, results.size());
        // A failure returns null; its message stays in results for the caller to check.
        return results.get(0) instanceof UserInfo ? (UserInfo) results.get(0) : null;
    }

    private String lastSendUserID() {
        List<String> r = GameServer.requests;
        // Searches from the end so the latest sign-in request is returned; returns null when there
        // is none.
        for (int i = r.size() - 1; i >= 0; i--) if (r.get(i).contains("do=Createv2.SendUserID")) return r.get(i);
        return null;
    }

    @Test
    public void facebookLoginCreatesAndRefreshesTheUser() {
        UserInfo u = login(FB, null);
        assertEquals("104729384756102", AccessToken.getCurrentAccessToken().getUserId());
        // Creating a user sends the Facebook user id with type FB_TH and the Facebook token.
        assertTrue(lastSendUserID().contains("userID=104729384756102") && lastSendUserID().contains("type=FB_TH"));
        assertTrue(lastSendUserID().contains("token=" + AccessToken.getCurrentAccessToken().getToken()));
        UserInfo saved = UserInfo.loadUserWithType(1);
        assertEquals(u.userId, saved.userId);
        assertEquals(1, UserInfo.currentUser().type);
        assertEquals("Mint Facebook", saved.displayName);
        assertEquals("AbXq7tPz3kLm9wR2", saved.tokenForBusiness);
        assertEquals("mint@example.com", saved.email);
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), saved.oauthen);

        String session = saved.sessionId;
        UserInfo again = login(FB, saved);
        // Refreshing sends the saved SDK user id and the saved oauthen token instead, and the
        // saved session id changes.
        assertTrue(lastSendUserID().contains("userID=" + saved.userId) && lastSendUserID().contains("token=" + saved.oauthen));
        assertEquals(saved.userId, again.userId);
        assertNotEquals(session, UserInfo.loadUserWithType(1).sessionId);
    }

    @Test
    public void aRefusedFacebookRefreshLogsTheUserAndTheModuleOut() {
        UserInfo saved = login(FB, null);
        GameServer.refuseLogins(true);
        // A refused refresh reports the server message, clears the current user and signs Facebook
        // out.
        login(FB, saved);
        assertEquals("login refused", results.get(0));
        assertNull(UserInfo.currentUser());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookModuleLogoutSignsOut() {
        GTFacebookSocial module = GTSocialManager.getModule(GTFacebookSocial.class);
        login(FB, null);
        assertNotNull(AccessToken.getCurrentAccessToken());
        module.logout();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void googleLoginFillsInfoCreatesAndRefreshesTheUser() {
        UserInfo u = login(GG, null);
        // The Google module is looked up by the name Google.
        GTGoogleSocial.GoogleUserInfo g = ((GTGoogleSocial) GTSocialManager.shared.getModule("Google")).gInfo;
        assertEquals("Mint Google", g.fullName);
        assertEquals("mint.google@example.com", g.email);
        assertTrue(g.oauthCode.startsWith("4/"));
        assertTrue(lastSendUserID().contains("userID=" + g.userID) && lastSendUserID().contains("type=GG_TH"));
        assertTrue(lastSendUserID().contains("token=" + g.oauthCode));
        UserInfo saved = UserInfo.loadUserWithType(3);
        assertEquals(u.userId, saved.userId);
        assertEquals(g.userID, saved.socialId);
        assertEquals(g.oauthCode, saved.oauthen);
        assertEquals(3, UserInfo.currentUser().type);

        // Refreshing keeps the same user and sends the same oauthCode.
        assertEquals(saved.userId, login(GG, saved).userId);
        assertTrue(lastSendUserID().contains("userID=" + saved.userId) && lastSendUserID().contains("token=" + g.oauthCode));
    }

    @Test
    public void cancelledSignInsAlertOrFail() {
        Host.game().finish();   // the sign-in stand-ins cancel on a finishing activity
        LoginAdapter.create(GG).create(listener);
        Host.settle();
        // A cancelled Google sign-in reaches the listener as a failure with this message.
        assertEquals(Arrays.asList((Object) "Google login was cancelled."), results);
        Host.clear();
        results.clear();
        LoginAdapter.create(FB).create(listener);
        Host.settle();
        assertTrue(Host.lines().toString(), Host.lines().toString().contains("dialog: ") && Host.lines().toString().contains("Facebook"));
        // A cancelled Facebook sign-in shows a dialog instead and never calls the listener.
        assertTrue(results.isEmpty());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sendMessageModelChecksEqualsAndHash() {
        Map<String, String> m = new HashMap<>();
        m.put("k", "v");
        // Argument order of create is recipients, template, four message maps, then three more
        // maps that may be null.
        Object[] args = {new ArrayList<>(Arrays.asList("u1")), "tpl", m, m, m, m, null, null, null};
        String[] names = {"userIds", "templateId", "msg", "subMsg", "altMsg", "linkMsg"};
        // Each of the first six fields in turn is set to null; create must then throw a
        // NullPointerException whose message is "Null" plus the field name.
        for (int i = 0; i < 6; i++) {
            Object[] a = args.clone();
            a[i] = null;
            try {
                model(a);
                fail(names[i]);
            } catch (NullPointerException e) {
                assertEquals("Null " + names[i], e.getMessage());
            }
        }
        LGSendMessageModel x = model(args), y = model(args.clone());
        assertEquals(x, y);
        Object[] b = args.clone();
        // An empty map is not equal to null in equals.
        b[8] = new HashMap<String, String>();
        assertNotEquals(x, model(b));
        ((List<String>) args[0]).add("u2");   // kept as given, not copied
        int h = 1;
        // Recomputes the hash from 1 as h = (h * 1000003) ^ field hash over the nine fields in
        // order; this runs after u2 is added to the list.
        for (Object f : args) h = h * 1000003 ^ (f == null ? 0 : f.hashCode());
        assertEquals(h, x.hashCode());
        assertEquals(x.hashCode(), model(b).hashCode());   // a null map hashes as 0, like an empty one
    }

    @SuppressWarnings("unchecked")
    private static LGSendMessageModel model(Object[] a) {
        return LGSendMessageModel.create((List<String>) a[0], (String) a[1], (Map<String, String>) a[2], (Map<String, String>) a[3],
                (Map<String, String>) a[4], (Map<String, String>) a[5], (Map<String, String>) a[6], (Map<String, String>) a[7], (Map<String, String>) a[8]);
    }
}
