// Stand-in for the game's wallet server: opens a transaction per balance check, marks it paid when a signed store
// purchase for it verifies, reports it to check_memcache, and accepts the purchase logs.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Wallet {
    private static final Map<String, Map<String, String>> transactions = new ConcurrentHashMap<>();
    private static final AtomicInteger next = new AtomicInteger();
    private static volatile boolean holdBack, failing;

    /** While on, check_memcache keeps reporting transactions as pending. */
    public static void holdBack(boolean on) {
        holdBack = on;
    }

    /** While on, purchase checks are refused and log requests are cut off unanswered. */
    public static void failing(boolean on) {
        failing = on;
    }

    /** Whether this request is cut off unanswered. */
    static boolean drops(Map<String, String> params) {
        return failing && "Log.writeLogIAP".equals(params.get("do"));
    }

    /** The JSON answer for a wallet request, or null when the request is not the wallet's. */
    public static String handle(String path, Map<String, String> params) {
        switch (path) {
            case "/check_balance.php":
                String id = "W" + next.incrementAndGet();
                transactions.put(id, new HashMap<>(params));
                return json("ErrorCode", 2, "Content", "", "wTransID", id, "Embedded_data", "");
            case "/web/goPlaystore.php":
                Map<String, String> paid = transactions.get(params.get("txnid"));
                if (failing || paid == null || !verified(paid, params)) {
                    return json("Errorcode", 1, "Message", "Purchase not verified");
                }
                paid.put("paid", "1");
                return json("Errorcode", 0, "Message", "OK");
            case "/check_memcache.php":
                Map<String, String> t = transactions.get(params.get("TransactionID"));
                if (t == null || !Objects.equals(t.get("UserID"), params.get("UserID"))) {
                    return json("ErrorCode", 0, "Content", "Transaction not found", "ErrorCodeBilling", "0");
                }
                return !holdBack && t.containsKey("paid")
                        ? json("ErrorCode", 1, "Content", "Payment completed", "ErrorCodeBilling", "3")
                        : json("ErrorCode", -1, "Content", "Payment pending", "ErrorCodeBilling", "0");
            default:
                return "/".equals(path) && "Log.writeLogIAP".equals(params.get("do")) ? "{}" : null;
        }
    }

    private static boolean verified(Map<String, String> t, Map<String, String> params) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(BillingService.KEYS.getPublic());
            verifier.update(params.get("res").getBytes(StandardCharsets.UTF_8));
            JsonObject purchase = JsonParser.parseString(params.get("res")).getAsJsonObject();
            return verifier.verify(Base64.getDecoder().decode(params.get("signature")))
                    && t.get("UserID").equals(params.get("userID"))
                    && t.get("ItemID").equals(params.get("itemID"))
                    && t.get("ItemID").equals(purchase.get("productId").getAsString())
                    && Objects.equals(t.get("Amount"), params.get("chargeAmount"));
        } catch (Exception e) {
            return false;
        }
    }

    private static String json(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new Gson().toJson(map);
    }
}
