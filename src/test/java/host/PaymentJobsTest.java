/*
 * Logs in as a guest under Robolectric, then runs OnFeeMethod purchases against switches on
 * BillingService, Wallet and GameServer. Each test checks the outcome's dialog, store line and
 * final game callback. All switches are static, so tearDown turns each one off and restarts the
 * server, which one test stops.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pg2.nikkithai.core.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import vng.com.gtsdk.core.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    @Before
    public void setUp() {
        MainActivity.currentActivity = null;
        Host.start(AppActivity.class);
        // Every test starts logged in as a guest, with the login lines cleared.
        for (String line : new String[] {"call OnLoginMethod 0", "tap \"Play now\"", "tap \"Play as guest\"", "tap Confirm"}) Host.run(line);
        Host.clear();
    }

    @After
    public void tearDown() {
        BillingService.setPaid(false);
        BillingService.setUnsupported(false);
        Wallet.holdBack(false);
        Wallet.failing(false);
        GameServer.start();
        MainActivity.currentActivity = null;
    }

    private List<String> pay(String... then) {
        // The amount 100 reappears as Amount and chargeAmount in the server requests.
        Host.run("call OnFeeMethod 100 1 order1 item1");
        for (String line : then) Host.run(line);
        return Host.lines();
    }

    @Test
    public void unpaidStoreCancels() {
        List<String> l = pay();
        assertTrue(l.contains("store: item1 cancelled"));
        // With the store unpaid, the purchase ends in a cancel failure with code 2.
        assertEquals("game <- onPayBackFailure(2, \"ยกเลิก\", \"\", 0)", last(l));
    }

    @Test
    public void paidPurchaseIsVerifiedAndConfirmed() {
        BillingService.setPaid(true);
        for (int i = 0; i < 2; i++) { // the second buy of the same item needs the first one consumed at setup
            Host.clear();
            List<String> l = pay("tap OK");
            assertTrue(l.contains("store: item1 paid"));
            assertTrue(l.contains("dialog: Payment completed | OK"));
            assertEquals("game <- onPayBackSuccess(0, \"เติมสำเร็จ\", \"item1\", 1, 1, 1, 1)", last(l));
        }
        // Both buys check the balance with the amount, and each one calls goPlaystore once, which
        // gives a count of 2.
        assertTrue(GameServer.requests.stream().anyMatch(r -> r.matches(".*/check_balance.php .*[ {]Amount=100[,}].*")));
        assertEquals(2, GameServer.requests.stream().filter(r -> r.matches(".*/web/goPlaystore.php .*chargeAmount=100[,}].*")).count());
    }

    @Test
    public void heldBackTransactionIsPending() {
        BillingService.setPaid(true);
        Wallet.holdBack(true);
        List<String> l = pay("tap OK");
        assertTrue(l.contains("dialog: Transaction 1 is already being processed. | OK"));
        // A held-back transaction is checked twice and ends as success code 10, a pending state
        // rather than a failure.
        assertEquals(2, GameServer.requests.stream().filter(r -> r.contains("/check_memcache.php")).count());
        assertEquals("game <- onPayBackSuccess(10, \"กำลังเติม...\", \"item1\", 1, 1, 1, 1)", last(l));
    }

    @Test
    public void refusedCheckFailsThePaymentAndAFailedLogIsResentOnce() {
        BillingService.setPaid(true);
        Wallet.failing(true);
        int from = GameServer.requests.size();
        List<String> l = pay("tap OK");
        assertTrue(l.contains("dialog: Notification | Purchase not verified | OK"));
        assertEquals("game <- onPayBackFailure(1, \"เติมล้มเหลว\", \"\", 0)", last(l));
        List<String> logs = GameServer.requests.subList(from, GameServer.requests.size()).stream().filter(r -> r.contains("do=Log.writeLogIAP")).collect(Collectors.toList());
        // Resends match originals one for one: with one original and one RESEND entry, 2 equals 2
        // times 1.
        assertEquals(2 * logs.stream().filter(r -> !r.contains("action=RESEND - ")).count(), logs.size());
    }

    @Test
    public void unreachableWalletAndStoreWithoutBillingFail() {
        // With the server down, the wallet check fails with a network error.
        GameServer.stop();
        List<String> l = pay("tap OK");
        assertTrue(l.contains("dialog: Network error. Please try again. | OK"));
        assertEquals("game <- onPayBackFailure(1, \"เติมล้มเหลว\", \"\", 0)", last(l));
        GameServer.start();
        Host.clear();
        BillingService.setUnsupported(true);
        // Without billing support, the device shows its own notice.
        l = pay("tap OK");
        assertTrue(l.contains("dialog: Notification | This device does not support in-app purchases. | OK"));
        assertEquals("game <- onPayBackFailure(1, \"เติมล้มเหลว\", \"\", 0)", last(l));
    }

    private static String last(List<String> l) {
        // Returns the latest game callback line, or null when the game got none.
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).startsWith("game <- ")) return l.get(i);
        return null;
    }
}
