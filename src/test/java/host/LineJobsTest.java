/*
 * Drives the game activity under Robolectric through Host script lines and checks LINE sign-in,
 * timeline and message sharing, guest binding and friend lists, plus direct GTLineSocial calls.
 * Each test reads three things: the lines Host collected, the requests GameServer recorded and the
 * messages LGCoreLiteAPI stored. Those LGCoreLiteAPI fields and MainActivity.currentActivity are
 * static, so setUp and tearDown reset them to keep one test's session, screen or messages out of
 * the next.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.lgcorelite.LGCoreLiteAPI;
import com.linecorp.lgcorelite.LGCoreLiteAPIFactory;
import com.linecorp.lgcorelite.model.LGSendMessageModel;
import com.linecorp.lgcorelite.state.LGLoginState;
import com.pg2.nikkithai.R;
import com.pg2.nikkithai.core.AppActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.helper.HashUtil;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.enums.LineFriendType;
import vng.com.gtsdk.gtlinekit.social.GTLineSocial;
import vng.com.gtsdk.model.LineFriendModel;

@RunWith(RobolectricTestRunner.class)
public class LineJobsTest {
    /**
     * These are compared as ordered lists against sent recipients and friend-list results; ME is
     * the player's own mid, last in the full friend list and the recipient of an own-timeline
     * post.
     */
    private static final String ME = "U5d1f0a2b3c4d5e6f708192a3b4c5d6e7", PLOY = "U0a11b22c33d44e55f66a77b88c99d0e1",
            NOK = "U1b22c33d44e55f66a77b88c99d00e1f2", BEAM = "U2c33d44e55f66a77b88c99d00e11f2a3", FAH = "U3d44e55f66a77b88c99d00e11f22a3b4",
            KWAN = "U4e55f66a77b88c99d00e11f22a33b4c5", SOMCHAI = "U5f66a77b88c99d00e11f22a33b44c5d6", MILD = "U6a77b88c99d00e11f22a33b44c55d6e7";
    /**
     * Several tests match these exact lines with contains, so the codes and text must match the
     * callback character for character.
     */
    private static final String OK = "game <- OnShareCallBack(0, \"share line success\", 2, 0)", CANCELLED = "game <- OnShareCallBack(3, \"share line cancelled\", 3, 0)";
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        MainActivity.currentActivity = null;
        Host.start(AppActivity.class);
    }

    @After
    public void tearDown() {
        // Cleared so that sent() and the isEmpty checks of the next test see only its own
        // messages; nextLoginState returns to SUCCESS because several tests switch it to CANCEL or
        // FAIL.
        LGCoreLiteAPI.sentMessages.clear();
        LGCoreLiteAPI.nextLoginState = LGLoginState.SUCCESS;
        LGCoreLiteAPI.mid = LGCoreLiteAPI.accessToken = null;
        MainActivity.currentActivity = null;
    }

    private static void run(String... lines) {
        for (String l : lines) Host.run(l);
    }

    private static void lineLogin() {
        // The clear drops the sign-in lines, so later checks of Host.lines() start from the share
        // step.
        run("call OnLoginMethod 0", "tap Line");
        Host.clear();
    }

    private static <T extends View> T find(int id) {
        // Needs an SDK screen to be open; with none, currentActivity is null and this throws. A
        // wrong view type fails with ClassCastException where the caller assigns the result.
        return MainActivity.currentActivity.findViewById(id);
    }

    private <T> SocialListener<T> record() {
        // Failures are stored as "fail " plus the message and cancels as "cancel", so got can be
        // compared directly to an expected list.
        return new SocialListener<T>() {
            public void onSuccess(T r) { got.add(r); }
            public void onFail(String m) { got.add("fail " + m); }
            public void onCancel() { got.add("cancel"); }
        };
    }

    private List<String> mids() {
        List<String> l = new ArrayList<>();
        // Assumes the first result is a friend list; if a failure string was recorded there
        // instead, the cast throws.
        for (LineFriendModel f : (List<LineFriendModel>) got.get(0)) l.add(f.getUserID());
        return l;
    }

    private static LGSendMessageModel sent() {
        // The size is checked on every call, so a second sent message fails the test instead of
        // being ignored.
        assertEquals(1, LGCoreLiteAPI.sentMessages.size());
        return LGCoreLiteAPI.sentMessages.get(0);
    }

    private static boolean requested(String... parts) {
        // All fragments must appear in one single request; fragments spread over several requests
        // do not count.
        return GameServer.requests.stream().anyMatch(r -> Arrays.stream(parts).allMatch(r::contains));
    }

    private static String field(String request, String name) {
        // The greedy leading .* makes the last "name=" after a brace or space win; for "{a=1,
        // text=me, sig=ab}" and the name text it returns "me". If the name is absent, nothing
        // matches and the whole request comes back unchanged.
        return request.replaceAll(".*[{ ]" + name + "=([^,}]*).*", "$1");
    }

    private static void shareShot() throws Exception {
        // Writes a real 8 by 8 JPEG under the name the share call passes, so the upload can read
        // it and the preview check can expect width 8.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(Cocos2dxHelper.getCocos2dxWritablePath(), "shot.jpg"));
        run("call sdkShare 1 T S http://x shot.jpg \"\"");
    }

    @Test
    public void timelineImageShare() throws Exception {
        lineLogin();
        shareShot();
        // The image is uploaded as soon as the share opens.
        assertTrue(requested("POST /upload ", "act=image", "shot.jpg"));
        run("wait 1000"); // the image loader hands over its result after a short delay
        assertEquals(8, ((BitmapDrawable) ((ImageView) find(R.id.ivphoto)).getDrawable()).getBitmap().getWidth());
        run("type etmgs Hello timeline", "tap btnUploadphoto", "tap btnAccept");
        assertTrue(requested("do=Line.PostTimeLine", "from_mid=" + ME, "to_mid=" + ME, "text=Hello timeline", "link_image=" + GameServer.ROOT + "/files/", "shot.jpg"));
        assertTrue(Host.lines().contains(OK));
    }

    @Test
    public void timelineShareRejectsEmptyMessageClosesAndReportsUploadFailure() throws Exception {
        lineLogin();
        // none.jpg is never written, so the upload fails and the share ends with code 1.
        run("call sdkShare 1 T S http://x none.jpg \"\"");
        assertTrue(Host.lines().contains("game <- OnShareCallBack(1, \"upload image to line failed\", 3, 0)"));
        shareShot();
        run("tap btnUploadphoto");
        // With an empty message the button only sets a field error and opens no Send dialog.
        assertEquals("Please enter a message.", ((EditText) find(R.id.etmgs)).getError().toString());
        assertFalse(Host.lines().stream().anyMatch(l -> l.startsWith("dialog: Send")));
        run("tap ivclose");
        assertTrue(Host.lines().contains(CANCELLED));
        assertFalse(requested("do=Line.PostTimeLine"));
    }

    @Test
    public void messageShareSendsTheTemplateToSelectedFriends() {
        lineLogin();
        run("call sdkShare 2 0 template_th_01 http://x i.jpg \"\"");
        RecyclerView list = find(R.id.lvfriendlist);
        // Seven rows: every friend but the player, who is the eighth entry of the full list.
        assertEquals(7, list.getAdapter().getItemCount());
        run("tap btnSend");
        assertTrue(Host.lines().contains("toast: Please choose at least one friend."));
        run("type etfilter o");
        assertEquals(3, list.getAdapter().getItemCount());
        // Ticks set while the list is filtered survive clearing the filter; cancelling the
        // confirmation must send nothing.
        run("tap Nok", "tap Ploy", "type etfilter", "tap btnSend", "tap btnCancel");
        assertTrue(LGCoreLiteAPI.sentMessages.isEmpty());
        run("tap btnSend", "tap btnAccept");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(NOK, PLOY), sent().userIds());
        assertEquals("template_th_01", sent().templateId());
        assertEquals("Mint", sent().msg().get("owner"));
        assertTrue(Host.lines().contains(OK));
    }

    @Test
    public void filteredSelectionKeepsItsTicks() {
        lineLogin();
        run("call sdkShare 2 1 t http://x i.jpg \"\"", "type etfilter m", "tap Somchai", "type etfilter");
        RecyclerView list = find(R.id.lvfriendlist);
        // In full list order the ticked friend is at adapter position 5, so only row 5 may be
        // checked; a row that is not laid out gives a null holder and a NullPointerException.
        for (int i = 0; i < 6; i++) {
            CheckBox c = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tick);
            assertEquals("row " + i, i == 5, c.isChecked());
        }
    }

    @Test
    public void directMessageSendsTemplate11() {
        lineLogin();
        // Type 3 sends straight to the mid given last; the template argument x is replaced by
        // template_th_11.
        run("call sdkShare 3 Beam x http://x i.jpg " + BEAM);
        assertEquals(Arrays.asList(BEAM), sent().userIds());
        assertEquals("template_th_11", sent().templateId());
        assertEquals("Beam", sent().msg().get("friend"));
        assertTrue(Host.lines().contains(OK));
    }

    @Test
    public void inviteOpensTheSendMessageScreen() {
        lineLogin();
        run("call sdkShare 4 1 template_inv http://x i.jpg \"\"");
        assertEquals(7, ((RecyclerView) find(R.id.lvfriendlist)).getAdapter().getItemCount());
        run("tap ivclose");
        assertTrue(Host.lines().contains(CANCELLED));
        assertTrue(LGCoreLiteAPI.sentMessages.isEmpty());
    }

    @Test
    public void friendListHasEveryFriendAndThePlayer() {
        lineLogin();
        run("call getFriendList 0");
        String l = Host.lines().stream().filter(s -> s.startsWith("game <- setRelationShip(0, \"\", \"[")).findFirst().get();
        for (String m : new String[] {PLOY, NOK, BEAM, FAH, KWAN, SOMCHAI, MILD, ME}) assertTrue(m, l.contains("\"mid\":\"" + m + "\""));
        // Pieces minus one counts the "mid" keys: two keys give three pieces. Eight keys, with
        // each expected mid among them, means no mid is listed twice.
        assertEquals(8, l.split("\"mid\"").length - 1);
    }

    @Test
    public void bindingMapsAGuestOnlyAndShareWaitsForLine() {
        run("call OnLoginMethod 0", "tap \"Play now\"", "tap \"Play as guest\"", "tap btnConfirm", "call sdkShare 2 0 t http://x i.jpg \"\"");
        // With only a guest session, the message share opens no SDK screen.
        assertEquals(null, MainActivity.currentActivity);
        run("call bindaccount");
        assertTrue(Host.lines().stream().anyMatch(l -> l.matches("game <- OnbindCallBack\\(1, 1, \"guestID:\\d+socialId: " + ME + "\"\\)")));
        assertTrue(requested("do=MappingLine.updateInfo", "lineID=" + ME));
        assertNull(LGCoreLiteAPI.accessToken);
        run("call OnLogout 0");
        lineLogin();
        // Binding is refused once the session is a LINE one rather than a guest one.
        run("call bindaccount");
        assertTrue(Host.lines().contains("game <- OnbindCallBack(0, -1, \"It is not guest login\")"));
    }

    @Test
    public void tokenCheckOnResumeDeletesADroppedSession() {
        lineLogin();
        run("pause", "resume");
        assertFalse(Host.lines().stream().anyMatch(l -> l.startsWith("game <- OnLoginCallBackFailure")));
        String mid = LGCoreLiteAPI.mid;
        // The mid is saved before and restored after deleting the auth info, so the null asserted
        // below can only come from the resume check.
        LGCoreLiteAPIFactory.createInstance(Host.game(), "", "HIGH", "REAL", null).deleteAuthInfo();
        LGCoreLiteAPI.mid = mid;
        run("pause", "resume");
        assertTrue(Host.lines().contains("game <- OnLoginCallBackFailure(77, \"\")"));
        assertNull(LGCoreLiteAPI.mid);
    }

    @Test
    public void lineSignInFailureOrCancelEndsTheShare() {
        lineLogin();
        // nextLoginState sets how the next LINE sign-in ends: CANCEL gives the cancelled line,
        // FAIL gives the failed one, and no message is sent either way.
        LGCoreLiteAPI.nextLoginState = LGLoginState.CANCEL;
        run("call sdkShare 2 0 t http://x i.jpg \"\"");
        LGCoreLiteAPI.nextLoginState = LGLoginState.FAIL;
        run("call sdkShare 4 0 t http://x i.jpg \"\"");
        assertTrue(Host.lines().contains(CANCELLED));
        assertTrue(Host.lines().contains("game <- OnShareCallBack(3, \"share line failed\", 3, 0)"));
        LGCoreLiteAPI.nextLoginState = LGLoginState.CANCEL;
        assertEquals(CANCELLED, Host.callback(Host.runAll("call sdkShare 3 Beam x http://x i.jpg " + BEAM), "OnShareCallBack"));
        LGCoreLiteAPI.nextLoginState = LGLoginState.FAIL;
        assertEquals("game <- OnShareCallBack(3, \"share line failed\", 3, 0)", Host.callback(Host.runAll("call sdkShare 3 Beam x http://x i.jpg " + BEAM), "OnShareCallBack"));
        assertTrue(LGCoreLiteAPI.sentMessages.isEmpty());
    }

    @Test
    public void shareTimeLineNoUIPostsToAFriendOrOwnTimeline() {
        GTLineSocial.shareTimeLineNoUI(Host.game(), BEAM, "hi", "http://img/a.jpg", record());
        Host.settle();
        GTLineSocial.shareTimeLineNoUI(Host.game(), "me", "http://img/b.jpg", record());
        Host.settle();
        assertEquals(Arrays.asList("posted", "posted"), got);
        assertTrue(requested("do=Line.PostTimeLine", "to_mid=" + BEAM, "text=hi", "link_image=http://img/a.jpg"));
        assertTrue(requested("do=Line.PostTimeLine", "to_mid=" + ME, "text=me", "link_image=http://img/b.jpg"));
        // the own-timeline post is signed over the recipient it sends
        String own = GameServer.requests.stream().filter(r -> field(r, "text").equals("me")).reduce((a, b) -> b).get();
        // own is the latest post whose text is me; md5 depends on part order, as LoginJobsTest
        // checks, so the parts must be hashed in this order.
        assertEquals(HashUtil.md5(new String[] {field(own, "timestamp"), field(own, "token"), ME, ME}), field(own, "sig"));
    }

    @Test
    public void friendListFromAStartIndex() {
        // The start index counts from 1: index 3 begins at the third friend, which leaves five of
        // the seven, without the player.
        GTLineSocial.getFriendList(Host.game(), 3, LineFriendType.ALL_USERS, record());
        Host.settle();
        assertEquals(Arrays.asList(BEAM, FAH, KWAN, SOMCHAI, MILD), mids());
    }

    @Test
    public void gameAndNonGameFriends() {
        GTLineSocial.getFriendList(Host.game(), LineFriendType.APP_USERS, record());
        Host.settle();
        // APP_USERS and APP_NON_USERS split the seven friends four and three, with the player in
        // neither.
        assertEquals(Arrays.asList(PLOY, BEAM, KWAN, MILD), mids());
        // Cleared so that mids() reads the second call's list.
        got.clear();
        GTLineSocial.getFriendList(Host.game(), LineFriendType.APP_NON_USERS, record());
        Host.settle();
        assertEquals(Arrays.asList(NOK, FAH, SOMCHAI), mids());
    }

    @Test
    public void sendMessageNoUI() {
        HashMap<String, String> m = new HashMap<>();
        m.put("text", "hey");
        // The same map fills all six message maps; only the recipients and the template are
        // checked.
        GTLineSocial.sendMessageNoUI(Host.game(), Arrays.asList(NOK, FAH), "template_x", m, m, m, m, m, m, record());
        Host.settle();
        assertEquals(Arrays.asList("success"), got);
        assertEquals(Arrays.asList(NOK, FAH), sent().userIds());
        assertEquals("template_x", sent().templateId());
    }
}
