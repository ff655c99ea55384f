/*
 * Robolectric tests that drive AppActivity through Host script lines ("call", "tap", "pause",
 * "resume", "wait"). They check the lines Host returns along with Android shadows, a local game
 * server and a second server that stalls. Several tests change process-wide state, such as the
 * default time zone, the security manager, static LGCoreLiteAPI fields,
 * MainActivity.currentActivity and GameServer's files and login switch. tearDown puts each back so
 * the tests can run in any order.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.linecorp.lgcorelite.LGCoreLiteAPI;
import com.linecorp.lgcorelite.state.LGLoginState;
import com.linecorp.lgcorelite.LGCoreLiteAPIFactory;
import com.pg2.nikkithai.core.AlarmReceiver;
import com.pg2.nikkithai.core.AppActivity;
import com.pg2.nikkithai.core.BaseProgressDialog;
import com.pg2.nikkithai.core.RC4;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.microedition.khronos.opengles.GL10;

import vng.com.gtsdk.core.MainActivity;

/**
 * Native graphics mode makes Bitmap compress, decode and getPixel produce real pixel data for the
 * image test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityJobsTest {
    /**
     * Base URL for files GameServer serves after putFile; the download tests fetch upd.bin here
     * and look for "/files/upd.bin" in GameServer.requests.
     */
    private static final String FILES = "http://127.0.0.1:18765/files/";
    /**
     * Captured before any test changes the default zone, so tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Holds the stalling server's handler after it sends the first half; counting it down in
     * tearDown lets the handler finish. JUnit makes a fresh instance per test, so each test starts
     * with an unreleased latch.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer slow;
    private AppActivity game;
    private Application app;

    @Before
    public void setUp() {
        // Every test begins with a freshly started AppActivity, kept in game for direct field and
        // method checks.
        game = (AppActivity) Host.start(AppActivity.class);
        app = RuntimeEnvironment.getApplication();
        Host.clear();
    }

    @After
    public void tearDown() {
        // Removed here as well, so an exit test that fails before its own reset leaves no
        // exit-blocking manager behind for later tests.
        System.setSecurityManager(null);
        TimeZone.setDefault(zone);
        GameServer.putFile("upd.bin", null);
        // Releasing the latch before stop(0) unblocks the handler thread so the stalled exchange
        // can end; stop(0) then closes the server without waiting.
        release.countDown();
        if (slow != null) slow.stop(0);
        MainActivity.currentActivity = null;
        LGCoreLiteAPI.sentMessages.clear();
        // Restores the default login outcome after the test that forces FAIL.
        LGCoreLiteAPI.nextLoginState = LGLoginState.SUCCESS;
        GameServer.refuseLogins(false);
    }

    /** A download from a server that sends half the file and holds the rest back until the test ends. */
    private List<String> downloadInFlight() throws IOException {
        // Port 18766 keeps this server apart from the one on 18765 behind FILES.
        slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 18766), 0);
        // Without an executor, HttpServer runs handlers on its one dispatcher thread. This handler
        // blocks on release, so a cached pool gives it a thread of its own.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", ex -> {
            // Declares 2 << 20 = 2,097,152 bytes but sends only 1 << 20 = 1,048,576 before
            // waiting. The client therefore sees a download exactly half done that can't finish
            // during the test.
            ex.sendResponseHeaders(200, 2 << 20);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(new byte[1 << 20]);
                o.flush();
                // Stays here until tearDown counts release down.
                release.await();
                o.write(new byte[1 << 20]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        slow.start();
        // Arguments are the base URL, the file name, the target directory, then the notification
        // title and text, as the "notification: Update | Downloading" line shows.
        return Host.runAll("call setFileDownloader http://127.0.0.1:18766/ big.bin " + app.getFilesDir() + "/ Update Downloading");
    }

    @Test
    public void exitPopupTogglesClosesAndItsConfirmEndsTheGame() throws IOException {
        // The first showPopWindow opens the exit popup, and isShowingPop reports 1.
        assertTrue(Host.runAll("call showPopWindow", "call isShowingPop").containsAll(List.of("popup: Exit? | OK | Cancel", "= 1")));
        // The popup from the line above is still open, so this showPopWindow toggles it closed and
        // isShowingPop reports 0.
        assertTrue(Host.runAll("call showPopWindow", "call isShowingPop").contains("= 0"));
        assertTrue(Host.runAll("call showPopWindow", "call closePopwindow", "call isShowingPop").contains("= 0"));
        assertTrue(Host.runAll("call showPopWindow", "tap btn_2", "call isShowingPop").contains("= 0"));
        Host.runAll("call showPopWindow");
        // With the popup left open, a stalled download gives the confirm path a download and a
        // notification to clean up.
        assertTrue(downloadInFlight().contains("notification: Update | Downloading"));
        // The manager turns System.exit into a SecurityException carrying the status and allows
        // every other permission check, so only the exit is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // Tapping btn_1 must reach System.exit(0); if it returns normally, the test fails.
            Host.runAll("tap btn_1");
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
        System.setSecurityManager(null);
        // These checks run after the exit was blocked, so the download id reset, the cleared
        // notifications and finish() all happened before exit was called.
        assertEquals(0, game.mDownloadId);
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertTrue(game.isFinishing());
    }

    @Test
    public void accountPopupShowsTheMessageWithRelabelledButtons() {
        // showPopChooseAcount 1 uses the same popup line format: the message, then the two button
        // labels.
        assertTrue(Host.runAll("call showPopChooseAcount 1").contains("popup: 你当前拉起的账号与本地账号不一致，请选择哪个账号登陆? | 不切换 | 切换账号"));
    }

    @Test
    public void localNotificationsAreScheduledPostedAndTheHourlyAlarmFollowsPauseAndResume() {
        // Two daily alarms already exist from the activity's start.
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> daily = am.getScheduledAlarms();
        assertEquals(2, daily.size());
        // Trigger times are read in GMT+08:00: request code 1 must fire at 12:00 and the other at
        // 19:00, each repeating daily at minute 0.
        Calendar t = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        for (ShadowAlarmManager.ScheduledAlarm a : daily) {
            t.setTimeInMillis(a.triggerAtTime);
            assertEquals(shadowOf(a.operation).getRequestCode() == 1 ? 12 : 19, t.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, t.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
        }
        // Pausing adds an hourly alarm on top of the two daily ones.
        Host.runAll("pause");
        assertEquals(3, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm hourly = am.peekNextScheduledAlarm();
        assertEquals(3600000, hourly.interval);
        assertEquals("com.pg2.nikkithai", shadowOf(hourly.operation).getSavedIntent().getAction());
        Host.runAll("resume");
        // Resuming removes the hourly alarm and leaves the daily ones exactly as they were.
        assertEquals(daily, am.getScheduledAlarms());
        // From here on, the receiver reads local time in GMT+07:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // local hours since 1970-01-01, a Thursday: Fri 12:30, Fri 19:30, Sat 12:30, Sat 15:30
        int[] hours = {36, 43, 60, 63};
        String[] texts = {"60", "19:00", "30", null};
        for (int i = 0; i < hours.length; i++) {
            // Sets UTC to hours[i] - 7 hours plus half an hour, which is hours[i]:30 local time.
            // For 36 that is 29 * 3600000 + 1800000 = 106,200,000 ms.
            SystemClock.setCurrentTimeMillis((hours[i] - 7) * 3600000L + 1800000);
            // Cleared each round, so notification id 0 can only come from this onReceive.
            nm.cancelAll();
            new AlarmReceiver().onReceive(app, new Intent());
            Notification n = shadowOf(nm).getNotification(0);
            // The Saturday 15:30 case must post nothing; the others must post text containing
            // their fragment.
            if (texts[i] == null) assertNull(n);
            else assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(texts[i]));
        }
    }

    @Test
    public void updateDownloadsWithProgressThenStatus() throws IOException {
        // 3 << 20 = 3,145,728 bytes, each the low byte of its index, so a truncated, shifted or
        // reordered copy fails the byte comparison.
        byte[] data = new byte[3 << 20];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        GameServer.putFile("upd.bin", data);
        String dir = app.getFilesDir() + "/upd/";
        List<String> l = Host.runAll("call setFileDownloader " + FILES + " upd.bin " + dir + " Update Downloading");
        assertNotNull(Host.callback(l, "downloadProgress"));
        // At least one progress callback must come before the final downloadStatus(0,
        // <dir>upd.bin).
        assertTrue(l.indexOf(Host.callback(l, "downloadProgress")) < l.indexOf("game <- downloadStatus(0, \"" + dir + "upd.bin\")"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "upd.bin").toPath()));
        // A finished download resets mDownloadId to 0.
        assertEquals(0, game.mDownloadId);
    }

    @Test
    public void aSecondDownloadWaitsForTheFirstAndLosingTheNetworkPausesIt() throws IOException {
        // The first download is left stalled, holding mDownloadId.
        downloadInFlight();
        int id = game.mDownloadId;
        GameServer.putFile("upd.bin", new byte[16]);
        // Called directly while the first download is active: the id stays the same and GameServer
        // never receives a request for upd.bin, so the second download waits.
        game.setFileDownloader(FILES, "upd.bin", app.getFilesDir() + "/", "Other", "Other");
        assertEquals(id, game.mDownloadId);
        assertFalse(GameServer.requests.stream().anyMatch(r -> r.contains("/files/upd.bin")));
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION simulates losing the
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        List<String> l = Host.runAll("wait 100");
        assertEquals(0, game.mDownloadId);
        // Losing the network ends the stalled download with status 1 "paused", resets mDownloadId
        // to 0 and reports network state 0.
        assertTrue(l.containsAll(List.of("game <- downloadStatus(1, \"paused\")", "game <- onNetworkStatee(0)")));
    }

    @Test
    public void encodeIsBase64OfRc4OverTheRequest() throws Exception {
        StringBuilder hex = new StringBuilder();
        // RC4.encry_RC4_string is first checked byte for byte against a fixed expected hex string.
        for (byte b : RC4.encry_RC4_string("Plaintext", "Key")) hex.append(String.format("%02X", b));
        assertEquals("BBF316E8D940AF0AD3", hex.toString());
        // The request that gets encoded is "strData=<arg>&gameID=<gameID setting>", with the
        // argument's space left as is, keyed by the secrectKey setting.
        String key = Host.setting("secrectKey"), data = "strData=a b" + "&gameID=" + Host.setting("gameID");
        // The JDK's ARCFOUR cipher serves as an independent reference for the game's RC4.
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "ARCFOUR"));
        String want = java.util.Base64.getEncoder().encodeToString(rc4.doFinal(data.getBytes("UTF-8")));
        // encode must return the standard Base64 of that RC4 output.
        assertTrue(Host.runAll("call encode \"a b\"").contains("= " + want));
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        // Wi-Fi, SIM operator 46001 and mounted storage fix the inputs behind the expected values
        // below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimOperator("46001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<String> l = Host.runAll("call getClientInfo 0", "call getClientInfo 1", "call getClientInfo 2", "call getClientInfo 3",
                "call getUUID", "call getUUID", "call getVersionCode", "call getVersionBuild", "call getDeviceVersion",
                "call getStorageState", "call getHttpDns http://a?b=1 c=2", "call checkShare 2", "call makeDir", "call getTotalMemory");
        // Dropping the lines that start with "> " leaves one result line per call, plus the toast
        // from checkShare.
        l.removeIf(x -> x.startsWith("> "));
        // Both getUUID calls must return the id stored under dev_id in dev_id.xml, so the id is
        // persisted and reused.
        String uuid = app.getSharedPreferences("dev_id.xml", 0).getString("dev_id", null);
        assertEquals(List.of("= " + Build.VERSION.RELEASE, "= " + Build.MODEL, "= wifi", "= 中国联通", "= " + uuid, "= " + uuid, "= 1.0", "= 1",
                "= " + (float) Build.VERSION.SDK_INT, "= 1", "= http://a?b=1&c=2", "= 1", "toast: 未安装微信客户端", "= " + AppActivity.makeDir()),
                l.subList(0, 14));
        // getTotalMemory's line is index 14, after the 13 results and the toast; only a positive
        // value is required.
        assertTrue(Integer.parseInt(l.get(14).substring(2)) > 0);
        assertTrue(new File(AppActivity.makeDir()).isDirectory());
        // bytesToHexString gives two lowercase digits per byte, so {0, -1, 26} becomes "00ff1a";
        // an empty array gives null.
        assertEquals("00ff1a", AppActivity.bytesToHexString(new byte[] {0, -1, 26}));
        assertNull(AppActivity.bytesToHexString(new byte[0]));
    }

    @Test
    public void connectivityBroadcastReportsTheNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each type in turn becomes the active network, with -1 meaning none.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, -1};
        for (int i = 0; i < types.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(types[i] < 0 ? null
                    : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, true));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // (i + 1) % 3 maps Wi-Fi to 1, mobile to 2 and no network to 0.
            assertEquals("game <- onNetworkStatee(" + (i + 1) % 3 + ")", Host.callback(Host.runAll("wait 50"), "onNetworkStatee"));
        }
    }

    @Test
    public void dialogsToastsPagesTouchAndTheWrongAccountDialog() {
        Host.runAll("call showDialog");
        Dialog d = ShadowDialog.getLatestDialog();
        // showDialog must show a BaseProgressDialog, and dissDialog hides that same instance.
        assertTrue(d instanceof BaseProgressDialog && d.isShowing());
        Host.runAll("call dissDialog");
        assertFalse(d.isShowing());
        assertTrue(Host.runAll("call showToast hello").contains("toast: hello"));
        // Element 1 of the output must be the started VIEW intent for the given URL.
        assertTrue(Host.runAll("call openWebview http://127.0.0.1:18765/notice").get(1)
                .startsWith("started: Intent { act=android.intent.action.VIEW dat=http://127.0.0.1:18765/"));
        Host.runAll("call dispatchTouch true");
        // After dispatchTouch true, dispatchTouchEvent returns false for a plain ACTION_DOWN at
        // (1, 1).
        assertFalse(game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        List<String> l = Host.runAll("call onLoginFailed 1 \"bad account\"");
        assertTrue(l.contains("dialog: ปัญชีหรือรหัสผ่านไม่ถูกต้อง? | ปัญชีหรือรหัสผ่านไม่ถูกต้อง？ | ยืนยัน"));
        // onLoginFailed shows the wrong-account dialog and passes its code and message to the game
        // unchanged.
        assertTrue(l.contains("game <- OnLoginCallBackFailure(1, \"bad account\")"));
    }

    private static boolean jpeg(File f) throws IOException {
        byte[] b = Files.readAllBytes(f.toPath());
        // A JPEG file starts with bytes FF D8, whatever its name says; at least three bytes are
        // required.
        return b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
    }

    @Test
    public void imagesAreCopiedReadAndSavedFromGlPixels() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Unmounted storage fails with one toast; mounted storage without the source file fails
        // with another.
        assertTrue(Host.runAll("call bitmapSaveToSd shot.png").containsAll(List.of("= false", "toast: 没有找到sd卡")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Host.runAll("call bitmapSaveToSd shot.png").containsAll(List.of("= false", "toast: 没有找到截图")));
        Bitmap src = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.GREEN);
        // A 4 x 3 green PNG in the cocos2d-x writable path becomes the screenshot to copy.
        try (FileOutputStream o = new FileOutputStream(Cocos2dxHelper.getCocos2dxWritablePath() + "/shot.png")) {
            src.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        assertTrue(Host.runAll("call bitmapSaveToSd shot.png").contains("= true"));
        // The copy under <external storage>/image/ is re-encoded as JPEG, although it keeps the
        // .png name.
        assertTrue(jpeg(new File(Environment.getExternalStorageDirectory(), "image/shot.png")));
        assertEquals(4, game.getBitmap("shot.png").getWidth());
        // GL gives rows bottom-up as RGBA bytes: row 0 red, row 1 blue
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
            // The proxy answers every GL10 call with null. a[6] is the pixel buffer argument of
            // glReadPixels, filled here with two rows of two pixels.
            IntBuffer b = (IntBuffer) a[6];
            b.put(new int[] {0xFF0000FF, 0xFF0000FF, 0xFFFF0000, 0xFFFF0000});
            return null;
        });
        // SavePixels flips the rows, so the top-left pixel comes from GL's second row and the
        // bottom-right from GL's first.
        Bitmap shot = AppActivity.SavePixels(0, 0, 2, 2, gl);
        assertEquals(Color.BLUE, shot.getPixel(0, 0));
        assertEquals(Color.RED, shot.getPixel(1, 1));
        File jpg = new File(app.getFilesDir(), "gl.jpg");
        AppActivity.savePic(0, 0, 2, 2, jpg.getPath(), gl);
        // savePic writes the same kind of capture to the given path as JPEG.
        assertTrue(jpeg(jpg));
    }

    @Test
    public void secondActivityReachesTheGameThroughItsOwnHelper() {
        // Starts the second app's activity, which schedules its own two daily alarms and starts
        // its alarm service.
        Host.start(com.alnelia.nuan3.core.AppActivity.class);
        assertTrue(Host.lines().contains("service: com.alnelia.nuan3.core.AlarmManagerService"));
        // The first crash-report log line records its init call and the settings it was given.
        assertEquals("Bugly initCrashReport appId=YOUR_BUGLY_APP_ID debug=false app=com.pg2.nikkithai", ShadowLog.getLogsForTag("Bugly").get(0).msg);
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream().filter(a ->
                shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals("com.alnelia.nuan3.core.AlarmReceiver")).count());
        // OnLoginMethod 0 followed by tap Line completes a login reported with "11" and 23; the
        // guest path below reports 20.
        assertTrue(Host.callback(Host.runAll("call OnLoginMethod 0", "tap Line"), "OnLoginCallBackSuccess").startsWith("game <- OnLoginCallBackSuccess(\"11\", 23, "));
        // The friend list reaches the game as JSON whose keys match LineFriendModel's fields, such
        // as displayName.
        assertTrue(Host.callback(Host.runAll("call getFriendList 0"), "setRelationShip").contains("\"displayName\":\"Mint\""));
        // Type 2 picks a friend, sends and accepts; success is reported as (0, ..., 2, 0).
        List<String> l = Host.runAll("call sdkShare 2 0 template_th_01 http://x i.jpg \"\"", "tap Nok", "tap btnSend", "tap btnAccept");
        assertTrue(l.contains("game <- OnShareCallBack(0, \"share line success\", 2, 0)"));
        // Cleared so that sentMessages.get(0) below is the type 3 send.
        LGCoreLiteAPI.sentMessages.clear();
        String beam = "U2c33d44e55f66a77b88c99d00e11f2a3";
        // Type 3 sends straight to the given user id with template_th_11, whatever the template
        // arguments are, and still reports 2, 0.
        assertTrue(Host.runAll("call sdkShare 3 Beam x http://x i.jpg " + beam).contains("game <- OnShareCallBack(0, \"share line success\", 2, 0)"));
        assertEquals(List.of(beam), LGCoreLiteAPI.sentMessages.get(0).userIds());
        assertEquals("template_th_11", LGCoreLiteAPI.sentMessages.get(0).templateId());
        // Closing the type 4 screen cancels with (3, ..., 3, 0) and sends nothing, so sentMessages
        // stays at one entry.
        assertTrue(Host.runAll("call sdkShare 4 1 template_inv http://x i.jpg \"\"", "tap ivclose").contains("game <- OnShareCallBack(3, \"share line cancelled\", 3, 0)"));
        assertEquals(1, LGCoreLiteAPI.sentMessages.size());
        // mid is put back after deleteAuthInfo, so the assertNull below reflects only what pause
        // and resume do.
        String mid = LGCoreLiteAPI.mid;
        LGCoreLiteAPIFactory.createInstance(Host.game(), "", "HIGH", "REAL", null).deleteAuthInfo();
        LGCoreLiteAPI.mid = mid;
        // Resuming with the auth info gone reports failure 77 and clears mid.
        assertTrue(Host.runAll("pause", "resume").contains("game <- OnLoginCallBackFailure(77, \"\")"));
        assertNull(LGCoreLiteAPI.mid);
        // A fee request from this activity fails with code 2.
        assertTrue(Host.runAll("call OnFeeMethod 100 1 order1 item1").contains("game <- onPayBackFailure(2, \"ยกเลิก\", \"\", 0)"));
        LGCoreLiteAPI.nextLoginState = LGLoginState.FAIL; // the profile fetch after the session refresh fails
        assertEquals("game <- OnLoginCallBackFailure(1, \"login fail\")", Host.callback(Host.runAll("call OnLoginMethod 0"), "OnLoginCallBackFailure"));
        GameServer.refuseLogins(true);
        // With logins refused, the failure arrives only after tapping OK.
        assertEquals("game <- OnLoginCallBackFailure(1, \"login refused\")", Host.callback(Host.runAll("call OnLoginMethod 0", "tap OK"), "OnLoginCallBackFailure"));
        GameServer.refuseLogins(false);
        // Logout, then the guest path: login, Play now, guest login, confirm, then binding the
        // account.
        l = Host.runAll("call OnLogout 0", "call OnLoginMethod 0", "tap \"Play now\"", "tap btnGuestLogin", "tap btnConfirm", "call bindaccount");
        assertTrue(Host.callback(l, "OnLoginCallBackSuccess").startsWith("game <- OnLoginCallBackSuccess(\"11\", 20, "));
        // Binding reports an OnbindCallBack that starts with 1, 1.
        assertTrue(Host.callback(l, "OnbindCallBack").startsWith("game <- OnbindCallBack(1, 1, "));
        // The shared calls still work from the second activity; closePopwindow and reportEvent add
        // no output line.
        l = Host.runAll("call onLoginFailed 1 x", "call showPopWindow", "call isShowingPop", "call closePopwindow", "call isShowingPop",
                "call showPopChooseAcount 1", "call reportEvent a b");
        l.removeIf(x -> x.startsWith("> "));
        assertEquals(List.of("game <- OnLoginCallBackFailure(1, \"x\")", "popup: Exit? | OK | Cancel", "= 1", "= 0",
                "popup: 你当前拉起的账号与本地账号不一致，请选择哪个账号登陆? | 不切换 | 切换账号"), l);
        // reportEvent posts a Throwable whose message joins the name and the event; it shows up as
        // the second crash-report log line.
        assertEquals("Bugly postCatchedException java.lang.Throwable: name:a \n event:b", ShadowLog.getLogsForTag("Bugly").get(1).msg);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"));
        SystemClock.setCurrentTimeMillis((24 + 12) * 3600000L); // 19:00 at UTC+7
        // The second app's receiver posts notification id 0 with that app's own title.
        new com.alnelia.nuan3.core.AlarmReceiver().onReceive(app, new Intent());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Sampleplay Nikki นิกกี้มหัศจรรย์", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
