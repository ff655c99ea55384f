// Stand-in for the store's in-app billing service: a bound Binder that lists products, sells them and signs purchases;
// it answers unpaid (the buy comes back cancelled) unless a test calls setPaid(true). Install with install(app).
// Host: the buy intent is a started activity with action BUY_ACTION; deliver its result to the activity that sent it
// (shadowOf(a).getLastIntentSenderRequest() != null): callOnActivityResult(that requestCode, resultCode(), answer(started)).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;

/**
 * Answers 3 or 0 from the one static flag whatever apiVersion, packageName and type are given,
 * where the store also checks the API version and item type.
 */
public class BillingService extends IInAppBillingService.Stub {
    public static final String BUY_ACTION = "com.android.vending.billing.PURCHASE";
    /** The store's signing key: purchase data is signed SHA1withRSA; Wallet checks with the public half. */
    static final KeyPair KEYS = newKeys();
    private static final String PRICE = "฿35.00", CURRENCY = "THB";
    private static final long PRICE_MICROS = 35000000L;
    private static final Map<String, String[]> owned = new ConcurrentHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger();
    private static volatile boolean paid, unsupported;

    public static void setPaid(boolean on) {
        paid = on;
    }

    public static void setUnsupported(boolean on) {
        unsupported = on;
    }

    public static void install(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), new BillingService());
    }

    public static int resultCode() {
        return paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    /** The store's answer to a started buy intent, or null when the intent is not one. */
    public static Intent answer(Intent started) {
        if (!BUY_ACTION.equals(started.getAction())) {
            return null;
        }
        if (!paid) {
            return new Intent().putExtra("RESPONSE_CODE", 1);
        }
        int order = orders.incrementAndGet();
        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderId", "GPA.0000-" + order);
        purchase.addProperty("packageName", started.getStringExtra("packageName"));
        purchase.addProperty("productId", started.getStringExtra("productId"));
        purchase.addProperty("purchaseTime", System.currentTimeMillis());
        purchase.addProperty("purchaseState", 0);
        purchase.addProperty("developerPayload", started.getStringExtra("developerPayload"));
        purchase.addProperty("purchaseToken", "token-" + order);
        String data = purchase.toString(), signature = sign(data);
        owned.put("token-" + order, new String[] {data, signature});
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return unsupported ? 3 : 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        // Every requested id gets a detail at the one fixed price, even ids that no product has,
        // which the store would leave out of DETAILS_LIST.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JsonObject item = new JsonObject();
            item.addProperty("productId", sku);
            item.addProperty("type", type);
            item.addProperty("price", PRICE);
            item.addProperty("price_amount_micros", PRICE_MICROS);
            item.addProperty("price_currency_code", CURRENCY);
            details.add(item.toString());
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        // Lists every owned purchase whatever type is asked for, and never sets
        // INAPP_CONTINUATION_TOKEN, where the store lists only purchases of that type and pages
        // long lists with that token.
        for (String[] purchase : owned.values()) {
            skus.add(sku(purchase[0]));
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        for (String[] purchase : owned.values()) {
            if (sku.equals(sku(purchase[0]))) {
                return response(7);
            }
        }
        Intent buy = new Intent(BUY_ACTION).setPackage("com.android.vending").putExtra("packageName", packageName)
                .putExtra("productId", sku).putExtra("developerPayload", developerPayload).putExtras(extraParams);
        Bundle bundle = response(0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, buy,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static String sku(String purchaseData) {
        return JsonParser.parseString(purchaseData).getAsJsonObject().get("productId").getAsString();
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String data) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(KEYS.getPrivate());
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
